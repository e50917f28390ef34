package org.cj.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one HTTP client the screens send their requests with.
 */
public class HttpClientFactory {

    private static final HttpClientFactory INSTANCE = new HttpClientFactory();
    private final AsyncHttpClient client = new AsyncHttpClient();

    private HttpClientFactory() {
        client.setTimeout(20 * 1000);
    }

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public AsyncHttpClient getClient() {
        return client;
    }
}
