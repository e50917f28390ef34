/*
 * Shows a product's comment list in a WebView and offers the product actions around it:
 * favouriting, adding to the cart, buying now, sharing and chat login. initView reads the Good
 * from the launching Intent, loads the comment page for its id, and builds the quantity dialog and
 * the share dialog once. Bottom buttons either send users without a session to Login or send a
 * request through sendRequest. onRequestResult then matches the request type and updates the
 * shared good field, redraws the favourite icon or shows a toast. The quantity dialog's listeners
 * work with the buyCount, buyNow and trolleyAdded fields to decide whether a cart request is sent.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request2.GoodsInfoRequest;
import com.selnovia.wanyemarket.net.request2.GoodsCollectRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.net.response.account.GoodDetailParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.utils.ChatLoginHelper;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

/**
 * 
 * 商品评价
 */
public class GoodEvaluate extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

	WebView webView;
	BGARefreshLayout refreshLayout;
	TagCloudView tagCloudView;
	Dialog shareDialog;
	Dialog addTrolleyDialog;
	View addTrolleyView;
	Good good = new Good();
	/**
	 * Quantity chosen in the add-to-cart dialog. The text watcher rewrites it from the edit box on
	 * every non-empty change, and the minus and plus buttons step it.
	 */
	int buyCount = 1;

	
	ImageButton weixinShareButton;
	ImageButton shareImageButton;
	ImageButton friendShareButton;
	Button cancelShareButton;

	@Override
	@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.evalute);
		wxApi.registerApp("YOUR_WX_APP_ID");
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		webView = (WebView) findViewById(R.id.webview); // 得到主界面上的webview组件
		
		// The launching Intent must carry a Good under the key "Good" (the class's simple name).
		// Without extras, getExtras() returns null and this line throws.
		good = (Good) getIntent().getExtras().get(Good.class.getSimpleName());
		ImageButton scButton = (ImageButton)findViewById(R.id.button2);
		// An is_collect of 0 shows the not-favourited icon; any other value shows the favourited
		// one.
		scButton.setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
		MyApplication.getApp().getLogger().log(good.getId());

		
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		RefreshViewHolder refreshViewHolder = new RefreshViewHolder(this, false);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
		refreshLayout.setDelegate(this);
		// The indicator stays until the web client's onPageFinished dismisses it.
		showLoading(R.string.wait);
		webView.setWebViewClient(new EvaluateWebViewClient());
		CustomWebChromeClient chromeClient = new CustomWebChromeClient(this, (CustomWebView) webView);
		webView.setWebChromeClient(chromeClient);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.addJavascriptInterface(new WebShareBridge(this), "ANY");
		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_goods_commentlist_1_0.html?goods_id=" + good.getId() + "&" + getSessionParams());
		// Forces the WebView to the full screen size from AppConfig instead of the size given by
		// the layout.
		ViewGroup.LayoutParams  params = webView.getLayoutParams();
		params.width = AppConfig.getInstance().getScreenWidth();
		params.height = AppConfig.getInstance().getScreenHeight();
		webView.setLayoutParams(params);
		
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.right2).setOnClickListener(this);
		
		//配置Dialog
		initAddTrolleyDialog();
		// initAddTrolleyDialog, called just above, reads good for its labels, so it must run after
		// good is loaded from the Intent.
		initShareDialog();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_web_good_evaluate;
	}
	
	/**
	 * Returns true only when url uses http or https and its host equals the base URL's host,
	 * ignoring case. A null url, a URL without a scheme or host (such as a tel: link), or any
	 * other host yields false, so the caller hands it to another app.
	 */
	private boolean isServerUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri server = Uri.parse(AppConfig.getInstance().getBaseUrl());
		String scheme = target.getScheme();
		String host = target.getHost();
		return scheme != null && host != null
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host.equalsIgnoreCase(server.getHost());
	}
	
	/**
	 * Keeps navigation to the app's own server inside this WebView and sends other links to an
	 * external app. It also ends the refresh and loading indicators when a page completes.
	 */
	private class EvaluateWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	if (isServerUrl(url)) {
	    		view.loadUrl(url);
	    	} else {
	    		try {
	    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    		} catch (ActivityNotFoundException e) {
	    			// 没有可以打开该链接的应用
	    		}
	    	}
			// Both branches return true, so the WebView never loads a URL by itself. Server pages
			// load only through the explicit loadUrl above, and a link that no app can open is
			// dropped.
			return true;
	    }
	    
	    @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Ends both the pull refresh started in onBGARefreshLayoutBeginRefreshing and the
			// loading dialog shown in initView or on refresh.
			refreshLayout.endRefreshing();
			dismissLoading();
		}
	    
	    @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	/**
	 * Dispatches on the request type. Each branch parses the response before touching state, so if
	 * parse throws, the update after it is skipped.
	 */
	@Override
	public void onRequestResult(HttpRequest request, String response)
			throws Exception {
		super.onRequestResult(request, response);
		if(request instanceof GoodsInfoRequest){
			GoodDetailParser parser = new GoodDetailParser();
			parser.parse(response);
			// Replaces the whole good object. The dialog labels set in initAddTrolleyDialog keep
			// their old text, while listeners that read the field see the new object.
			good = parser.getGood();
		}else if(request instanceof GoodsCollectRequest){
			XmlResponseParser parser = new XmlResponseParser();
			parser.parse(response);
			// The flag is flipped locally instead of being read from the response: 1 becomes 0,
			// and 0 or any other value becomes 1. The icon is then redrawn to match.
			good.setIs_collect(good.getIs_collect() == 1 ? 0 : 1);
			ImageButton scButton = (ImageButton)findViewById(R.id.button2);
			scButton.setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
		}else if(request instanceof CartSubmitRequest){
			XmlResponseParser parser = new XmlResponseParser();
			parser.parse(response);
			showToastRes(R.string.HINT_ADD_TROLLEY);
		}
		
	}
	
	/**
	 * trolleyAdded becomes true once the dialog's confirm button is pressed with a quantity; after
	 * that the buy-now button no longer opens the dialog. buyNow records which bottom button
	 * opened the dialog and decides whether confirm sends a cart request.
	 */
	boolean trolleyAdded = false;
	boolean buyNow = false;
	/**
	 * Builds the full-width quantity dialog for the current good. It holds price, stock and brand
	 * labels, a quantity box with minus (b1) and plus (b2) buttons, a running total and a confirm
	 * button.
	 */
	public void initAddTrolleyDialog(){
		addTrolleyView = LayoutInflater.from(this).inflate(R.layout.dialog_add_trolley, null);
		addTrolleyDialog = new Dialog(this, R.style.transparentFrameWindowStyleFullScreen);
		addTrolleyDialog.setContentView(addTrolleyView);
		Window window = addTrolleyDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window by the full display height. The width is set to the screen width and
		// the height wraps the content.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		
		wl.width = AppConfig.getInstance().getScreenWidth();
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		addTrolleyDialog.onWindowAttributesChanged(wl);		
		addTrolleyDialog.setCanceledOnTouchOutside(true);
		
		final ImageView image = (ImageView) addTrolleyView.findViewById(R.id.imageView1);
		final EditText t1 = (EditText) addTrolleyView.findViewById(R.id.editText1);
		final Button b1 = (Button) addTrolleyView.findViewById(R.id.button2);
		final Button b2 = (Button) addTrolleyView.findViewById(R.id.button3);
		TextView tView = (TextView) addTrolleyView.findViewById(R.id.textView1);
		tView.setText("￥"+good.getOri_price());
		
		tView = (TextView) addTrolleyView.findViewById(R.id.textView2);
		tView.setText(this.getString(R.string.tx_hav_num, good.getInventory_sum()));
		
		tView = (TextView) addTrolleyView.findViewById(R.id.textView3);
		tView.setText(good.getBrand());
		
		tView = (TextView) addTrolleyView.findViewById(R.id.textView4);
		tView.setText("￥"+good.getOri_price());
		
		t1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
		
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			    // 按数量与库存切换加减按钮的可用状态
			    if (t1.getText().toString().length() == 0) {
			    	// An empty box leaves the buttons, the total and buyCount as they were.
			    	return;
			    }
			    // There are four cases, based on the text and the stock. "1" below the stock
			    // disables minus only, and "1" at or above the stock disables both. Any other
			    // count at or above the stock disables plus only; otherwise both are enabled. With
			    // a stock of 5, "1" gives minus off and plus on, "5" gives minus on and plus off,
			    // and "3" enables both.
			    if (t1.getText().toString().equals("1")&& Integer.parseInt(t1.getText().toString())<good.getInventory_sum()) {
					b1.setEnabled(false);
					b2.setEnabled(true);
				}else if(t1.getText().toString().equals("1")&& Integer.parseInt(t1.getText().toString())>=good.getInventory_sum()){
					b1.setEnabled(false);
					b2.setEnabled(false);
				}else if(!t1.getText().toString().equals("1")&& Integer.parseInt(t1.getText().toString())>=good.getInventory_sum()){
					b1.setEnabled(true);
					b2.setEnabled(false);
				}else{
					b1.setEnabled(true);
					b2.setEnabled(true);
				}
			    
			    // The total is the original price times the quantity. For price "12.5" and text
			    // "3", buyCount becomes 3 and the label shows ￥37.5.
			    Float couont =Float.parseFloat(good.getOri_price());
				TextView zon = (TextView) addTrolleyView.findViewById(R.id.textView4);
				int counts = Integer.parseInt(t1.getText().toString());
				buyCount = counts;
				zon.setText("￥" + couont*counts);
			}
		});
		
		ImageButton ib = (ImageButton) addTrolleyView.findViewById(R.id.button_close);
		
		ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addTrolleyDialog.dismiss();
				
			}
		});
		
		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Decrements only while the count is above 1. setText re-runs the watcher, which
				// recomputes buyCount, the total and the button states.
				if (buyCount > 1) {
					buyCount--;
					t1.setText(String.valueOf(buyCount));
					good.setBuy_sum(buyCount);
				}else {
					b1.setEnabled(false);
				}
				
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// There is no stock check here; the watcher disables this button once the count
				// reaches the stock.
				buyCount++;
				t1.setText(String.valueOf(buyCount));
				good.setBuy_sum(buyCount);
			}
		});
		
		Button submit = (Button) addTrolleyView.findViewById(R.id.button4);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty quantity box makes the press do nothing.
				if (t1.getText().toString().length() == 0) {
					return;
				}
				trolleyAdded = true;
				// Only in cart mode does confirm close the dialog, store the typed quantity on
				// good and send CartSubmitRequest for the current city. In buy-now mode it only
				// sets trolleyAdded.
				if (!buyNow) {
					addTrolleyDialog.dismiss();
					good.setBuy_sum(Integer.parseInt(t1.getText().toString()));
					sendRequest(new CartSubmitRequest(good, getCity().getId()), -1);
				}
				
			}
		});
		
		getImageLoader().displayImage(good.getImg(), image);
		// Runs after the watcher is attached, so setting "1" triggers it and sets up buyCount, the
		// total label and the button states.
		t1.setText("1");
	}
	
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		// Reloading ends in onPageFinished, which stops the refresh animation.
		webView.reload();
		showLoading(getResources().getString(R.string.wait));
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// Returning false tells the layout there is nothing more to load.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Each action that needs a session sends users without one to Login, with KEY_BACK set.
		switch (v.getId()) {
		case R.id.right:
			startActivity(new Intent(GoodEvaluate.this, ShopCart.class));
			break;
		// The icon changes only when onRequestResult handles the GoodsCollectRequest response.
		case R.id.button2:
			if(isLoggedIn()){
				sendRequest(new GoodsCollectRequest(getCity().getId(), good.getId()), -1);
			}else{
				startActivity(new Intent(GoodEvaluate.this, Login.class).putExtra(Login.KEY_BACK, true));
			}
			break;
		case R.id.button3:
			if(isLoggedIn()){
				addTrolleyDialog.show();
				// Cart mode: with buyNow false, the dialog's confirm button sends a cart request.
				buyNow = false;
			}else{
				startActivity(new Intent(GoodEvaluate.this, Login.class).putExtra(Login.KEY_BACK, true));
			}
			break;
		// Buy now sets buyNow before showing the dialog, so its confirm button skips the cart
		// request. Once trolleyAdded is true, the dialog is not shown again.
		case R.id.button4:
			if(isLoggedIn()){
				buyNow = true;
				if(!trolleyAdded){
					addTrolleyDialog.show();
				}
			}else{
				startActivity(new Intent(GoodEvaluate.this, Login.class).putExtra(Login.KEY_BACK, true));
			}
			break;

		case R.id.right2://分享
			shareDialog.show();
			break;
		case R.id.cancle_share:
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created in a field initializer, so the object already exists when initView registers it.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	/**
	 * Builds the bottom share sheet once. Its buttons report their clicks to this activity's
	 * onClick.
	 */
	public void initShareDialog(){
		shareDialog = new Dialog(this,R.style.dialog);
		shareDialog.setContentView(R.layout.share_xml);
		shareDialog.setCanceledOnTouchOutside(true);
		Window window = shareDialog.getWindow();        
		window.setGravity(Gravity.BOTTOM);         //此处可以设置dialog显示的位置        
		window.setWindowAnimations(R.style.main_menu_animstyle);  //添加动画        
		window = shareDialog.getWindow();                             
		window.setLayout(AppConfig.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);         //设置窗体大小 
		weixinShareButton = (ImageButton) shareDialog.findViewById(R.id.weixin_share);
		friendShareButton = (ImageButton) shareDialog.findViewById(R.id.friend_share);
		cancelShareButton = (Button) shareDialog.findViewById(R.id.cancle_share);
		
		ViewGroup.LayoutParams wxLayoutParams = weixinShareButton.getLayoutParams();
		ViewGroup.LayoutParams fxLayoutParams = friendShareButton.getLayoutParams();
		// Each share icon is a square with side (screen width − 180dp) / 3. If dip2px turns 180dp
		// into 540px on a 1080px-wide screen, the side is (1080 − 540) / 3 = 180px.
		int width =  (AppConfig.getInstance().getScreenWidth() - DensityUtil.dip2px(getApplicationContext(), 180)) / 3;
		wxLayoutParams.width = width;
		fxLayoutParams.width = width;
		wxLayoutParams.height = width;
		fxLayoutParams.height = width;
		weixinShareButton.setLayoutParams(wxLayoutParams);
		friendShareButton.setLayoutParams(fxLayoutParams);
		
		weixinShareButton.setOnClickListener(this);
		friendShareButton.setOnClickListener(this);
		cancelShareButton.setOnClickListener(this);
	}
	
	/**
	 * Starts chat login only when the user's chat id is non-empty. The handler returns false, so
	 * the message is not marked as handled.
	 */
	public void startImChat(){
		if(!getUser2().getMyim_id().equals("")){
			ChatLoginHelper chatLoginHelper = new ChatLoginHelper();
			chatLoginHelper.login(getUser2(), GoodEvaluate.this, new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// 根据登录回调切换按钮的可用状态
					switch (msg.what) {
					case 0:
						findViewById(R.id.button1).setEnabled(false);
						break;
					case 1:
						findViewById(R.id.button1).setEnabled(true);
						break;
	
					default:
						break;
					}
					return false;
				}
			}));
		}
	}
}
