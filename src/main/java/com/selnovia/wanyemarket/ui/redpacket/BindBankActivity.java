/*
 * Lets the user apply to certify a bank account and shows how that application stands. On start it
 * fetches the bank record with BankInfoRequest, and refreshBindStatus switches the screen between
 * an editable form (status "1") and a read-only view with a cancel or rebind button (statuses "2"
 * to "4"). The picker and the form fill the record's getNewBank() entry, which the apply request
 * sends with the hashed password and the SMS code. Responses to apply and cancel fetch the record
 * again, so the screen follows the server's status. The SMS countdown singleton reports to this
 * screen's handler from initView until onDestroy stops it.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.BankListRequest;
import com.selnovia.wanyemarket.net.request.GetVerificationCodeRequest;
import com.selnovia.wanyemarket.net.request3.BankAuthApplyRequest;
import com.selnovia.wanyemarket.net.request3.BankAuthCancelRequest;
import com.selnovia.wanyemarket.net.request3.BankInfoRequest;
import com.selnovia.wanyemarket.net.response.BankListProtocol;
import com.selnovia.wanyemarket.net.response.shop.BankInfoResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import java.util.ArrayList;

import org.cj.timer.SmsCountdown;
import org.cj.http.protocol.HttpRequest;
import org.cj.util.security.PasswordHasher;

/**
 * (银行账户认证) Bank account certification
 */

public class BindBankActivity extends Base implements View.OnClickListener {

    TextView                        telText;

    TextView                        bankNameText;

    Button                          sendCodeButton;

    EditText                        passwordEdit;

    EditText                        verifyCodeEdit;

    EditText                        accountNameEdit;

    EditText                        accountNumberEdit;

    User                            user;

    OptionPicker                    bankPicker;

    /**
     * Shown only in the editable form, that is status "1" or after resetBindForm, and hidden in
     * every read-only state.
     */
    private LinearLayout            bankLayout1;

    private LinearLayout            bankLayout2;

    /**
     * Holds statusText and is the opposite of bankLayout1: visible in statuses "2" to "4" and
     * hidden while the form is editable.
     */
    private RelativeLayout          bankLayout3;

    private TextView                statusText;

    private Button                  submitButton;

    private Button                  rebindButton;

    private Button                  cancelApplyButton;

    /**
     * Server record from the last BankInfoResponse; its getNewBank() entry is filled by the picker
     * and the form and sent as the application.
     */
    BankInfo                        bankInfo       = new BankInfo();

    /**
     * Filled by the first non-empty BankListRequest response and kept, so later picker openings
     * need no new request.
     */
    ArrayList<BankBean>             bankList       = new ArrayList<>();

    /**
     * Updates the verification code button while the countdown runs (1) and when it ends (2).
     */
    android.os.Handler              handler        = new Handler(new Handler.Callback() {

                                                       @Override
                                                       public boolean handleMessage(android.os.Message msg) {
                                                           // Other message codes fall through unhandled;
                                                           // returning false passes the message on to Handler's
                                                           // own handleMessage, which this plain Handler does
                                                           // not override.
                                                           switch (msg.what) {
                                                               case SmsCountdown.TICK: {
                                                                   sendCodeButton.setEnabled(false);
                                                                   // msg.obj carries the remaining time in milliseconds
                                                                   // as a String, so "59000" shows 59 seconds.
                                                                   sendCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) msg.obj) / 1000));
                                                                   break;
                                                               }

