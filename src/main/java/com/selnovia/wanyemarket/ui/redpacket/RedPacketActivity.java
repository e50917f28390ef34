/*
 * Shows the user's red-packet balance and total and points balance and total, reloaded on each
 * onResume from GetAccountRequest. Click opens the red-packet or points record page in IBrowser,
 * or opens AutoIn with the last loaded account info.
 */
package com.selnovia.wanyemarket.ui.redpacket;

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

/**
 * {红包}
 */
public class RedPacketActivity extends Base {
    /**
     * 当前可用红包字段
     */
    private TextView    balanceText;
    /**
     * 累计红包总额字段
     */
    private TextView    totalText;
    /**
     * 当前可用积分字段
     */
    private TextView    pointsText;
    /**
     * 累计积分总额字段
     */
    private TextView    totalPointsText;
    /**
     * 账户信息
     */
    private AccountInfo accountInfo = new AccountInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle(getString(R.string.account_manager));
        balanceText = (TextView) findViewById(R.id.textView1_1);
        totalText = (TextView) findViewById(R.id.textView1_2);
        pointsText = (TextView) findViewById(R.id.textView2_1);
        totalPointsText = (TextView) findViewById(R.id.textView2_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRequest(new GetAccountRequest(), -1);
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof GetAccountRequest) {
            AccountInfoParser parser = new AccountInfoParser();
            parser.parse(response);
            // Replaces the default AccountInfo, so the AutoIn button passes the data from the
            // latest reply.
            accountInfo = parser.getAccountInfo();
            showAccountInfo(accountInfo);
        }
    }

    /**
     * 显示红包数据
     */
    private void showAccountInfo(AccountInfo info) {
        // Each server value is a string parsed to float and then formatted with MONEY_FORMAT; an
        // unparsable value throws and the labels that follow are not updated.
        balanceText.setText("当前红包余额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getBalance())));
        totalText.setText("累计红包总额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getCrje())));
        pointsText.setText("当前积分余额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getBalanceJf())));
        totalPointsText.setText("累计积分总额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getCrjeJf())));
    }

    /**
     * Dispatches on the id of the pressed view; other ids are ignored.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imagebutton1_2:
                // 红包记录
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "红包记录").putExtra("URL", "zdhb_list.html?id=1&"));
                break;
            case R.id.imagebutton2_2:
                // 积分使用
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "积分记录").putExtra("URL", "zdjf_list.html?id=1&"));
                break;
            case R.id.imagebutton1_3:
                // The whole AccountInfo goes along as an extra keyed by its class name, so AutoIn
                // can read it back with the same key.
                startActivity(new Intent(this, AutoIn.class).putExtra(AccountInfo.class.getName(), accountInfo));
                break;
            default:
                break;
        }
    }
}
