package org.cj.http.protocol;

/**
 * A request as the screens see it; the same members as {@link ApiRequest}.
 */
public interface HttpRequest extends ApiRequest {
}
