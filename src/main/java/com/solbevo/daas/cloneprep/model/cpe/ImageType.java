package com.solbevo.daas.cloneprep.model.cpe;

/**
 * Image type.
 */
public enum ImageType {
    // Machine is used as master
    VM,
    // Snapshot of parent machine is used as master
    TEMPLATE_VM,
    // Machine is used as master, with source VM specified in templateVmSpec
    VM_WITH_SNAPSHOT,
    // Snapshot of parent machine is used as master, with source VM specified in templateVmSpec
    TEMPLATE_VM_WITH_SNAPSHOT;
}
