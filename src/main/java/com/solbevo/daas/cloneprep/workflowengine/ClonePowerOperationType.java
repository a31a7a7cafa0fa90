/*
 * Five power operations; the enum names them and carries no data.
 */
package com.solbevo.daas.cloneprep.workflowengine;

/**
 * The power operation a ClonesPowerOperationTask runs on each clone.
 */
public enum ClonePowerOperationType {
   POWERON,
   POWEROFF,
   SHUTDOWN,
   REBOOT,
   RESET
}
