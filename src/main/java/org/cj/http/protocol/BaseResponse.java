package org.cj.http.protocol;

/**
 * Reply parser; see {@link Response}.
 */
public class BaseResponse extends Response {
}
