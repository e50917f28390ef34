/*
 * Shows a recharged amount, passed as the money extra, as a currency sign followed by the amount
 * in two text styles, and closes when its button is tapped.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

public class RechargeSuc extends Base implements View.OnClickListener {
	String money = "";

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setTitle(R.string.button_recharge);
		setBackNavigation();
		// The money extra is cast directly, so it is expected to be a String.
		money = (String) (getIntent().getExtras()).get("money");
		SpannableString ss = new SpannableString("￥" + money);
		// Index 0 is the one-character sign in tv_money_small. The amount spans 1 to length+1 in
		// tv_money_big; for example, "25.00" gives "￥25.00" with the big style on indices 1–5.
		ss.setSpan(new TextAppearanceSpan(this, R.style.tv_money_small), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(this, R.style.tv_money_big), 1, money.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.textView1)).setText(ss, TextView.BufferType.SPANNABLE);
		findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.me_wallet_suc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		}
	}
}
