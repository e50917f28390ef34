package org.cj.androidexception;

/**
 * The server no longer knows the session.
 */
public class SessionTimeoutException extends DecodeMessageException {

    public SessionTimeoutException(String message) {
        super(message);
    }
}
