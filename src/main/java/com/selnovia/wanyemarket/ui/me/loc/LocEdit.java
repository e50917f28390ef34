/*
 * Screen for changing or deleting an existing address, passed in as an Address extra keyed by the
 * class's simple name. The edit fields are filled from that object, and the SelCityCounty screen
 * can replace its city and county names. validate writes the field text back into the same object
 * before an EditAddressRequest sends it. Deletion goes out as an AddressOpRequest with type 2 and
 * the address id, and a successful reply to either request closes the screen.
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
import com.selnovia.wanyemarket.net.request3.AddressOpRequest;
import org.cj.http.protocol.BaseResponse;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.StringUtil;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.Button.ToggleButton;

/**
 * 填写地址
 */
public class LocEdit extends Base implements View.OnClickListener, ToggleButton.OnToggleChanged {
	ToggleButton toggleButton;
	// 联系人
	EditText nameEdit;
	// 联系电话
	EditText telEdit;
	// 详细地址
	EditText addressEdit;
	Address address = new Address();
	County county = new County();

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.modify_address);
		setRightButton(R.string.bt_del);

		// The extra must be present: getExtras and the cast rely on the caller, such as
		// LocManage's edit action, having put an Address under this key.
		address = (Address) getIntent().getExtras().get(Address.class.getSimpleName());
		// county is seeded with the current city and county names so it holds the existing
		// selection until the picker returns a new one.
		county.setCity_name(address.getCity_name());
		county.setName(address.getCounty_name());

		nameEdit = (EditText) findViewById(R.id.editText1);
		telEdit = (EditText) findViewById(R.id.editText2);
		addressEdit = (EditText) findViewById(R.id.editText3);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);

		nameEdit.setText(address.getName());
		telEdit.setText(address.getTel());
		addressEdit.setText(address.getAddress());
		((Button) findViewById(R.id.button1)).setText(address.getProvince_name()
				+ address.getCity_name() + address.getCounty_name());

		toggleButton.setOnToggleChanged(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.rect).setOnClickListener(this);
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_loc_edit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 选择城市和区县
			// 16 is sent as the request code; onActivityResult instead tests for the result code
			// 16 that SelCityCounty sets when a county is picked.
			startActivityForResult(new Intent(this, SelCityCounty.class), 16);
			break;
		case R.id.button_sure:// 删除
			// Type 2 asks the server to delete the address with this id, the same code LocManage
			// uses for deletion.
			sendRequest(new AddressOpRequest(2, address.getId()));
			break;
		case R.id.rect:
			if (validate()) {
				sendRequest(new EditAddressRequest(address), new ResponseHandler() {
					@Override
					public void onSuccess(String result) throws Exception {
						super.onSuccess(result);
						new BaseResponse().parse(result);
						finish();
					}
				});
			}
			break;
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest protocol, String result) throws Exception {
		super.onRequestSuccess(protocol, result);
		if(protocol instanceof EditAddressRequest){
			new BaseResponse().parse(result);
			finish();
		}else if (protocol instanceof AddressOpRequest) {
			new BaseResponse().parse(result);
			showToastRes(R.string.del_suc);
			finish();
		}
	}

	/**
	 * 输入验证
	 * 
	 * @return 验证成功返回true/失败false
	 */
	public boolean validate() {
		// Same checks as LocAdd's validate, in the same order; the province check reads the name
		// that came with the passed-in address, since the city picker changes only city and
		// county.
		boolean isTrue = false;
		if (nameEdit.getText().toString().equals("")) {
			showToastRes(R.string.HINT_LINK_NAME_);
			// ---------电话验证
		} else if (telEdit.getText().toString().equals("")) {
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
		// Only result code 16 from SelCityCounty is acted on; a back press returns a different
		// code and leaves the address as it was.
		if (resultCode == 16) {
			county = (County) data.getExtras().get(
					County.class.getSimpleName());
			// The province name is left as it was because the picker returns only city and county,
			// and the button text drops the province, e.g. city "B" and county "C" show as "BC".
			address.setCity_name(county.getCity_name());
			address.setCounty_name(county.getName());
			((Button) findViewById(R.id.button1)).setText(county.getCity_name()
					+ county.getName());
			((Button) findViewById(R.id.button2)).setText("");
		}
	}

	@Override
	public void onToggle(boolean isOn) {
	}
}
