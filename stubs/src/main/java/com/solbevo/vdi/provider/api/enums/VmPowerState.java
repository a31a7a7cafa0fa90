// Stand-in for the maker's provider SDK (not served by any registry): power state of a VM.
package com.solbevo.vdi.provider.api.enums;

public enum VmPowerState {
    RUNNING, STARTING, STOPPED, STOPPING, SUSPENDED
}
