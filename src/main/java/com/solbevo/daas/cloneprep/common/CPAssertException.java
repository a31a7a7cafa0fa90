package com.solbevo.daas.cloneprep.common;

/**
 * Assert throws this for every failed check. The no-argument form leaves the message null.
 */
public class CPAssertException extends CPRuntimeException {
	private static final long serialVersionUID = 2669957874380638481L;

	/**
	 * Default constructor
	 */
	public CPAssertException() {

	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            the message
	 */
	public CPAssertException(String message) {
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            the message
	 * @param throwable
	 *            the nested throwable
	 */
	public CPAssertException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
