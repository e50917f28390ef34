/*
 * Shows the user's point total and links to point-related screens. Every onResume sends
 * MyPointsRequest; the reply is parsed into PointSumResponse, cached in MyApplication and written
 * into textView1. The sign-in button sends SignDayRequest, and a successful reply sends another
 * MyPointsRequest so the total is refreshed. The other buttons only start activities: the exchange
 * list, or IBrowser with a title, a relative page URL and sometimes a HIDE flag.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.MyPointsRequest;
import com.selnovia.wanyemarket.net.request3.SignDayRequest;
import com.selnovia.wanyemarket.net.response.shop.PointSumResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.http.protocol.HttpRequest;

public class Integral extends Base implements View.OnClickListener {

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.my_integral);
        // All six buttons share this activity as their listener; onClick tells them apart by view
        // id, and any id not in its switch does nothing.
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_integral;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time a screen started from here closes, so the
        // total is fetched anew rather than kept from before.
        sendRequest(new MyPointsRequest(), -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(this, IntegralExchange.class));
                break;
            case R.id.button2:
                sendRequest(new SignDayRequest());
                break;
            case R.id.button3:
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "\u5e78\u8fd0\u5927\u8f6c\u76d8").putExtra("URL", "yh_points_xydzp_1_0.html?"));
                break;
            case R.id.button4:
                // The entries for button4 and button5 also pass HIDE set to true, which the
                // entries for button3 and button6 do not.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "\u5151\u6362\u8bb0\u5f55").putExtra("URL", "yh_points_dhjl_1_0.html?").putExtra("HIDE", true));
                break;
            case R.id.button5:
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "\u83b7\u53d6\u8bb0\u5f55").putExtra("URL", "yh_points_hqjl_1_0.html?").putExtra("HIDE", true));
                break;
            case R.id.button6:
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "\u4f7f\u7528\u5e2e\u52a9").putExtra("URL", "gg_system_help_1_0.html?id=3&"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(HttpRequest httpRequest, String result) throws Exception {
        super.onResponse(httpRequest, result);
        if (httpRequest instanceof MyPointsRequest) {
            PointSumResponse response = new PointSumResponse();
            response.parse(result);
            // The total is stored under this class's full name before the view is set, so the
            // cache holds the same value as the screen.
            MyApplication.getInstance().putCache(Integral.class.getName(), response.getPointSum());
            ((TextView) findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.tx_jf_, response.getPointSum())));
        } else if (httpRequest instanceof SignDayRequest) {
            XmlResponseParser responseParser = new XmlResponseParser();
            // Parsing comes first; if it throws, the exception leaves onResponse, which declares
            // throws Exception, and neither the toast nor the reload below happens.
            responseParser.parse(result);
            showToast(true, "签到成功!");
            // reload the point sum after signing in
            sendRequest(new MyPointsRequest(), -1);
        }
    }

}
