/*
 * Registration screen that checks phone, SMS code, both passwords and the agreement box, then runs
 * a chain of requests ending in MainActivity. An SmsCountdown of 120 posts to countdownHandler,
 * which shows the remaining seconds on btn1 and re-enables it when the countdown finishes. An
 * SMS_RECEIVED receiver fills the code field. Each reply in onRequestSuccess starts the next step:
 * register, save the user under "USR", log in, save the returned user, activate the brand module
 * if a brand is set, and open MainActivity. A failed module activation still moves on.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.request3.ModelOpRequest;
import com.selnovia.wanyemarket.net.request3.RegisterRequest;
import com.selnovia.wanyemarket.net.request3.UserLoginRequest;
import com.selnovia.wanyemarket.net.response.VerifyCodeProtocol;
import com.selnovia.wanyemarket.net.response.shop.SessionProtocol;
import com.selnovia.wanyemarket.net.response.shop.UserInfoResponse;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.util.CryptoUtil;
import org.cj.util.Validator;
import org.cj.timer.SmsCountdown;
import org.cj.http.protocol.HttpRequest;

/**
 * 注册页面
 */
public class Rigister extends Base implements View.OnClickListener {
	EditText phoneEdit;
	//获取验证码的倒计时
	SmsCountdown countDownTimer;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	CheckBox agreeCheckBox;
	boolean codeSent;
	//监听短信返回结果
	SmsBroadcastReceiver smsReceiver;
	String phoneNumber = "";
	User user = new User();
	/**
	 * When true, leaving through the back key or the left button opens MainActivity before
	 * finishing.
	 */
	boolean fromFirstLaunch = false;
	// 定时器
    Handler countdownHandler = new Handler(new Handler.Callback() {

        @SuppressLint("NewApi")
		@Override
        public boolean handleMessage(Message msg) {
		switch (msg.what) {
        // TICK carries the remaining milliseconds as a String, shown in whole seconds. For example
        // "45000" becomes 45.
        case SmsCountdown.TICK:
            ((Button) findViewById(R.id.btn1)).setText(
            		getString(R.string.tx_get_code, 
					Long.valueOf((String) msg.obj) / 1000));
            
            break;
		// The countdown is over, so a new code may be requested.
		case SmsCountdown.FINISH:
			codeSent = false;
            ((Button) findViewById(R.id.btn1)).setEnabled(true);
            ((Button) findViewById(R.id.btn1)).setText(R.string.bt_get_code);
			break;

		default:
			break;
		}
			return false;
        }
    });

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.rigist);
		user = getUser2();
		initViews();
		if(getIntent().hasExtra("FIRST")){
			fromFirstLaunch = getIntent().getExtras().getBoolean("FIRST");
		}
		//监听短信广播
		smsReceiver = new SmsBroadcastReceiver();
		// Listens for incoming SMS at the highest priority. The receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		
		//短信验证码信息填充
		smsReceiver.setSmsCodeListener(new SmsBroadcastReceiver.SmsCodeListener() {

			@Override
			public void onCodeReceived(String code) {
				codeEdit.setText(code);
			}
		});

		agreeCheckBox = ((CheckBox) findViewById(R.id.checkBox1));

		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.textView8).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_rigist;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:

			if (fromFirstLaunch) {
				startActivity(new Intent(this, MainActivity.class));
			}

			finish();

			break;
		case R.id.textView8:

			startActivity(
					new Intent(this, IBrowser.class)
					.putExtra("TITLE", "用户协议")
					.putExtra("URL", 
							"gg_user_protocol_1_0.html?" + "id=1" + "&"));

			break;
		case R.id.btn1:
			phoneNumber = phoneEdit.getText().toString();
			// 向服务器发送获取验证码请求
			if (Validator.isMobile(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11) {
				sendRequestWithHandler(new GetVerificationCodeRequest(phoneNumber, 1), new ResponseHandler() {

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String response) throws Exception {
						super.onSuccess(response);
						new VerifyCodeProtocol().parse(response);
						// After a successful send, the countdown is restarted and the button is
						// disabled. Only message 2 of countdownHandler re-enables it.
						countDownTimer.cancel();
						countDownTimer.start(countdownHandler, 120L);
						codeSent = true;
						// 不可用
						((Button)findViewById(R.id.btn1)).setEnabled(false);
					}
				});
			} else {
				showToastRes(R.string.PHONE_NOT_RIGHT);
			}

			break;
		case R.id.btn2:

			// validateForm copies the phone and password into user, and RegisterRequest sends that
			// user.
			if (validateForm()) {
				sendRequest(new RegisterRequest(user, codeEdit.getText().toString()));
			}

			break;

		default:
			break;
		}
	}

	// 请求登录
	public void requestLogin() {
		sendRequestWithRes(new UserLoginRequest(getUser2().getTel(),
				getUser2().getPwd(), ""), -1);
	}

	/**
	 * Checks run in order, and only the first failure shows a toast. The user's phone and password
	 * are set only when every check passes.
	 */
	public boolean validateForm() {

		if (phoneEdit.getText().toString().equals("")) {
			showToast("请输入手机号");
		} else if (!Validator.isMobile(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11) {
			showToastRes(R.string.PHONE_NOT_RIGHT);
		} else if (codeEdit.getText().toString().equals("")) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			showToastRes(R.string.hint_pwd);
		} else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
			showToastRes(R.string.hint_con_pwd);
		} else if (!passwordEdit.getText().toString()
				.equals(confirmPasswordEdit.getText().toString())) {
			showToastRes(R.string.PW_NOT_SAME);
		} else if (!agreeCheckBox.isChecked()) {
			showToast("请先同意用户协议");
		} else {

			phoneNumber = phoneEdit.getText().toString();
			user.setTel(phoneNumber);
			user.setPwd(passwordEdit.getText().toString());
			return true;
		}
		return false;
	}

	@Override
	public void onRequestSuccess(HttpRequest qr, String response)
			throws Exception {
		super.onRequestSuccess(qr, response);

		if (qr instanceof RegisterRequest) {
		
			SessionProtocol sp = new SessionProtocol();
			sp.parse(response);

			user.setId(sp.getUserId());

			// The user is saved before requestLogin, which reads its credentials through
			// getUser2().
			MyApplication.getApp().saveData("USR", user);
			requestLogin();
		} else if (qr instanceof UserLoginRequest) {
	
			UserInfoResponse uir = new UserInfoResponse();
			uir.parse(response);

			User u1 = uir.getUser();
			// The parsed user takes the password from the previously stored user, then replaces
			// that stored user.
			u1.setPwd(getUser2().getPwd());

			MyApplication.getApp().saveData("USR", u1);

			// The saved login is the phone and the encrypted password, joined by a comma.
			org.cj.MyApplication.getApp().saveData("LOGIN",
					u1.getTel() + "," + CryptoUtil.Encryptor.encrypt(u1.getPwd()));
			

			Brand.SBrand brand = MyApplication.getInstance().getBrand();
			// With a brand id set, module activation runs first and its reply opens MainActivity.
			// Without one, listeners are notified and MainActivity opens at once.
			if (!TextUtils.isEmpty(brand.getId())) {
				sendRequestWithRes(new ModelOpRequest(brand.getId(), "1"), -1);
			} else {
				ServiceStateRegistry.notifyStateChanged();
				startActivity(new Intent(this, MainActivity.class));
				finish();

			}
		}else if(qr instanceof ModelOpRequest){
			new XmlResponseParser().parse(response);
			ServiceStateRegistry.notifyStateChanged();
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
	@Override
	public void onRequestFailure(HttpRequest qr, Throwable error) {
		super.onRequestFailure(qr, error);
		// Only a failed module activation continues to MainActivity. Failed registration or login
		// keeps the user on this screen.
		if(qr instanceof ModelOpRequest){
			ServiceStateRegistry.notifyStateChanged();
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer posts to countdownHandler, and releases the SMS
		// receiver registered in onInit.
		countDownTimer.cancel();
		unregisterReceiver(smsReceiver);
	}

	public void initViews() {
		phoneEdit = (EditText) findViewById(R.id.editText1);

		codeEdit = (EditText) findViewById(R.id.editText2);

		passwordEdit = (EditText) findViewById(R.id.editText3);

		confirmPasswordEdit = (EditText) findViewById(R.id.editText4);

		// The countdown starts as soon as the views are set up, before any code is requested. A
		// successful code request cancels and restarts it.
		countDownTimer = new SmsCountdown();
		//倒计时器开启
		countDownTimer.start(countdownHandler, 120L);

	}

	@Override
	public void onBackPressed() {

		if (fromFirstLaunch) {
			startActivity(new Intent(this, MainActivity.class));
		}

		finish();
	}
}
