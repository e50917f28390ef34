/*
 * Phone-and-password login screen: it validates the form, sends a UserLoginRequest and, on
 * success, caches the user and the encoded credentials, saves the user's model as brand, registers
 * push, notifies the refresh and service-state registries, then closes. fromBack, read from the
 * KEY_BACK extra, decides whether leaving this screen by back, navigation back or successful login
 * also starts MainActivity. Registration and forgot-password screens are launched from here, and
 * the result code returned to this screen can close it.
 */
package com.selnovia.wanyemarket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.MobileRegRequest;
import com.selnovia.wanyemarket.net.request3.UserLoginRequest;
import com.selnovia.wanyemarket.net.response.shop.UserInfoResponse;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.Forget;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.utils.StringUtils;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.AppConfig;
import org.cj.util.Validator;

public class Login extends Base implements View.OnClickListener {
    public static String KEY_BACK = "BACK";
    /**
     * Result code that makes onActivityResult reopen MainActivity with the login marker extra and
     * then finish.
     */
    public final static int RESULT_EXIT_APP = 170;
    public static String KEY_TIMEOUT = "TIMEOUT";
    EditText telInput;
    EditText pwdInput;

    /**
     * True only when the launching Intent's KEY_BACK extra is true; then no MainActivity is
     * started on leaving, and the previous activity in the stack is shown again.
     */
    boolean fromBack = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInsanceState) {
        super.initView(savedInsanceState);

        setBackNavigation();
        setTitle(R.string.login);
        setRightButton(R.string.rigist);

        if (getIntent().hasExtra(KEY_BACK)) {
            fromBack = (boolean) getIntent().getExtras().get(KEY_BACK);
        }

        telInput = (EditText) findViewById(R.id.editText1);
        pwdInput = (EditText) findViewById(R.id.editText2);

        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);

        // Prefills the phone field from a cached User, if one exists.
        if (MyApplication.getApp().getCache("USR") != null &&
                MyApplication.getApp().getCache("USR") instanceof User) {
            User user = (User) MyApplication.getApp().getCache("USR");
            telInput.setText(user.getTel());
        }
    }

    @Override
    protected void onNavigationBack() {
        if (!fromBack) {
            // The Login class name serves as both key and value, marking for MainActivity that it
            // was opened from this screen.
            startActivity(new Intent(Login.this, MainActivity.class)
                    .putExtra(Login.class.getName(), Login.class.getName()));
        }
        super.onNavigationBack();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn1:
                startActivity(new Intent(Login.this, Forget.class).putExtra("tel", telInput.getText().toString()));
                break;
            case R.id.btn2:
                if (checkInput()) {
                    // Sent with tag 0; the reply is handled in onRequestSuccess or
                    // onRequestFailure.
                    sendRequest(new UserLoginRequest(telInput.getText().toString(), pwdInput.getText().toString(), ""), 0);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!fromBack) {
            startActivity(new Intent(Login.this, MainActivity.class)
                    .putExtra(Login.class.getName(), Login.class.getName()));
        }
        super.onBackPressed();
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. The phone
     * must pass Validator.isMobile and be exactly 11 characters, so a 10-digit number gets
     * PHONE_NOT_RIGHT. The password only needs to be non-empty.
     */
    boolean checkInput() {
        boolean state = false;
        if (TextUtils.isEmpty(telInput.getText().toString())) {
            showToastRes(R.string.TEL_NOT_NULL);
        } else if (!Validator.isMobile(telInput.getText().toString()) ||
                !(telInput.getText().toString().length() == 11)) {
            showToastRes(R.string.PHONE_NOT_RIGHT);

        } else if (TextUtils.isEmpty(pwdInput.getText().toString())) {
            showToastRes(R.string.PW_NOT_NULL);
        } else {
            state = true;
        }
        return state;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        if (request instanceof UserLoginRequest) {
            UserInfoResponse rs = new UserInfoResponse();
            rs.parse(response);
            User user = rs.getUser();
            // The typed password is kept as is on the cached user; only the LOGIN cache string
            // holds it encoded. The brand is saved only when a model id is present, so otherwise
            // the previously saved brand stays.
            user.setPwd(pwdInput.getText().toString());
            //模型ID 模型名称 品牌名称
            if (!StringUtils.isEmpty(rs.getUser().getModel_id())) {
                Brand.SBrand brand = new Brand.SBrand();
                brand.setId(rs.getUser().getModel_id());
                brand.setName(rs.getUser().getModel_name());
                brand.setBrandName(rs.getUser().getPinpai_name());
                MyApplication.getInstance().saveBrand(brand);
            }
            MyApplication.getApp().putCache("USR", user);
            //保存用户的登陆信息到帐户的缓存
            org.cj.MyApplication.getApp().putCache("LOGIN", user.getTel() + "," + AppConfig.Codec.encode(user.getPwd()));
            showToast(true, "登录成功");
            registerPushCid();
            if (!fromBack) {
                startActivity(new Intent(Login.this, MainActivity.class));
            }
            // Returns result code 21 to the caller and notifies both registries before closing.
            setResult(21);
            RefreshListenerRegistry.notifyRefresh();
            ServiceStateRegistry.notifyStateChanged();
            finish();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        // MobileRegRequest failures are dropped without the Base handling; every other failure
        // goes to Base.
        if (request instanceof MobileRegRequest) {

        } else {
            super.onRequestFailure(request, error);
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // Registration opens with request code 19.
        startActivityForResult(new Intent(Login.this, Rigister.class), 19);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks test resultCode, not requestCode: 170 reopens MainActivity and finishes, and
        // 19, for example returned by the registration screen, just finishes.
        if (resultCode == RESULT_EXIT_APP) {
            startActivity(new Intent(Login.this, MainActivity.class)
                    .putExtra(Login.class.getName(), Login.class.getName()));
            finish();
        }
        if (resultCode == 19) {
            finish();
        }
    }
}
