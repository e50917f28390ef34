/*
 * Screen for entering a new delivery address. Contact name, phone and street text come from edit
 * fields, while the province, city and county names come back from the ChoiceArea screen and are
 * written straight into the shared address object. Tapping the confirm view runs validate, which
 * copies the field text into that same object only when every check passes, then sends it in an
 * EditAddressRequest; a parsed reply closes the screen. The area pick therefore has to happen
 * before submitting, since validate reads the province name that only the area result sets.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.EditAddressRequest;
import org.cj.http.protocol.BaseResponse;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.ChoiceArea;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.StringUtil;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.Button.ToggleButton;

/**
 * 填写地址
 */
public class LocAdd extends Base implements View.OnClickListener, ToggleButton.OnToggleChanged {
	ToggleButton toggleButton;
	// 联系人
	EditText nameEdit;
	// 联系电话
	EditText telEdit;
	// 详细地址
	EditText addressEdit;
	/**
	 * Filled in two steps: onActivityResult sets the three area names and validate sets name,
	 * phone and street text; this object is what the request sends.
	 */
	Address address = new Address();
	County county = new County();
	// 选择地区的请求码
	public static final int REQUEST_AREA = 10;

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.add_address);

		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		nameEdit = (EditText) findViewById(R.id.editText1);
		telEdit = (EditText) findViewById(R.id.editText2);
		addressEdit = (EditText) findViewById(R.id.editText3);

		// Pre-fills the phone field with the number held by getUser2, which the user may
		// overwrite.
		telEdit.setText(getUser2().getTel());

		toggleButton.setOnToggleChanged(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.rect).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_loc_edit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// REQUEST_AREA tags the result so onActivityResult can tell the area pick apart from
			// other results.
			startActivityForResult(new Intent(this, ChoiceArea.class), REQUEST_AREA);
			break;
		case R.id.rect:
			if (validate()) {
				sendRequest(new EditAddressRequest(address), new ResponseHandler() {
					@Override
					public void onSuccess(String result) throws Exception {
						super.onSuccess(result);
						 // The reply is parsed before finish, so the screen closes only after
						 // parse returns.
						 new BaseResponse().parse(result);
						finish();
					}
				});
			}
			break;
		}
	}

	@Override
	public void onToggle(boolean isOn) {
	}

	@Override
	public void onRequestSuccess(HttpRequest protocol, String result) throws Exception {
		super.onRequestSuccess(protocol, result);
		if (protocol instanceof EditAddressRequest) {
			 new BaseResponse().parse(result);
			finish();
		}
	}

	@Override
	public void onRequestFailure(HttpRequest protocol, Throwable err) {
		super.onRequestFailure(protocol, err);
	}

	/**
	 * 输入验证
	 * 
	 * @return 验证成功返回true/失败false
	 */
	public boolean validate() {
		boolean isTrue = false;
		// Checks run in a fixed order and stop at the first failure with a single toast: name,
		// phone present, phone format, picked area, then street text.
		if (nameEdit.getText().toString().equals("")) {
			showToastRes(R.string.HINT_LINK_NAME_);
			// ---------电话验证
		} else if (telEdit.getText().toString().equals("")) {
			// The next branch accepts a phone only if StringUtil.isPhoneNumber agrees, it has
			// exactly 11 characters and its first is "1"; for example "10000000000" meets the
			// length and prefix tests, while a 10-character number falls through to
			// PHONE_NOT_RIGHT.
			showToastRes(R.string.HINT_LINK_TEL_);
		} else if (StringUtil.isPhoneNumber(telEdit.getText().toString())
				&& telEdit.getText().toString().length() == 11
				&& telEdit.getText().toString().subSequence(0, 1).equals("1")) {
			// 地址验证
			if (address.getProvince_name().equals("")) {
				showToastRes(R.string.HINT_LINK_LOC);
			} else if (addressEdit.getText().toString().equals("")) {
				showToastRes(R.string.HINT_LINK_ADDRESS_);
			} else {
				// Field text is copied into address only here, after all checks pass, so a failed
				// validation leaves the earlier values in place.
				address.setName(nameEdit.getText().toString());
				address.setTel(telEdit.getText().toString());
				address.setAddress(addressEdit.getText().toString());
				isTrue = true;
			}
		} else {
			showToastRes(R.string.PHONE_NOT_RIGHT);
		}
		return isTrue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_AREA:
			// The County arrives under its full class name as the extra key; a pick that returns
			// no data leaves the address unchanged.
			if (data != null && data.hasExtra(County.class.getName())) {
				// The button then shows province, city and county joined with no separator, e.g.
				// "A", "B" and "C" give "ABC".
				county = (County) data.getExtras().get(County.class.getName());
				((Button) findViewById(R.id.button1)).setText(county
						.getProvince_name() + county.getCity_name() + county.getName());
				address.setProvince_name(county.getProvince_name());
				address.setCity_name(county.getCity_name());
				address.setCounty_name(county.getName());
			}
			break;
		}
	}
}
