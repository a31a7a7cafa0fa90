/*
 * An unchecked exception that carries only a message, passed through CPRuntimeException's message
 * constructor.
 */
package com.solbevo.daas.cloneprep.common;

public class CPInternalErrorException extends CPRuntimeException{
    private static final long serialVersionUID = -281643085842049451L;
    public CPInternalErrorException(String msg){
        super(msg);
    }
}
