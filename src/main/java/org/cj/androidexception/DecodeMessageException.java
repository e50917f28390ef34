package org.cj.androidexception;

/**
 * A message that could not be decoded.
 */
public class DecodeMessageException extends Exception {

    public DecodeMessageException(String message) {
        super(message);
    }

    public DecodeMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
