/*
 * Runs a three-stage flow for changing a six-digit payment password, with one on-screen keypad and
 * six masked boxes per stage. On start it requests the balance and keeps the returned secondary
 * code. The old-password stage encodes the typed digits and compares them with that code. Filling
 * the new-password stage switches to the confirmation stage after a short delay, and a matching
 * confirmation sends a modify request with the stored code and the new digits. The lists of typed
 * digits and the visibility of the three layouts are the shared state that both the click handlers
 * and the back logic read.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.wallet.request.BalanceRequest;
import com.selnovia.wanyemarket.wallet.request.ModifyPasswordRequest;
import com.selnovia.wanyemarket.net.response.wallet.BalanceProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.MessageDialog;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.codec.PasswordEncoder;

/**
 * 修改支付密码
 */
public class ModifyPayPwd extends Base implements View.OnClickListener {
	/**
	 * Each box that holds a typed digit shows this character, and every unfilled box shows an
	 * empty string, so the digits never appear on screen.
	 */
	private static final String maskChar = "\u25cf"; // 脱敏符号

	/**
	 * The six boxes of the new-password stage, filled from the left. Box N shows the mask once N
	 * or more digits are in newPwdInput.
	 */
	TextView newBox1;
	TextView newBox2;
	TextView newBox3;
	TextView newBox4;
	TextView newBox5;
	TextView newBox6;
	/**
	 * The six boxes of the confirmation stage, driven by confirmPwdInput in the same way.
	 */
	TextView confirmBox1;
	TextView confirmBox2;
	TextView confirmBox3;
	TextView confirmBox4;
	TextView confirmBox5;
	TextView confirmBox6;
	/**
	 * The six boxes of the old-password stage, driven by oldPwdInput.
	 */
	TextView oldBox1;
	TextView oldBox2;
	TextView oldBox3;
	TextView oldBox4;
	TextView oldBox5;
	TextView oldBox6;
	/**
	 * The stage layouts view_1, view_2 and view_3. handleBack decides what to do from which of
	 * them is visible, while onClick routes keys by view id, not by visibility.
	 */
	RelativeLayout newPwdView;
	RelativeLayout confirmPwdView;
	RelativeLayout oldPwdView;
	/**
	 * confirmButton submits the new password and verifyButton checks the old one. Each is enabled
	 * only while its own digit list holds exactly six entries.
	 */
	Button confirmButton;
	Button verifyButton;
	/**
	 * One string per pressed digit, in press order. The add branches of the key handlers cap each
	 * list at six entries.
	 */
	private ArrayList<String> newPwdInput = new ArrayList<String>();// new 密码输入
	private ArrayList<String> confirmPwdInput = new ArrayList<String>();// conform 密码输入
	private ArrayList<String> oldPwdInput = new ArrayList<String>();// old密码
	/**
	 * Holds the secondary code from the balance response. verifyOldPwd compares encoded input
	 * against it, and it is passed on as the first argument of ModifyPasswordRequest. Until that
	 * response arrives it keeps its initial value.
	 */
	private String code = "";// 之前支付密码

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setTitle(R.string.bt_reset_pay_pwd);
		setBackNavigation();
		initViews();
		// The balance response is what fills code, so verifying the old password is only
		// meaningful after it has been handled in onRequestResult.
		sendRequest(new BalanceRequest(), -1);
	}

	@Override
	public int getLayoutId() {
		return R.layout.me_wallet_modifypwd;
	}

	@Override
	protected void onNavigationBack() {
		handleBack();
	}

	/**
	 * 返回按钮点击操作
	 */
	public void handleBack() {
		if (oldPwdView.getVisibility() == View.VISIBLE) {
			finish();
		}
		// The dialog only closes the screen when the user confirms. Cancelling leaves the typed
		// digits in place.
		if (newPwdView.getVisibility() == View.VISIBLE) {
			MessageDialog dialog = new MessageDialog(ModifyPayPwd.this, R.string.HINT_GIVEUP_MODIFY_PAYPWD,
					new MessageDialog.DialogResultListener() {
						@Override
						public void onResult(boolean confirm, Bundle extras) {
							if (confirm) {
								ModifyPayPwd.this.finish();
							}
						}
					}, true);
			dialog.show();
		}
		// Checked last, so the newPwdView it makes visible here is not seen by the earlier check
		// during this same call.
		if (confirmPwdView.getVisibility() == View.VISIBLE) {
			newPwdView.setVisibility(View.VISIBLE);
			confirmPwdView.setVisibility(View.GONE);
			oldPwdView.setVisibility(View.GONE);
			// Both lists are emptied before the refresh calls so the boxes go blank and
			// confirmButton is disabled. Because the list is empty, onePwd does not schedule
			// another switch to the confirmation stage.
			newPwdInput.clear();
			confirmPwdInput.clear();
			onePwd(newPwdInput);
			twoPwd(confirmPwdInput);
		}
	}

	@Override
	public void onRequestResult(HttpRequest req, String result) throws Exception {
		super.onRequestResult(req, result);
		if (req instanceof BalanceRequest) {
			BalanceProtocol balanceProtocol = new BalanceProtocol();
			balanceProtocol.parseResponse(result);
			// Overwrites code with each balance reply. Both later steps read this value.
			code = balanceProtocol.getSecondaryCode();
		} else if (req instanceof ModifyPasswordRequest) {
			// The parser's return value is discarded. If parsing throws, the exception leaves this
			// method and the toast and finish below are skipped.
			new XmlResponseParser().parseResponse(result);
			showToast(true, "修改成功");
			finish();
		}
	}

	/**
	 * 新密码输入
	 * 
	 * @param k
	 */
	private void onePwd(KeyboardEnum k) {
		if (k.getType() == KeyboardEnum.ActionEnum.add) {
			if (newPwdInput.size() < 6) {
				newPwdInput.add(k.getValue());
				onePwd(newPwdInput);
			}
		} else if (k.getType() == KeyboardEnum.ActionEnum.delete) {
			if (newPwdInput.size() > 0) {
				newPwdInput.remove(newPwdInput.size() - 1);
				onePwd(newPwdInput);
			}
		}
	}

	/**
	 * old密码输入
	 * 
	 * @param k
	 */
	private void threePwd(KeyboardEnum k) {
		if (k.getType() == KeyboardEnum.ActionEnum.add) {
			if (oldPwdInput.size() < 6) {
				oldPwdInput.add(k.getValue());
				threePwd(oldPwdInput);
			}
		} else if (k.getType() == KeyboardEnum.ActionEnum.delete) {
			if (oldPwdInput.size() > 0) {
				oldPwdInput.remove(oldPwdInput.size() - 1);
				threePwd(oldPwdInput);
			}
		}
	}

	/**
	 * 确认密码输入
	 * 
	 * @param k
	 */
	private void twoPwd(KeyboardEnum k) {
		if (k.getType() == KeyboardEnum.ActionEnum.add) {
			if (confirmPwdInput.size() < 6) {
				confirmPwdInput.add(k.getValue());
				twoPwd(confirmPwdInput);
			}
		} else if (k.getType() == KeyboardEnum.ActionEnum.delete) {
			if (confirmPwdInput.size() > 0) {
				confirmPwdInput.remove(confirmPwdInput.size() - 1);
				twoPwd(confirmPwdInput);
			}
		}
	}

	/**
	 * new密码刷新
	 * 
	 * @param k
	 */
	private void onePwd(ArrayList<String> k) {
		if (k.size() == 0) {
			newBox1.setText("");
			newBox2.setText("");
			newBox3.setText("");
			newBox4.setText("");
			newBox5.setText("");
			newBox6.setText("");
		} else if (k.size() == 1) {
			newBox1.setText(maskChar);
			newBox2.setText("");
			newBox3.setText("");
			newBox4.setText("");
			newBox5.setText("");
			newBox6.setText("");
		} else if (k.size() == 2) {
			newBox1.setText(maskChar);
			newBox2.setText(maskChar);
			newBox3.setText("");
			newBox4.setText("");
			newBox5.setText("");
			newBox6.setText("");
		} else if (k.size() == 3) {
			newBox1.setText(maskChar);
			newBox2.setText(maskChar);
			newBox3.setText(maskChar);
			newBox4.setText("");
			newBox5.setText("");
			newBox6.setText("");
		} else if (k.size() == 4) {
			newBox1.setText(maskChar);
			newBox2.setText(maskChar);
			newBox3.setText(maskChar);
			newBox4.setText(maskChar);
			newBox5.setText("");
			newBox6.setText("");
		} else if (k.size() == 5) {
			newBox1.setText(maskChar);
			newBox2.setText(maskChar);
			newBox3.setText(maskChar);
			newBox4.setText(maskChar);
			newBox5.setText(maskChar);
			newBox6.setText("");
		} else if (k.size() == 6) {
			newBox1.setText(maskChar);
			newBox2.setText(maskChar);
			newBox3.setText(maskChar);
			newBox4.setText(maskChar);
			newBox5.setText(maskChar);
			newBox6.setText(maskChar);
			// Waits 300 ms before hiding view_1 and showing view_2, so the sixth mask is drawn
			// before the stage changes. Deleting a digit during that delay does not cancel the
			// switch.
			Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					findViewById(R.id.view_1).setVisibility(View.GONE);
					findViewById(R.id.view_2).setVisibility(View.VISIBLE);
				};
			};
			h.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * old密码刷新
	 * 
	 * @param k
	 */
	private void threePwd(ArrayList<String> k) {
		if (k.size() == 0) {
			oldBox1.setText("");
			oldBox2.setText("");
			oldBox3.setText("");
			oldBox4.setText("");
			oldBox5.setText("");
			oldBox6.setText("");
		} else if (k.size() == 1) {
			oldBox1.setText(maskChar);
			oldBox2.setText("");
			oldBox3.setText("");
			oldBox4.setText("");
			oldBox5.setText("");
			oldBox6.setText("");
		} else if (k.size() == 2) {
			oldBox1.setText(maskChar);
			oldBox2.setText(maskChar);
			oldBox3.setText("");
			oldBox4.setText("");
			oldBox5.setText("");
			oldBox6.setText("");
		} else if (k.size() == 3) {
			oldBox1.setText(maskChar);
			oldBox2.setText(maskChar);
			oldBox3.setText(maskChar);
			oldBox4.setText("");
			oldBox5.setText("");
			oldBox6.setText("");
		} else if (k.size() == 4) {
			oldBox1.setText(maskChar);
			oldBox2.setText(maskChar);
			oldBox3.setText(maskChar);
			oldBox4.setText(maskChar);
			oldBox5.setText("");
			oldBox6.setText("");
		} else if (k.size() == 5) {
			oldBox1.setText(maskChar);
			oldBox2.setText(maskChar);
			oldBox3.setText(maskChar);
			oldBox4.setText(maskChar);
			oldBox5.setText(maskChar);
			oldBox6.setText("");
		} else if (k.size() == 6) {
			oldBox1.setText(maskChar);
			oldBox2.setText(maskChar);
			oldBox3.setText(maskChar);
			oldBox4.setText(maskChar);
			oldBox5.setText(maskChar);
			oldBox6.setText(maskChar);
		}
		// White means ready and the translucent white means not yet. The colour always follows the
		// same six-digit test as setEnabled below.
		verifyButton.setTextColor(oldPwdInput.size() == 6 ? getResources().getColor(R.color.white) : getResources().getColor(
				R.color.alpha_white));
		verifyButton.setEnabled(oldPwdInput.size() == 6 ? true : false);
	}

	/**
	 * conform密码刷新
	 * 
	 * @param k
	 */
	private void twoPwd(ArrayList<String> k) {
		if (k.size() == 0) {
			confirmBox1.setText("");
			confirmBox2.setText("");
			confirmBox3.setText("");
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (k.size() == 1) {
			confirmBox1.setText(maskChar);
			confirmBox2.setText("");
			confirmBox3.setText("");
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (k.size() == 2) {
			confirmBox1.setText(maskChar);
			confirmBox2.setText(maskChar);
			confirmBox3.setText("");
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (k.size() == 3) {
			confirmBox1.setText(maskChar);
			confirmBox2.setText(maskChar);
			confirmBox3.setText(maskChar);
			confirmBox4.setText("");
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (k.size() == 4) {
			confirmBox1.setText(maskChar);
			confirmBox2.setText(maskChar);
			confirmBox3.setText(maskChar);
			confirmBox4.setText(maskChar);
			confirmBox5.setText("");
			confirmBox6.setText("");
		} else if (k.size() == 5) {
			confirmBox1.setText(maskChar);
			confirmBox2.setText(maskChar);
			confirmBox3.setText(maskChar);
			confirmBox4.setText(maskChar);
			confirmBox5.setText(maskChar);
			confirmBox6.setText("");
		} else if (k.size() == 6) {
			confirmBox1.setText(maskChar);
			confirmBox2.setText(maskChar);
			confirmBox3.setText(maskChar);
			confirmBox4.setText(maskChar);
			confirmBox5.setText(maskChar);
			confirmBox6.setText(maskChar);
		}
		confirmButton.setTextColor(confirmPwdInput.size() == 6 ? getResources().getColor(R.color.white) : getResources().getColor(
				R.color.alpha_white));
		confirmButton.setEnabled(confirmPwdInput.size() == 6 ? true : false);
	}

	/*
	 * 视图初始化,事件监听
	 */
	public void initViews() {
		newPwdView = (RelativeLayout) findViewById(R.id.view_1);
		confirmPwdView = (RelativeLayout) findViewById(R.id.view_2);
		oldPwdView = (RelativeLayout) findViewById(R.id.view_3);
		confirmButton = (Button) findViewById(R.id.button1);
		verifyButton = (Button) findViewById(R.id.button3);
		// newPwdView的控件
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
		newBox1 = (TextView) findViewById(R.id.pay_box1);
		newBox2 = (TextView) findViewById(R.id.pay_box2);
		newBox3 = (TextView) findViewById(R.id.pay_box3);
		newBox4 = (TextView) findViewById(R.id.pay_box4);
		newBox5 = (TextView) findViewById(R.id.pay_box5);
		newBox6 = (TextView) findViewById(R.id.pay_box6);
		// confirmPwdView的控件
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
		// oldPwdView的控件
		findViewById(R.id.pay_keyboard_del_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_zero_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_one_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_two_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_three_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_four_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_five_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_sex_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_seven_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_eight_3).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_nine_3).setOnClickListener(this);
		oldBox1 = (TextView) findViewById(R.id.pay_box1_3);
		oldBox2 = (TextView) findViewById(R.id.pay_box2_3);
		oldBox3 = (TextView) findViewById(R.id.pay_box3_3);
		oldBox4 = (TextView) findViewById(R.id.pay_box4_3);
		oldBox5 = (TextView) findViewById(R.id.pay_box5_3);
		oldBox6 = (TextView) findViewById(R.id.pay_box6_3);
		// 按钮监听
		confirmButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
	}

	/**
	 * Routes each click by view id. Buttons run the stage checks, and each keypad feeds its own
	 * stage handler, with the keys on view_1 going to onePwd.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 设置为新的支付密码
			if (checkNewPwdMatch()) {
				// checkNewPwdMatch stores newPwd just before it returns true, so the request
				// always carries the digits that were compared.
				sendRequest(new ModifyPasswordRequest(code, newPwd));
			}
			break;
		case R.id.button3:// 验证旧支付密码
			MyApplication.getInstance().getLogger().log("button3");
			// On success the flow moves to the new-password stage. On failure verifyOldPwd has
			// already cleared the input and shown an error.
			if (verifyOldPwd()) {
				newPwdView.setVisibility(View.VISIBLE);
				confirmPwdView.setVisibility(View.GONE);
				oldPwdView.setVisibility(View.GONE);
			}
			break;
		// newPwdView部分布局事件监听
		case R.id.pay_keyboard_one:
			onePwd(KeyboardEnum.one);
			break;
		case R.id.pay_keyboard_two:
			onePwd(KeyboardEnum.two);
			break;
		case R.id.pay_keyboard_three:
			onePwd(KeyboardEnum.three);
			break;
		case R.id.pay_keyboard_four:
			onePwd(KeyboardEnum.four);
			break;
		case R.id.pay_keyboard_five:
			onePwd(KeyboardEnum.five);
			break;
		case R.id.pay_keyboard_sex:
			onePwd(KeyboardEnum.sex);
			break;
		case R.id.pay_keyboard_seven:
			onePwd(KeyboardEnum.seven);
			break;
		case R.id.pay_keyboard_eight:
			onePwd(KeyboardEnum.eight);
			break;
		case R.id.pay_keyboard_nine:
			onePwd(KeyboardEnum.nine);
			break;
		case R.id.pay_keyboard_zero:
			onePwd(KeyboardEnum.zero);
			break;
		case R.id.pay_keyboard_del:
			onePwd(KeyboardEnum.del);
			break;
		// oldPwdView部分布局事件监听
		case R.id.pay_keyboard_one_3:
			threePwd(KeyboardEnum.one);
			break;
		case R.id.pay_keyboard_two_3:
			threePwd(KeyboardEnum.two);
			break;
		case R.id.pay_keyboard_three_3:
			threePwd(KeyboardEnum.three);
			break;
		case R.id.pay_keyboard_four_3:
			threePwd(KeyboardEnum.four);
			break;
		case R.id.pay_keyboard_five_3:
			threePwd(KeyboardEnum.five);
			break;
		case R.id.pay_keyboard_sex_3:
			threePwd(KeyboardEnum.sex);
			break;
		case R.id.pay_keyboard_seven_3:
			threePwd(KeyboardEnum.seven);
			break;
		case R.id.pay_keyboard_eight_3:
			threePwd(KeyboardEnum.eight);
			break;
		case R.id.pay_keyboard_nine_3:
			threePwd(KeyboardEnum.nine);
			break;
		case R.id.pay_keyboard_zero_3:
			threePwd(KeyboardEnum.zero);
			break;
		case R.id.pay_keyboard_del_3:
			threePwd(KeyboardEnum.del);
			break;

		// confirmPwdView部分布局事件监听
		case R.id.pay_keyboard_one_2:
			twoPwd(KeyboardEnum.one);
			break;
		case R.id.pay_keyboard_two_2:
			twoPwd(KeyboardEnum.two);
			break;
		case R.id.pay_keyboard_three_2:
			twoPwd(KeyboardEnum.three);
			break;
		case R.id.pay_keyboard_four_2:
			twoPwd(KeyboardEnum.four);
			break;
		case R.id.pay_keyboard_five_2:
			twoPwd(KeyboardEnum.five);
			break;
		case R.id.pay_keyboard_sex_2:
			twoPwd(KeyboardEnum.sex);
			break;
		case R.id.pay_keyboard_seven_2:
			twoPwd(KeyboardEnum.seven);
			break;
		case R.id.pay_keyboard_eight_2:
			twoPwd(KeyboardEnum.eight);
			break;
		case R.id.pay_keyboard_nine_2:
			twoPwd(KeyboardEnum.nine);
			break;
		case R.id.pay_keyboard_zero_2:
			twoPwd(KeyboardEnum.zero);
			break;
		case R.id.pay_keyboard_del_2:
			twoPwd(KeyboardEnum.del);
			break;
		}
	}

	/**
	 * new密码是否一致
	 * 
	 * @return
	 */
	public boolean checkNewPwdMatch() {
		String newPwd = "";
		for (int i = 0; i < newPwdInput.size(); i++) {
			newPwd += newPwdInput.get(i);
		}
		String conformPwd = "";
		for (int i = 0; i < confirmPwdInput.size(); i++) {
			conformPwd += confirmPwdInput.get(i);
		}
		// On a mismatch both lists are cleared, the boxes blanked and confirmButton disabled, and
		// the flow returns to the new-password stage so both entries are typed again.
		if (!newPwd.equals(conformPwd)) {
			showToast("两次支付密码不一致");
			newPwdInput.clear();
			confirmPwdInput.clear();
			onePwd(newPwdInput);
			twoPwd(confirmPwdInput);
			newPwdView.setVisibility(View.VISIBLE);
			confirmPwdView.setVisibility(View.GONE);
			return false;
		} else {
			// Copies the local value into the field so onClick can send it.
			this.newPwd = newPwd;// 设置new密码值
			return true;
		}
	}

	/**
	 * The confirmed new password. It is set only by a successful checkNewPwdMatch.
	 */
	private String newPwd = "";// new密码值

	/**
	 * old密码与之前的密码是否一致
	 * 
	 * @return
	 */
	public boolean verifyOldPwd() {
		String oldPwd = "";// old密码值
		for (int i = 0; i < oldPwdInput.size(); i++) {
			oldPwd += oldPwdInput.get(i);
		}
		// The comparison is made on the encoded form, so code must hold that same encoding for a
		// correct password to pass.
		String pwd = PasswordEncoder.encode(oldPwd);// 输入的密码编码后与之前的密码比对
		if (!pwd.equals(code)) {
			showToast("支付密码错误，请重新输入");
			oldPwdInput.clear();
			threePwd(oldPwdInput);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}
}
