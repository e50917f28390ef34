/*
 * Declares what each screen offers the rest of the framework: toasts, the loading dialog, keyboard
 * hiding, building and logging HTTP requests, response handlers and result callbacks.
 * MyApplication keeps the live screens under this type and closes them all through finish().
 */
package org.cj;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.cj.http.protocol.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * What every screen offers the framework: messages, the loading dialog, and sending requests.
 * The application keeps the live screens under this type.
 */
public interface ActivityCallback {

    void showToast(String msg);

    void showToast(boolean success, String msg);

    void showToastRes(int id);

    void showToastRes(boolean success, int id);

    void showLoading(int idMsg);

    void showLoading(String msg);

    void hideLoading();

    void dismissLoading();

    void onLoadingDone();

    void hideKeyboard();

    Header[] parseHeaders(String input);

    HttpEntity createStringEntity(String string);

    HttpEntity createByteEntity(byte[] data);

    void logRequestHeaders(String url, Header[] headers);

    String stackTraceToString(Throwable throwable);

    AsyncHttpClient getHttpClient();

    ImageLoader getImageLoader();

    void sendRequest(String url, Header[] headers, HttpEntity entity, AsyncHttpResponseHandler handler);

    String getSessionId();

    AsyncHttpResponseHandler newEmptyResponseHandler();

    AsyncHttpResponseHandler createResponseHandler(HttpRequest request);

    AsyncHttpResponseHandler createResponseHandler(Class<?> responseType);

    boolean shouldEncodeBody();

    boolean isDebugMode();

    void loadUrl(String url, AsyncHttpResponseHandler handler);

    void submitUrl(String url, AsyncHttpResponseHandler handler);

    void onEmpty(int retCode);

    void handle(Object entity);

    /**
     * MyApplication.exit() calls this on each registered screen while looping over a copy of its
     * list. An implementation may therefore unregister itself here without disturbing that loop.
     */
    void finish();
}
