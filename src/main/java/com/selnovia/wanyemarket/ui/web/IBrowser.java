/*
 * Generic in-app browser for a page under the server's html/page/ path, named by the URL extra.
 * The title comes from TITLE, and the toolbar is hidden when HIDE is true. It enables JavaScript,
 * storage and geolocation, exposes a WebShareBridge as ANY and appends the session parameters to
 * the URL. A touch listener records the last touch point, so a long press on an image opens a
 * small menu there to view or download it. Downloads report back through imageHandler, which asks
 * the media scanner to index the file and shows the save path.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.LongClickPopupWindow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

import org.cj.config.Config;
import org.cj.download.DownloadCallback;
import org.cj.download.DownloadManager;
import org.cj.download.DownloadResponse;
import org.cj.download.request.DownloadRequest;

public class IBrowser extends WebBase {
	String title = "";
	String url = "";
	boolean hideToolbar = false;
	
	/**
	 * Last touch point in WebView coordinates, updated on every touch and used to place the
	 * long-press menu.
	 */
	private int touchX;
	private int touchY;
	
	private LongClickPopupWindow popupMenu;
	private String imageUrl = "";
	
	/**
	 * Runs on the thread that created the activity; msg.obj holds the file name under
	 * Config.SAVE_PATH. The toast appears even when the file is not found.
	 */
	Handler imageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String imagePath = Config.SAVE_PATH + (String) msg.obj;
			File file = new File(imagePath);
			if (file.exists()) {
	        	Uri localUri = Uri.parse("file://" + file.getAbsolutePath());
	        	Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
	        	sendBroadcast(localIntent);
			}
			showToast("图片下载到" + imagePath);
			return false;
		}
	});

	@Override
	@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		title = getIntent().getExtras().getString("TITLE");
		url = getIntent().getExtras().getString("URL");
		if (getIntent().hasExtra("HIDE")) {
			// HIDE must hold a Boolean; the cast fails for any other type.
			hideToolbar = (Boolean) getIntent().getExtras().get("HIDE");
		}
		findViewById(R.id.id_toolbar).setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
		setToolbarTitle(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Pages are always fetched from the network, never from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.requestFocus();
		webView.addJavascriptInterface(	new WebShareBridge(this, this), "ANY");
		webView.setOnTouchListener(touchListener);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				WebView webView = (WebView) v;
				WebView.HitTestResult result = webView.getHitTestResult();
				// Only image hits open the menu. A null result, the unknown type and every other
				// type return false, so the WebView handles the press normally.
				if (null == result) {
					return false;
				}
				int type = result.getType();
				if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
					return false;
				}
				// 这里可以拦截很多类型，我们只处理图片类型就可以了
				popupMenu = new LongClickPopupWindow(IBrowser.this, 5,
						DensityUtil.dip2px(IBrowser.this, 120), DensityUtil.dip2px(IBrowser.this, 90));
				switch (type) {
				case WebView.HitTestResult.IMAGE_TYPE:
					// 照片
					imageUrl = result.getExtra();// 获取图片的路径
					// The menu is anchored 10px below the last recorded touch point.
					popupMenu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX,
							touchY + 10);
					break;
					
				default:
					return false;
				}
				popupMenu.findItem(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupMenu.dismiss();
						ArrayList<String> images = new ArrayList<String>();
						// The pager gets a one-element list and starts at index 0.
						images.add(imageUrl);
						startActivity(new Intent(IBrowser.this,
								ImagePagerActivity.class).putExtra("image_urls", images)
										.putExtra("image_index", 0));
					}
				});
				popupMenu.findItem(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupMenu.dismiss();
						downloadImage();
					}
				});
				return true;
			}
		});
		// The session string is appended with no separator, so the URL extra must end at a point
		// where it can follow.
		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/" + url + getSessionParams());
		MyApplication.getApp().getLogger().log("URL -- " + AppConfig.getInstance().getBaseUrl() + "html/page/" + url);
		// Sets result code 5 for a caller that started this screen for a result.
		setResult(5);
	}
	
	public void downloadImage() {
		// The file name is the text after the last '/': ".../img/a.jpg" gives "a.jpg". With no
		// '/', lastIndexOf returns -1 and the whole string is used.
		final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
		DownloadRequest request = new DownloadRequest();
		request.setUrl(imageUrl);
		request.setSavePath(Config.SAVE_PATH); //下载保存路径
		request.setFileName(fileName);
		
		DownloadManager.getInstance(this).execute(request, new DownloadCallback() {
			@Override
			public void onResponse(DownloadResponse response) {
				// Only a completed download notifies the handler; other status codes are ignored.
				switch (response.getStatusCode()) {
				case DownloadResponse.DONE:
					Message message = new Message();
					message.obj = fileName;
					imageHandler.sendMessage(message);
					break;
				default:
					break;
				}
			}
		});
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			// Returning false leaves the event to the WebView, so scrolling and long press still
			// work.
			return false;
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_web_common1;
	}
	
	@Override
	public void setBackNavigation(){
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
		// Passes the result on to the Umeng share SDK so it can finish a share flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a toast with the outcome of a share: success, failure or cancel.
	 */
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
