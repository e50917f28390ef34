/*
 * Lets the user pick male or female and hands the choice back to the caller without contacting the
 * server. onInit checks the box matching the logged-in user's stored sex code. Tapping either row
 * checks its box, sets result code 17 with extra "sex" as "1" or "2", and finishes.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 修改性别
 */
public class ModifySex extends Base implements View.OnClickListener {
	/**
	 * Mirrors the current choice; onClick sets it before updating both boxes.
	 */
	boolean isMale = true;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.modify_sex);
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
		if (isLoggedIn()) {
			// A stored code of 0 leaves both boxes unchecked, as does being logged out. Code 1
			// checks the first box and code 2 the second.
			if (getUser2().getSex() != 0) {
				isMale = (getUser2().getSex() == 1);
				((CheckBox) findViewById(R.id.checkBox1)).setChecked(getUser2()
						.getSex() == 1);
				((CheckBox) findViewById(R.id.checkBox2)).setChecked(getUser2()
						.getSex() == 2);
			} else {
				((CheckBox) findViewById(R.id.checkBox1)).setChecked(false);
				((CheckBox) findViewById(R.id.checkBox2)).setChecked(false);
			}
		} else {
			((CheckBox) findViewById(R.id.checkBox1)).setChecked(false);
			((CheckBox) findViewById(R.id.checkBox2)).setChecked(false);
		}
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_modifysex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_1:
			isMale = true;
			((CheckBox) findViewById(R.id.checkBox1)).setChecked(isMale);
			((CheckBox) findViewById(R.id.checkBox2)).setChecked(!isMale);
			// The caller reads the "sex" extra as a String, "1" for layout_1 and "2" for layout_2,
			// under result code 17.
			setResult(17, new Intent().putExtra("sex", "1"));
			finish();
			break;
		case R.id.layout_2:
			isMale = false;
			((CheckBox) findViewById(R.id.checkBox1)).setChecked(isMale);
			((CheckBox) findViewById(R.id.checkBox2)).setChecked(!isMale);
			setResult(17, new Intent().putExtra("sex", "2"));
			finish();
			break;

		default:
			break;
		}
	}
}
