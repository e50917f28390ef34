// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebViewClient): the client a
// BridgeWebView is used with. The library's client pulls queued page messages; in the stand-in the
// page reaches the handlers through the view's JavaScript interface, so this only keeps the view.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
