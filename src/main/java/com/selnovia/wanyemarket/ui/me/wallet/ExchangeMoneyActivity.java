/*
 * Submits a merchant withdrawal through three requests. onResume fetches the account with
 * GetSupplierAccountRequest and shows its withdrawable amount. The submit button sends
 * GetSupplierWithdrawInfoRequest first, and checkStatus uses the returned status and the stored
 * account to decide whether to send SupplierWithdrawRequest. onResult picks the handling by
 * request type, and the withdraw response shows a toast and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.GetSupplierAccountRequest;
import com.selnovia.wanyemarket.net.request3.GetSupplierWithdrawInfoRequest;
import com.selnovia.wanyemarket.net.request3.SupplierWithdrawRequest;
import com.selnovia.wanyemarket.net.response.account.AccountInfoResponse;
import com.selnovia.wanyemarket.net.response.shop.StatusResponse;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.HttpRequest;

/**
 * 商家提现
 */
public class ExchangeMoneyActivity extends Base {
    private TextView balanceText;
    private EditText amountEdit;

    private String ktx;     //可提现状态值
    /**
     * Starts as an empty AccountInfo and is replaced by each account response; checkStatus reads
     * getAccount().getKtx() from it.
     */
    private AccountInfo account = new AccountInfo();    //个人账户包情况


    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_money;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("商家提现");
        balanceText = (TextView) findViewById(R.id.textView1);  //可提现金额
        amountEdit = (EditText) findViewById(R.id.editText1);   //提现金额      提交时判断可提现金额和提现金额
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {  //提交
            @Override
            public void onClick(View v) {
                sendRequest(new GetSupplierWithdrawInfoRequest(), -1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the shown amount is refreshed when the user returns to
        // this screen.
        sendRequest(new GetSupplierAccountRequest(), -1); //获取个人账户存款
    }


    @Override
    public void onResult(HttpRequest request, String data) throws Exception {
        super.onResult(request, data);
        if (request instanceof GetSupplierAccountRequest) {
            AccountInfoResponse res = new AccountInfoResponse();
            res.parse(data);
            account = res.getAccountInfo();
            showAccount(account);
        }
        if (request instanceof GetSupplierWithdrawInfoRequest) {   //可提现
            StatusResponse res = new StatusResponse();
            res.parse(data);
            ktx = res.getStatus();
            checkStatus(ktx);
        }

        if (request instanceof SupplierWithdrawRequest) {   //提现完成
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(data);
            showToast(true, "申请已提交!");
            finish();
        }
    }

    /**
     * 检查可提现金额是否足够
     */
    private void checkStatus(String ktx) {
        // Status "1" stops with a toast and "0" goes on to check the amount; any other value does
        // nothing.
        if (ktx.equals("1")) {
            showToast("您存在未处理的提现申请！");
        } else if (ktx.equals("0")) {
            // Empty text or a value of 0 or less asks for an amount; text that is not numeric
            // makes parseFloat throw out of checkStatus and onResult.
            if (TextUtils.isEmpty(amountEdit.getText().toString().trim()) || Float.parseFloat(amountEdit.getText().toString().trim()) <= 0) {
                showToast("请输入提现金额！");
            } else {
                // With ktx "100.00" and input "150", the over-limit toast is shown; an equal
                // amount passes, and the trimmed text is what gets sent.
                if (Float.valueOf(account.getAccount().getKtx()) < Float.valueOf(amountEdit.getText().toString().trim())) {
                    showToast("已超过可提现总额！");
                } else {

                    sendRequest(new SupplierWithdrawRequest(amountEdit.getText().toString().trim()), -1);
                }
            }
        }
    }

    private void showAccount(AccountInfo account) {
        // Shows the ktx string exactly as received.
        balanceText.setText(account.getAccount().getKtx());
    }
}
