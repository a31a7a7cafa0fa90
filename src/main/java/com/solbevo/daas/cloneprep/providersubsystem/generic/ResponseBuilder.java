/*
 * Maps provider API response objects onto clone-prep models. A provider VmInfo becomes a
 * clone-prep VmInfo carrying the name, the id as moid, a power state folded to fewer values and a
 * copied network list. Separately, a provider DiskType maps to a CloneDiskType. All methods are
 * static and keep no state.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.vdi.provider.api.enums.DiskType;
import com.solbevo.vdi.provider.api.enums.VmPowerState;

import java.util.ArrayList;
import java.util.List;

public class ResponseBuilder {

    /**
     * Only these four fields are copied; any other field of the provider VmInfo is left at its
     * default. The argument must not be null.
     */
    public static VmInfo buildVmInfo(com.solbevo.vdi.provider.api.model.response.VmInfo vmInfo) {
        VmInfo cpVmInfo = new VmInfo();
        cpVmInfo.name = vmInfo.getName();
        cpVmInfo.moid = vmInfo.getId();
        cpVmInfo.powerState = getPowerState(vmInfo.getPowerState());
        cpVmInfo.networks = getNetworks(vmInfo.getNetworks());
        return cpVmInfo;
    }

    /**
     * STARTING counts as ON, so a VM that is still booting reports as on. A null or unlisted state
     * becomes UNKNOWN instead of throwing.
     */
    private static VmInfo.PowerState getPowerState(VmPowerState powerState) {
        if (powerState == null) {
            return VmInfo.PowerState.UNKNOWN;
        }
        VmInfo.PowerState state;
        switch (powerState) {
            case RUNNING:
            case STARTING:
                state = VmInfo.PowerState.ON;
                break;
            case STOPPED:
                state = VmInfo.PowerState.OFF;
                break;
            case STOPPING:
                state = VmInfo.PowerState.STOPPING;
                break;
            case SUSPENDED:
                state = VmInfo.PowerState.SUSPENDED;
                break;
            default:
                state = VmInfo.PowerState.UNKNOWN;
                break;
        }
        return state;
    }

    private static List<VmInfo.Network> getNetworks(List<com.solbevo.vdi.provider.api.model.response.VmInfo.Network>networks) {
        // An empty list returns null, not an empty list, so callers must null-check networks
        // either way.
        if (networks == null || networks.isEmpty()) {
            return null;
        }
        List<VmInfo.Network> cpNetworks = new ArrayList<>();
        for(com.solbevo.vdi.provider.api.model.response.VmInfo.Network network : networks) {
            VmInfo.Network cpNetwork = new VmInfo.Network();
            cpNetwork.name = network.getName();
            cpNetwork.moid = network.getId();
            cpNetwork.mac = network.getMac();
            cpNetworks.add(cpNetwork);
        }
        return cpNetworks;
    }

    public static CloneDiskType getCloneDiskType(DiskType diskType) {
        CloneDiskType type;
        // A null diskType throws NullPointerException here. Any constant other than FULL or LINKED
        // returns null.
        switch (diskType) {
            case FULL:
                type = CloneDiskType.FULL_DISK;
                break;
            case LINKED:
                type = CloneDiskType.LINKED_DISK;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

}
