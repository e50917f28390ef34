package org.cj.http.protocol;

import org.cj.androidexception.EncodeMessageException;

import java.io.UnsupportedEncodingException;

/**
 * What the activities need to send a request.
 */
public interface ApiRequest {

    /** Server base URL plus the request's path. */
    String getRequestUrl();

    /** Header lines "Key=Value", one per line. */
    String getHeaders();

    /** The XML body, followed by the raw image bytes of an upload. */
    byte[] getBodyBytes() throws UnsupportedEncodingException, EncodeMessageException;
}
