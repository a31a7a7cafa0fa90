package com.solbevo.daas.cloneprep.common;

/**
 * type of folders in VC
 *
 */
public enum FolderType {
	DATACENTER_FOLDER, VM_FOLDER, DATASTORE_FOLDER, NETWORK_FOLDER, HOST_FOLDER, UNKNOWN
}
