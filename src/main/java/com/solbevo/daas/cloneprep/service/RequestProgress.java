package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

/**
 * Representation of the various steps that make up the request.
 * Every request typically starts with preparing the resources (e.g. templates) needed to complete
 * the request followed by the actual processing of the request.
 */
@VmodlDataClass
public class RequestProgress {

    public RequestType requestType;
    public long startTime;
    public long endTime;
    public RequestProgressState state;

    public String requestId; // unique identifier of the request
    public int version;
    public int successCount;
    public int failureCount;
    public int overallPercentage; // 0-100; progress of the request and includes the time taken to create any primitive resources

    @VmodlOptional
    public Fault fault;

    @VmodlOptional
    public PrimeResourcesProgress primeResourcesProgress;

    /**
     * This field is optional and may be null; check it before iterating.
     */
    @VmodlOptional
    public CloneProgress cloneProgress[];    // progress of the discrete clone

    // State of the processing of request
    public enum RequestProgressState {
        RUNNING,    // Request is running
        SUCCEEDED,  // Request finished successfully
        FAILED,     // Request failed
        CANCELLED
    }
}
