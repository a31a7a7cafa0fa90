/*
 * The two disk kinds a clone may use: linked or full.
 */
package com.solbevo.daas.cloneprep.service;

public enum CloneDiskType {
   LINKED_DISK, FULL_DISK
}
