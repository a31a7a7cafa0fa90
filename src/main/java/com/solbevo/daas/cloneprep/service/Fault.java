/*
 * Carries a fault raised while an operation runs: a numeric id, a FaultType, message text, a stack
 * trace string and a troubleshooting helper. Each FaultType fixes at construction whether that
 * kind of fault may be retried, and callers read the flag through isRetryable. The helper collects
 * TroubleshootInfo entries, each binding a Component and its display name to an optional article
 * link and an optional log path. addTroubleshootInfo appends one entry, and the copy constructor
 * appends all entries of another helper.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.Vector;

/**
 * Fault encountered during operation execution.
 */
@VmodlDataClass
public class Fault {

       public int id = 1;
       public FaultType type;
       public String message;
       public String stackTrace;
       /**
        * Created eagerly, so addTroubleshootInfo can be called on a freshly built Fault without a
        * null check.
        */
       public FaultTroubleshootHelper troubleshootHelper = new FaultTroubleshootHelper();

    public enum FaultType {

        // Active Directory related faults
        AD_FAULT_AUTHENTICATION(false),
        AD_FAULT_CANNOT_MOVE_MACHINE_ACCT(false),
        AD_FAULT_CONSTRAINT_VIOLATION(false),
        AD_FAULT_INSUFFICIENT_ACCESS_RIGHTS(false),
        AD_FAULT_FATAL(false),
        /**
         * Among the directory faults, only AD_FAULT_RETRYABLE has its retryable flag set to true.
         */
        AD_FAULT_RETRYABLE(true),

        // VC Faults
        VC_FAULT_FATAL(false),
        VC_FAULT_INSUFFICIENT_VGPU(false),
        VC_FAULT_RETRYABLE(true),

        // Provisioning faults
        INVALID_CONFIGURATION_FATAL(false),
        INVALID_STATE(false),
        SERVER_FAULT_FATAL(false),
        UNSUPPORTED_VC_VERSION(false),
        UNSUPPORTED_HOST_VERSION(false),
        UNKNOWN_FAULT_FATAL(false),
        AGENT_CUSTOMIZATION_FAULT(false),
        FOLDER_OCCUPIED_FAULT(false),
        /**
         * DISK_OPERATION_FAULT is the only provisioning fault marked retryable.
         */
        DISK_OPERATION_FAULT(true),


        // Associated provider's faults
        CAPACITY_PROVIDER_FAULT_FATAL(false),
        /**
         * Rate limit, network, service unavailable and the retryable provider fault are retryable;
         * entity not found, parameter validation and the cleanup-required type are not.
         */
        RATE_LIMIT_EXCEEDED(true),
        ENTITY_NOT_FOUND(false),
        CAPACITY_PROVIDER_FAULT_RETRYABLE(true),
        NETWORK_FAULT(true),
        SERVICE_UNAVAILABLE(true),
        GENERIC_PARAM_VALIDATION_FAULT(false),
        CAPACITY_PROVIDER_FAULT_CLEANUP_REQ(false);

        /**
         * Set once per constant and never changed, since there is no setter.
         */
        private boolean isRetryable;

        private FaultType(boolean isRetryable) {
            this.isRetryable = isRetryable;
        }

        public boolean isRetryable() {
            return isRetryable;
        }
    }

    /**
     * Helper class to provide fault troubleshooting details
     */
    public static class FaultTroubleshootHelper {

        public static enum Component {
            HORIZON_CONNECTION_SERVER("Horizon Connection Server"),
            HORIZON_AGENT("Horizon Agent"),
            VCENTER_SERVER("vCenter Server"),
            NUTANIX_PRISM_SERVER("Nutanix Prism Server"),
            GENERIC_PROVIDER("Generic Provider"),
            UNKNOWN("Unknown");

            /**
             * Human-readable label returned by getName; it differs from the constant's own name().
             */
            private String name;

            private Component(String componentName) {
                this.name = componentName;
            }

            public String getName() {
                return this.name;
            }
        }

        /**
         * Shared article link constants; more than one TroubleshootInfo entry points to the same
         * link.
         */
        public static class TroubleshootLink {
            public static final String KB_HORIZON_LOGS = "https://kb.solbevo.com/s/article/1027744";
            public static final String KB_VCENTER_LOGS = "https://knowledge.broadcom.com/external/article?legacyId=1021804";
        }

        public static enum TroubleshootInfo {
            /**
             * Every entry passes null as logPath, so getLogPath returns null for each of them.
             */
            LOG_HORIZON_CONNECTION_SERVER(Component.HORIZON_CONNECTION_SERVER, TroubleshootLink.KB_HORIZON_LOGS, null),
            LOG_HORIZON_AGENT(Component.HORIZON_AGENT, TroubleshootLink.KB_HORIZON_LOGS, null),
            LOG_VCENTER_SERVER(Component.VCENTER_SERVER, TroubleshootLink.KB_VCENTER_LOGS, null),
            /**
             * From this entry on, the link is null as well, so callers of getTroubleshootLink must
             * handle null.
             */
            LOG_NUTANIX_PRISM_SERVER(Component.NUTANIX_PRISM_SERVER, null, null),
            LOG_GENERIC_PROVIDER(Component.GENERIC_PROVIDER, null, null),
            LOG_UNKNOWN(Component.UNKNOWN, null, null);

            private TroubleshootInfo(Component component, String troubleshootLink, String logPath) {
                this.component = component;
                this.troubleshootLink = troubleshootLink;
                this.logPath = logPath;
            }

            private Component component;
            private String troubleshootLink;
            private String logPath;

            public Component getComponent() {
                return this.component;
            }

            public String getTroubleshootLink() {
                return this.troubleshootLink;
            }

            public String getLogPath() {
                return this.logPath;
            }
        }

        /**
         * Keeps insertion order, and each single call on the Vector is synchronized; duplicates
         * are allowed because addTroubleshootInfo does not check for them.
         */
        public Vector<TroubleshootInfo> troubleshootInfoList = new Vector<>();

        public FaultTroubleshootHelper() {
        }

        /**
         * Copies the entries of other into this helper's own list, so later additions to either
         * list do not affect the other; the enum constants themselves are shared. Throws
         * NullPointerException if other is null.
         */
        public FaultTroubleshootHelper(FaultTroubleshootHelper other) {
            troubleshootInfoList.addAll(other.troubleshootInfoList);
        }

        public void addTroubleshootInfo(TroubleshootInfo info) {
            troubleshootInfoList.addElement(info);
        }
    }
}
