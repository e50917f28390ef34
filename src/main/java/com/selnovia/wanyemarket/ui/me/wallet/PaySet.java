package com.selnovia.wanyemarket.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * Pay settings of the wallet, opened once a pay password is set: change it with the old one
 * ({@link ModifyPayPwd}) or set a new one after an SMS code ({@link VertifyTel}, action 204).
 */
public class PaySet extends Base implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.wallet_pay_settings);
        setBackNavigation();
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_wallet_pay_set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(this, ModifyPayPwd.class));
                break;
            case R.id.button2:
                startActivity(new Intent(this, VertifyTel.class).putExtra("action", 204));
                break;
        }
    }
}
