/*
 * Checks the user's phone before the payment password is set. The first button requests a code for
 * the user's number, keeps the code from the reply and starts a countdown shown on that button.
 * The second button compares the typed code with it and, on a match, opens PayPwdSet with the code
 * as vccode and closes. An SMS receiver registered in onInit writes received codes into the field.
 * onDestroy cancels the timer and unregisters the receiver.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.response.VerifyCodeProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;
import com.selnovia.wanyemarket.utils.DensityUtil;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.timer.SmsCountdown;

public class VertifyTel extends Base implements TextWatcher, View.OnClickListener {
	/**
	 * Set after a successful code request and cleared when the countdown finishes; while set,
	 * onTextChanged never enables the request button.
	 */
	boolean codeSent;
	SmsCountdown smsTimer;
	SmsBroadcastReceiver smsReceiver;
	EditText codeEdit;
	Button getCodeButton;
	int action;
	/**
	 * 期望的验证码
	 */
	String expectedCode = "";

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		if (getIntent().hasExtra("action")) {
			// The action extra is cast to Integer, so it must be stored as an int.
			action = (Integer) getIntent().getExtras().get("action");
			// 204 marks the find-password flow
			if (action == 204) {
				setTitle(R.string.pay_pwd_find);
			}
		} else {
			setTitle(R.string.pay_set);
		}
		getCodeButton = (Button) findViewById(R.id.button1);
		codeEdit = (EditText) findViewById(R.id.editText1);
		smsTimer = new SmsCountdown();
		// The countdown reports ticks and its finish to timerHandler with length 2 * 60.
		smsTimer.init(timerHandler, 2 * 60);
		codeEdit.addTextChangedListener(this);
		((TextView) findViewById(R.id.textView1)).setText(DensityUtil.formatTel(getUser2().getTel()));
		smsReceiver = new SmsBroadcastReceiver();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(smsReceiver, filter);
		smsReceiver.setCodeListener(new SmsBroadcastReceiver.SmsCodeListener() {

			@Override
			public void onCodeReceived(String code) {
				// Filling the field fires onTextChanged just as typing does.
				codeEdit.setText(code);
			}
		});
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.me_wallet_vertify_tel;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further countdown messages from reaching the button after the screen is
		// gone.
		smsTimer.cancel();
		unregisterReceiver(smsReceiver);
	}

	Handler timerHandler = new Handler(new Handler.Callback() {

		@SuppressLint("NewApi")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// countdown tick, obj holds the remaining milliseconds
			case SmsCountdown.TICK: {
				// For example, obj "59000" divided by 1000 shows 59 in the label.
				getCodeButton.setText(getString(R.string.tx_get_code,
						Long.valueOf((String) msg.obj) / 1000));
			}
				break;

			// countdown finished
			case SmsCountdown.FINISH: {
				// Clearing the flag lets onTextChanged enable the button again. The alpha reset
				// uses the View on API above 10 and the background drawable otherwise.
				codeSent = false;
				if (Build.VERSION.SDK_INT > 10) {
					getCodeButton.setAlpha(1);
				} else {
					getCodeButton.getBackground().setAlpha(255);
				}
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.bt_get_code);
			}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@SuppressLint("NewApi")
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// While a countdown runs the button stays disabled whatever is typed; otherwise it is
		// enabled.
		if (TextUtils.isEmpty(codeEdit.getText().toString())) {
			getCodeButton.setEnabled(!codeSent);
		} else {
			if (!codeSent) {
				getCodeButton.setEnabled(true);
			}
		}
	}

	public void afterTextChanged(Editable s) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			sendRequestWithHandler(new GetVerificationCodeRequest(getUser2().getTel(), 9),
					new BaseAppCompatFragmentActivity.ResponseHandler() {

						@Override
						@SuppressLint("NewApi")
						public void onSuccess(String rsp) throws Exception {
							super.onSuccess(rsp);
							VerifyCodeProtocol protocol = new VerifyCodeProtocol();
							protocol.parse(rsp);
							expectedCode = protocol.getVerifyCode();
							codeSent = true;
							// The countdown starts and the button is disabled only inside
							// onSuccess, so a failed request leaves the button usable.
							smsTimer.start();
							getCodeButton.setEnabled(false);
						}
					});
			break;
		case R.id.button2:
			if (verifyCode()) {
				// At this point expectedCode equals the typed text; PayPwdSet reads it as vccode.
				startActivity(new Intent(this, PayPwdSet.class).putExtra("vccode", expectedCode));
				finish();
			}
			break;
		}

	}

	/**
	 * Empty input shows the hint, a mismatch shows the wrong-code toast, and only an exact match
	 * returns true. Before any code is fetched expectedCode is "", so every non-empty input fails.
	 */
	boolean verifyCode() {
		boolean isMatched = false;
		if (codeEdit.getText().toString().equals("")) {
			showToastRes(R.string.hint_code);
		} else if (!expectedCode.equals(codeEdit.getText().toString())) {
			showToastRes(R.string.CODE_NOT_RIGHT);
		} else {
			isMatched = true;
		}
		return isMatched;
	}
}
