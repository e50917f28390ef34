/*
 * Pays for one shop order taken from the intent, by Alipay, by WeChat or from the wallet behind a
 * six-digit password pad, then opens the confirmation screen. The pay button sends
 * ShopOrderPayRequest. Its response sets payAmount, tradeNo and the provider payloads, and
 * startPay either launches a provider through PayManager or, with nothing left to pay in cash,
 * goes straight to goToConfirm. Provider results arrive through payHandler or payResultReceiver,
 * pad results come from the password check, and these feed handlePayResult. A success sends
 * BuyNoticeRequest, whose response re-enters handlePayResult with STATUS_NOTIFIED and reaches the
 * confirmation page after two seconds.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.request.shop.BuyNoticeRequest;
import com.selnovia.wanyemarket.net.request3.GetAccountRequest;
import com.selnovia.wanyemarket.net.request3.ShopOrderPayRequest;
import com.selnovia.wanyemarket.wallet.request.BalanceRequest;
import com.selnovia.wanyemarket.net.response.shop.OrderPayProtocol;
import com.selnovia.wanyemarket.net.response.wallet.BalanceProtocol;
import com.selnovia.wanyemarket.net.response.account.AccountInfoParser;
import com.selnovia.wanyemarket.order.OrderStatusProtocol;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.AlipayResult;
import com.selnovia.wanyemarket.pay.PayManager;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.wallet.KeyboardEnum;
import com.selnovia.wanyemarket.ui.me.wallet.VertifyTel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.security.PasswordEncoder;

/**
 * 订单支付
 * 
 */
@SuppressLint("ResourceAsColor")
public class OrderPay extends Base implements OnClickListener {
	/** 支付完成,结果未确定 */
	private static final int STATUS_SUCCESS = 1;
	/** 支付结果已通知服务器，进入确认页 */
	private static final int STATUS_NOTIFIED = 2;

	/**
	 * Written into a password box for each digit entered; refreshPwdBoxes only ever writes this
	 * mark or an empty string, so the digits themselves do not appear on screen.
	 */
	private static final String MASK_CHAR = "●";

	/**
	 * Provider payloads from the ShopOrderPayRequest response: wxPayInfo holds the response's pre
	 * id, passed to the WeChat path, and alipayOrderInfo holds its pay content, passed to the
	 * Alipay path.
	 */
	String wxPayInfo, alipayOrderInfo;
	/**
	 * Kept mutually exclusive by the row click listeners in initPage, where checking one box
	 * unchecks the other.
	 */
	private CheckBox alipayCheckBox, wxCheckBox;
	/**
	 * Starts as the order id and is replaced by the order id in the pay response; BuyNoticeRequest
	 * reports the payment under this value.
	 */
	private String tradeNo;
	/**
	 * Cash amount still owed according to the pay response; zero or less means no provider is
	 * launched and the flow goes straight to confirmation.
	 */
	private float payAmount;

	TextView orderNumView, totalPriceView;

	TextView jfBalanceView, balanceView, hbView;

	PayReq payRequest;
	StringBuffer payLog;

	// 支付方式
	int payType = 1;
	// 参数类型
	int pendingResultType;

	/** 钱包余额 */
	String balance;
	/** 用于支付的界面 */
	Dialog payPwdDialog;
	/**
	 * Inflated once in initPwdDialog and reused each time the dialog opens; pwdBox1 to pwdBox6 are
	 * its six display cells.
	 */
	View payPwdView;
	TextView pwdBox1, pwdBox2, pwdBox3, pwdBox4, pwdBox5, pwdBox6;
	/**
	 * Holds the encoded pay password from the balance response; the pad compares
	 * PasswordEncoder.encode of the typed digits against it.
	 */
	String payPassword;

	/**
	 * Created with the activity; initPage registers the app id on it, and startPay reads the
	 * supported API level from it before paying.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(OrderPay.this, "YOUR_WECHAT_APP_ID");

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pay;
	}

	/**
	 * Replaced in initPage by the order from the intent extras; this default instance only covers
	 * the time before that.
	 */
	Order order = new Order();

	/**
	 * amountFen becomes the total price times 100 as an integer string, and goodsName the goods
	 * name cut to ten characters; both are filled in initPage.
	 */
	String amountFen = "", goodsName = "";

