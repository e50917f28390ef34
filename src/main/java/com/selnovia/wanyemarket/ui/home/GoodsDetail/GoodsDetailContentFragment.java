/*
 * Shows a product's HTML description in a WebView inside GoodsDetail. The page URL is the app base
 * URL plus a query of session values, the host activity's goods id, this fragment's op value and
 * the brand model id. Links on the app's own host load in the same view; other links are handed to
 * the system as ACTION_VIEW intents. The op value is kept in the fragment arguments so that it
 * comes back when the fragment is recreated.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.annotation.SuppressLint;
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

public class GoodsDetailContentFragment extends Fragment
{
    CustomWebView webView;
    boolean loaded = false;
    int opType  = 1;

    /**
     * The framework recreates fragments through this constructor; opType then comes back from the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public GoodsDetailContentFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsDetailContentFragment(int type) {
        this.opType = type;
        Bundle args = new Bundle();
        args.putInt("op", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_goodsdetail_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Takes "op" from the arguments and falls back to the current field value when the key is
        // absent.
        if (getArguments() != null) opType = getArguments().getInt("op", opType);
        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Exposes a WebShareBridge to page scripts under the name "ANY".
        webView.addJavascriptInterface(new WebShareBridge(getActivity()), "ANY");
        loaded = true;
        loadPage(opType);
    }



    /**
     * The parameter is not used to build the URL; buildQuery reads the opType field. Before the
     * view exists, webView is null and only the log line runs.
     */
    public void loadPage(int opType)
    {
        if (webView != null)
        {
            webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_goods_infoweb_1_0.html?" + buildQuery());
        }
        // the query carries the session id, so it is left out of the log
        MyApplication.getApp().getLogger().log("URL -- " + AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_goods_infoweb_1_0.html");
    }

    /**
     * Requires the host activity to be GoodsDetail, because of the cast. The result has the form
     * "sid=..&c_s=..&goods_id=..&op=..&model_id=..", with each value appended as-is.
     */
    public String buildQuery()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("sid=").append(AppConfig.getInstance().getSid())
                .append("&c_s=").append(AppConfig.getInstance().getCs())
                .append("&goods_id=").append(((GoodsDetail) getActivity()).getGood().getId())
                .append("&op=").append(this.opType).append("&model_id=").append(MyApplication.getInstance().getBrand().getId());

        return sb.toString();
    }

    /**
     * Compares hosts ignoring case; if either host cannot be parsed and is null, the result is
     * false.
     */
    private static boolean isAppPage(String url)
    {
        String baseHost = Uri.parse(AppConfig.getInstance().getBaseUrl()).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    private class DetailWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (isAppPage(url))
            {
                view.loadUrl(url);
            }
            else
            {
                try
                {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (ActivityNotFoundException e)
                {
                    MyApplication.getApp().getLogger().log("No activity for URL -- " + url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            ((CustomWebView) view).onLoadFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            ((CustomWebView) view).onLoadStarted();
            super.onPageStarted(view, url, favicon);
        }
    }
}
