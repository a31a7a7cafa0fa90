/*
 * Empty CPException subtype; its type alone marks this failure.
 */
package com.solbevo.daas.cloneprep.common;

public class CPVirtualDiskException extends CPException {
}
