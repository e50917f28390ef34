/*
 * About screen: it fills the version line, the phone button and the web text from string
 * resources. Each string is passed through Html.fromHtml, so markup in the resources is rendered.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;

public class About extends Base {
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.me_sys_about);
    	TextView versionText = (TextView)findViewById(R.id.version);
    	Button button1 = (Button)findViewById(R.id.button1);
    	TextView button2= (TextView)findViewById(R.id.button2);
    	button1.setText(Html.fromHtml(getString(R.string.tx_phone_us)));
    	button2.setText(Html.fromHtml(getString(R.string.tx_web_us,"www.market.example")));
    	// The version name from AppConfig is substituted into tx_version before the HTML is
    	// rendered.
    	versionText.setText(Html.fromHtml(getString(R.string.tx_version,AppConfig.getInstance().getVersionName())));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_about ;
	}

	
}
