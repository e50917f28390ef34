/*
 * Transfers points to another member identified by phone number, using an SMS code sent to the
 * user's own phone. Typing in the phone field is debounced through the TextWatcher and Runnable:
 * each edit disables submit and reschedules run, which clears member and sends UserInfoRequest.
 * The lookup reply fills member and the name text and re-enables submit. Click checks the code,
 * the phone, the looked-up member and the amount against the balance from the "extra" intent
 * string, then sends TransferPointsRequest; its successful reply closes the screen. The shared
 * SmsCountdown drives the code button's label through countdownHandler.
 */
package com.selnovia.wanyemarket.ui.accumulatepoint;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Member;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.request3.TransferPointsRequest;
import com.selnovia.wanyemarket.net.request3.UserInfoRequest;
import com.selnovia.wanyemarket.net.response.shop.MemberProtocol;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.countdown.SmsCountdown;
import org.cj.http.protocol.HttpRequest;
import org.cj.utils.Validator;

public class ExchangePointsActivity extends Base implements TextWatcher, Runnable {

    EditText codeInput, phoneInput, amountInput;
    TextView selfTelText;
    TextView nameText, availableText;
    /**
     * Null until a lookup reply arrives; set from each reply, and reset to null when a lookup
     * starts or fails.
     */
    Member member;
    Button codeButton;
    private Button submitButton;
    /**
     * Only schedules the delayed member lookup (this activity's run); onTextChanged and onDestroy
     * remove it again.
     */
    Handler handler = new Handler();
    /**
     * Overwritten in onCreate3 by the balance string from the intent, and compared as a float with
     * the entered amount.
     */
    String balance = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_points;
    }

    @Override
    public void onCreate3(Bundle savedInstanceState) {
        super.onCreate3(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("积分转让");

        balance = getIntent().getStringExtra("extra");
        codeButton = (Button) findViewById(R.id.button2);
        submitButton = (Button) findViewById(R.id.button1);
        codeInput = (EditText) findViewById(R.id.editText1);
        phoneInput = (EditText) findViewById(R.id.editText2);
        amountInput = (EditText) findViewById(R.id.editText3);
        selfTelText = (TextView) findViewById(R.id.textView0);
        nameText = (TextView) findViewById(R.id.textView1);
        availableText = (TextView) findViewById(R.id.textView2);

        // The countdown is a shared singleton, so this screen registers its own handler to receive
        // tick and finish messages; onDestroy cancels the countdown.
        SmsCountdown.getInstance().setHandler(countdownHandler);
        availableText.setText(balance);
        phoneInput.addTextChangedListener(this);
        selfTelText.setText(getUser2().getTel());
    }

    public void Click(View v) {
        switch (v.getId()) {
            // 转让
            case R.id.button1:
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    showToastRes(R.string.VCCODE_IS_NOT_RIGHT);
                    return;
                }
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    showToast("请输入所转让会员手机号");
                    return;
                }
                if (!Validator.isPhone(phoneInput.getText().toString())) {
                    showToastRes(R.string.PHONE_IS_NOT_RIGHT);
                    return;
                }

                // member holds the last lookup reply here; status "1" is the case onResponse shows
                // as no member found.
                if (member.getStatus().equals("1")) {
                    showToast("未查询到会员信息！");
                    return;
                }
                // Compares against the user's own number shown in selfTelText, so points cannot go
                // to the same account.
                if (member.getTel().equals(selfTelText.getText().toString())) {
                    showToastRes(R.string.CAN_NOT_TURN_SELF);
                    return;
                }

                if (TextUtils.isEmpty(amountInput.getText().toString().trim())
                        || (Float.parseFloat(amountInput.getText().toString().trim())) <= 0) {
                    showToastRes(R.string.INPUT_ZR_JE);
                    return;
                }
                float outMoney=Float.parseFloat(amountInput.getText().toString().trim());
                // Example: balance "50" and amount "60" gives 50 < 60, so the transfer is refused;
                // an amount equal to the balance passes.
                if (Float.parseFloat(balance) <outMoney) {
                    showToastRes(R.string.ZR_MONEY_NEED_XY);
                    return;
                }
                // Detached so that editing the phone while the transfer is pending starts no new
                // lookup; onError re-attaches it if the transfer fails, and success finishes the
                // screen.
                phoneInput.removeTextChangedListener(this);
                sendRequest(new TransferPointsRequest(phoneInput.getText().toString(),
                        codeInput.getText().toString().trim(), amountInput.getText().toString().trim()), -1);
                break;
            // 获取验证码 (sent to the user's own phone; the layout binds button2 to Click)
            case R.id.button2:
                sendRequest(new GetVerificationCodeRequest(getUser2().getTel(), 9), -1);
                break;
            default:
                break;
        }
    }


    Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 倒计时进行中，obj为剩余毫秒数
                case org.cj.timer.SmsCountdown.TICK:
                    codeButton.setEnabled(false);
                    // Example: obj "45000" gives 45000 / 1000 = 45 seconds in the label, and the
                    // button stays disabled until FINISH.
                    codeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) msg.obj) / 1000));
                    break;
                // 倒计时结束
                case org.cj.timer.SmsCountdown.FINISH:
                    codeButton.setEnabled(true);
                    codeButton.setText(R.string.re_get_code);
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending lookup so run cannot send a request after the screen is gone.
        handler.removeCallbacks(this);
        SmsCountdown.getInstance().cancel();
    }

    @Override
    public void onResponse(HttpRequest response, String txt) throws Exception {
        super.onResponse(response, txt);
        if (response instanceof GetVerificationCodeRequest) {
            // The countdown starts only once the server answers the code request, not when the
            // button is pressed.
            SmsCountdown.getInstance().start();
            showToastRes(true, R.string.CODE_SEND_U_PHONE);
        }
        if (response instanceof UserInfoRequest) {
            MemberProtocol memberProtocol = new MemberProtocol();
            memberProtocol.parse(txt);
            member = memberProtocol.getMember();
            // Submit is re-enabled only here, after a lookup reply, because every phone edit
            // disables it.
            phoneInput.requestFocus();
            submitButton.setEnabled(true);
            if (member.getStatus().equals("0")) {
                phoneInput.removeTextChangedListener(this);
                nameText.setText(member.getName());
            } else if (member.getStatus().equals("1")) {
                nameText.setText("未查询到会员信息");
            }
            // The watcher is attached again after the name text has been set.
            phoneInput.addTextChangedListener(this);
        }
        if (response instanceof TransferPointsRequest) {
            // If the parser throws on the reply, the success toast and finish are skipped.
            new XmlResponseParser().parse(txt);
            showToast(true, "转让成功!");
            finish();
        }
    }

    @Override
    public void onError(HttpRequest request, Throwable cause) {
        super.onError(request, cause);
        if (request instanceof UserInfoRequest) {
            // A failed lookup clears both the name and member, and submit stays disabled from the
            // last edit.
            nameText.setText("");
            member = null;
        }
        if (request instanceof TransferPointsRequest) {
            // A refused transfer watches the phone again, as before the submit.
            phoneInput.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        submitButton.setEnabled(false);
        // Cancelling the previous run before posting a new one makes the lookup fire only after
        // 1200 ms without typing: edits at 0 ms and 800 ms send one request at 2000 ms.
        handler.removeCallbacks(this);
        // An empty field clears the name and schedules no lookup, so submit stays disabled.
        if (TextUtils.isEmpty(s)) {
            nameText.setText("");
        } else {
            // 输入停止后延迟查询会员信息
            handler.postDelayed(this, 1200);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void run() {
        // Cleared before the request so the member found for a previous number is not kept while
        // the new lookup is pending.
        member = null;
        sendRequest(new UserInfoRequest(phoneInput.getText().toString()), -1);
    }
}
