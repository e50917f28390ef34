/*
 * Edits the user's nickname. The right button rejects a blank entry, writes the new name into the
 * cached user under "USR", and sends a ModifyContactRequest. That request carries the stored
 * address, the nickname in the second argument and the unchanged contact name and phone from the
 * identity record. When the response parses, the cache is written again and the screen closes.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.ModifyContactRequest;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

/**
 * 修改别称
 */
public class ModifyName extends Base {
	Address address = new Address();
	/**
	 * Stays null until onInit, so onRightTextClick must not run before onInit.
	 */
	IdentityInfo identityInfo = null;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.modify_nicheng);
		setRightButton(R.string.bt_sure);
		identityInfo = getIdentityInfo();
		address.setLongitude(identityInfo.getLon());
		address.setLatitude(identityInfo.getLat());
		address.setAddress(identityInfo.getAddress());
		EditText editText = (EditText) findViewById(R.id.editText1);
		editText.setText(getUser2().getName());
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		EditText editText = (EditText) findViewById(R.id.editText1);
		String string = editText.getText().toString().trim();
		// Only the trimmed text is tested, so "  " counts as empty. A name with surrounding spaces
		// is stored and sent untrimmed, e.g. " Li " stays " Li ".
		if (TextUtils.isEmpty(string)) {
			showToastRes(R.string.HINT_NAME);
		} else {
			User info = getUser2();
			info.setName(editText.getText().toString());
			// The cache is updated before the server answers, so the new name shows locally even
			// if the request later fails.
			MyApplication.getAppInstance().putCache("USR", info);
			// Passing the existing contact name and phone keeps them unchanged on the server while
			// only the second argument changes.
			sendRequest(new ModifyContactRequest(address,
					((EditText) findViewById(R.id.editText1)).getText()
							.toString(), identityInfo.getLianxi_name(),
					identityInfo.getLianxi_tel()), R.string.wait);
		}
	}

	@Override
	public void onResponse(HttpRequest request, String json) throws Exception {
		super.onResponse(request, json);
		if (request instanceof ModifyContactRequest) {
			// Reached only when parseResponse returns, so the second cache write and finish() are
			// skipped if it throws.
			new XmlResponseParser().parseResponse(json);
			User info = getUser2();
			info.setName(((EditText) findViewById(R.id.editText1)).getText()
					.toString());
			MyApplication.getAppInstance().putCache("USR", info);

			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_modifyname;
	}
}
