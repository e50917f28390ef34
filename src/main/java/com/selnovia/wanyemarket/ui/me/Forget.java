/*
 * Resets a forgotten password with an SMS code. Tapping get-code checks the phone number and
 * requests a code. On success, a countdown starts and the get-code button stays disabled until the
 * handler receives FINISH. A broadcast receiver, registered in initView and unregistered in
 * onDestroy, copies a received code into the code field. The reset button validates the fields and
 * sends the new password, code and phone. A successful response shows a toast and closes the
 * screen. The codeSent flag links the text watcher and the timer.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.request3.RetrievePasswordRequest;
import com.selnovia.wanyemarket.net.response.VerifyCodeProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;

import org.cj.a.Validator;
import org.cj.d.SmsCountdown;
import org.cj.http.protocol.HttpRequest;

/**
 * 忘记密码
 */
public class Forget extends Base implements TextWatcher, View.OnClickListener {
	EditText phoneEdit;
	TextView codeView;
	TextView passwordEdit;
	EditText confirmPwdEdit;
	/**
	 * Set from the verification-code response.
	 */
	String smsToken;
	Button getCodeButton;
	Button submitButton;
	SmsCountdown countDownTimer;
	/**
	 * The phone number used for the most recent get-code request.
	 */
	String phoneNumber = "";
	/**
	 * True from a successful code request until the countdown finishes. While it is true, typing
	 * does not re-enable the get-code button.
	 */
	boolean codeSent;
	SmsBroadcastReceiver smsReceiver;

	@SuppressLint("NewApi")
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle(R.string.usr_forget);
		setBackNavigation();
		phoneEdit = (EditText) findViewById(R.id.editText1);
		codeView = (TextView) findViewById(R.id.editText2);
		passwordEdit = (TextView) findViewById(R.id.editText3);
		confirmPwdEdit = (EditText) findViewById(R.id.editText4);
		submitButton = (Button) findViewById(R.id.button1);
		getCodeButton = (Button) findViewById(R.id.button2);
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		countDownTimer = new SmsCountdown();
		countDownTimer.init(handler, 120L);
		// getExtras() must not be null, so the screen expects to be started with extras. Because
		// the watcher is already attached, prefilling "tel" fires onTextChanged and enables the
		// button.
		String tel = getIntent().getExtras().getString("tel");
		if (!TextUtils.isEmpty(tel)) {
			phoneEdit.setText(tel);
		}
		// 初始化广播接收器对象
		smsReceiver = new SmsBroadcastReceiver();
		// 定义意图过滤器
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// 设置优先级为最高级
		intentFilter.setPriority(Integer.MAX_VALUE);
		// 注册广播
		registerReceiver(smsReceiver, intentFilter);
		// An SMS code picked up by the receiver is written straight into the code field.
		smsReceiver.setCodeListener(new SmsBroadcastReceiver.SmsCodeListener() {
			@Override
			public void onCodeReceived(String code) {
				codeView.setText(code);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped so it no longer posts to the handler after the screen is gone.
		// Unregistering pairs with the registration in initView.
		super.onDestroy();
		// 停止计时器
		countDownTimer.stop();
		// 注销广播接收者
		unregisterReceiver(smsReceiver);
	}

	Handler handler = new Handler(new Handler.Callback() {

		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case org.cj.timer.SmsCountdown.TICK:
				// 定时器事件 当前剩余秒数 刷新时间
				getCodeButton.setText(getString(R.string.tx_get_code, Long.valueOf((String) msg.obj) / 1000));
				break;
			case org.cj.timer.SmsCountdown.FINISH:
				// 计时器结束
				codeSent = false;
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.bt_get_code);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public int getLayoutId() {
		return R.layout.activity_forget;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: {// 重置密码
		// The request takes the new password, then the code, then the phone number.
		if (validateInput())
				sendRequest(new RetrievePasswordRequest(passwordEdit.getText().toString(), codeView.getText()
						.toString(), phoneEdit.getText().toString()));
		}
			break;
		case R.id.button2: {// 获取验证码
			phoneNumber = phoneEdit.getText().toString();
			// The phone must pass the validator and also be exactly 11 characters long.
			if (!Validator.isPhoneNumber(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11) {
				showToastRes(R.string.PHONE_NOT_RIGHT);
			}

			else {
				// The token, countdown, flag and disabled button are set only on server success,
				// so a failed request leaves the button usable.
				sendRequest(new GetVerificationCodeRequest(phoneNumber, 3), new ResponseHandler() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String resultStr) throws Exception {
						super.onSuccess(resultStr);
						VerifyCodeProtocol protocol = new VerifyCodeProtocol();
						protocol.parse(resultStr);
						smsToken = protocol.getVerifyCode();
						countDownTimer.start();
						codeSent = true;
						getCodeButton.setEnabled(false);
					}
				});
			}
		}
			break;
		default:
			break;
		}
	}

	boolean validateInput() {
		boolean validate = false;
		// The checks run in order and stop at the first failure, showing one toast.
		if (phoneEdit.getText().toString().equals(""))
			showToast("请输入手机号");
		else if (codeView.getText().toString().equals(""))
			showToast("请输入验证码");
		else if (TextUtils.isEmpty(passwordEdit.getText().toString()))
			showToastRes(R.string.NEW_PW_NOT_RIGHT);
		else if (!passwordEdit.getText().toString().equals(confirmPwdEdit.getText().toString()))
			showToastRes(R.string.PW_NOT_SAME);
		else
			validate = true;
		return validate;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String resultStr) throws Exception {
		super.onRequestSuccess(request, resultStr);

		// If parsing throws, no success toast appears and the screen stays open.
		XmlResponseParser protocol = new XmlResponseParser();
		protocol.parse(resultStr);
		showToastRes(R.string.PW_RESET_SUCCESS);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty phone field disables get-code. Otherwise the button is enabled only when no
		// code is pending, so editing during the countdown keeps it disabled.
		if (TextUtils.isEmpty(phoneEdit.getText().toString()))
			getCodeButton.setEnabled(false);
		else if (!codeSent)
			getCodeButton.setEnabled(true);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
