/*
 * Collects a six-digit payment password twice on two on-screen keypads, then sends it with the
 * user's phone number and a verification code in a ResetPasswordRequest. Keys from the first
 * keypad fill firstPwdDigits and the first row of boxes. At six digits a delayed message swaps
 * view_1 for view_2, whose keypad fills confirmPwdDigits. The confirm button becomes usable only
 * when the second entry has six digits; tapping it compares the entries and, on a match, sends the
 * request, and its response closes the screen. Both back paths go through resetOrExit, which asks
 * before leaving on the first step and restarts from the first step on the second.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.wallet.request.ResetPasswordRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.MessageDialog;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;

/**
 * 设置/修改支付密码的Activity
 */
public class PayPwdSet extends Base implements View.OnClickListener {
	/**
	 * Filled boxes show this character instead of the digit, so typed digits are never displayed.
	 */
	private static final String MASK_CHAR = "●";
	/**
	 * Digits of the first entry in typed order; handleFirstKey caps it at six and checkPwdMatch
	 * joins it into one string.
	 */
	private ArrayList<String> firstPwdDigits = new ArrayList<String>();
	/**
	 * Digits of the confirmation entry, kept and capped the same way by handleConfirmKey.
	 */
	private ArrayList<String> confirmPwdDigits = new ArrayList<String>();
	/**
	 * Code handed over as the vccode extra by VertifyTel and sent unchanged in the reset request.
	 */
	String vcCode;
	TextView pwdBox1, pwdBox2, pwdBox3, pwdBox4, pwdBox5, pwdBox6;
	TextView confirmBox1, confirmBox2, confirmBox3, confirmBox4, confirmBox5,
			confirmBox6;
	/**
	 * Assigned only by checkPwdMatch when both entries are equal; it is the password value put
	 * into the request.
	 */
	String payPwd;
	/**
	 * view_1 holds the first keypad and view_2 the second; resetOrExit tells the current step from
	 * firstLayout's visibility.
	 */
	RelativeLayout firstLayout, secondLayout;
	/**
	 * Enabled and brightened only by updateConfirmBoxes, once the confirmation entry holds six
	 * digits.
	 */
	Button confirmButton;
	/**
	 * Read only by resetOrExit, to choose which give-up hint the dialog shows.
	 */
	int action;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setTitle(R.string.pay_set);
		setBackNavigation();
		// Binds the boxes, layouts and listeners; the update and reset methods dereference these
		// fields, so this must happen before any key can be handled.
		initViews();
		// getExtras() is dereferenced directly, so the launching intent is expected to carry
		// extras.
		vcCode = (String) getIntent().getExtras().getString("vccode");
	}

	@Override
	protected void onNavigationBack() {
		// Routes toolbar back through the same step logic as the hardware back key.
		resetOrExit();
	}

	@Override
	public int getLayoutId() {
		return R.layout.me_wallet_pay_set_pwd;
	}

	@Override
	public void onClick(View v) {
		// The two keypads use separate view ids: ids without the _2 suffix feed handleFirstKey and
		// ids with it feed handleConfirmKey, so the two entries never mix.
		switch (v.getId()) {
		case R.id.button1:
			// On a mismatch checkPwdMatch clears both entries and shows the first keypad again, so
			// the request only goes out for equal entries.
			if (checkPwdMatch()) {
				sendRequest(new ResetPasswordRequest(getUser2().getTel(), vcCode, payPwd));
			}
			break;

		case R.id.pay_keyboard_one:
			handleFirstKey(KeyboardEnum.one);
			break;
		case R.id.pay_keyboard_two:
			handleFirstKey(KeyboardEnum.two);
			break;
		case R.id.pay_keyboard_three:
			handleFirstKey(KeyboardEnum.three);
			break;
		case R.id.pay_keyboard_four:
			handleFirstKey(KeyboardEnum.four);
			break;
		case R.id.pay_keyboard_five:
			handleFirstKey(KeyboardEnum.five);
			break;
		case R.id.pay_keyboard_sex:
			handleFirstKey(KeyboardEnum.sex);
			break;
		case R.id.pay_keyboard_seven:
			handleFirstKey(KeyboardEnum.seven);
			break;
		case R.id.pay_keyboard_eight:
			handleFirstKey(KeyboardEnum.eight);
			break;
		case R.id.pay_keyboard_nine:
			handleFirstKey(KeyboardEnum.nine);
			break;
		case R.id.pay_keyboard_zero:
			handleFirstKey(KeyboardEnum.zero);
			break;
		case R.id.pay_keyboard_del:
			handleFirstKey(KeyboardEnum.del);
			break;

		case R.id.pay_keyboard_one_2:
			handleConfirmKey(KeyboardEnum.one);
			break;
		case R.id.pay_keyboard_two_2:
			handleConfirmKey(KeyboardEnum.two);
			break;
		case R.id.pay_keyboard_three_2:
			handleConfirmKey(KeyboardEnum.three);
			break;
		case R.id.pay_keyboard_four_2:
			handleConfirmKey(KeyboardEnum.four);
			break;
		case R.id.pay_keyboard_five_2:
			handleConfirmKey(KeyboardEnum.five);
			break;
		case R.id.pay_keyboard_sex_2:
			handleConfirmKey(KeyboardEnum.sex);
			break;
		case R.id.pay_keyboard_seven_2:
			handleConfirmKey(KeyboardEnum.seven);
			break;
		case R.id.pay_keyboard_eight_2:
			handleConfirmKey(KeyboardEnum.eight);
			break;
		case R.id.pay_keyboard_nine_2:
			handleConfirmKey(KeyboardEnum.nine);
			break;
		case R.id.pay_keyboard_zero_2:
			handleConfirmKey(KeyboardEnum.zero);
			break;
		case R.id.pay_keyboard_del_2:
			handleConfirmKey(KeyboardEnum.del);
			break;
		}
	}

	@Override
	public void onResponse(HttpRequest req, String rsp) throws Exception {
		// The base handling runs first; the reset result is handled only for ResetPasswordRequest.
		super.onResponse(req, rsp);
		if (req instanceof ResetPasswordRequest) {
			// The parse result is not kept; the toast and finish run only when parse returns
			// without throwing, and a thrown exception leaves the screen open.
			new XmlResponseParser().parse(rsp);
			showToastRes(true, R.string.tx_set_pay_pwd_suc);
			finish();
		}
	}

	/**
	 * Joins each list into a string and compares them. For example, 1,2,3,4,5,6 against
	 * 1,2,3,4,5,7 gives "123456" versus "123457": both lists are cleared, all boxes blanked, the
	 * first keypad shown and false returned. Equal strings are stored in payPwd and true is
	 * returned.
	 */
	public boolean checkPwdMatch() {
		boolean isMatch = false;
		String firstPwd = "";
		for (int i = 0; i < firstPwdDigits.size(); i++) {
			firstPwd += firstPwdDigits.get(i);
		}
		String confirmPwd = "";
		for (int i = 0; i < confirmPwdDigits.size(); i++) {
			confirmPwd += confirmPwdDigits.get(i);
		}
		if (!firstPwd.equals(confirmPwd)) {
			showToast("两次支付密码不一致");
			firstPwdDigits.clear();
			confirmPwdDigits.clear();
			updateFirstBoxes();
			// With the list now empty, this also disables and dims the confirm button.
			updateConfirmBoxes();
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
		} else {
			payPwd = firstPwd;
			isMatch = true;
		}
		return isMatch;
	}

	/**
	 * An add key appends the key's value only while fewer than six digits are held, so further
	 * presses are ignored. A delete key drops the last digit and does nothing on an empty list.
	 * Each change redraws the boxes.
	 */
	private void handleFirstKey(KeyboardEnum ke) {
		if (ke.getType() == KeyboardEnum.ActionEnum.add) {
			if (firstPwdDigits.size() < 6) {
				firstPwdDigits.add(ke.getValue());
				updateFirstBoxes();
			}
		} else if (ke.getType() == KeyboardEnum.ActionEnum.delete) {
			if (firstPwdDigits.size() > 0) {
				firstPwdDigits.remove(firstPwdDigits.size() - 1);
				updateFirstBoxes();
			}
		}
	}

	/**
	 * Mirrors handleFirstKey for the confirmation list; the redraw it calls also updates the
	 * confirm button.
	 */
	private void handleConfirmKey(KeyboardEnum ke) {
		if (ke.getType() == KeyboardEnum.ActionEnum.add) {
			if (confirmPwdDigits.size() < 6) {
				confirmPwdDigits.add(ke.getValue());
				updateConfirmBoxes();
			}
		} else if (ke.getType() == KeyboardEnum.ActionEnum.delete) {
			if (confirmPwdDigits.size() > 0) {
			confirmPwdDigits.remove(confirmPwdDigits.size() - 1);
			updateConfirmBoxes();
			}
		}
	}

	/**
	 * Shows one mask per held digit from the left and blanks the rest; for example, three digits
	 * fill boxes 1–3 and clear 4–6.
	 */
	private void updateFirstBoxes() {
		if (firstPwdDigits.size() == 0) {
			pwdBox1.setText("");
			pwdBox2.setText("");
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (firstPwdDigits.size() == 1) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText("");
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (firstPwdDigits.size() == 2) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText("");
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (firstPwdDigits.size() == 3) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText("");
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (firstPwdDigits.size() == 4) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText("");
			pwdBox6.setText("");
		} else if (firstPwdDigits.size() == 5) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText(MASK_CHAR);
			pwdBox6.setText("");
		} else if (firstPwdDigits.size() == 6) {
			pwdBox1.setText(MASK_CHAR);
			pwdBox2.setText(MASK_CHAR);
			pwdBox3.setText(MASK_CHAR);
			pwdBox4.setText(MASK_CHAR);
			pwdBox5.setText(MASK_CHAR);
			pwdBox6.setText(MASK_CHAR);
			// On reaching six digits, posts a message that is handled 300 ms later on this
			// thread's looper. It hides view_1 and shows view_2, so the sixth mask stays visible
			// briefly before the switch.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					findViewById(R.id.view_1).setVisibility(View.GONE);
					findViewById(R.id.view_2).setVisibility(View.VISIBLE);
				};
			}.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * Uses the same one-mask-per-digit layout as updateFirstBoxes for the confirmation row, then
	 * refreshes the confirm button.
	 */
	private void updateConfirmBoxes() {
		if (confirmPwdDigits.size() == 0) {
			confirmBox1.setText("");
			confirmBox2.setText("");
			confirmBox3.setText("");
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (confirmPwdDigits.size() == 1) {
			confirmBox1.setText(MASK_CHAR);
			confirmBox2.setText("");
			confirmBox3.setText("");
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (confirmPwdDigits.size() == 2) {
			confirmBox1.setText(MASK_CHAR);
			confirmBox2.setText(MASK_CHAR);
			confirmBox3.setText("");
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (confirmPwdDigits.size() == 3) {
			confirmBox1.setText(MASK_CHAR);
			confirmBox2.setText(MASK_CHAR);
			confirmBox3.setText(MASK_CHAR);
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (confirmPwdDigits.size() == 4) {
			confirmBox1.setText(MASK_CHAR);
			confirmBox2.setText(MASK_CHAR);
			confirmBox3.setText(MASK_CHAR);
			confirmBox4.setText(MASK_CHAR);
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (confirmPwdDigits.size() == 5) {
			confirmBox1.setText(MASK_CHAR);
			confirmBox2.setText(MASK_CHAR);
			confirmBox3.setText(MASK_CHAR);
			confirmBox4.setText(MASK_CHAR);
			confirmBox5.setText(MASK_CHAR);
			confirmBox6.setText("");
		} else if (confirmPwdDigits.size() == 6) {
			confirmBox1.setText(MASK_CHAR);
			confirmBox2.setText(MASK_CHAR);
			confirmBox3.setText(MASK_CHAR);
			confirmBox4.setText(MASK_CHAR);
			confirmBox5.setText(MASK_CHAR);
			confirmBox6.setText(MASK_CHAR);
		}
		// At exactly six digits the text turns white; at any other count it uses alpha_white, and
		// the button's enabled state follows the same test.
		confirmButton
				.setTextColor(confirmPwdDigits.size() == 6 ? getResources().getColor(
						R.color.white) : getResources().getColor(R.color.alpha_white));
		confirmButton.setEnabled(confirmPwdDigits.size() == 6);
	}

	/**
	 * Looks up both rows of boxes and registers this activity as click listener for all eleven
	 * keys of each keypad and for the confirm button; a key not registered here never reaches
	 * onClick.
	 */
	public void initViews() {
		firstLayout = (RelativeLayout) findViewById(R.id.view_1);
		secondLayout = (RelativeLayout) findViewById(R.id.view_2);
		confirmButton = (Button) findViewById(R.id.button1);
		findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_zero).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_one).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_two).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_three).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_four).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_five).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_sex).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_seven).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_eight).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_nine).setOnClickListener(this);
		pwdBox1 = (TextView) findViewById(R.id.pay_box1);
		pwdBox2 = (TextView) findViewById(R.id.pay_box2);
		pwdBox3 = (TextView) findViewById(R.id.pay_box3);
		pwdBox4 = (TextView) findViewById(R.id.pay_box4);
		pwdBox5 = (TextView) findViewById(R.id.pay_box5);
		pwdBox6 = (TextView) findViewById(R.id.pay_box6);

		findViewById(R.id.pay_keyboard_del_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_zero_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_one_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_two_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_three_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_four_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_five_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_sex_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_seven_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_eight_2).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_nine_2).setOnClickListener(this);
		confirmBox1 = (TextView) findViewById(R.id.pay_box1_2);
		confirmBox2 = (TextView) findViewById(R.id.pay_box2_2);
		confirmBox3 = (TextView) findViewById(R.id.pay_box3_2);
		confirmBox4 = (TextView) findViewById(R.id.pay_box4_2);
		confirmBox5 = (TextView) findViewById(R.id.pay_box5_2);
		confirmBox6 = (TextView) findViewById(R.id.pay_box6_2);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so the system back action never closes the screen directly;
		// resetOrExit decides.
		resetOrExit();
	}

	/**
	 * On the first step, shows a dialog and finishes only if the OK button is pressed. On the
	 * second step, returns to the first with both entries and all twelve boxes cleared, so the
	 * whole password must be typed again.
	 */
	public void resetOrExit() {
		if (firstLayout.getVisibility() == View.VISIBLE) {
			// 187 marks the modify-password flow
			int hintId = action == 187 ? R.string.HINT_GIVEUP_MODIFY_PAYPWD
					: R.string.HINT_GIVEUP_SET_PAYPWD;
			new MessageDialog(PayPwdSet.this, hintId,new MessageDialog.DialogResultListener() {
				@Override
				public void onResult(boolean isOkBtn, Bundle b) {
					if (isOkBtn) {
						PayPwdSet.this.finish();
					} 
				}
			}, true).show();
		} else {
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
			firstPwdDigits.clear();
			confirmPwdDigits.clear();
			updateFirstBoxes();
			updateConfirmBoxes();
		}
	}
}
