/*
 * Shows the guarantee-certification web page and submits the certification when the button is
 * pressed. The page URL joins the configured base URL with sid and c_s query values from
 * AppConfig, and the same URL is logged. The submit response is parsed before the toast and
 * finish.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.AssureInfoSubmitRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.BaseAppCompatFragmentActivity;

public class AssureActivity extends Base implements View.OnClickListener {

	@Override
	public void afterCreate(Bundle savedInstanceState) {
		super.afterCreate(savedInstanceState);
		setBackNavigation();
		setToolbarTitle("担保认证");
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new AssureWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// The sid and c_s values are read from AppConfig at this moment, so the page gets the
		// values current when the screen opens.
		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_fws_assure_1_0.html?sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getCs());
		MyApplication.getInstance().getLogger().log(AppConfig.getInstance().getBaseUrl() + "html/page/yh_fws_assure_1_0.html?sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getCs());
		findViewById(R.id.btn_cmt).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_serve_assure;
	}

	WebView webView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cmt:
				// The request always carries the fixed value "1". The toast and finish run only if
				// parse returns without throwing.
				sendRequest(new AssureInfoSubmitRequest("1"), new BaseAppCompatFragmentActivity.ResponseHandler() {
					@Override
					public void onResponse(String sourceData) throws Exception {
						super.onResponse(sourceData);
						new XmlResponseParser().parse(sourceData);
						showToast("已提交认证");
						finish();
					}
				});

				break;
		}
	}

	/**
	 * Keeps every link inside this WebView and ties the progress indicator to page loads: shown on
	 * start, hidden on finish.
	 */
	private class AssureWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL in this view stops the system from handing the
			// link to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Dismisses the loading dialog and hides the page progress bar once the page has
			// finished loading.
			dismissLoading();
			((CustomWebView) view).hideProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String desc, String failUrl) {
			super.onReceivedError(view, errorCode, desc, failUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			((CustomWebView) view).showProgress();
		}
	}
}
