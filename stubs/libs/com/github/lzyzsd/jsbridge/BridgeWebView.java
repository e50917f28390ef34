// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView that keeps the
// handlers registered by name. A page calls one with
//   window.WebViewJavascriptBridge.callHandler('name', 'data')
// (a JavaScript interface of this view), and native code or tests with dispatchHandler; the
// handler runs on the main thread.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /**
     * Runs the handler registered as handlerName with data, on the main thread (at once when
     * called there). Answers to the callback, if any. Returns false when no such handler exists.
     */
    public boolean dispatchHandler(final String handlerName, final String data, final CallBackFunction callback) {
        final BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) return false;
        final CallBackFunction answer = callback != null ? callback : new CallBackFunction() {
            @Override
            public void onCallBack(String ignored) {
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.handler(data, answer);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.handler(data, answer);
                }
            });
        }
        return true;
    }

    /** The object pages see as window.WebViewJavascriptBridge. */
    private class PageBridge {
        @JavascriptInterface
        public void callHandler(String handlerName, String data) {
            dispatchHandler(handlerName, data, null);
        }
    }
}
