/*
 * Empty CPException subtype; only its type tells this failure apart.
 */
package com.solbevo.daas.cloneprep.common;

public class CPInvalidDatastoreException extends CPException {
}
