// Stand-in for the maker's Nutanix driver (not served by any registry): the CPU and memory of a new VM.
package com.vmware.horizon.sg.clouddriver.base.model;

public class VmCustomization {
    private int numVcpusPerSocket = 1;
    private int numSockets = 1;
    private long memorySizeMib;
    private int numThreadsPerCore = 1;

    public void setNumVcpusPerSocket(int n) { this.numVcpusPerSocket = n; }
    public void setNumSockets(int n) { this.numSockets = n; }
    public void setMemorySizeMib(long mib) { this.memorySizeMib = mib; }
    public void setNumThreadsPerCore(int n) { this.numThreadsPerCore = n; }
}
