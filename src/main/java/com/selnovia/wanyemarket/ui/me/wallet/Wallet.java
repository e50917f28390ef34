/*
 * Shows the user's wallet balance and sends each of the five buttons to the recharge, withdrawal,
 * transaction record or payment settings screen. Every onResume sends a BalanceRequest. onResponse
 * draws the returned sum and stores it and the secondary code in the two fields, which onClick
 * then reads. Until a response with a non-empty secondary code arrives, the recharge, withdrawal
 * and settings buttons open VertifyTel instead.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.response.wallet.BalanceProtocol;
import com.selnovia.wanyemarket.wallet.request.BalanceRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.MessageDialog;

import org.cj.http.protocol.HttpRequest;

public class Wallet extends Base implements View.OnClickListener {
    /**
     * Filled from the balance response's secondary code. While it is empty, which is its start
     * value, the gated buttons open VertifyTel.
     */
    String phone = "";
    /**
     * The last balance sum received. It is passed to Deposit as the "balance" extra and is empty
     * before the first response.
     */
    String blance = "";

    @Override
    public void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setTitle(R.string.wallet);
        setBackNavigation();
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.me_wallet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1://充值
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Wallet.this, Recharge.class));
                } else {
                    startActivity(new Intent(Wallet.this, VertifyTel.class));
                }
                break;
            case R.id.button2://提现
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Wallet.this, Deposit.class).putExtra("balance", this.blance));
                } else {
                    startActivity(new Intent(Wallet.this, VertifyTel.class));
                }
                break;
            case R.id.button3: {
                // No screen sits behind this button. The dialog only shows a hint, and its
                // listener ignores the user's choice.
                MessageDialog dialog = new MessageDialog(this, R.string.HINT_NO_FUNCTION, new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle result) {

                    }
                }, false);
                dialog.show();
                break;
            }
            case R.id.button4://交易记录
                startActivity(new Intent(Wallet.this, BalanceNote.class));
                break;
            case R.id.button5://设置
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Wallet.this, PaySet.class));
                } else {
                    startActivity(new Intent(Wallet.this, VertifyTel.class));
                }
                break;
        }

    }

    @Override
    public void onResponse(HttpRequest request, String json) throws Exception {
        super.onResponse(request, json);
        if (request instanceof BalanceRequest) {
            BalanceProtocol mBalanceProtocol = new BalanceProtocol();
            mBalanceProtocol.parse(json);
            // The currency sign and the amount get separate styles. For a sum of "12.50" the text
            // is "￥12.50": the small style covers 0..1 (the sign) and the big style covers 1..6,
            // because the sum's length of 5 plus the one-character prefix is 6.
            SpannableString mBalance = new SpannableString("￥" + mBalanceProtocol.getBalanceSum());
            mBalance.setSpan(new TextAppearanceSpan(this, R.style.tv_money_small), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBalance.setSpan(new TextAppearanceSpan(this, R.style.tv_money_big), 1, mBalanceProtocol.getBalanceSum().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.textView1)).setText(mBalance, TextView.BufferType.SPANNABLE);
            blance = mBalanceProtocol.getBalanceSum();
            phone = mBalanceProtocol.getSecondaryCode();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume rather than once in initialize, so the balance and secondary code
        // are fetched again after returning from Recharge, Deposit, PaySet or VertifyTel.
        sendRequest(new BalanceRequest(), -1);//余额
    }
}
