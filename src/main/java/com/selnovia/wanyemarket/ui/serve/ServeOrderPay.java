/*
 * Pays for a service order passed in through the intent, using a balance-type payment through
 * PayManager, WeChat, or a wallet payment unlocked by a six-digit password. On start it shows the
 * order, registers a receiver for WeChat results, builds the password dialog, and requests the
 * wallet balance together with the stored password hash. The pay button, or a correct password,
 * sends an OrderPayRequest. Its reply supplies the total and the pay strings, and startPayment
 * either hands them to PayManager with payHandler or, when the total is not positive, opens the
 * success screen. Results from payHandler and from the receiver both end in handlePayResult, which
 * sets result code 5 and either closes the screen or shows a two-second wait.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.net.request3.GetAccountRequest;
import com.selnovia.wanyemarket.request.fws.OrderPayRequest;
import com.selnovia.wanyemarket.request.shop.BuyNoticeRequest;
import com.selnovia.wanyemarket.wallet.request.BalanceRequest;
import com.selnovia.wanyemarket.net.response.account.AccountInfoParser;
import com.selnovia.wanyemarket.net.response.shop.OrderPayProtocol;
import com.selnovia.wanyemarket.order.OrderStatusProtocol;
import com.selnovia.wanyemarket.net.response.wallet.BalanceProtocol;
import com.selnovia.wanyemarket.pay.PayManager;
import com.selnovia.wanyemarket.config.AlipayResult;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmSuc;
import com.selnovia.wanyemarket.ui.me.wallet.KeyboardEnum;
import com.selnovia.wanyemarket.ui.me.wallet.VertifyTel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.crypto.PasswordEncoder;

public class ServeOrderPay extends Base implements View.OnClickListener {

    /**
     * These codes are sent as strings in OrderPayRequest. Code 1 goes through
     * PayManager.PAY_TYPE_ALIPAY, code 2 through WeChat, and code 3 is only sent after a correct
     * wallet password.
     */
    private final static int balancePayType = 1;
    private final static int wechatPayType = 2;
    private final static int walletPayType = 3;

    TextView orderNumText, priceText, jfBalanceText, balanceText, payAmountText;
    private CheckBox balanceCheckBox, wechatCheckBox;
    PayReq payReq;
    /**
     * Changed by the layout_1 and layout_2 rows. Unchecking a row leaves the previous type in
     * place.
     */
    int payType = balancePayType;
    StringBuffer payBuffer;
    /**
     * Holds the last code passed to handlePayResult. The BuyNoticeRequest branch of onResponse
     * switches on this field.
     */
    int resultCode;
    String balanceValue;

    /**
     * 用于提交请求
     */
    String balancePayInfo;
    String wechatPayInfo;
    private String balanceSign;
    /**
     * Parsed from the OrderPayRequest reply's total price. Above 0 it starts an external payment,
     * and 0 or less goes straight to the success screen.
     */
    private float balanceAmount;
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    ServeOrder serveOrder = new ServeOrder();
    /**
     * The price in hundredths, for example "12.5" × 100 gives 1250 after INTEGER_FORMAT.
     */
    String amountFen = "";


    @Override
    @SuppressLint({"ResourceAsColor", "StringFormatMatches"})
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.pay_online);

        // The registration result is only logged, and the pay flow goes on whether it succeeded or
        // not.
        boolean isRig = wxApi.registerApp("YOUR_WECHAT_APP_ID");
        MyApplication.getInstance().getLogger().log("isRig =" + isRig);
        payReq = new PayReq();
        payBuffer = new StringBuffer();

        // Unlike the other screen, this extra is keyed by the simple class name. getPrice() must
        // parse as a float, because it is parsed here, in onClick and in the balance reply.
        serveOrder = (ServeOrder) getIntent().getExtras().get(ServeOrder.class.getSimpleName());
        orderNumText = (TextView) findViewById(R.id.textView1);
        priceText = (TextView) findViewById(R.id.textView2);
        jfBalanceText = (TextView) findViewById(R.id.textView3);
        balanceText = (TextView) findViewById(R.id.textView4);
        payAmountText = (TextView) findViewById(R.id.textView5);
        balanceCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        wechatCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        findViewById(R.id.layout_4).setVisibility(View.GONE);
        findViewById(R.id.layout_3).setVisibility(View.GONE);
        findViewById(R.id.line1).setVisibility(View.GONE);


        orderNumText.setText(getString(R.string.tx_order_num, serveOrder.getOrder_id()));
        priceText.setText(serveOrder.getPrice());
        amountFen = UrlConstants.INTEGER_FORMAT.format(Float.parseFloat(serveOrder.getPrice()) * 100);

        // From API 33 the receiver is registered not-exported, so only broadcasts sent from inside
        // the app reach it. The registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter("com.zdtx.action");
        if (Build.VERSION.SDK_INT >= 33) {
            ServeOrderPay.this.registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ServeOrderPay.this.registerReceiver(payResultReceiver, filter);
        }

        findViewById(R.id.button_1).setOnClickListener(this);
        // Wallet: the balance and the pay-password hash (<mm>) come from yh_qianbao_balance; the
        // 余额支付 row opens the password pad, and the right password pays from the wallet.
        initKeyboard();
        // The reply sets serverPassword. Until it arrives, serverPassword is null and every
        // password entry is rejected.
        sendRequest(new BalanceRequest(), -1);
        // This row is disabled when the balance is below the price, which stops the password pad
        // from opening.
        findViewById(R.id.layout_0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                keyboardDialog.show();
            }
        });

        findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checking one row unchecks the other and sets payType. Unchecking the current row
                // changes neither box nor payType.
                balanceCheckBox.toggle();
                if (balanceCheckBox.isChecked()) {
                    wechatCheckBox.setChecked(false);
                    payType = balancePayType;
                }

            }
        });
        findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                wechatCheckBox.toggle();
                if (wechatCheckBox.isChecked()) {
                    balanceCheckBox.setChecked(false);
                    payType = wechatPayType;
                }

            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_1:
                // The price must not exceed 100000. For example, "100000" passes and "100000.01"
                // is stopped here.
                if (Float.parseFloat(serveOrder.getPrice()) > 100000) {
                    showToast("支付金额超过支付宝和微信支付最大限额，请修改后再支付！");
                    return;
                }
                // Sends the type picked with the check boxes. Type 3 only ever comes from the
                // password path.
                sendRequestWithRes(new OrderPayRequest(serveOrder.getId(), serveOrder.getPrice(), String.valueOf(payType)), -1);

                break;

            default:

                break;
        }

    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        // The decision here depends on the resultCode field, not on the parsed status. A stored 1
        // leads to handlePayResult(2).
        if (request instanceof BuyNoticeRequest) {
            OrderStatusProtocol statusProtocol = new OrderStatusProtocol();
            statusProtocol.parse(response);
            switch (resultCode) {
                case 1:

                    handlePayResult(2);
                    break;

                default:
                    break;
            }


        } else if (request instanceof BalanceRequest) {
            BalanceProtocol balance = new BalanceProtocol();
            balance.parse(response);
            // The secondary code is kept as the expected encoded password that the pad's entry is
            // compared against.
            serverPassword = balance.getSecondaryCode();
            balanceValue = balance.getBalanceSum();
            // If the balance covers the price, textView3 shows the balance. Otherwise textView4 is
            // greyed, the wallet row is disabled and textView3 shows the not-enough message. For
            // example, a balance of "50" against a price of "80" takes the second path.
            if (Float.parseFloat(balanceValue) >= Float.parseFloat(serveOrder.getPrice())) {
                payType = balancePayType;
                ((TextView) findViewById(R.id.textView3)).setText(Html.fromHtml(ServeOrderPay.this.getString(R.string.bt_my_balance, balance.getBalanceSum())));
            } else {
                payType = balancePayType;
                ((TextView) findViewById(R.id.textView4)).setTextColor(getResources().getColor(R.color.black_lght));
                findViewById(R.id.layout_0).setEnabled(false);
                ((TextView) findViewById(R.id.textView3)).setText(getResources().getString(R.string.tx_balance_not_enough, balance.getBalanceSum()));
            }
        } else if (request instanceof GetAccountRequest) {
            AccountInfoParser accountInfoParser = new AccountInfoParser();
            accountInfoParser.parse(response);
            accountInfo = accountInfoParser.getAccountInfo();
            // Both amounts must parse as floats before MONEY_FORMAT formats them for display.
            jfBalanceText.setText(UrlConstants.MONEY_FORMAT.format(Float.parseFloat(accountInfo.getAccount().getBalanceJf())));
            balanceText.setText(UrlConstants.MONEY_FORMAT.format(Float.parseFloat(accountInfo.getAccount().getBalance())));
        } else if (request instanceof OrderPayRequest) {
            OrderPayProtocol payProtocol = new OrderPayProtocol();
            payProtocol.parse(response);
            // A total that does not parse throws NumberFormatException, and then startPayment
            // never runs.
            balanceAmount = Float.parseFloat(payProtocol.getTotalPrice());

            // The pre-payment id feeds WeChat, the order id is kept as balanceSign, and the pay
            // content feeds the PAY_TYPE_ALIPAY call.
            wechatPayInfo = payProtocol.getPreId();
            balanceSign = payProtocol.getOrderId();
            balancePayInfo = payProtocol.getPayContent();
            startPayment();
        }

    }

    /**
     * The button is disabled before handing off, so a second tap cannot start a second payment.
     * onResume and handlePayResult enable it again.
     */
    private void startPayment() {
        if (balanceAmount > 0) {
            if (payType == balancePayType) {
                PayManager.getInstance().pay(PayManager.PAY_TYPE_ALIPAY, this, balancePayInfo, payHandler);

                findViewById(R.id.button_1).setEnabled(false);
            } else if (payType == wechatPayType) {
            /*
             * 微信支付
             */
                findViewById(R.id.button_1).setEnabled(false);

                // The support level WeChat reports must be at least this constant before a WeChat
                // payment is attempted.
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
                // Even when this check or the next one fails, the button stays disabled until the
                // next onResume.
                if (!isAppInstalled("com.tencent.mm")) {
                    showToastRes(R.string.share_no_wx_component_);
                } else if (!isPaySupported) {
                    showToastRes(R.string.share_no_wx_sdkint_);
                } else {
                    PayManager.getInstance().pay(PayManager.PAY_TYPE_WECHAT, this, wechatPayInfo, payHandler);
                }


            }
        } else
            jumpToOrderConfirm();
    }

    private void jumpToOrderConfirm() {
        if (balanceAmount <= 0 || payType == balancePayType) {
        } else {
        }
        // The success screen reads an Order: it gets the service order's number and price.
        Order order = new Order();
        order.setOrder_id(serveOrder.getOrder_id());
        order.setTotal_price(serveOrder.getPrice());
        startActivity(new Intent(this, OrderConfirmSuc.class).putExtra(Order.class.getName(), order));
        finish();
    }

    /**
     * This handler is built during construction on the main thread, so handleMessage runs on the
     * UI thread. Message 1 carries a result string: "9000" calls handlePayResult(1), "8000" only
     * shows a toast, and anything else shows a failure toast and calls handlePayResult(3). Message
     * 2 just displays msg.obj.
     */
    private Handler payHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AlipayResult payResult = new AlipayResult((String) msg.obj);

                    String resultStatus = payResult.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePayResult(1);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ServeOrderPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ServeOrderPay.this, "支付失败", Toast.LENGTH_SHORT).show();

                        handlePayResult(3);
                    }

                }
                break;
                case 2: {
                    Toast.makeText(ServeOrderPay.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    /**
     * Reads the int extra "data": 22 means success, 2 means cancelled and 3 means failed. Any
     * other value is ignored.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        public void onReceive(Context arg0, Intent arg1) {

            /**
             *
             * <font color="#0000ff">微信支付结果</font>
             *
             */
            if (arg1.getExtras().getInt("data") == 22) {
                showToast("微信支付成功");
                ServeOrderPay.this.finish();
                handlePayResult(1);
            } else if (arg1.getExtras().getInt("data") == 2) {
                showToast("取消支付");
                handlePayResult(3);
            } else if (arg1.getExtras().getInt("data") == 3) {
                showToast("微信支付失败");
                handlePayResult(3);
            }

        }


    };

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onInit, so the receiver is released before the
        // activity goes away.
        unregisterReceiver(payResultReceiver);        //销毁广播接收器
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Enables the button again on every return, for example after coming back from the WeChat
        // or Alipay screen.
        findViewById(R.id.button_1).setEnabled(true);

    }

    /**
     * Result 5 is set on every call, so the caller sees it whatever the outcome. Code 1 closes the
     * screen. Codes 2 and 3 show a wait dialog for 2000 ms and keep the screen open. The parameter
     * shadows the field, so the field is assigned through this.
     */
    public void handlePayResult(int resultCode) {
        setResult(5);
        findViewById(R.id.button_1).setEnabled(true);
        this.resultCode = resultCode;
        if (resultCode == 1) {
            finish();
        } else if (resultCode == 2) {
            showLoading(R.string.HINT_PAY_RESULT_WAIT);

            // The delayed empty message is the only thing that hides the wait dialog.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    hideLoading();
                }
            }.sendEmptyMessageDelayed(0, 2000L);
        } else if (resultCode == 3) {
            showLoading(R.string.HINT_PAY_RESULT_WAIT);

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    hideLoading();
                }
            }.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    /**
     * Holds up to six key values in the order they were pressed.
     */
    private ArrayList<String> passwordDigits = new ArrayList<>();

    private AccountInfo accountInfo = new AccountInfo();
    String serverPassword;

    private final static String passwordMask = "●";

    /**
     * A seventh digit is ignored, and so is a delete on an empty list.
     */
    private void onKeyboardInput(KeyboardEnum key) {
        if (key.getType() == KeyboardEnum.ActionEnum.add) {
            if (passwordDigits.size() < 6) {
                passwordDigits.add(key.getValue());
                refreshPasswordDots();
            }

        } else if (key.getType() == KeyboardEnum.ActionEnum.delete) {
            if (passwordDigits.size() > 0) {
                passwordDigits.remove(passwordDigits.size() - 1);
                refreshPasswordDots();
            }
        }
    }

    /**
     * Shows one mask per entered digit, for example three digits mask the first three boxes and
     * blank the rest.
     */
    private void refreshPasswordDots() {


        if (passwordDigits.size() == 0) {
            passwordDot1.setText("");
            passwordDot2.setText("");
            passwordDot3.setText("");
            passwordDot4.setText("");
            passwordDot5.setText("");
            passwordDot6.setText("");
        } else if (passwordDigits.size() == 1) {
            passwordDot1.setText(passwordMask);
            passwordDot2.setText("");
            passwordDot3.setText("");
            passwordDot4.setText("");
            passwordDot5.setText("");
            passwordDot6.setText("");
        } else if (passwordDigits.size() == 2) {
            passwordDot1.setText(passwordMask);
            passwordDot2.setText(passwordMask);
            passwordDot3.setText("");
            passwordDot4.setText("");
            passwordDot5.setText("");
            passwordDot6.setText("");
        } else if (passwordDigits.size() == 3) {
            passwordDot1.setText(passwordMask);
            passwordDot2.setText(passwordMask);
            passwordDot3.setText(passwordMask);
            passwordDot4.setText("");
            passwordDot5.setText("");
            passwordDot6.setText("");
        } else if (passwordDigits.size() == 4) {
            passwordDot1.setText(passwordMask);
            passwordDot2.setText(passwordMask);
            passwordDot3.setText(passwordMask);
            passwordDot4.setText(passwordMask);
            passwordDot5.setText("");
            passwordDot6.setText("");
        } else if (passwordDigits.size() == 5) {
            passwordDot1.setText(passwordMask);
            passwordDot2.setText(passwordMask);
            passwordDot3.setText(passwordMask);
            passwordDot4.setText(passwordMask);
            passwordDot5.setText(passwordMask);
            passwordDot6.setText("");
        } else if (passwordDigits.size() == 6) {
            passwordDot1.setText(passwordMask);
            passwordDot2.setText(passwordMask);
            passwordDot3.setText(passwordMask);
            passwordDot4.setText(passwordMask);
            passwordDot5.setText(passwordMask);
            passwordDot6.setText(passwordMask);

            // 检查密码
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The digits are joined in order, for example 1,2,3,4,5,6 gives "123456", then
                    // encoded and compared with serverPassword.
                    String password = "";
                    for (int i = 0; i < passwordDigits.size(); i++) {
                        password += passwordDigits.get(i);
                    }
                    String inputPassword = PasswordEncoder.encode(password);
                    if (!inputPassword.equals(serverPassword)) {
                        showToast("支付密码错误，请重新输入");
                        // A wrong password clears the entry and blanks all six boxes so the user
                        // can start over.
                        passwordDigits.clear();
                        refreshPasswordDots();

                    } else {
                        findViewById(R.id.button_1).setEnabled(false);
                        keyboardDialog.dismiss();
                        // The reply goes through the OrderPayRequest branch of onResponse and then
                        // on to startPayment.
                        sendRequestWithRes(new OrderPayRequest(serveOrder.getId(), serveOrder.getPrice(), String.valueOf(walletPayType)), -1);
                    }


                }
            }.sendEmptyMessageDelayed(0, 300);

        }

    }

    /**
     * 密码键盘
     */
    TextView passwordDot1, passwordDot2, passwordDot3, passwordDot4, passwordDot5, passwordDot6;

    View keyboardView;
    Dialog keyboardDialog;

    /**
     * Each of the 13 ids gets its own PayKeyboardListener instance. The dot views are cached so
     * refreshPasswordDots can reach them. A touch outside the dialog closes it.
     */
    private void initKeyboard() {
        keyboardView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_pwd, null);
        keyboardDialog = new Dialog(this, R.style.dialog);
        keyboardDialog.setContentView(keyboardView);
        keyboardDialog.setCanceledOnTouchOutside(true);
        int[] keys = {R.id.button1, R.id.textView2, R.id.pay_keyboard_del, R.id.pay_keyboard_zero, R.id.pay_keyboard_one,
                R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five,
                R.id.pay_keyboard_sex, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
        for (int key : keys) {
            keyboardView.findViewById(key).setOnClickListener(new PayKeyboardListener());
        }
        passwordDot1 = (TextView) keyboardView.findViewById(R.id.pay_box1);
        passwordDot2 = (TextView) keyboardView.findViewById(R.id.pay_box2);
        passwordDot3 = (TextView) keyboardView.findViewById(R.id.pay_box3);
        passwordDot4 = (TextView) keyboardView.findViewById(R.id.pay_box4);
        passwordDot5 = (TextView) keyboardView.findViewById(R.id.pay_box5);
        passwordDot6 = (TextView) keyboardView.findViewById(R.id.pay_box6);
    }

    boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // The lookup throws NameNotFoundException when the package is absent, which is caught
            // below and turned into false.
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
        // A result of 5 from an activity started for a result is passed on, and this screen closes
        // with the same code.
        if (_resultCode == 5) {
            setResult(5);
            finish();
        }

    }

    /**
     * 支付密码数字按键监听
     */
    class PayKeyboardListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pay_keyboard_one:
                    onKeyboardInput(KeyboardEnum.one);
                    break;
                case R.id.pay_keyboard_two:
                    onKeyboardInput(KeyboardEnum.two);
                    break;
                case R.id.pay_keyboard_three:
                    onKeyboardInput(KeyboardEnum.three);
                    break;
                case R.id.pay_keyboard_four:
                    onKeyboardInput(KeyboardEnum.four);
                    break;
                case R.id.pay_keyboard_five:
                    onKeyboardInput(KeyboardEnum.five);
                    break;
                case R.id.pay_keyboard_sex:
                    onKeyboardInput(KeyboardEnum.sex);
                    break;
                case R.id.pay_keyboard_seven:
                    onKeyboardInput(KeyboardEnum.seven);
                    break;
                case R.id.pay_keyboard_eight:
                    onKeyboardInput(KeyboardEnum.eight);
                    break;
                case R.id.pay_keyboard_nine:
                    onKeyboardInput(KeyboardEnum.nine);
                    break;
                case R.id.pay_keyboard_zero:
                    onKeyboardInput(KeyboardEnum.zero);
                    break;
                case R.id.pay_keyboard_del:
                    onKeyboardInput(KeyboardEnum.del);
                    break;

                case R.id.button1:
                    keyboardDialog.dismiss();
                    break;
                case R.id.textView2:
                    startActivity(new Intent(ServeOrderPay.this, VertifyTel.class).putExtra("action", 204));
                    break;
            }
        }
    }
}
