/*
 * Withdraws an amount from the balance passed in the intent extra "balance". An input filter
 * limits the amount to two decimals, and a text watcher enables the submit button only while the
 * field is non-empty. onClick parses the amount, checks it against the balance and asks for
 * confirmation in a MessageDialog; only the dialog's second button sends WithdrawRequest. When the
 * withdraw response arrives, onResult opens DepositSuc and finishes this screen, and the right
 * toolbar button opens the withdrawal record list.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.wallet.request.WithdrawRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.MessageDialog;

import org.cj.http.protocol.HttpRequest;

/**
 * 余额提现
 */
public class Deposit extends Base implements View.OnClickListener {
    EditText amountEdit;
    String balance = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.button_deposit);
        setBackNavigation();
        setRightButton(R.string.bt_deposit_note);
        // getExtras() is dereferenced directly, so the extras must be present; balance is later
        // read with Float.parseFloat, so it must be a numeric string.
        balance = (String) getIntent().getExtras().get("balance");
        amountEdit = ((EditText) findViewById(R.id.editText1));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((Button) findViewById(R.id.button1)).setTextColor(amountEdit.getText().toString().equals("") ? getResources().getColor(R.color.alpha_white) : getResources().getColor(R.color.white));
                ((Button) findViewById(R.id.button1)).setEnabled(!amountEdit.getText().toString().equals(""));
            }
        });
        // setFilters replaces any filters already on the field with amountFilter alone.
        amountEdit.setFilters(new InputFilter[]{amountFilter});
        ((TextView) findViewById(R.id.textView1)).setText("￥" + balance);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    /**
     * Maximum number of digits allowed after the decimal point, used by amountFilter.
     */
    private static final int DECIMAL_DIGITS = 2;
    // 限制金额最多两位小数，以"."开头时补为"0."
    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Logs every filter call together with its arguments.
            MyApplication.getInstance().getLogger().log("source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend=" + dend);

            // Typing "." into an empty field inserts "0." instead.
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            // Splits the current text, not the incoming change; once the part after the point has
            // two digits, as in "12.34", any insertion is replaced by the empty string.
            String[] splits = dest.toString().split("\\.");
            if (splits.length > 1) {
                String dotValue = splits[1];
                if (dotValue.length() == DECIMAL_DIGITS) {
                    return "";
                }
            }
            // Returning null accepts the change unchanged.
            return null;
        }
    };

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        startActivity(new Intent(this, DepositNote.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_wallet_deposit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:

                float amount;
                try {
                    // Text that cannot be parsed falls back to 0 and is handled by the zero-amount
                    // branch.
                    amount = Float.parseFloat(amountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                // For example "0." parses to 0, so a toast is shown and the field is cleared.
                if (amount == 0) {
                    showToast("金额为0，请重新输入");
                    amountEdit.setText("");
                } else if (amount > Float.parseFloat(balance)) {
                    showToast("提现金额超出本次可提现金额，请重新输入");
                    amountEdit.setText("");
                } else {
                    // Both the dialog message and the request use the raw field text, not the
                    // parsed float.
                    MessageDialog dialog = new MessageDialog(this, getString(R.string.HINT_DEPOSIT_TIP, amountEdit.getText().toString()), new MessageDialog.DialogResultListener() {
                        @Override
                        public void onResult(boolean isSecond, Bundle data) {
                            // Only the second button sends the request; any other result leaves
                            // the screen as it is.
                            if (isSecond) {
                                sendRequest(new WithdrawRequest(amountEdit.getText().toString()));
                            }
                        }
                    }, true);
                    dialog.show();
                }
                break;

        }
    }

    @Override
    public void onResult(HttpRequest request, String data) throws Exception {
        super.onResult(request, data);
        if (request instanceof WithdrawRequest) {
            // If parsing throws, onResult exits before the success screen is opened.
            new XmlResponseParser().parse(data); // 不用返回参数
            startActivity(new Intent(this, DepositSuc.class));
            // Finishing removes the form, so pressing back on DepositSuc does not return to it.
            this.finish();
        }
    }

}
