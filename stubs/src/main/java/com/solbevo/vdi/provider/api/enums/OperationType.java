// Stand-in for the maker's provider SDK (not served by any registry): the operations the performance config times.
package com.solbevo.vdi.provider.api.enums;

public enum OperationType {
    CREATE_CONTAINERS, DELETE_CONTAINERS, CREATE_TEMPLATES, DELETE_TEMPLATES,
    CLONE_VM, GET_VM, LIST_VM, UPDATE_VM, DELETE_VM,
    POWER_ON_VM, POWER_OFF_VM, SHUTDOWN_VM, RESTART_VM, RESET_VM,
    CREATE_VM_SNAPSHOT, REVERT_VM_SNAPSHOT, DELETE_VM_SNAPSHOT
}
