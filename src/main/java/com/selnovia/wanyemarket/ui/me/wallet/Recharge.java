/*
 * Takes a recharge amount and sends it as a RechargeRequest. A text watcher enables the submit
 * button only while the field is non-empty. An input filter limits what can be typed after a
 * decimal point. onClick rejects text that parses to zero or does not parse, and onResponse parses
 * the reply, stores the order id and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.wallet.RechargeRequest;
import com.selnovia.wanyemarket.net.response.wallet.RechargeResponse;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

public class Recharge extends Base implements View.OnClickListener {
	String orderId = "";
	EditText amountEdit;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setTitle(R.string.button_recharge);
		setBackNavigation();
		amountEdit = (EditText) findViewById(R.id.editText1);
		amountEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs after every edit: empty text dims the button to alpha_white and disables it,
			// and any other text makes it white and enabled.
			public void afterTextChanged(Editable s) {
				((Button) findViewById(R.id.button1)).setTextColor(amountEdit.getText()
						.toString().equals("") ? getResources().getColor(R.color.alpha_white)
						: getResources().getColor(R.color.white));
				((Button) findViewById(R.id.button1)).setEnabled(!amountEdit.getText().toString()
						.equals(""));
			}
		});
		// setFilters replaces any filters the EditText already had with this single one.
		amountEdit.setFilters(new InputFilter[] { amountFilter });
		findViewById(R.id.button1).setOnClickListener(this);
	}

	private static final int DECIMAL_PLACES = 2;
	private InputFilter amountFilter = new InputFilter() {

		// Sees each insertion before it is applied. For example, with dest "1.23" the split gives
		// ["1","23"]; the part after the dot already has two characters, so any insertion is
		// turned into "". With dest "12." the split gives only ["12"], so typing continues.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
				int dend) {
			MyApplication.getInstance().getLogger().log(
					"source=" + source + ",start=" + start + ",end=" + end + ",dest="
							+ dest.toString() + ",dstart=" + dstart + ",dend=" + dend);
			// A dot typed into an empty field is replaced by "0.", so the text never starts with a
			// bare dot.
			if (dest.length() == 0 && source.equals(".")) {
				return "0.";
			}
			String[] splitArray = dest.toString().split("\\.");
			if (splitArray.length > 1 && splitArray[1].length() == DECIMAL_PLACES) {
				return "";
			}
			// Returning null accepts the source unchanged.
			return null;
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.me_wallet_recharge;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			float amount;
			try {
				// Text that fails to parse is treated as 0. So does text like "0." or "0.00": both
				// parse to 0, show the toast and clear the field.
				amount = Float.parseFloat(amountEdit.getText().toString());
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount == 0) {
				showToast("金额为0，请重新输入");
				amountEdit.setText("");
				return;
			}
			// Sends the text as typed, not the parsed float; for example, "0.5" goes out as "0.5".
			sendRequest(new RechargeRequest(amountEdit.getText().toString()), -1);
			break;
		}

	}

	@Override
	public void onResponse(HttpRequest req, String rsp) throws Exception {
		super.onResponse(req, rsp);
		if (req instanceof RechargeRequest) {
			RechargeResponse protocol = new RechargeResponse();
			protocol.parse(rsp);
			orderId = protocol.getOrderId();
			finish();
		}
	}
}
