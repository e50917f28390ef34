/*
 * Shows the account's current point balance and lifetime point total, and links to point transfer
 * and to the transaction list. Each time the screen resumes it sends GetAccountRequest. onResponse
 * parses the reply, keeps the AccountInfo and writes both figures into the two text views. Click
 * later reads that same stored AccountInfo to pass the balance on.
 */
package com.selnovia.wanyemarket.ui.accumulatepoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.net.request3.GetAccountRequest;
import com.selnovia.wanyemarket.net.response.account.AccountInfoParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.http.protocol.HttpRequest;

public class AccumulatePointsActivity extends Base {

    private TextView balanceText, totalText;
    /**
     * Starts as an empty AccountInfo and is replaced by each parsed reply, so Click reads the
     * figures from the latest response.
     */
    private AccountInfo accountInfo = new AccountInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_accumulate_points;
    }

    @Override
    public void onCreate3(Bundle savedInstanceState) {
        super.onCreate3(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("积分管理");

        balanceText = (TextView) findViewById(R.id.textView1_1);
        totalText = (TextView) findViewById(R.id.textView1_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume rather than once in onCreate3, so coming back from a transfer shows
        // the new balance.
        sendRequest(new GetAccountRequest(), -1);
    }

    @Override
    public void onResponse(HttpRequest response, String txt) throws Exception {
        super.onResponse(response, txt);
        if (response instanceof GetAccountRequest) {
            AccountInfoParser accountInfoParser = new AccountInfoParser();
            accountInfoParser.parse(txt);
            accountInfo = accountInfoParser.getAccountInfo();
            showAccountInfo(accountInfo);
        }
    }

    private void showAccountInfo(AccountInfo accountInfo) {
        // Both figures arrive as strings and are parsed as floats before MONEY_FORMAT formats
        // them, so a non-numeric string makes parseFloat throw.
        balanceText.setText("当前积分余额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(accountInfo.getAccount().getBalanceJf())));
        totalText.setText("累计积分总额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(accountInfo.getAccount().getCrjeJf())));
    }

    public void Click(View v) {
        switch (v.getId()) {
            // 积分转让
            case R.id.imagebutton1_1:
                Intent intent = new Intent(this, ExchangePointsActivity.class);
                // The raw balance string, not the formatted text, goes under the "extra" key.
                // ExchangePointsActivity reads it as the balance that caps the transfer amount.
                intent.putExtra("extra", accountInfo.getAccount().getBalanceJf());
                startActivity(intent);
                break;
            // 交易记录
            case R.id.imagebutton1_2:
                // The URL is relative and is handed to IBrowser as an extra together with the
                // title.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdjf_list.html?id=1&"));
                break;

            default:
                break;
        }
    }
}
