package org.cj.androidexception;

/**
 * A message that could not be encoded.
 */
public class EncodeMessageException extends Exception {

    public EncodeMessageException(String message) {
        super(message);
    }

    public EncodeMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
