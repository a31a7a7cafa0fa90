package com.solbevo.daas.cloneprep.common;

import com.solbevo.daas.cloneprep.service.Fault;

/**
 * A checked base exception with a fault type. Only the (String, FaultType) constructor changes it
 * from UNKNOWN_FAULT_FATAL.
 */
public class CPException extends Exception {
    private static final long serialVersionUID = -1348932806512122434L;
    /**
     * Type of Fault generated
     */
    protected Fault.FaultType fault = Fault.FaultType.UNKNOWN_FAULT_FATAL;

    /**
     * Default constructor
     */
    public CPException() {
    }

    /**
     * Constructor
     *
     * @param message the message
     */
    public CPException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message   the message
     * @param throwable the nested throwable
     */
    public CPException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Constructor
     *
     * @param throwable the nested throwable
     */
    public CPException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor
     *
     * @param message the message
     * @param fault   the fault that caused the exception
     */
    public CPException(String message, Fault.FaultType fault) {
        super(message);
        // Passing null here replaces the default fault type with null.
        this.fault = fault;
    }

    /**
     * set FaultType
     *
     * @param fault
     */
    public void setFaultType(Fault.FaultType fault) {
        // setFaultType and setFault do the same thing, so either may be used.
        this.fault = fault;
    }

    /**
     * get the Fault object.
     *
     * @return the stored fault object
     */
    public Fault.FaultType getFaultType() {
        return fault;
    }

    /**
     * set the Fault object.
     *
     * @param fault the fault to store
     */
    public void setFault(Fault.FaultType fault) {
        this.fault = fault;
    }

    /**
     * Return troublshooting tips
     *
     * @return troublshooting tips
     */
    public Fault.FaultTroubleshootHelper getFaultTroubleshootHelper() {
        // A new helper is built on every call, and it always holds just the connection server log
        // tip.
        Fault.FaultTroubleshootHelper helper = new Fault.FaultTroubleshootHelper();
        
        helper.addTroubleshootInfo(Fault.FaultTroubleshootHelper.TroubleshootInfo.LOG_HORIZON_CONNECTION_SERVER);
        return helper;
    }

}
