package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.common.CPAssertException;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * Every failed check throws CPAssertException. No method here reports failure through a return
 * value.
 */
public class Assert {
	/**
	 * Assert a condition
	 *
	 * @param assertion
	 *            the asserted condition
	 * @param message
	 *            the message to be printed it if fails
	 * @param msgArgs
	 *            the message arguments
	 */
	public static void that(boolean assertion, String message,
			Object... msgArgs) {
		if (!assertion) {
			// With no arguments the message is used as it is, so a literal % in it is not read as
			// a format specifier.
			if (msgArgs.length == 0) {
				throw new CPAssertException(message);
			} else {
				// If the specifiers don't fit msgArgs, String.format throws its own exception
				// instead of CPAssertException.
				throw new CPAssertException(String.format(message, msgArgs));
			}
		}
	}

	/**
	 * Assert a condition
	 *
	 * @param assertion
	 *            the asserted condition
	 */
	public static void that(boolean assertion) {
		if (!assertion) {
			throw new CPAssertException();
		}
	}

	/**
	 * Assert an object is not null
	 *
	 * @param obj
	 *            the object to be asserted
	 * @param message
	 *            the message to be printed it if fails
	 */
	public static void notNull(Object obj, String message) {
		if (obj == null) {
			throw new CPAssertException(message);
		}
	}

	/**
	 * Assert a string is not null or empty
	 *
	 * @param str
	 *            the string to be asserted
	 * @param message
	 *            the message to be printed it if fails
	 */
	public static void notNullOrEmpty(String str, String message) {
		// Only null and "" fail; a string of whitespace passes.
		if (StringUtils.isEmpty(str)) {
			throw new CPAssertException(message);
		}
	}

	/**
	 * Assert an array is not null or empty
	 *
	 * @param array
	 *            the array to be asserted
	 * @param message
	 *            the message to be printed it if fails
	 */
	public static <T> void notNullOrEmpty(T[] array, String message) {
		if (array == null || array.length == 0) {
			throw new CPAssertException(message);
		}
	}

	/**
	 * Assert a Collection is not null or empty
	 *
	 * @param list
	 *            the collection to be asserted
	 * @param message
	 *            the message to be printed it if fails
	 */
	public static <T> void notNullOrEmpty(Collection<T> list, String message) {
		if (list == null || list.size() == 0) {
			throw new CPAssertException(message);
		}
	}

	/**
	 * Fail an assertion
	 *
	 * @param message
	 *            the failure message
	 */
	public static void fail(String message) {
		throw new CPAssertException(message);
	}

	/**
	 * Fail an assertion
	 *
	 * @param message
	 *            the failure message
	 * @param throwable
	 *            the nested throwable
	 */
	public static void fail(String message, Throwable throwable) {
		throw new CPAssertException(message, throwable);
	}

	/**
	 * Create the exception for a not yet implemented feature
	 *
	 * @return the assertion exception
	 */
	public static CPAssertException notYetImplemented() {
		// This is returned, not thrown, so callers write "throw Assert.notYetImplemented()" and
		// the compiler sees the method end.
		return new CPAssertException("Not Yet Implemented!!!");
	}
}
