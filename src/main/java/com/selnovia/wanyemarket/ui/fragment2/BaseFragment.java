/*
 * Base class for app fragments that builds its view once and reuses it, runs lazyLoad the first
 * time the view exists while the fragment is visible, and wraps toasts, a loading dialog, keyboard
 * hiding and EventBus registration. Network calls start in the sendRequest variants. They show the
 * loading dialog, turn an HttpRequest into a URL, parsed headers and a byte body, and hand these
 * to executeRequest for a POST on the shared AsyncHttpClient. Replies come back through the inner
 * ResponseHandler, which dismisses the dialog and forwards the text or the error to the
 * overridable onSuccess and onFailure. The default onFailure maps exception types to toast
 * messages in handleError. Subclasses must call setContentLayout inside initViews, since
 * onCreateView and findView both depend on rootView.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.ui.Base;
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

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.androidexception.EncodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.config.AppConfig;
import org.cj.http.HttpClientFactory;
import org.cj.http.NetworkUtils;
import org.cj.http.protocol.HttpRequest;
import org.cj.http.protocol.RequestProtocol;
import org.cj.session.SessionManager;
import org.cj.view.LoadingDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected String tag;
    protected MyApplication app;
    protected com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper immersionBar;
    protected Base activity;
    protected LoadingDialog loadingDialog;
    /**
     * Set once lazyLoad has run, so later visibility changes never trigger a second load for this
     * instance.
     */
    protected boolean loaded = false;
    protected boolean inited = false;
    /**
     * One Toast shared by both toast methods; cancelToast clears it so the next call builds a
     * fresh one.
     */
    private Toast toast;

    /**
     * Caches the host as Base, so a host activity that is not a Base fails here with a
     * ClassCastException. Registration here is paired with unregistration in onDestroy, so
     * needsEventBus must return the same value at both times.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tag = getClass().getSimpleName();
        app = MyApplication.getInstance();
        this.activity = (Base) getActivity();
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on first creation; if initViews never assigns rootView through
        // setContentLayout, this returns null.
        if (rootView == null) {
            initViews(savedInstanceState);
            if (shouldInitImmersionBar()) {
                initImmersionBar();
            }
        } else {
            // When the view is recreated, the cached rootView may still be attached to its
            // previous container, and Android allows a view only one parent, so it is detached
            // before being returned.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Covers the case where setUserVisibleHint(true) arrived before the view existed, so lazy
        // loading still fires once the view is ready.
        super.onActivityCreated(savedInstanceState);
        refreshVisibility();
    }

    protected void initImmersionBar() {
        immersionBar = com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper.with(this);
        immersionBar.darkFont(true, 0.2f).alpha(0f).fitWindow(true).keyboardEnable(false).init();
    }

    private void refreshVisibility() {
        MyApplication.getApp().getLogger().debug("getUserVisibleHint -- " + getUserVisibleHint());
        // lazyLoad needs both a built rootView and a visible hint, and the loaded flag blocks
        // repeats. For example, a page marked visible before onCreateView gets nothing from
        // setUserVisibleHint, then loads here once onActivityCreated calls in.
        if (rootView != null) {
            if (getUserVisibleHint()) {
                if (!loaded) {
                    loaded = true;
                    lazyLoad();
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can be called before the view exists, which is why refreshVisibility checks rootView
        // first.
        super.setUserVisibleHint(isVisibleToUser);
        refreshVisibility();
    }

    /**
     * 设置布局
     *
     * @param resId
     */
    protected void setContentLayout(@LayoutRes int resId) {
        // Inflates with the application context and no parent, so the root element's layout
        // parameters are not resolved against any container.
        rootView = LayoutInflater.from(app).inflate(resId, null);
    }

    /**
     * Hook run once, the first time the fragment is visible with its view built; empty by default.
     */
    protected void lazyLoad() {

    }

    /**
     * Subclasses build their UI here and must call setContentLayout before any findView call.
     */
    protected abstract void initViews(Bundle savedInstanceState);


    protected <VT extends View> VT findView(@IdRes int idRes) {
        // Unchecked cast to the caller's expected view type; a wrong type fails at the caller's
        // assignment, not here.
        return (VT) rootView.findViewById(idRes);
    }

    // Toast相关
    public void showToast(String message) {
        if (toast == null) {
            toast = new Toast(MyApplication.getApp());
        }
        // The layout is inflated anew on every call and swapped into the shared Toast, so no text
        // carries over from an earlier message.
        View layout = LayoutInflater.from(MyApplication.getApp()).inflate(
                R.layout.toast, null);
        toast.setView(layout);
        TextView tv = layout.findViewById(R.id.progress_message);// 自定义toast内容
        tv.setText(message);
        toast.setGravity(0, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示带状态图标的Toast
     *
     * @param suc
     * @param message
     */
    public void showIconToast(boolean suc, String message) {
        if (toast == null) {
            toast = new Toast(MyApplication.getApp());
        }
        View layout = LayoutInflater.from(MyApplication.getApp()).inflate(
                R.layout.toast, null);
        toast.setView(layout);
        TextView tv = layout.findViewById(R.id.progress_message);// 自定义toast内容
        tv.setText(message);
        // Both branches make the icon visible and differ only in the drawable, success or error.
        if (suc) {
            ((ImageView) layout.findViewById(R.id.toast_img))
                    .setVisibility(View.VISIBLE);
            ((ImageView) layout.findViewById(R.id.toast_img))
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.suc));
        } else {
            ((ImageView) layout.findViewById(R.id.toast_img))
                    .setVisibility(View.VISIBLE);
            ((ImageView) layout.findViewById(R.id.toast_img))
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.err));
        }
        toast.setGravity(0, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
    }

    public void showToastRes(int res) {
        // -1 is the sentinel for no message, letting callers pass an optional resource id.
        if (res == -1) {
            return;
        }
        String message = getString(res);
        if (message == null)
            return;
        showToast(message);
    }

    public void showIconToastRes(boolean suc, int res) {
        if (res == -1) {
            return;
        }
        String message = getString(res);
        if (message == null)
            return;
        showIconToast(suc, message);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    //EventBus事件接口================================================
    protected void handleBeanEvent(ResultWrapper event) {
    }

    /**
     * Subclasses that want ResultWrapper events return true here.
     */
    protected boolean needsEventBus() {
        return false;
    }

    //在 Activity/Fragment 的接收事件的方法上 写上注解 @Subscribe(threadMode = ThreadMode.MAIN)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeanEvent(ResultWrapper event) {
        // EventBus delivers posted ResultWrapper events on the main thread; this annotated method
        // is also what lets register succeed, since EventBus rejects a subscriber class with no
        // @Subscribe method.
        handleBeanEvent(event);
    }


    protected boolean shouldInitImmersionBar() {
        return true;
    }

    //=============LoadingDialog控制=========================================
    public void showLoadingRes(int res) {
        // -1 skips the dialog entirely; a request sent with it still goes out.
        if (res == -1) {
            return;
        }
        if (loadingDialog == null) {
            // Created lazily against the host activity and reused by both show methods.
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(res);
        loadingDialog.show(false);
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show(false);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        // Same effect as hideLoading; ResponseHandler uses this name.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void onRequestStart() {

    }

    //=================================================================

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Any failure, such as getCurrentFocus returning null when nothing has focus, is swallowed
        // so hiding the keyboard never crashes the caller.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Built once by setContentLayout and kept across view recreation; onCreateView hands back this
     * same instance.
     */
    protected View rootView;

    /**
     * Given a string of lines of values, convert it to array of BasicHeader's
     * String should have this format : "name1=value1\r\nname2=value2"
     *
     * @param headers String with all headers, separated by new line
     * @return array of Basic Headers
     */
    public Header[] parseHeaders(String headers) {
        Header[] result = null;
        // Returns null unless isHeaderParsingEnabled is overridden to return true, so by default
        // requests are posted with a null header array.
        if (isHeaderParsingEnabled() && headers != null) {
            List<Header> list = new ArrayList<Header>();
            // Lines are split on LF or CRLF, and each needs exactly one '=': Accept=json and
            // X-Id=7 on separate lines yield two headers, while a=b=c splits into three parts and
            // is logged and dropped.
            for (String header : headers.split("\\r?\\n")) {
                try {
                    // The length test reads the whole headers string, not the current line, so a
                    // blank line still reaches the split and is logged as malformed.
                    if (headers != null && headers.length() > 3) {
                        String[] split = header.split("=");
                        if (split.length != 2) {
                            Log.e("BaseFragmentActivity", "Wrong header format, may be 'Key=Value' only");
                        } else {
                            list.add(new BasicHeader(split[0].trim(), split[1].trim()));
                        }
                    }
                } catch (Throwable t) {
                    Log.e("BaseFragmentActivity", "Not a valid header line: " + header, t);
                }
            }
            result = list.toArray(new Header[list.size()]);
        }
        return result;
    }

    public HttpEntity buildStringEntity(String body) {
        HttpEntity result = null;
        // Result is null when bodies are disallowed, the body is null, or the entity cannot be
        // built.
        if (isBodyAllowed() && body != null) {
            org.cj.MyApplication.getApp().getLogger().info("request body:" + body.length());
            org.cj.MyApplication.getApp().getLogger().info("request body:" + body);
            try {
                result = new StringEntity(body);
            } catch (UnsupportedEncodingException e) {
                Log.e("BaseFragmentActivity", "cannot create String entity", e);
            }
        }
        return result;
    }

    public HttpEntity buildByteEntity(byte[] bytes) {
        HttpEntity result = null;
        // Every sendRequest path builds its body here; the second log line prints the array
        // reference, not its bytes.
        if (isBodyAllowed() && bytes != null) {
            org.cj.MyApplication.getApp().getLogger().debug("request body:" + bytes.length);
            org.cj.MyApplication.getApp().getLogger().debug("request body:" + bytes);
            result = new ByteArrayEntity(bytes);
        }
        return result;
    }

    /**
     * Log the headers in Http request/response
     *
     * @param tag     Log tag
     * @param headers headers List
     */
    public void logRequestHeaders(String tag, Header[] headers) {
        // Each header is logged as name : value using Locale.US formatting; nothing is returned.
        if (headers != null) {
            org.cj.MyApplication.getApp().getLogger().debug("Request Headers:");
            StringBuilder sb = new StringBuilder();
            for (Header h : headers) {
                // Log them
                String formatted = String.format(Locale.US, "%s : %s", h.getName(), h.getValue());
                org.cj.MyApplication.getApp().getLogger().debug(formatted);
                sb.append(formatted).append("\n");
            }
        }
    }

    /**
     * Returns exception stacktrace as string.
     *
     * @return exception stacktrace if any occurs, null otherwise
     */
    public String stackTraceToString(Throwable e) {
        String result = null;
        // A null throwable gives a null result.
        if (e != null) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            result = writer.toString();
        }
        return result;
    }

    public AsyncHttpClient getHttpClient() {
        // All requests from this class share the client held by HttpClientFactory.
        return HttpClientFactory.getInstance().getClient();
    }

    public ImageLoader getImageLoader() {
        return org.cj.MyApplication.getApp().getImageLoader();
    }

    public void sendRequestRes(HttpRequest request, AsyncHttpResponseHandler handler, int res) {
        // When handler is null the request must be a RequestProtocol, because it is cast to build
        // the default ResponseHandler. If either checked exception interrupts building the call,
        // the dialog opened here is dismissed and nothing is sent.
        hideKeyboard();
        showLoadingRes(res);
        try {
            executeRequest(request.getRequestUrl(),
                    parseHeaders(request.getHeaders()),
                    buildByteEntity(request.getBodyBytes()),
                    handler == null ? createHandler((RequestProtocol) request) : handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hideLoading();
        } catch (EncodeMessageException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    public void sendRequestMsg(HttpRequest request, AsyncHttpResponseHandler handler, String msg) {
        // Same flow as sendRequestRes, but with a literal dialog message instead of a resource id.
        hideKeyboard();
        showLoading(msg);
        try {
            executeRequest(request.getRequestUrl(),
                    parseHeaders(request.getHeaders()),
                    buildByteEntity(request.getBodyBytes()),
                    handler == null ? createHandler((RequestProtocol) request) : handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hideLoading();
        } catch (EncodeMessageException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    public void sendRequest(HttpRequest request) {
        // Each of these overloads fixes the dialog text or handler and delegates to sendRequestRes
        // or sendRequestMsg.
        sendRequestRes(request, null, R.string.loading_message);
    }

    public void sendRequestWithHandler(HttpRequest request, AsyncHttpResponseHandler handler) {
        sendRequestRes(request, handler, R.string.loading_message);
    }

    public void sendRequestWithRes(HttpRequest request, int res) {
        sendRequestRes(request, null, res);
    }

    public void sendRequestWithMsg(HttpRequest request, String msg) {
        sendRequestMsg(request, null, msg);
    }

    public void executeRequest(String url, Header[] headers, HttpEntity requestEntity, AsyncHttpResponseHandler responseHandler) {
        // Posts with the host activity as the request context. Without a network nothing is sent;
        // a HttpHostConnectException carrying the no_internet text goes to the handler instead.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            org.cj.MyApplication.getApp().getLogger().debug(url);
            logRequestHeaders(activity.getPackageName(), headers);
            getHttpClient().post(activity, url, headers, requestEntity, null,
                    responseHandler);
        } else {
            hideLoading();
            // Handlers created by this fragment go straight to handleThrowable, bypassing
            // onFailure and its server_not_response toast. Traced offline: sendRequest builds a
            // ResponseHandler, handleThrowable calls onFailure, and handleError takes the
            // HttpHostConnectException branch and, with no network, shows no_internet.
            HttpHostConnectException e = new HttpHostConnectException(new HttpHost(url), new ConnectException(getString(R.string.no_internet)));
            // handlers created by this fragment report the failure themselves
            if (responseHandler instanceof ResponseHandler) {
                ((ResponseHandler) responseHandler).handleThrowable(e);
            } else if (responseHandler instanceof BaseAppCompatFragmentActivity.ResponseHandler) {
                // The activity-level handler type receives the same error through its onError.
                BaseAppCompatFragmentActivity.ResponseHandler handler = (BaseAppCompatFragmentActivity.ResponseHandler) responseHandler;
                handler.onError(e);
            } else if (responseHandler != null) {
                // Any other handler receives the failure through its own onFailure.
                responseHandler.onFailure(0, null, null, e);
            }
        }
    }

    public String getSessionToken() {
        return SessionManager.getInstance().getToken();
    }

    /**
     * Built without a request, so its success and failure reach no fragment callback.
     */
    @Deprecated
    public AsyncHttpResponseHandler createDefaultHandler() {
        return new ResponseHandler();
    }

    /**
     * The returned handler reports back to this fragment's onSuccess and onFailure for the given
     * request.
     */
    public AsyncHttpResponseHandler createHandler(RequestProtocol request) {
        return new ResponseHandler(request);
    }

    public AsyncHttpResponseHandler createClassHandler(Class<?> clazz) {
        return new ResponseHandler(clazz);
    }

    public boolean isBodyAllowed() {
        return true;
    }

    public boolean isHeaderParsingEnabled() {
        // Off by default, which makes parseHeaders return null.
        return false;
    }

    public void getRequest(String url, AsyncHttpResponseHandler responseHandler) {
        // Unlike sendRequest, these skip the network check, the loading dialog and header and body
        // building.
        getHttpClient().get(url, responseHandler);
    }

    public void postRequest(String url, AsyncHttpResponseHandler responseHandler) {
        getHttpClient().post(url, responseHandler);
    }

    /**
     * Only a handler built with a request calls back into the fragment; the no-argument and class
     * constructors still dismiss the dialog, log and toast, but their results go no further.
     */
    public class ResponseHandler extends AsyncHttpResponseHandler {
        RequestProtocol request;
        Class<?> targetClass;

        public ResponseHandler() {
        }

        public ResponseHandler(RequestProtocol request) {
            this.request = request;
        }

        public ResponseHandler(Class<?> clazz) {
            this.targetClass = clazz;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            // Order: dismiss the dialog, log the request, status, body and error, show
            // server_not_response, then pass the error on; handleError can then show a more
            // specific message after it.
            hideLoadingDialog();
            org.cj.MyApplication.getApp().getLogger().error(request);
            try {
                // responseBody can be null, and the exception thrown while decoding it is
                // swallowed so logging never stops the failure path.
                org.cj.MyApplication.getApp().getLogger().error(statusCode + "-" + new String(responseBody));
            } catch (Exception e1) {
            }
            org.cj.MyApplication.getApp().getLogger().error(e);
            showToastRes(R.string.server_not_response);
            handleThrowable(e);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes the body with the platform default charset; an exception while decoding or
            // inside the fragment's onSuccess becomes a failure through handleThrowable.
            hideLoadingDialog();
            try {
                String response = new String(responseBody);
                handleResponse(response);
            } catch (Exception e) {
                org.cj.MyApplication.getApp().getLogger().debug(e);
                handleThrowable(e);
            }
        }

        public void handleResponse(String response) throws Exception {
            // The default forwards to the enclosing fragment's onSuccess only when a request was
            // supplied.
            if (request != null) {
                BaseFragment.this.onSuccess(request, response);
            }
        }

        public void handleThrowable(Throwable throwable) {
            if (request != null) {
                BaseFragment.this.onFailure(request, throwable);
            }
        }


    }

    /**
     * 子类重写实现
     *
     * @param request
     * @param response
     * @throws Exception
     */
    public void onSuccess(HttpRequest request, String response) throws Exception {

    }

    public void onFailure(HttpRequest request, Throwable throwable) {
        // The default failure path shows a toast via handleError; an override that skips super
        // loses those messages.
        handleError(throwable);
    }

    void handleError(Throwable e) {
        // Maps error types to toasts; a session timeout and any type not listed show nothing. For
        // HttpHostConnectException the network is checked again, so the same error reads as
        // no_internet offline and server_not_response otherwise.
        if (e instanceof SessionTimeoutException) {
            // session timeouts are not reported here
        } else if (e instanceof ServerErrorException) {
            ServerErrorException ex = (ServerErrorException) e;
            showToast(ex.getCauseMsg());
        } else if (e instanceof ConnectTimeoutException) {
            showToastRes(R.string.connect_server_timeout);
        } else if (e instanceof ClientProtocolException) {
            showToastRes(R.string.connect_server_error);
        } else if (e instanceof HttpHostConnectException) {
            showToastRes(NetworkUtils.isNetworkAvailable(activity) ? R.string.server_not_response : R.string.no_internet);
        } else if (e instanceof SocketTimeoutException) {
            showToastRes(R.string.socket_timeout);
        } else if (e instanceof HttpResponseException) {
            showToastRes(R.string.server_not_response);
        }
    }

    public void onEmptyAction(int actionType) {

    }

    public void installApk(int downType) {
        // Opens the package file at AppConfig.apkPath with the APK MIME type in a new task, then
        // exits the app right after starting that intent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + AppConfig.apkPath),
                "application/vnd.android.package-archive");
        startActivity(intent);
        org.cj.MyApplication.getApp().exit();
    }

    public void onAnyEvent(Object event) {

    }
}