	@SuppressLint("StringFormatMatches")
	@Override
	public void initPage(Bundle savedInstanceState) {
		super.initPage(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.pay_online);
		boolean isRig = wxApi.registerApp("YOUR_WECHAT_APP_ID");
		MyApplication.getInstance().getLogger().log("isRig =" + isRig);
		payRequest = new PayReq();
		payLog = new StringBuffer();

		// The caller puts the order under Order's simple class name; goToConfirm passes it on
		// under the full class name instead.
		order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
		// Keeps at most the first ten characters, e.g. a 14-character name keeps characters 0 to
		// 9.
		if (order.getGood().getName().length() > 10) {
			goodsName = order.getGood().getName().substring(0, 10);
		} else {
			goodsName = order.getGood().getName();
		}

		orderNumView = (TextView) findViewById(R.id.textView1);
		totalPriceView = (TextView) findViewById(R.id.textView2);

		jfBalanceView = (TextView) findViewById(R.id.textView3);
		balanceView = (TextView) findViewById(R.id.textView4);
		hbView = (TextView) findViewById(R.id.textView5);

		alipayCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		wxCheckBox = (CheckBox) findViewById(R.id.checkBox2);

		orderNumView.setText(getString(R.string.tx_order_num, order.getOrder_id()));
		totalPriceView.setText(order.getTotal_price());

		((TextView) findViewById(R.id.textView2_2)).setText(order.getTotal_jf());
		((TextView) findViewById(R.id.textView2_1)).setText(order.getTotal_hb());

		// Price times 100 formatted as an integer, e.g. "12.5" gives 1250; a total price that is
		// not a number throws NumberFormatException here.
		amountFen = "" + UrlConstants.INTEGER_FORMAT.format((Float.parseFloat(order.getTotal_price())) * 100);

		// With no cash to pay, the Alipay and WeChat rows (layout_1, layout_2) and both divider
		// lines are hidden.
		if (Float.parseFloat(order.getTotal_price()) == 0) {
			findViewById(R.id.layout_1).setVisibility(View.GONE);
			findViewById(R.id.layout_2).setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		}

		// line2 and line1 are each shared with the cash rows above, so a divider hidden there
		// stays hidden whatever the hb and jf totals are.
		if (Float.parseFloat(order.getTotal_hb()) == 0) {
			findViewById(R.id.layout_3).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		}
		if (Float.parseFloat(order.getTotal_jf()) == 0) {
			findViewById(R.id.layout_4).setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
		}

		// ----注册一个广播，该广播用于接收微信自定义消息----
		IntentFilter filter = new IntentFilter("com.zdtx.action");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
		// deliver this action to it; onDestroy undoes the registration.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}

		findViewById(R.id.button_1).setOnClickListener(this);

		initPwdDialog();
		// Wallet: the balance and the pay-password hash (<mm>) come from yh_qianbao_balance; the
		// balance row opens the password pad, and the right password sends the payment notice.
		tradeNo = order.getOrder_id();
		// The response also decides whether the wallet row stays clickable.
		sendRequest(new BalanceRequest(), -1);
		// Wallet row: sets payType 3 and opens the password pad; no ShopOrderPayRequest is sent on
		// this path, and a correct password goes straight to handlePayResult.
		findViewById(R.id.layout_0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 3;
				payPwdDialog.show();
			}
		});

		// Tapping a provider row toggles its box; only a resulting check changes payType and
		// clears the other box, so unchecking leaves payType as it was.
		findViewById(R.id.layout_1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alipayCheckBox.toggle();
				if (alipayCheckBox.isChecked()) {
					wxCheckBox.setChecked(false);
					payType = 1;
				}
			}
		});

		// Same rule as the Alipay row, with payType 2.
		findViewById(R.id.layout_2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wxCheckBox.toggle();
				if (wxCheckBox.isChecked()) {
					alipayCheckBox.setChecked(false);
					payType = 2;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			// Asks the server to settle the order with the chosen payType and the order's price,
			// jf and hb totals; the reply reaches onRequestResult, which calls startPay.
			sendRequest(new ShopOrderPayRequest(order.getId(), order.getTotal_price(),
					String.valueOf(payType), order.getTotal_jf(), order.getTotal_hb(), getCountyId()), -1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestResult(HttpRequest req, String responseStr) throws Exception {
		super.onRequestResult(req, responseStr);
		// pendingResultType is still STATUS_SUCCESS when handlePayResult sent the notice, so this
		// moves the flow on to the notified stage.
		if (req instanceof BuyNoticeRequest) {
			new OrderStatusProtocol().parse(responseStr);
			switch (pendingResultType) {
			case STATUS_SUCCESS:
				handlePayResult(STATUS_NOTIFIED);
				break;
			}
		} else if (req instanceof BalanceRequest) {
			BalanceProtocol protocol = new BalanceProtocol();
			protocol.parse(responseStr);
			payPassword = protocol.getSecondaryCode();
			balance = protocol.getBalanceSum();
			// Enough balance for the total price keeps the wallet row usable and shows the
			// balance. Otherwise the balance text is recoloured, the row is disabled so the pad
			// cannot open, and the shortfall message is shown. Both branches set payType to 1.
			if (Float.parseFloat(balance) >= Float.parseFloat(order.getTotal_price())) {
				payType = 1;
				((TextView) findViewById(R.id.textView3)).setText(Html.fromHtml(getString(R.string.bt_my_balance,
						protocol.getBalanceSum())));
			} else {
				payType = 1;
				((TextView) findViewById(R.id.textView4)).setTextColor(getResources().getColor(R.color.black_lght));
				findViewById(R.id.layout_0).setEnabled(false);
				((TextView) findViewById(R.id.textView3)).setText(getResources().getString(
						R.string.tx_balance_not_enough, protocol.getBalanceSum()));
			}
		} else if (req instanceof GetAccountRequest) {// 账户信息查询
			// Shows the account's jf and cash balances with one decimal place.
			AccountInfoParser parser = new AccountInfoParser();
			parser.parse(responseStr);
			accountInfo = parser.getAccountInfo();
			jfBalanceView.setText(UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(accountInfo.getAccount()
					.getBalanceJf())));
			balanceView.setText(UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(accountInfo.getAccount()
					.getBalance())));
		} else if (req instanceof ShopOrderPayRequest) {
			OrderPayProtocol protocol = new OrderPayProtocol();
			protocol.parse(responseStr);

			// Response values overwrite tradeNo and the provider payloads; payAmount then decides
			// in startPay whether a provider is needed at all.
			payAmount = Float.parseFloat(protocol.getTotalPrice());
			wxPayInfo = protocol.getPreId();
			tradeNo = protocol.getOrderId();
			alipayOrderInfo = protocol.getPayContent();

			startPay();
		}
	}

	// 开始支付
	private void startPay() {
		// A positive amount with type 1 starts Alipay, and with type 2 starts WeChat after the
		// install and API checks. Any other type with a positive amount starts nothing. An amount
		// of 0 or less skips the providers.
		if (payAmount > 0) {
			if (payType == 1) {
				// 支付宝支付
				PayManager.getInstance().pay(PayManager.PAY_TYPE_ALIPAY, this, alipayOrderInfo, payHandler);
				// The pay button stays disabled while the provider runs; onResume, handlePayResult
				// and the dialog's dismiss listener turn it back on.
				findViewById(R.id.button_1).setEnabled(false);
			} else if (payType == 2) {
				findViewById(R.id.button_1).setEnabled(false);
				// 微信支付
				boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
				if (!isAppInstalled("com.tencent.mm")) {
					showToastRes(R.string.share_no_wx_component_);
				} else if (!isPaySupported) {
					showToastRes(R.string.share_no_wx_sdkint_);
				} else {
					PayManager.getInstance().pay(PayManager.PAY_TYPE_WECHAT, this, wxPayInfo, payHandler);
				}
			}
		} else {
			// 余额、红包、积分支付
			goToConfirm();
		}
	}

	private void goToConfirm() {
		// Builds the payment label. For example, payType 1 with cash, hb and jf all non-zero gives
		// 支付宝+红包+积分, while no cash with only hb gives +红包, which is trimmed to 红包 below. Any
		// payType other than 1 with cash is labelled 微信.
		String psTypeStr = "";
		if (payAmount > 0) {
			if (payType == 1) {
				psTypeStr = "支付宝";
			} else {
				psTypeStr = "微信";
			}
		}
		if (Float.parseFloat(order.getTotal_hb()) != 0) {
			psTypeStr += "+红包";
		}
		if (Float.parseFloat(order.getTotal_jf()) != 0) {
			psTypeStr += "+积分";
		}
		if (psTypeStr.startsWith("+")) {
			psTypeStr = psTypeStr.substring(1, psTypeStr.length());
		}
		order.setPs_type(psTypeStr);
		Log.e("提交参数2", order.getPs_type());
		// Finishing removes the pay screen, so going back from the confirmation page does not
		// return here.
		startActivity(new Intent(OrderPay.this, OrderConfirmSuc.class).putExtra(Order.class.getName(), order));
		finish();
	}

	protected void onDestroy() {
		// Pairs with the registration in initPage, which would otherwise outlive the activity.
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables pay whenever the screen returns, e.g. from a provider app.
		findViewById(R.id.button_1).setEnabled(true);
	}

	@SuppressLint("HandlerLeak")
	public void handlePayResult(final int type) {
		// Result code 5 is also the code onActivityResult passes up before finishing.
		setResult(5);
		findViewById(R.id.button_1).setEnabled(true);
		// Remembered so the BuyNoticeRequest response in onRequestResult knows which stage it is
		// finishing.
		pendingResultType = type;
		if (type == STATUS_SUCCESS) {
			// Reports the payment with tradeNo, total price, payType and order id; the response
			// leads to STATUS_NOTIFIED.
			sendRequest(new BuyNoticeRequest(type, tradeNo, order.getTotal_price(), payType, order.getId()), -1);
		} else if (type == STATUS_NOTIFIED) {
			// Shows a wait message for 2000 ms, then opens the confirmation page.
			showLoading(R.string.HINT_PAY_RESULT_WAIT);
			new Handler() {

				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					hideLoading();
					goToConfirm();
				};
			}.sendEmptyMessageDelayed(0, 2000);
		} else if (type == 3) {
			// Type 3 comes from a cancelled or failed payment: the same two-second wait, after
			// which the screen stays open for another try.
			showLoading(R.string.HINT_PAY_RESULT_WAIT);
			new Handler() {

				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					hideLoading();
				};
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	/** 初始化支付密码界面 */
	public void initPwdDialog() {
		// Builds the pad once; before it is ever shown, the window gets the full screen width and
		// a y offset equal to the screen height.
		payPwdView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_pwd, null);
		payPwdDialog = new Dialog(this, R.style.dialog);
		payPwdDialog.setContentView(payPwdView);
		payPwdDialog.setCanceledOnTouchOutside(true);

		Window window = payPwdDialog.getWindow();
		window.setWindowAnimations(R.style.main_right_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = AppConfig.getInstance().getScreenWidth();
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		payPwdDialog.onWindowAttributesChanged(wl);
		payPwdDialog.setCanceledOnTouchOutside(true);

		// Each key gets its own listener instance, and all of them share PwdKeyClickListener's
		// switch on the view id.
		payPwdView.findViewById(R.id.button1).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.textView2).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_del).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_zero).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_one).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_two).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_three).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_four).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_five).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_sex).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_seven).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_eight).setOnClickListener(new PwdKeyClickListener());
		payPwdView.findViewById(R.id.pay_keyboard_nine).setOnClickListener(new PwdKeyClickListener());

		pwdBox1 = (TextView) payPwdView.findViewById(R.id.pay_box1);
		pwdBox2 = (TextView) payPwdView.findViewById(R.id.pay_box2);
		pwdBox3 = (TextView) payPwdView.findViewById(R.id.pay_box3);
		pwdBox4 = (TextView) payPwdView.findViewById(R.id.pay_box4);
		pwdBox5 = (TextView) payPwdView.findViewById(R.id.pay_box5);
		pwdBox6 = (TextView) payPwdView.findViewById(R.id.pay_box6);

		// Any close, whether by the cancel key, an outside tap or a passed check, drops the typed
		// digits and blanks the boxes, so the next opening starts empty.
		payPwdDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pwdInput.clear();
				refreshPwdBoxes();
				findViewById(R.id.button_1).setEnabled(true);
			}
		});
	}

	/** 处理按键消息 0-9数字以及删除按钮 */
	@SuppressLint("HandlerLeak")
	private void onPwdKeyPressed(KeyboardEnum key) {
		// Digits past the sixth are ignored and delete on an empty input does nothing, so pwdInput
		// holds 0 to 6 digits.
		if (key.getType() == KeyboardEnum.ActionEnum.add) {
			if (pwdInput.size() < 6) {
				pwdInput.add(key.getValue());
				refreshPwdBoxes();
			}
		} else if (key.getType() == KeyboardEnum.ActionEnum.delete) {
			if (pwdInput.size() > 0) {
				pwdInput.remove(pwdInput.size() - 1);
				refreshPwdBoxes();
			}
		}
	}

	/** 输入密码框 */
	private ArrayList<String> pwdInput = new ArrayList<String>();
	/**
	 * Filled by the GetAccountRequest response.
	 */
	private AccountInfo accountInfo = new AccountInfo();

	/** 刷新密码框显示 */
	private void refreshPwdBoxes() {
		// Masks the first pwdInput.size() boxes and blanks the rest, e.g. three digits show three
		// masks and three empty boxes.
		if (pwdInput.isEmpty()) {
			pwdBox1.setText("");
			pwdBox2.setText("");
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdInput.size() == 1) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText("");
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdInput.size() == 2) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdInput.size() == 3) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdInput.size() == 4) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (pwdInput.size() == 5) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText(MASK_CHAR);
			pwdBox6.setText("");
		} else if (pwdInput.size() == 6) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText(MASK_CHAR);
			pwdBox6.setText(MASK_CHAR);
			// At six digits the check runs after 300 ms, so the sixth mask is drawn first.
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// Joins the digits in entry order, e.g. 1,2,3,4,5,6 gives "123456", and
					// compares its encoding with payPassword; a mismatch clears the input for a
					// retry.
					String pwd = "";
					for (int i = 0; i < pwdInput.size(); i++) {
						pwd += pwdInput.get(i);
					}
					if (!PasswordEncoder.encode(pwd).equals(payPassword)) {
						showToast("支付密码错误，请重新输入");
						pwdInput.clear();
						refreshPwdBoxes();
					} else {
						// A match disables pay, reports success and closes the pad, which also
						// clears the input.
						findViewById(R.id.button_1).setEnabled(false);
						handlePayResult(STATUS_SUCCESS);
						payPwdDialog.dismiss();
					}
				}

			};
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * Maps each pad key id to its KeyboardEnum value; button1 closes the dialog and textView2
	 * opens VertifyTel with action 204.
	 */
	class PwdKeyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				payPwdDialog.dismiss();
				break;
			case R.id.textView2:
				startActivity(new Intent(OrderPay.this, VertifyTel.class).putExtra("action", 204));
				break;
			case R.id.pay_keyboard_one:
				onPwdKeyPressed(KeyboardEnum.one);
				break;
			case R.id.pay_keyboard_two:
				onPwdKeyPressed(KeyboardEnum.two);
				break;
			case R.id.pay_keyboard_three:
				onPwdKeyPressed(KeyboardEnum.three);
				break;
			case R.id.pay_keyboard_four:
				onPwdKeyPressed(KeyboardEnum.four);
				break;
			case R.id.pay_keyboard_five:
				onPwdKeyPressed(KeyboardEnum.five);
				break;
			case R.id.pay_keyboard_sex:
				onPwdKeyPressed(KeyboardEnum.sex);
				break;
			case R.id.pay_keyboard_seven:
				onPwdKeyPressed(KeyboardEnum.seven);
				break;
			case R.id.pay_keyboard_eight:
				onPwdKeyPressed(KeyboardEnum.eight);
				break;
			case R.id.pay_keyboard_nine:
				onPwdKeyPressed(KeyboardEnum.nine);
				break;
			case R.id.pay_keyboard_zero:
				onPwdKeyPressed(KeyboardEnum.zero);
				break;
			case R.id.pay_keyboard_del:
				onPwdKeyPressed(KeyboardEnum.del);
				break;
			}
		}
	}

	/**
	 * 判断当前运行设备是否安装了应用程序
	 */

	boolean isAppInstalled(String uri) {
		// getApplicationInfo throws NameNotFoundException when the package is unknown;
		// GET_UNINSTALLED_PACKAGES also counts packages removed with their data kept.
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	// 微信支付成功后，微信返回应用的广播接收器，注意：广播是动态注册，因为是当前项目中生成的主体类，所以广播就在当前页面注册
	BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the int extra "data"; values other than the three below are ignored. Cancel
			// and failure both go to type 3.
			if (intent.getExtras().getInt("data") == 22) { // 成功
				showToast("微信支付成功");
				handlePayResult(STATUS_SUCCESS);
			} else if (intent.getExtras().getInt("data") == 2) { // 取消支付
				showToast("取消支付");
				handlePayResult(3);
			} else if (intent.getExtras().getInt("data") == 3) { // 支付失败
				showToast("微信支付失败");
				handlePayResult(3);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries the raw Alipay result string.
			case 1: {
				AlipayResult result = new AlipayResult((String) msg.obj);
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				String resultStatus = result.resultStatus;
				if (TextUtils.equals(resultStatus, "9000")) {
					handlePayResult(STATUS_SUCCESS);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// 8000 only shows a toast; handlePayResult is not called, so no notice is
						// sent.
						Toast.makeText(OrderPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderPay.this, "支付失败", Toast.LENGTH_SHORT).show();
						handlePayResult(3);
					}
				}
				break;
			}
			// what 2 only shows its payload in a toast.
			case 2: {
				Toast.makeText(OrderPay.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;

			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that finished with code 5 closes this one too and passes 5 up.
		if (resultCode == 5) {
			setResult(5);
			finish();
		}
	}
}
