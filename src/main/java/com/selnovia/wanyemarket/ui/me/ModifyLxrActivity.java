/*
 * Shows the contact name and phone from the identity record and lets the user change them. onInit
 * fills both fields and copies the record's coordinates and address into an Address. The right
 * button validates the input and sends a ModifyContactRequest. On its response the new contact is
 * written into the cached identity, result code 170 is set and the screen closes.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.ModifyContactRequest;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.util.Validator;
import org.cj.http.protocol.HttpRequest;

/**
 * 修改联系人信息
 */
public class ModifyLxrActivity extends Base {
	EditText nameEdit, telEdit;
	/**
	 * Replaced in onInit by getIdentityInfo(). onResponse changes and re-caches this same
	 * instance.
	 */
	IdentityInfo identityInfo = new IdentityInfo();
	Address address = new Address();

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setToolbarTitle("修改联系人信息");
		setRightButton(R.string.btn_ok);
		nameEdit = (EditText) findViewById(R.id.editText1);
		telEdit = (EditText) findViewById(R.id.editText2);
		identityInfo = getIdentityInfo();
		// The request has to resend the stored location, so it is copied here once and reused on
		// every submit.
		address.setLongitude(identityInfo.getLon());
		address.setLatitude(identityInfo.getLat());
		address.setAddress(identityInfo.getAddress());
		nameEdit.setText(identityInfo.getLianxi_name());
		telEdit.setText(identityInfo.getLianxi_tel());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_lxr;
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty name,
	 * empty phone, then a phone that fails Validator.isMobileNumber or is not exactly 11
	 * characters. For example "1381234567" (10 digits) is rejected here whatever the validator
	 * says.
	 */
	public boolean isInputValid() {
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			showToast("请输入联系人名称");
			return false;
		}
		if (TextUtils.isEmpty(telEdit.getText().toString())) {
			showToast("请输入联系人电话");
			return false;
		}
		if (!Validator.isMobileNumber(telEdit.getText().toString())
				|| telEdit.getText().toString().length() != 11) {
			showToast("手机号格式错误");
			return false;
		}
		return true;
	}

	@Override
	public void onResponse(HttpRequest request, String json) throws Exception {
		super.onResponse(request, json);
		if (request instanceof ModifyContactRequest) {
			// If parsing throws, the lines below never run, so the cache keeps the old contact and
			// the screen stays open.
			new XmlResponseParser().parseResponse(json);
			identityInfo.setLianxi_name(nameEdit.getText().toString());
			identityInfo.setLianxi_tel(telEdit.getText().toString());
			MyApplication.getAppInstance().putCache(
					IdentityInfo.class.getName(), identityInfo);
			showToast("修改信息成功");
			// Callers started for a result can test for 170 to know the contact changed.
			setResult(170);
			finish();

		}
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		if (isInputValid()) {
			// The real name is taken from the identity record unchanged, so only the contact name
			// and phone differ from the stored values.
			sendRequest(new ModifyContactRequest(address,
					getIdentityInfo().getReal_name(), nameEdit.getText()
							.toString(), telEdit.getText().toString()));
		}
	}
}
