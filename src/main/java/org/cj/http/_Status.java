package org.cj.http;

/**
 * Values of the reply's root "status" attribute, and the element that carries an error's text.
 */
public final class _Status {

    public static final int SUCCESS = 0;
    /** The data the request is about is unknown to the server (e.g. a machine model). */
    public static final int OTHER = 2;
    /** Failed; the reason is in the {@link #DES} element. */
    public static final int ERROR = -1;
    /** The session is unknown or expired. */
    public static final int TIMEOUT = -2;

    public static final String DES = "des";

    private _Status() {
    }
}
