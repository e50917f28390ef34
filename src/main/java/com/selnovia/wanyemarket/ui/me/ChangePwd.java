/*
 * Lets the signed-in user change their password. The confirm button checks the three fields
 * against the cached user and, only if every check passes, sends a modify-password request with
 * the new and the old password. The clear button empties all three fields. After a successful
 * response, the cached user gets the new password and the "USR" and "LOGIN" cache entries are
 * rewritten before the screen closes.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.ModifyPasswordRequest;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.a.AppConfig;
import org.cj.http.protocol.HttpRequest;

/**
 * 修改密码
 */
public class ChangePwd extends Base implements android.view.View.OnClickListener {
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.me_sys_changepwd);
		oldPwdEdit = (EditText) findViewById(R.id.editText1);
		newPwdEdit = (EditText) findViewById(R.id.editText2);
		confirmPwdEdit = (EditText) findViewById(R.id.editText3);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_sys_changepwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: {// 确定
			// validateInput shows its own toast when a check fails, so this branch only has to
			// skip the request.
			if (validateInput())
				sendRequest(new ModifyPasswordRequest(newPwdEdit.getText().toString(), oldPwdEdit.getText().toString()));
		}
			break;
		case R.id.button2: {// 清空
			oldPwdEdit.setText("");
			newPwdEdit.setText("");
			confirmPwdEdit.setText("");
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 密码校验
	 */
	boolean validateInput() {
		boolean validate = false;
		// The checks run in order and stop at the first failure, so only one toast shows. The old
		// password is compared with the password held on the cached user, not with the server.
		if (!oldPwdEdit.getText().toString().equals(getUser2().getPwd())) {
			showToastRes(R.string.OLD_PW_NOT_RIGHT);
		} else if (newPwdEdit.getText().toString().equals(getUser2().getPwd())) {
			showToastRes(R.string.NEW_PW_EQUAL_OLD);
		} else if (TextUtils.isEmpty(newPwdEdit.getText().toString()))
			showToastRes(R.string.NEW_PW_NOT_RIGHT);
		else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString()))
			showToastRes(R.string.PW_NOT_SAME);
		else
			validate = true;
		return validate;
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String resultStr) throws Exception {
		super.onRequestSuccess(request, resultStr);
		// Parsing comes before any cache change, so an exception thrown here leaves the stored
		// password as it was.
		new XmlResponseParser().parse(resultStr);
		User u = ((MyApplication) org.cj.MyApplication.getInstance()).getCurrentUser();
		// The new password is read from the field again at response time, so it matches what was
		// sent only if the field was not edited in between.
		u.setPwd(newPwdEdit.getText().toString());
		org.cj.MyApplication.getInstance().putCache("USR", u);
		// The stored value is the phone number, a comma, then the encoded password.
		org.cj.MyApplication.getInstance().putCache("LOGIN", u.getTel() + "," + AppConfig.Codec.encode(u.getPwd()));
		showToastRes(R.string.PW_CHANGE_SUCCESS);
		finish();
	}
}
