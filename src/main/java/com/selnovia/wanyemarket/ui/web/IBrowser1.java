/*
 * Simpler in-app browser that reads the TITLE, URL and optional HIDE extras as IBrowser does. It
 * enables JavaScript and loads the base URL, then html/page/, then the URL extra. Unlike IBrowser,
 * it adds no session parameters, no script bridge and no long-press image menu. It sets result
 * code 5 for its caller and passes activity results on to the Umeng share SDK.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class IBrowser1 extends WebBase {
	String title = "";
	String url = "";
	boolean hideToolbar = false;
	
	
	@Override
	@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		title = getIntent().getExtras().getString("TITLE");
		url = getIntent().getExtras().getString("URL");
		if (getIntent().hasExtra("HIDE")) {
			// HIDE must hold a Boolean, or the cast throws.
			hideToolbar = (Boolean) getIntent().getExtras().get("HIDE");
		}
		findViewById(R.id.id_toolbar).setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
		setToolbarTitle(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();		
		// No session parameters are appended, so the page loads without them.
		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/" + url);
		
		MyApplication.getApp().getLogger().log("URL -- " + AppConfig.getInstance().getBaseUrl() + "html/page/" + url);
		setResult(5);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_web_common1;
	}
	
	@Override
	public void setBackNavigation(){
		// Replaces the back icon; pressing it calls onNavigationBack.
		toolbar.setNavigationIcon(R.mipmap.fanhui2_nor);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigationBack();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			   super.onActivityResult(requestCode, resultCode, data);
			   // Lets the Umeng share SDK handle results from the share screens it started.
			   UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		   }
	
	public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast(" 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast(" 分享取消了");
        }
    };
}
