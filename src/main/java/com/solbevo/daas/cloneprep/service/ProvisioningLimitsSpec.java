/*
 * Carries the CPU and memory thresholds and the provisioning limits for one connection; toString
 * prints every field except vcConnectionSpec.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class ProvisioningLimitsSpec {
    public VcConfig.VcConnectionSpec vcConnectionSpec;
    /**
     * All four thresholds start at -1 until they are assigned; the integer limits below start at
     * 20, 1 and 3.
     */
    public double cpuThresholdLo = -1;
    public double cpuThresholdHi = -1;
    public double memThresholdLo = -1;
    public double memThresholdHi = -1;
    public int maxVCProvLimit = 20;
    public int minClusterProvLimit = 1;
    public int baselineClusterSize = 3;

    @Override
    public String toString() {
        return "ProvisioningLimitsSpec{" +
                "cpuThresholdLo=" + cpuThresholdLo +
                ", cpuThresholdHi=" + cpuThresholdHi +
                ", memThresholdLo=" + memThresholdLo +
                ", memThresholdHi=" + memThresholdHi +
                ", maxVCProvLimit=" + maxVCProvLimit +
                ", minClusterProvLimit=" + minClusterProvLimit +
                ", baselineClusterSize=" + baselineClusterSize +
                '}';
    }
}
