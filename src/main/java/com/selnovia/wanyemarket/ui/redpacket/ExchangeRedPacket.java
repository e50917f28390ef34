/*
 * Exchanges part of the user's ktx balance, shown on screen, for a payout request. Each onResume
 * reloads the account. Pressing button1 first asks the server for the withdrawal status, and only
 * that reply runs the checks and sends WithdrawRequest. A successful submission closes the screen.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.GetAccountRequest;
import com.selnovia.wanyemarket.net.request3.GetWithdrawInfoRequest;
import com.selnovia.wanyemarket.net.request3.WithdrawRequest;
import com.selnovia.wanyemarket.net.response.account.AccountInfoParser;
import com.selnovia.wanyemarket.net.response.shop.StatusResponse;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

public class ExchangeRedPacket extends Base {

    private TextView  balanceText;

    private EditText  amountEdit;

    /**
     * The status from the last GetWithdrawInfoRequest reply: "1" means a withdrawal is still
     * pending, "0" allows a new one.
     */
    private String    withdrawStatus;

    private AccountInfo accountInfo = new AccountInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_red_packet;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("兑换红包");

        balanceText = (TextView) findViewById(R.id.textView1);
        amountEdit = (EditText) findViewById(R.id.editText1);

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRequest(new GetWithdrawInfoRequest(), -1);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the balance, and the limit checked on submit, current
        // after returning to this screen.
        sendRequest(new GetAccountRequest(), -1);
    }


    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof GetAccountRequest) {
            AccountInfoParser parser = new AccountInfoParser();
            parser.parse(response);
            accountInfo = parser.getAccountInfo();
            showBalance(accountInfo);
        }
        if (request instanceof GetWithdrawInfoRequest) {
            StatusResponse resp = new StatusResponse();
            resp.parse(response);
            withdrawStatus = resp.getStatus();
            checkWithdrawStatus(withdrawStatus);
        }
        if (request instanceof WithdrawRequest) {

            new XmlResponseParser().parse(response);
            showToast(true, "申请已提交!");
            finish();
        }
    }


    /**
     * Submits the exchange when no withdrawal is pending and the amount is valid.
     */
    private void checkWithdrawStatus(String status) {
        // Any status other than "1" or "0" does nothing and shows no message.
        if (status.equals("1")) {
            showToast("您存在未处理的提现申请！");
            return;
        }
        if (status.equals("0")) {
            // Empty input fails before parsing; zero or a negative amount is refused as well.
            if (TextUtils.isEmpty(amountEdit.getText().toString().trim()) || Float.parseFloat(amountEdit.getText().toString().trim()) <= 0) {
                showToast("请输入兑换金额！");
                return;
            }
            // Compares against the ktx value from the latest account reply: with ktx "50" and an
            // amount of "80", 50 < 80 shows the over-limit toast and sends nothing.
            if (Float.valueOf(accountInfo.getAccount().getKtx()) < Float.valueOf(amountEdit.getText().toString().trim())) {
                showToast("已超过可兑换总额！");
                return;
            }
            // The trimmed text is sent as typed, not the parsed float.
            sendRequest(new WithdrawRequest(amountEdit.getText().toString().trim()), -1);
        }
    }


    private void showBalance(AccountInfo info) {
        balanceText.setText(info.getAccount().getKtx());
    }

}
