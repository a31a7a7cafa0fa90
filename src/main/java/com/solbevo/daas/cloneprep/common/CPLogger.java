/*
 * Wraps the VDI Logger so that every message or format pattern starts with a fixed prefix before
 * it is handed on. Each level has three forms: a plain object, an object with a throwable, and a
 * format pattern with arguments. Only the pattern is prefixed; the arguments are forwarded
 * untouched. Fatal calls are written at error level. The level checks delegate straight to the
 * wrapped logger.
 */
package com.solbevo.daas.cloneprep.common;

import com.solbevo.vdi.logger.Logger;
import com.solbevo.vdi.logger.util.StringUtils;

public class CPLogger {
    private Logger logger;

    /**
     * Prepended to every message and format pattern, so changing it changes the text of every log
     * line written through this class.
     */
    private static final String PREFIX = "{HIC} ";

    public CPLogger(Class<?> klass) {
        logger = Logger.getLogger(klass.getName());
    }

    public CPLogger(String loggerName) {
        logger = Logger.getLogger(loggerName);
    }

    public void debug(Object message) {
        logger.debug(getPrefixedMessageStr(message));
    }

    public void debug(Object message, Throwable t) {
        logger.debug(getPrefixedMessageStr(message), t);
    }

    /**
     * Only the pattern gets the prefix, and the wrapped logger fills the placeholders. A call such
     * as debug("text") with no arguments binds to the Object overload instead, because Java
     * prefers a non-varargs match.
     */
    public void debug(String format, Object... arguments) {
        logger.debug(getPrefixedFormatStr(format), arguments);
    }

    public void warn(Object message) {
        logger.warn(getPrefixedMessageStr(message));
    }

    public void warn(Object message, Throwable t) {
        logger.warn(getPrefixedMessageStr(message), t);
    }

    public void warn(String format, Object... arguments) {
        logger.warn(getPrefixedFormatStr(format), arguments);
    }

    public void info(Object message) {
        logger.info(getPrefixedMessageStr(message));
    }

    public void info(Object message, Throwable t) {
        logger.info(getPrefixedMessageStr(message), t);
    }

    public void info(String format, Object... arguments) {
        logger.info(getPrefixedFormatStr(format), arguments);
    }

    public void trace(Object message) {
        logger.trace(getPrefixedMessageStr(message));
    }

    public void trace(Object message, Throwable t) {
        logger.trace(getPrefixedMessageStr(message), t);
    }

    public void trace(String format, Object... arguments) {
        logger.trace(getPrefixedFormatStr(format), arguments);
    }

    public void error(Object message) {
        logger.error(getPrefixedMessageStr(message));
    }

    public void error(Object message, Throwable t) {
        logger.error(getPrefixedMessageStr(message), t);
    }

    public void error(String format, Object... arguments) {
        logger.error(getPrefixedFormatStr(format), arguments);
    }

    /**
     * Logs at error level, so fatal output is filtered by the error threshold and by
     * isErrorEnabled.
     */
    public void fatal(Object message) {
        logger.error(getPrefixedMessageStr(message));
    }

    public void fatal(Object message, Throwable t) {
        logger.error(getPrefixedMessageStr(message), t);
    }

    public void fatal(String format, Object... arguments) {
        logger.error(getPrefixedFormatStr(format), arguments);
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    private String getPrefixedMessageStr(Object message) {
        // A null message becomes an empty string, so info(null) logs just the prefix rather than
        // "null" or throwing.
        String strMessage = null != message ? message.toString() : StringUtils.EMPTY;
        return PREFIX + strMessage;
    }

    private String getPrefixedFormatStr(String format) {
        // A null pattern is replaced the same way, leaving the prefix alone as the pattern.
        String strFormat = null != format ? format : StringUtils.EMPTY;
        return PREFIX + strFormat;
    }
}
