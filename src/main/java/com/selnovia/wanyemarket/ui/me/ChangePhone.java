/*
 * Screen to change the account's phone number using the login password, the new number and an SMS
 * code. The get-code button checks the number and requests a code. On success it starts a
 * countdown and disables itself, and timerHandler updates its label on each tick and re-enables it
 * when the countdown finishes. An SMS receiver registered in initView fills in the code when a
 * message arrives; onDestroy stops the timer and unregisters the receiver. Submitting runs
 * validateInputs and sends ModifyTelRequest. On success the cached user's phone and the stored
 * login entry are rewritten, and the screen closes.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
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

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.request3.ModifyTelRequest;
import com.selnovia.wanyemarket.net.response.VerifyCodeProtocol;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;

import org.cj.util.Crypto;
import org.cj.util.Validator;
import org.cj.timer.SmsCountdown;
import org.cj.http.protocol.HttpRequest;

public class ChangePhone extends Base implements TextWatcher, View.OnClickListener{
	TextView codeInput;
	TextView phoneInput;
	EditText oldPwdInput;
	Button getCodeButton;
	String verifyToken;
	/**
	 * True from a successful code request until FINISH; while it is set, onTextChanged leaves the
	 * button disabled.
	 */
	boolean codeCounting;
	SmsCountdown countTimer;
	SmsBroadcastReceiver smsReceiver;
	/**
	 * Captured when a code is requested, not at submit; onRequestSuccess stores this value as the
	 * new phone.
	 */
	String newPhone = "";
	@SuppressLint("NewApi")
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle(R.string.me_sys_info_change_phone);
		setBackNavigation();
		oldPwdInput = (EditText) findViewById(R.id.editText1);
		phoneInput = (EditText) findViewById(R.id.editText2);
		codeInput = (EditText) findViewById(R.id.editText3);
		getCodeButton = (Button) findViewById(R.id.button2);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		phoneInput.addTextChangedListener(this);	
		countTimer = new SmsCountdown();
		// The timer posts SmsCountdown.TICK and FINISH messages to timerHandler.
		countTimer.init(timerHandler, 120L);
		smsReceiver = new SmsBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Ordered SMS broadcasts reach receivers by priority, so the highest value makes this
        // receiver one of the first to get the message.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);
		// Fill in the verification code read from an incoming SMS
		smsReceiver.setSmsCodeListener( new SmsBroadcastReceiver.SmsCodeListener() {
			@Override
			public void onCodeReceived(String smsCode) {
				codeInput.setText(smsCode);
			}
		});
	} 
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	countTimer.stop();
        // Pairs with registerReceiver in initView; the receiver must be unregistered before the
        // activity goes away.
        unregisterReceiver(smsReceiver);
    }
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_me_sys_change_phone;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			if (validateInputs()){
				sendRequest(new ModifyTelRequest(phoneInput.getText().toString(),
						codeInput.getText().toString(),
						oldPwdInput.getText().toString()));
			}
			break;			
		case R.id.button2:
			// Both checks must pass, so a 10-digit number is rejected even if it otherwise
			// matches. The break skips the request.
			if(!Validator.isMobile(phoneInput.getText().toString()) || phoneInput.getText().toString().length() != 11 ){
				showToastRes(R.string.PHONE_NOT_RIGHT);
				break;
			}else{
				newPhone = phoneInput.getText().toString();
				sendRequest(new GetVerificationCodeRequest(newPhone,4), 
					new ResponseHandler(){
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String json) throws Exception {
							super.onSuccess(json);
							VerifyCodeProtocol  vcp = new VerifyCodeProtocol();
							 vcp.parse(json);
							ChangePhone.this.verifyToken = vcp.getVerifyCode();
							codeCounting = true;
							countTimer.start();
	                        // View.setAlpha exists from API 11 on; older devices dim only the
	                        // background, where 125 of 255 is about half.
	                        if(Build.VERSION.SDK_INT > 10)
	            	            getCodeButton.setAlpha(0.5f);
	                        else
	                        	getCodeButton.getBackground().setAlpha(125);
	                        getCodeButton.setEnabled(false);
        				}
					});
			}
			break;			
		default:
			break;
		}
	}
	
	 /**
	  * Checks run in order, and only the first failure shows a toast. The password is compared
	  * with the cached user's, and the new number must differ from the current one. The code is
	  * only checked for being non-empty.
	  */
	 boolean validateInputs(){
		 boolean flag = false;
		 if(TextUtils.isEmpty(oldPwdInput.getText().toString())){
			 showToast("请输入登录密码");
		 }else if(!oldPwdInput.getText().toString().equals(getUser2().getPwd())){
			 showToastRes(R.string.PWD_NOT_RIGHT);
		 }else if(TextUtils.isEmpty(phoneInput.getText().toString())){
			 showToast("请输入新手机号!");
		 }else if(phoneInput.getText().toString().equals(getUser2().getTel())){
			 showToast("新手机号已被使用，请重新输入");
		 }else if(TextUtils.isEmpty(codeInput.getText().toString())){
			 showToast("请输入验证码");
		 }else {
			 flag = true;
		 }
		return flag;
	 }
	
	@Override
	public void onRequestSuccess(HttpRequest req, String json) throws Exception {
		super.onRequestSuccess(req, json);
	    XmlResponseParser xmlParser = new XmlResponseParser();
		xmlParser.parse(json);
		showToastRes(R.string.PHONE_MODIFY_SUCCESS);
		User user = getUser2();
		user.setTel(newPhone);
		// The updated user goes back under "USR", and the "LOGIN" entry is rebuilt as
		// "phone,encoded password" so it carries the new number.
		MyApplication.getInstance().put("USR", user);
		org.cj.MyApplication.getInstance().put("LOGIN", user.getTel() + "," + Crypto.Codec.encode(user.getPwd()));
		finish();
	}
	// Updates the "get code" button while the countdown runs (1) and when it ends (2)
	Handler timerHandler = new Handler(new Handler.Callback() {
	
		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SmsCountdown.TICK:
				// msg.obj holds milliseconds as a string; "59000" shows as 59.
				getCodeButton.setText(getString(R.string.tx_get_code, Long.valueOf((String) msg.obj)/1000));
				break;
			case SmsCountdown.FINISH:
				codeCounting = false;
				if(Build.VERSION.SDK_INT > 10)
        	         getCodeButton.setAlpha(1.0f);
                else
                	getCodeButton.getBackground().setAlpha(255);
                getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.bt_get_code);
				break;
			default:
				break;
			}
			// Returning false tells the Handler the message was not consumed, so its own
			// handleMessage also runs.
			return false;
		}
	});

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	   // An empty number always disables the button. A non-empty one re-enables it only when no
	   // countdown is running; during a countdown, typing changes nothing.
	   if(TextUtils.isEmpty(phoneInput.getText().toString())){
        getCodeButton.setEnabled(false);
        if(Build.VERSION.SDK_INT > 10)
	         getCodeButton.setAlpha(0.5f);
        else
        	getCodeButton.getBackground().setAlpha(125);
			    }else if (!codeCounting )  {
                    getCodeButton.setEnabled(true);
                    if(Build.VERSION.SDK_INT > 10)
            	         getCodeButton.setAlpha(1.0f);
                    else
                    	getCodeButton.getBackground().setAlpha(255);
    		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
