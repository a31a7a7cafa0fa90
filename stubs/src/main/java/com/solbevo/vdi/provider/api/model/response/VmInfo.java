// Stand-in for the maker's provider SDK (not served by any registry): what a provider tells about one VM.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.enums.VmPowerState;

import java.util.List;

public class VmInfo {
    private final String id;
    private final String name;
    private final VmPowerState powerState;
    private final List<Network> networks;

    public static class Network {
        private final String id;
        private final String name;
        private final String mac;

        public Network(String id, String name, String mac) {
            this.id = id;
            this.name = name;
            this.mac = mac;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Null until the provider has assigned one.
         */
        public String getMac() {
            return mac;
        }
    }

    public VmInfo(String id, String name, VmPowerState powerState, List<Network> networks) {
        this.id = id;
        this.name = name;
        this.powerState = powerState;
        this.networks = networks;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VmPowerState getPowerState() {
        return powerState;
    }

    public List<Network> getNetworks() {
        return networks;
    }

    @Override
    public String toString() {
        return "VmInfo(" + id + ", " + name + ", " + powerState + ")";
    }
}
