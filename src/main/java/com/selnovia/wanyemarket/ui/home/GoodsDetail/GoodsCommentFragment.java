/*
 * Shows the comment list for the goods held by the hosting GoodsDetail activity, as a server web
 * page inside a WebView. onViewCreated sets up the WebView and loads the page at once.
 * setUserVisibleHint loads it again each time the fragment becomes the visible page. loadPage
 * skips the load while the WebView does not exist yet. The nested client keeps links to the
 * configured server in the same WebView and hands any other address to the system through an
 * ACTION_VIEW intent, showing and hiding the view's progress around each page load.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.WebShareBridge;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

public class GoodsCommentFragment extends Fragment {

    CustomWebView webView;


    protected boolean userVisible;

    boolean pageReady = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodsdetail_evalue, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new CommentWebViewClient());
        // The chrome client gets the activity cast to Base, so the host activity must be a Base.
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Page scripts reach the WebShareBridge methods through the JavaScript object named "ANY",
        // which works only because JavaScript is enabled just above.
        webView.addJavascriptInterface(new WebShareBridge(getActivity()), "ANY");
        pageReady = true;
        loadPage();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onViewCreated, while webView is still null; loadPage then only
        // writes the log line.
        if (getUserVisibleHint()) {
            userVisible = true;
            loadPage();
        } else {
            userVisible = false;

        }
    }

    private class CommentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isServerPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can open this address
                }
            }
            // Returning true stops the WebView from following the link by itself: server pages are
            // loaded explicitly above, and all other addresses leave the app.
            return true;
        }

        private boolean isServerPage(String url) {
            Uri target = Uri.parse(url);
            Uri server = Uri.parse(AppConfig.getInstance().getBaseUrl());
            return target.getScheme() != null && target.getScheme().equalsIgnoreCase(server.getScheme())
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost())
                    && target.getPort() == server.getPort();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).hideProgress();

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).showProgress();

            super.onPageStarted(view, url, favicon);
        }
    }

    public void loadPage() {
        if (webView != null) {
            // The address is the configured base URL, a fixed page path and the query from
            // buildQuery.
            webView.loadUrl(AppConfig.getInstance().getBaseUrl()+"html/page/yh_user_goods_commentlist_1_0.html?"+ buildQuery());
        }
        // the query carries the session id, so only the page address is logged
        MyApplication.getInstance().getLogger().log("url == "+AppConfig.getInstance().getBaseUrl()+"html/page/yh_user_goods_commentlist_1_0.html");
    }

    public String buildQuery() {
        // The host must be a GoodsDetail with a loaded good, and GoodsDetail.currentCity must be
        // set, or the cast or the getId calls fail. Values are joined as they are, giving for
        // example sid=S&c_s=C&goods_id=G&city_id=T.
        String tmp = "sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getCs() + "&goods_id=" + ((GoodsDetail) getActivity()).getGood().getId() + "&city_id=" + GoodsDetail.currentCity.getId();

        return tmp;
    }
}
