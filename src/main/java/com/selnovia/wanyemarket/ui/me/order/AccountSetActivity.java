/*
 * Shows a form for the bank and account number to use with an order, then posts them and moves on
 * to an offline payment page. The order comes in through the intent extras under the Order class's
 * simple name. The bank is picked in BankListActivity and comes back through onActivityResult.
 * checkInput must pass before a BankPostRequest is sent. When the response arrives it is parsed,
 * the bank name and account are saved on the cached user under "USR", result 170 is set, the
 * browser page for this order opens and the screen finishes.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.BankPostRequest;
import com.selnovia.wanyemarket.bean.Bank;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.BankListActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.http.protocol.HttpRequest;

public class AccountSetActivity extends Base implements View.OnClickListener
{

    /**
     * Request code used both to start the bank picker and to pick its reply out in
     * onActivityResult.
     */
    public static final int BANK_REQUEST_CODE = 171;

    EditText accountEdit;
    Button bankButton;
    /**
     * Replaced by the Bank object the picker returns; its name is what checkInput tests and what
     * gets posted.
     */
    Bank bank = new Bank();

    Order order = new Order();

    @Override
    public void onInit(Bundle savedInstanceState)
    {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("银行账户设置");

        // Read with the simple class name as the key, so the calling screen must put the order
        // under that same key.
        order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());

        // The bank "button" has the id editText1; clicks on it open the bank picker instead of
        // taking typed text.
        bankButton = (Button) findViewById(R.id.editText1);
        accountEdit = (EditText) findViewById(R.id.editText2);

        findViewById(R.id.editText1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_me_account;
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception
    {
        super.onResponse(request, response);
        if (request instanceof BankPostRequest)
        {
            //保存账号
            new XmlResponseParser().parseResponse(response);
            User user = getUser2();
            user.setBank_name(bank.getName());
            // The account number is read again from the field when the response arrives, not taken
            // from the request that was sent.
            user.setBank_id(accountEdit.getText().toString());
            MyApplication.getInstance().putUser("USR", user);

            setResult(170);

            // The page address carries the order id as a query parameter and ends with a trailing
            // "&".
            startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "线下付款")
                    .putExtra("URL", "yh_sp_zh_fwf_zz_1_0.html?id=" + order.getId() + "&"));

            finish();


        }
    }

    /**
     * Checks the bank first and then the account, showing only the first problem found. For
     * example, with a bank chosen but an empty account field, it shows the account toast and
     * returns false.
     */
    public boolean checkInput()
    {
        boolean right = false;
        if (bank.getName().equals(""))
        {
            showToast("请选择开户银行");
        } else if (TextUtils.isEmpty(accountEdit.getText().toString()))
        {
            showToast("请填写银行账号");
        } else
        {
            right = true;
        }

        return right;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.editText1:
                startActivityForResult(new Intent(this, BankListActivity.class), BANK_REQUEST_CODE);
                break;
            case R.id.btn2:
                if (checkInput())
                {
                    sendRequest(new BankPostRequest(bank.getName(), accountEdit.getText().toString()));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BANK_REQUEST_CODE)
        {
            // data is null when the picker closes without a choice; the earlier bank and button
            // text then stay as they were.
            if (data != null)
            {
                bank = (Bank) data.getExtras().get(Bank.class.getName());

                bankButton.setText(bank.getName());
            }
        }
    }

}