                                                               case SmsCountdown.FINISH: {
                                                                   // Enables the button again so the user can request a
                                                                   // new code.
                                                                   sendCodeButton.setEnabled(true);
                                                                   sendCodeButton.setText(R.string.re_get_code);
                                                                   break;
                                                               }
                                                           }
                                                           return false;
                                                       }
                                                   });


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("银行账户认证");
        // The cached user supplies the phone number that codes are sent to and the password
        // checked on submit.
        user = getUser2();
        telText = (TextView) findViewById(R.id.textView1);
        telText.setText(user.getTel());
        bankNameText = (TextView) findViewById(R.id.textView2);
        passwordEdit = (EditText) findViewById(R.id.editText1);
        verifyCodeEdit = (EditText) findViewById(R.id.editText2);
        accountNameEdit = (EditText) findViewById(R.id.editText3);
        accountNumberEdit = (EditText) findViewById(R.id.editText4);
        sendCodeButton = (Button) findViewById(R.id.button1);
        bankLayout1 = (LinearLayout) findViewById(R.id.layoutBank1);
        bankLayout2 = (LinearLayout) findViewById(R.id.layoutBank2);
        bankLayout3 = (RelativeLayout) findViewById(R.id.layoutBank3);
        statusText = (TextView) findViewById(R.id.status_tv);

        submitButton = (Button) findViewById(R.id.button2);
        submitButton.setOnClickListener(this);

        rebindButton = (Button) findViewById(R.id.button3);
        rebindButton.setOnClickListener(this);

        cancelApplyButton = (Button) findViewById(R.id.button4);
        cancelApplyButton.setOnClickListener(this);

        // This is the same view as sendCodeButton; layout2 is the row that opens the bank picker.
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        bankPicker = new OptionPicker(this);
        // The handler is attached before any code request, so every tick from the countdown
        // updates this screen's button.
        SmsCountdown.getInstance().setHandler(handler);
        // The form stays in its layout state until the BankInfoRequest response reaches
        // refreshBindStatus.
        loadBankInfo();
    }


    public void loadBankInfo() {
        sendRequest(new BankInfoRequest(), -1);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        // The branches are checked one after another, and each one acts only on its own request
        // type.
        if (request instanceof BankInfoRequest) {
            BankInfoResponse resp = new BankInfoResponse();
            resp.parse(response);
            bankInfo = resp.getBankInfo();
            refreshBindStatus();
        }
        if (request instanceof GetVerificationCodeRequest) {
            // The countdown starts only once the server has answered, so a failed request leaves
            // the button enabled.
            SmsCountdown.getInstance().start();
            showToastRes(true, R.string.CODE_SEND_U_PHONE);
            verifyCodeEdit.requestFocus();
        }
        if (request instanceof BankAuthApplyRequest) {
            // The toast and reload run only if parse returns normally.
            new XmlResponseParser().parse(response);
            showToast(true, "已提交申请！");
            // Fetching the record again moves the screen to whatever status the server now reports
            // for the application.
            sendRequest(new BankInfoRequest(), -1);
        }
        if (request instanceof BankListRequest) {
            BankListProtocol resp = new BankListProtocol();

            resp.parse(response);
            // The banks are added before the empty check, so an empty reply leaves bankList empty
            // and the next opening of the picker asks again.
            bankList.addAll(resp.getBanks());
            if (resp.getBanks().size() == 0) {
                showToast(false, "暂无银行");
                return;
            }
            // With bankList now filled, showBankPicker takes its display branch.
            showBankPicker();
        }
        if (request instanceof BankAuthCancelRequest) {

            new XmlResponseParser().parse(response);
            showToast(true, "申请已取消!");
            // After cancelling, the reloaded status decides which form the screen shows.
            loadBankInfo();
        }

    }


    /**
     * Shows the form or the application state according to the bind status.
     */
    void refreshBindStatus() {
        // Statuses are compared as strings; "1" gives an empty, editable form with only the submit
        // button.
        if (bankInfo.getStatus().equals("1")) {
            bankLayout1.setVisibility(View.VISIBLE);
            bankLayout2.setVisibility(View.VISIBLE);
            bankLayout3.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            rebindButton.setVisibility(View.GONE);
            cancelApplyButton.setVisibility(View.GONE);
            findViewById(R.id.layout2).setEnabled(true);
            accountNameEdit.setEnabled(true);
            accountNumberEdit.setEnabled(true);
            passwordEdit.requestFocus();
            passwordEdit.setText("");
            verifyCodeEdit.setText("");
            bankNameText.setText("");
            accountNameEdit.setText("");
            accountNumberEdit.setText("");
        }
        else {
            // Status "2" is a pending application: the fields are locked and only the cancel
            // button is offered.
            if (bankInfo.getStatus().equals("2")) {
                bankLayout1.setVisibility(View.GONE);
                bankLayout2.setVisibility(View.VISIBLE);
                findViewById(R.id.layout2).setEnabled(false);
                accountNameEdit.setEnabled(false);
                accountNumberEdit.setEnabled(false);
                bankLayout3.setVisibility(View.VISIBLE);
                statusText.setText("认证申请中");
                submitButton.setVisibility(View.GONE);
                rebindButton.setVisibility(View.GONE);
                cancelApplyButton.setVisibility(View.VISIBLE);

            }
            else
                if (bankInfo.getStatus().equals("3")) {
                    bankLayout1.setVisibility(View.GONE);
                    findViewById(R.id.layout2).setEnabled(false);
                    accountNameEdit.setEnabled(false);
                    accountNumberEdit.setEnabled(false);
                    bankLayout3.setVisibility(View.VISIBLE);
                    statusText.setText("已通过认证");
                    submitButton.setVisibility(View.GONE);
                    rebindButton.setVisibility(View.VISIBLE);
                    cancelApplyButton.setVisibility(View.GONE);
                }
                else
                    if (bankInfo.getStatus().equals("4")) {
                        bankLayout1.setVisibility(View.GONE);
                        bankLayout2.setEnabled(false);
                        findViewById(R.id.layout2).setEnabled(false);
                        accountNameEdit.setEnabled(false);
                        accountNumberEdit.setEnabled(false);
                        bankLayout3.setVisibility(View.VISIBLE);
                        statusText.setText("申请已被驳回");
                        submitButton.setVisibility(View.GONE);
                        rebindButton.setVisibility(View.VISIBLE);
                        cancelApplyButton.setVisibility(View.GONE);
                    }

            // Runs for every status except "1", including values outside "2" to "4", which change
            // no visibility but still fill the fields from the stored bank entry.
            bankNameText.setText(bankInfo.getNewBank().getKhyh());
            accountNameEdit.setText(bankInfo.getNewBank().getZhmc());
            accountNumberEdit.setText(bankInfo.getNewBank().getZhzh());
        }
    }


    /**
     * Clears and reopens the form for a new bind application.
     */
    void resetBindForm() {
        // The cancel button is not touched here; it is already hidden in statuses "3" and "4", the
        // only ones that show the rebind button that calls this.
        findViewById(R.id.layout2).setEnabled(true);
        accountNameEdit.setEnabled(true);
        accountNumberEdit.setEnabled(true);
        bankLayout1.setVisibility(View.VISIBLE);
        bankLayout2.setVisibility(View.VISIBLE);
        bankLayout3.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        rebindButton.setVisibility(View.GONE);
        // No request is sent here; the server status stays as it was until a new application is
        // submitted.
        passwordEdit.requestFocus();
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
        bankNameText.setText("");
        accountNameEdit.setText("");
        accountNumberEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1: {
                requestVerifyCode();
                break;
            }
            case R.id.button2: {
                // The checks run in order; the first failure shows its toast and leaves the switch
                // without sending anything.
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    showToastRes(false, R.string.mima_shuru);
                    break;
                }
                // The typed password is compared as plain text with the cached user's password,
                // and only the hashed form is sent.
                if (!getUser2().getPwd().equals(passwordEdit.getText().toString())) {
                    showToast(false, "密码输入错误！");
                    break;
                }
                if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                    showToastRes(false, R.string.VCCODE_IS_NOT_RIGHT);
                    break;
                }
                // The bank is checked on the label, which the picker sets together with the
                // record's bank name and id.
                if (TextUtils.isEmpty(bankNameText.getText().toString())) {
                    showToastRes(false, R.string.bank_name_select);
                    break;
                }
                if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                    showToast(false, "请输入账户名称！");
                    break;
                }
                if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                    showToastRes(false, R.string.bank_bumber);
                    break;
                }
                // The typed account name and number are copied into the new-bank entry, which
                // already holds the picked bank name and id.
                bankInfo.getNewBank().setZhmc(accountNameEdit.getText().toString());
                bankInfo.getNewBank().setZhzh(accountNumberEdit.getText().toString());

                // The server answers with BankAuthApplyRequest, whose response branch reloads the
                // record.
                sendRequest(new BankAuthApplyRequest(PasswordHasher.hash(passwordEdit.getText().toString()), verifyCodeEdit.getText().toString(), bankInfo.getNewBank(), null, user.getTel()), -1);
                break;
            }
            case R.id.layout2:
                showBankPicker();
                break;
            case R.id.button3: {
                resetBindForm();
                break;
            }
            case R.id.button4: {
                sendRequest(new BankAuthCancelRequest(), -1);
                break;
            }
            default: {
                break;
            }
        }

    }


    private void showBankPicker() {
        // The first call only requests the list; the response calls this method again, and the
        // picker opens then.
        if (bankList.size() == 0) {
            sendRequest(new BankListRequest(), -1);
            return;
        }
        else {
            bankPicker.setItems(bankList);
            bankPicker.setCyclic(false);
            bankPicker.setCancelable(true);
            bankPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {

                @Override
                public void onSelected(int index, int selectOne, int selectTwo) {
                    // index points into bankList, the list the picker was given, so the label,
                    // bank name and id all come from the same entry.
                    bankNameText.setText(bankList.get(index).getName());
                    bankInfo.getNewBank().setKhyh(bankList.get(index).getName());
                    bankInfo.getNewBank().setId(bankList.get(index).getId());
                }

            });
            bankPicker.show();
        }
    }


    void requestVerifyCode() {
        // The phone number comes from the cached user; the success response starts the countdown.
        sendRequest(new GetVerificationCodeRequest(user.getTel(), 7), -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown ends the ticks that would otherwise keep updating this screen's
        // handler.
        SmsCountdown.getInstance().stop();
    }
}
