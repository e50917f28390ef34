/*
 * Confirms a submitted withdrawal; its button opens the withdrawal record list and finishes this
 * screen, so pressing back skips it.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 提现成功
 */
public class DepositSuc extends Base implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.button_deposit);
        setBackNavigation();
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_wallet_depositsuc;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(this, DepositNote.class));
                // Finishing here keeps this confirmation screen out of the back stack.
                this.finish();
                break;
        }
    }
}
