// Stand-in for the maker's logging library (not served by any registry): hands every call on to SLF4J.
package com.solbevo.vdi.logger;

import org.slf4j.LoggerFactory;

public final class Logger {

    private final org.slf4j.Logger delegate;

    private Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public static Logger getLogger(String name) {
        return new Logger(LoggerFactory.getLogger(name));
    }

    public void trace(String msg) { delegate.trace(msg); }
    public void trace(String msg, Throwable t) { delegate.trace(msg, t); }
    public void trace(String format, Object... args) { delegate.trace(format, args); }
    public void debug(String msg) { delegate.debug(msg); }
    public void debug(String msg, Throwable t) { delegate.debug(msg, t); }
    public void debug(String format, Object... args) { delegate.debug(format, args); }
    public void info(String msg) { delegate.info(msg); }
    public void info(String msg, Throwable t) { delegate.info(msg, t); }
    public void info(String format, Object... args) { delegate.info(format, args); }
    public void warn(String msg) { delegate.warn(msg); }
    public void warn(String msg, Throwable t) { delegate.warn(msg, t); }
    public void warn(String format, Object... args) { delegate.warn(format, args); }
    public void error(String msg) { delegate.error(msg); }
    public void error(String msg, Throwable t) { delegate.error(msg, t); }
    public void error(String format, Object... args) { delegate.error(format, args); }
    public boolean isTraceEnabled() { return delegate.isTraceEnabled(); }
    public boolean isDebugEnabled() { return delegate.isDebugEnabled(); }
    public boolean isInfoEnabled() { return delegate.isInfoEnabled(); }
    public boolean isWarnEnabled() { return delegate.isWarnEnabled(); }
    public boolean isErrorEnabled() { return delegate.isErrorEnabled(); }
}
