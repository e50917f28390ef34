package org.cj.http.protocol;

/**
 * A request as the fragments send it; the same members as {@link HttpRequest}.
 */
public interface RequestProtocol extends HttpRequest {
}
