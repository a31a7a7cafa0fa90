package com.solbevo.daas.cloneprep.common;

/**
 * A checked exception that carries a detail string apart from its message. The detail can be set
 * only from subclasses or this package.
 */
public class CPConnectionException extends CPException {

    private static final long serialVersionUID = 3581716406851974698L;

    /**
     * Detail information about the exception
     */
    private String detail;

    /**
     * Get the detail information about the exception
     *
     * @return the detail information about the exception
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Deprecated constructor
     *
     * @param cause the cause Throwable
     */
    @Deprecated
    public CPConnectionException(Throwable cause) {
        // This leaves detail null, so toString ends with "detail information: null".
        super(cause);
    }

    /**
     * Constructor
     *
     * @param detail the detail information about the exception
     */
    protected CPConnectionException(String detail) {
        // Only detail is set here. The message stays null, so super.toString() prints just the
        // class name.
        this.detail = detail;
    }

    /**
     * Constructor
     *
     * @param message the message
     * @param detail  the detail information about the exception
     */
    protected CPConnectionException(String message, String detail) {
        super(message);
        this.detail = detail;
    }

    /**
     * Constructor
     *
     * @param message the message
     * @param detail  the detail information about the exception
     * @param cause   the cause Throwable
     */
    protected CPConnectionException(String message, String detail, Throwable cause) {
        super(message, cause);
        this.detail = detail;
    }

    @Override
    public String toString() {
        return String.format("%s, detail information: %s", super.toString(), detail);
    }
}
