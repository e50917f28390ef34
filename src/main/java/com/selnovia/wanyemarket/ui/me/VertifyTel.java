/*
 * Phone verification screen. It requests an SMS code for the number passed as the "phone" extra as
 * soon as it opens. It then runs an SmsCountdown set up with 120 that keeps the request button
 * disabled until it finishes. The entered code is submitted with ModifyImeiRequest, and on success
 * the screen sets result 170 and closes.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.request3.ModifyImeiRequest;
import com.selnovia.wanyemarket.net.response.VerifyCodeProtocol;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.BaseAppCompatFragmentActivity.ResponseHandler;
import org.cj.timer.SmsCountdown;
import org.cj.http.protocol.HttpRequest;

public class VertifyTel extends Base implements View.OnClickListener{
	String phone = "";
	TextView tipTv;
	EditText codeEt;
	Button getCodeBtn;
	Button submitBtn;
	SmsCountdown countdown;
	boolean isCounting;

	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setBackNavigation();
		setToolbarTitle("验证登录");
		// getExtras() is read without a null check, so the starting intent must carry extras with
		// a "phone" entry.
		phone = getIntent().getExtras().getString("phone");
		tipTv = (TextView)findViewById(R.id.textView1);
		codeEt = (EditText)findViewById(R.id.editText1);
		getCodeBtn = (Button)findViewById(R.id.btn1);
		submitBtn = (Button)findViewById(R.id.btn2);
		countdown = new SmsCountdown();
		countdown.setup(handler, 120L);
		tipTv.setText(getString(R.string.ac_vertify, phone));
		getCodeBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		// This triggers the btn1 branch of onClick at once, so the first code is requested without
		// a tap.
		getCodeBtn.performClick();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_me_vertify_tel;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			sendRequest(new GetVerificationCodeRequest(phone, 5), new ResponseHandler(){
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String json) throws Exception {
					super.onSuccess(json);
					new VerifyCodeProtocol().parse(json);
					// The countdown starts and the button is disabled only after the response
					// parses. If parse throws, both steps are skipped and the button stays usable.
					countdown.start();
					isCounting = true;
					((Button)findViewById(R.id.btn1)).setEnabled(false);
				}
			});
			break;
		case R.id.btn2:
			if(checkCodeInput()){
				// The request runs only when checkCodeInput has confirmed the field is not empty.
				sendRequest(new ModifyImeiRequest(codeEt.getText().toString()), R.string.wait);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRequestSuccess(HttpRequest req, String json)
			throws Exception {
		super.onRequestSuccess(req, json);
		if(req instanceof ModifyImeiRequest){
			new XmlResponseParser().parse(json);
			// The caller receives result code 170 only on a successful ModifyImeiRequest.
			setResult(170);
			finish();
		}
	}	
	
	public boolean checkCodeInput(){
        if (TextUtils.isEmpty(codeEt.getText().toString())) {
			showToast("请输入验证码");
			return false;
		}
        return true;
	}

	// 1: countdown tick (remaining milliseconds as a string), 2: countdown finished
	Handler handler = new Handler(new Handler.Callback() {
    	@SuppressLint("NewApi")
		public boolean handleMessage(Message msg) {
    		switch (msg.what) {
    		case SmsCountdown.TICK:
    			// Long division truncates the shown seconds, so "45900" displays 45.
    			Long i = Long.valueOf((String)msg.obj);
    			((Button)findViewById(R.id.btn1)).setText(getString(R.string.tx_get_code, Long.valueOf(i / 1000)));
    			break;
    		case SmsCountdown.FINISH:
    			// Clearing isCounting and re-enabling btn1 lets the user request another code.
    			isCounting = false;
    			((Button)findViewById(R.id.btn1)).setEnabled(true);
        		((Button)findViewById(R.id.btn1)).setText(R.string.bt_get_code);
    			break;
    		} 
    		
    		// Returning false lets the Handler's own handleMessage run as well.
    		return false;
    	}
    });
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
