package org.cj;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import state.StateStore;
import org.cj.config.AppConfig;
import org.cj.androidexception.EncodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.data.AppData;
import org.cj.update.UpdateDownloader;
import org.cj.http.HttpClientFactory;
import org.cj.http.NetworkUtils;
import org.cj.http.protocol.ApiRequest;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.LoadingDialog;

/**
 * Base activity that registers with MyApplication for its lifetime and sends requests through the
 * shared AsyncHttpClient, mapping their errors to toasts.
 */
public abstract class BaseAppCompatFragmentActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        ActivityCallback, UpdateDownloader.Callback {
    Toast toast;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity restores state. The stored bundle reaches onRestoreState
        // before AppData is restored and before init runs.
        if (savedInstanceState != null) {
            onRestoreState(StateStore.load(this));
            AppData.getInstance().restore(savedInstanceState);
        }
        init(savedInstanceState);
        MyApplication.getInstance().addActivity((ActivityCallback) this);
    }

    /**
     * Setup hook run by onCreate. Screens override one of these names, calling super first;
     * each name hands on to the next.
     */
    public void init(Bundle savedInstanceState) { initView(savedInstanceState); }

    public void initView(Bundle savedInstanceState) { onInit(savedInstanceState); }

    public void onInit(Bundle savedInstanceState) { initViews(savedInstanceState); }

    public void initViews(Bundle savedInstanceState) { initialize(savedInstanceState); }

    public void initialize(Bundle savedInstanceState) { onCreated(savedInstanceState); }

    public void onCreated(Bundle savedInstanceState) { onCreate81(savedInstanceState); }

    public void onCreate81(Bundle savedInstanceState) { onCreate33(savedInstanceState); }

    public void onCreate33(Bundle savedInstanceState) { onCreate3(savedInstanceState); }

    public void onCreate3(Bundle savedInstanceState) { initPage(savedInstanceState); }

    public void initPage(Bundle savedInstanceState) { setupContent(savedInstanceState); }

    public void setupContent(Bundle savedInstanceState) { afterCreate(savedInstanceState); }

    public void afterCreate(Bundle savedInstanceState) { initActivity(savedInstanceState); }

    public void initActivity(Bundle savedInstanceState) { onCreateContent(savedInstanceState); }

    public void onCreateContent(Bundle savedInstanceState) { onCreate2(savedInstanceState); }

    public void onCreate2(Bundle savedInstanceState) { onCreate8(savedInstanceState); }

    public void onCreate8(Bundle savedInstanceState) { onCreate10(savedInstanceState); }

    public void onCreate10(Bundle savedInstanceState) { onCreate46(savedInstanceState); }

    public void onCreate46(Bundle savedInstanceState) { onCreate50(savedInstanceState); }

    public void onCreate50(Bundle savedInstanceState) { onCreate51(savedInstanceState); }

    public void onCreate51(Bundle savedInstanceState) {}

    public Bundle getExtraBundle() {
        return null;
    }

    /**
     * Hook for subclasses; the default ignores the bundle, which may be null.
     */
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppData.getInstance().save();
        // Saves whatever getExtraBundle returns; the default is null.
        StateStore.save(this, getExtraBundle());
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tied to this context before teardown, so no callbacks arrive for a
        // destroyed activity; true lets requests already running be interrupted.
        getHttpClient().cancelRequests(this, true);
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // A screen that is recreated keeps what it saved on pause for its new instance.
        if (isFinishing()) StateStore.clear(this);
    }

    protected View getContentRoot(Activity activity) {
        ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returns the root of the layout given to setContentView, or null if there is none.
        return contentRoot.getChildAt(0);
    }

    public void pressBack() {
        // sendKeyDownUpSync may not be called on the main thread, so it runs on a worker thread;
        // any failure is ignored.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Override
    public void showToast(final String msg) {
        // One Toast is reused, but a fresh view is inflated on every call.
        if (toast == null) {
            toast = new Toast(getApplication());
        }
        final View v = LayoutInflater.from(getApplication()).inflate(R.layout.toast, null);
        toast.setView(v);
        ((TextView) v.findViewById(R.id.progress_message)).setText(msg);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    @Override
    public void showToast(boolean success, final String msg) {
        if (toast == null) {
            toast = new Toast(getApplication());
        }
        final View v = LayoutInflater.from(getApplication()).inflate(R.layout.toast, null);
        toast.setView(v);
        ((TextView) v.findViewById(R.id.progress_message)).setText(msg);
        if (success) {
            ((ImageView) v.findViewById(R.id.toast_img)).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.toast_img)).setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.suc));
        } else {
            ((ImageView) v.findViewById(R.id.toast_img)).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.toast_img)).setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.err));
        }
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hideToast() {
        if (toast != null)
            toast.cancel();
        // Nulling the toast makes the next showToast build a new one.
        toast = null;
    }

    @Override
    public void showToastRes(final int id) {
        // -1 means "no message"; the String overloads have no such sentinel.
        if (id != -1) {
            String s = getString(id);
            if (s != null) {
                showToast(s);
            }
        }
    }

    @Override
    public void showToastRes(boolean success, final int id) {
        if (id != -1) {
            String s = getString(id);
            if (s != null) {
                showToast(success, s);
            }
        }
    }

    @Override
    public void showLoading(final int idMsg) {
        // Unlike showLoading(String), an id of -1 shows nothing.
        if (idMsg != -1) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.updateMessage(idMsg);
            loadingDialog.display(false);
        }
    }

    @Override
    public void showLoading(final String msg) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.updateMessage(msg);
        loadingDialog.display(false);
    }

    @Override
    public void hideLoading() {
        // The dialog is only closed, not released, so later calls reuse it.
        if (loadingDialog != null)
            loadingDialog.close();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.close();
    }

    @Override
    public void onLoadingDone() {

    }

    public void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when no view has focus; the exception that follows is
            // caught and nothing happens.
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public boolean isServiceRunning(String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked. serviceName must be the fully qualified
        // class name.
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                .getRunningServices(100);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Parses headers from the given string object into actual {@link Header Headers}.
     *
     * @param input String object to create headers from, expected in format "Key=Value"
     * @return array of created {@link Header Headers}, or null when not in debug mode or given no input.
     */
    @Override
    public Header[] parseHeaders(final String input) {
        // Returns null for null input, or unless a subclass makes isDebugMode() return true. Input
        // is split on "\n" or "\r\n". A line must split into exactly two parts: "Accept = json"
        // gives ("Accept", "json"), while "a=b=c" and "key=" (split drops the trailing empty
        // string) are logged and skipped.
        Header[] httpHeaders = null;
        if (isDebugMode() && input != null) {
            final List<BasicHeader> headers = new ArrayList<>();
            for (final String header : input.split("\\r?\\n")) {
                try {
                    // lines are only parsed when the whole input is longer than 3 characters
                    if (input != null && input.length() > 3) {
                        final String[] keyAndValue = header.split("=");
                        if (keyAndValue.length != 2) {
                            Log.e("BaseFragmentActivity", "Wrong header format, may be 'Key=Value' only");
                            continue;
                        }
                        headers.add(new BasicHeader(keyAndValue[0].trim(), keyAndValue[1].trim()));
                    }
                } catch (Throwable t) {
                    Log.e("BaseFragmentActivity", "Not a valid header line: " + header, t);
                }
            }

            httpHeaders = headers.toArray(new Header[headers.size()]);
        }
        return httpHeaders;
    }

    /**
     * This method is applied only in case {@link #shouldEncodeBody()} returns true.
     * Creates a {@link String} HTTP entity for the request body.
     *
     * @param string original {@link String}
     * @return resulting object
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public HttpEntity createStringEntity(final String string) {
        HttpEntity bodyEntity = null;
        // A null body gives a null entity, so the request goes out without a body.
        if (shouldEncodeBody()) {
            if (string != null) {
                MyApplication.getInstance().logger.debug("request body:" + string.length());
                MyApplication.getInstance().logger.debug("request body:" + string);
                try {
                    bodyEntity = new StringEntity(string);
                } catch (final UnsupportedEncodingException e) {
                    Log.e("BaseFragmentActivity", "cannot create String entity", e);
                }
            }
        }
        return bodyEntity;
    }

    /**
     * This method is applied only in case {@link #shouldEncodeBody()} returns true.
     * Creates a byte array HTTP entity for the request body.
     *
     * @param data original byte array
     * @return resulting object
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public HttpEntity createByteEntity(final byte[] data) {
        HttpEntity bodyEntity = null;
        if (shouldEncodeBody()) {
            if (data != null) {
                MyApplication.getInstance().logger.info("request body:" + data.length);
                MyApplication.getInstance().logger.info("request body:" + data);
                bodyEntity = new ByteArrayEntity(data);
            }
        }
        return bodyEntity;
    }

    /**
     * Prints given headers to logs according to following format:
     * <p>
     * * Request Headers:
     * * Key : Value
     *
     * @param url     not used
     * @param headers request headers
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public void logRequestHeaders(final String url, final Header[] headers) {
        if (headers != null) {
            MyApplication.getInstance().getLogger().info("Request Headers:");
            final StringBuilder sb = new StringBuilder();
            for (final Header header : headers) {
                final String headerText = String.format(Locale.US, "%s : %s", header.getName(), header.getValue());
                MyApplication.getInstance().getLogger().info(headerText);
                sb.append(headerText);
                sb.append("\n");
            }

        }
    }

    /**
     * Converts given Throwable into its string representation.
     *
     * @param throwable a {@link Throwable} instance to convert
     * @return string representation of the throwable or <code>null</code> if throwable is <code>null</code>
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public String stackTraceToString(final Throwable throwable) {
        if (throwable != null) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);

            throwable.printStackTrace(pw);
            return sw.toString();
        } else {
            return null;
        }
    }

    @Override
    public AsyncHttpClient getHttpClient() {
        return HttpClientFactory.getInstance().getClient();
    }

    @Override
    public ImageLoader getImageLoader() {
        return MyApplication.getInstance().getImageLoader();
    }

    /**
     * Sends the given request while showing a loading dialog.
     *
     * @param urlRequest request to send
     * @param handler    callback for the response, or null for the default one
     * @param loadingMsg message to show on loading dialog
     */
    public void sendRequest(ApiRequest urlRequest, AsyncHttpResponseHandler handler,
                        int loadingMsg) {
        // The keyboard is hidden and the loading dialog shown before sending. On an encoding
        // failure the dialog is hidden again. With handler null, urlRequest must also be an
        // HttpRequest, or the cast throws.
        hideKeyboard();
        showLoading(loadingMsg);
        try {
            sendRequest(urlRequest.getRequestUrl(), parseHeaders(urlRequest.getHeaders()),
                    createByteEntity(urlRequest.getBodyBytes()),
                    handler == null ? createResponseHandler((HttpRequest) urlRequest) : handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hideLoading();
        } catch (EncodeMessageException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Sends the given request while showing a loading dialog.
     *
     * @param urlRequest request to send
     * @param handler    callback for the response, or null for the default one
     * @param loadingMsg message to show on loading dialog
     */
    public void sendRequest(ApiRequest urlRequest, AsyncHttpResponseHandler handler,
                        String loadingMsg) {
        hideKeyboard();
        showLoading(loadingMsg);
        try {
            sendRequest(urlRequest.getRequestUrl(), parseHeaders(urlRequest.getHeaders()),
                    createByteEntity(urlRequest.getBodyBytes()),
                    handler == null ? createResponseHandler((HttpRequest) urlRequest) : handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hideLoading();
        } catch (EncodeMessageException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Sends the given request with default loading message and default response handler.
     *
     * @param urlRequest request to send
     */
    public void sendRequest(ApiRequest urlRequest) {
        // Uses the default loading text and a ResponseHandler linked to this request.
        sendRequest(urlRequest, null, R.string.loading_message);
    }

    /**
     * Sends the given request with default loading message.
     *
     * @param urlRequest request to send
     * @param handler    callback for the response
     */
    public void sendRequest(ApiRequest urlRequest,
                        AsyncHttpResponseHandler handler) {
        sendRequest(urlRequest, handler, R.string.loading_message);
    }

    /**
     * Sends the given request with default response handler.
     *
     * @param urlRequest request to send
     * @param loadingMsg message to show on loading dialog
     */
    public void sendRequest(ApiRequest urlRequest, int loadingMsg) {
        sendRequest(urlRequest, null, loadingMsg);
    }

    /**
     * Sends the given request with default response handler.
     *
     * @param urlRequest request to send
     * @param loadingMsg message to show on loading dialog
     */
    public void sendRequest(ApiRequest urlRequest, String loadingMsg) {
        sendRequest(urlRequest, null, loadingMsg);
    }

    public void sendRequestWithRes(ApiRequest urlRequest, int loadingMsg) {
        sendRequest(urlRequest, null, loadingMsg);
    }

    public void sendRequestWithHandler(ApiRequest urlRequest, AsyncHttpResponseHandler handler) {
        sendRequest(urlRequest, handler);
    }

    @Override
    public void sendRequest(String urlRequest, Header[] headers,
                            HttpEntity entity,
                            AsyncHttpResponseHandler handler) {
        // When offline nothing is sent. A synthetic HttpHostConnectException is passed straight to
        // a ResponseHandler's onError, which normally leads to the no_internet toast; any other
        // handler receives it through its own onFailure.
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication.getInstance().getLogger().info(urlRequest);
            logRequestHeaders(this.getPackageName(), headers);
            getHttpClient().post(this, urlRequest, headers, entity, null,
                    handler);
        } else {
            hideLoading();
            HttpHostConnectException e = new HttpHostConnectException(
                    new HttpHost(urlRequest),
                    new ConnectException(
                            getString(R.string.no_internet)));
            if (handler instanceof ResponseHandler) {
                ((ResponseHandler) handler).onError(e);
            } else if (handler != null) {
                handler.onFailure(0, null, null, e);
            }
        }

    }

    @Override
    public String getSessionId() {
        return AppData.getInstance().getSessionId();
    }

    /**
     * Creates a response handler that is not linked to any request.
     *
     * @return instance of {@link ResponseHandler}
     */
    @Override
    @Deprecated
    public AsyncHttpResponseHandler newEmptyResponseHandler() {
        return new ResponseHandler();
    }

    /**
     * Creates a response handler linked to the given request.
     *
     * @param urlRequest request linked to this response handler
     * @return instance of {@link ResponseHandler}
     */
    @Override
    public AsyncHttpResponseHandler createResponseHandler(HttpRequest urlRequest) {
        return new ResponseHandler(urlRequest);
    }

    /**
     * Creates a response handler for the given response type.
     *
     * @param responseType {@link Class} of expected response body
     * @return instance of {@link ResponseHandler}
     */
    @Override
    public AsyncHttpResponseHandler createResponseHandler(Class<?> responseType) {
        return new ResponseHandler(responseType);
    }

    @Override
    public boolean shouldEncodeBody() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    /**
     * Sends a request to an absolute URL.
     *
     * @param url             complete request url
     * @param responseHandler callback handler to handle request progress and data
     */
    @Override
    public void loadUrl(String url, AsyncHttpResponseHandler responseHandler) {
        getHttpClient().get(url, responseHandler);
    }

    @Override
    public void submitUrl(String url, AsyncHttpResponseHandler responseHandler) {
        getHttpClient().post(url, responseHandler);
    }

    /**
     * Response handler that passes the result of its linked request on to this activity.
     */
    public class ResponseHandler extends AsyncHttpResponseHandler {

        /**
         * Only one of these is set, depending on the constructor used. A handler with no request
         * drops both responses and errors.
         */
        HttpRequest request;
        Class<?> clazz;

        /**
         * Creates new instance of {@link ResponseHandler}.
         */
        public ResponseHandler() {
        }

        /**
         * Creates new instance of {@link ResponseHandler} and initiates it with linked request.
         *
         * @param urlRequest linked request of this handler
         */
        public ResponseHandler(HttpRequest urlRequest) {
            request = urlRequest;
        }

        /**
         * Creates new instance of {@link ResponseHandler} and initiates it with response {@link Class} type.
         *
         * @param responseType class of response
         */
        public ResponseHandler(Class<?> responseType) {
            clazz = responseType;
        }

        /**
         * Used when there is a network error calling specified url
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // responseBody may be null; building the string then throws, which is caught so the
            // error itself is still logged and passed on.
            dismissLoading();
            MyApplication.getInstance().getLogger().error(request);
            try {
                MyApplication.getInstance().getLogger().error(statusCode + "-" + new String(responseBody));
            } catch (Exception e) {
            }
            MyApplication.getInstance().getLogger().error(error);
            onError(error);
        }

        /**
         * Used on request success.
         * Passes the response body to the linked request's handling in the activity.
         *
         * @param message response as String.
         */
        @SuppressWarnings("unused")
        public void onResponse(String message) throws Exception {
            if (request != null) {
                BaseAppCompatFragmentActivity.this.onResponse(request, message);
            }
            onSuccess(message);
        }

        /**
         * Hook for anonymous handlers: the response body of a request sent with this handler.
         */
        public void onSuccess(String message) throws Exception {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Any exception from onResponse, including a null body or a subclass failing to parse
            // the response, is routed to onError like a network failure.
            dismissLoading();
            try {
                onResponse(new String(responseBody));
            } catch (Exception e) {
                MyApplication.getInstance().logger.info(e);
                onError(e);
            }
        }

        /**
         * Used when there is a network error calling specified url
         * This method is additional hook for simplified error handling.
         *
         * @param error
         */
        @SuppressWarnings("unused")
        public void onError(Throwable error) {
            if (request != null)
                BaseAppCompatFragmentActivity.this.onError(request, error);
        }
    }


    /**
     * Response hook. Screens override one of these names; each name hands on to the next.
     */
    public void onResponse(HttpRequest request, String response) throws Exception {
        onRequestSuccess(request, response);
    }

    public void onRequestSuccess(HttpRequest request, String response) throws Exception { onResult(request, response); }

    public void onResult(HttpRequest request, String response) throws Exception { onSuccess(request, response); }

    public void onSuccess(HttpRequest request, String response) throws Exception { onRequestResult(request, response); }

    public void onRequestResult(HttpRequest request, String response) throws Exception { handleResponse(request, response); }

    public void handleResponse(HttpRequest request, String response) throws Exception { onDataLoaded(request, response); }

    public void onDataLoaded(HttpRequest request, String response) throws Exception {}

    /**
     * Network level error custom handling.
     *
     * @param we error
     */
    public void onError(HttpRequest urlRequest, Throwable we) {
        // Subclasses can override this or one of the names below to handle errors per request;
        // each name hands on to the next, and the last shows a generic message.
        onFailure(urlRequest, we);
    }

    public void onFailure(HttpRequest urlRequest, Throwable we) { onRequestError(urlRequest, we); }

    public void onRequestError(HttpRequest urlRequest, Throwable we) { onRequestFailure(urlRequest, we); }

    public void onRequestFailure(HttpRequest urlRequest, Throwable we) { onRequestFailed(urlRequest, we); }

    public void onRequestFailed(HttpRequest urlRequest, Throwable we) { onDataError(urlRequest, we); }

    public void onDataError(HttpRequest urlRequest, Throwable we) { handleError(urlRequest, we); }

    public void handleError(HttpRequest urlRequest, Throwable we) { handleError(we); }

    void handleError(Throwable we) {
        // Branches are tested in order and the first match wins. Throwables of other types show
        // nothing. Session timeouts go to handle(), which does nothing by default.
        if (we instanceof SessionTimeoutException) {
            handle(we);
        } else if (we instanceof ServerErrorException) {
            showToast(((ServerErrorException) we).getCauseMsg());
        } else if (we instanceof ConnectTimeoutException) {
            showToastRes(R.string.connect_server_timeout);
        } else if (we instanceof ClientProtocolException) {
            showToastRes(R.string.connect_server_error);
        } else if (we instanceof HttpHostConnectException) {
            // Connectivity is checked again at the time of the error to tell "no network" from
            // "server down".
            showToastRes(!NetworkUtils.isNetworkAvailable(BaseAppCompatFragmentActivity.this) ? R.string.no_internet
                    : R.string.server_not_response);
        } else if (we instanceof SocketTimeoutException) {
            showToastRes(R.string.socket_timeout);
        } else if (we instanceof HttpResponseException) {
            showToastRes(R.string.server_not_response);
        }
    }

    @Override
    public void onEmpty(int retCode) {

    }

    @Override
    public void installApk(int titleId) {
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApkIntent.setDataAndType(Uri.parse("file://" + AppConfig.apkPath),
                "application/vnd.android.package-archive");
        startActivity(installApkIntent);
        MyApplication.getInstance().exitApp();
    }

    /**
     * 处理
     *
     * @param entity
     */
    @Override
    public void handle(Object entity) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumes reach here; a press on such empty space hides the
        // soft keyboard when a focused view holds a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
