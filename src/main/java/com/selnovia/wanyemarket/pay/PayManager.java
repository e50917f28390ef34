/*
 * Starts an Alipay or WeChat payment chosen by an int type and reports back through an Android
 * Handler. pay() builds a fresh AliPay or WeChatPay helper for each call and hands it the context,
 * the caller's string and the handler. The Alipay path runs the blocking SDK call on a new thread
 * and posts the result as message 1. The WeChat path checks the installed app, then signs and
 * sends a PayReq, and it posts only the negative error codes.
 */
package com.selnovia.wanyemarket.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.selnovia.wanyemarket.pay.util.DigestUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayManager {

    /**
     * The value of Message.what for an Alipay result; the message's obj is the raw string returned
     * by PayTask.pay.
     */
    private static final int MSG_ALIPAY_RESULT = 1;

    private static final int STATE_TWO = 2;


    public static final int PAY_TYPE_ALIPAY = 1; //支付宝支付

    public static final int PAY_TYPE_WECHAT = 2; //微信支付

    /**
     * pay() has no case for this type, so a call with it falls to default and returns without
     * starting anything or messaging the handler.
     */
    public static final int PAY_TYPE_THIRD = 3;





    /**
     * Both error codes are sent as Message.what with no obj, to the handler the caller passed;
     * because they are negative they cannot clash with MSG_ALIPAY_RESULT.
     */
    public static final int ERROR_WECHAT_NOT_INSTALLED = -10; //未安装微信

    public static final int ERROR_WECHAT_VERSION_LOW = -11; //微信版本过低



    /**
     * Shared by every payment made through the singleton: each AliPay.pay overwrites it, and
     * WeChatPay never sets it.
     */
    private Handler callbackHandler;

    /**
     * Created eagerly; the field is package-visible and not final, so getInstance rebuilds the
     * instance if something has cleared it.
     */
    static PayManager instance = new PayManager();
    private PayManager(){}

    public static PayManager getInstance(){
        if(instance == null){
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * paramData carries the order info for Alipay and the prepay id for WeChat; note that
     * WeChatPay.pay takes the handler before the string.
     */
    public void pay(int type,Context cont,String paramData,Handler callbackHandler){
        switch (type){
            case PAY_TYPE_ALIPAY:
                new AliPay().pay(cont,paramData,callbackHandler);
                break;
            case PAY_TYPE_WECHAT:
                new WeChatPay().pay(cont,callbackHandler,paramData);
                break;
            default:
                break;
        }
    }


    /**
     * Returns true when getApplicationInfo finds the package and false on NameNotFoundException;
     * the GET_UNINSTALLED_PACKAGES flag also matches apps that were uninstalled with their data
     * kept.
     */
    boolean isAppInstalled(Context cont,String pkgName){
        try {
            cont.getPackageManager().getApplicationInfo(pkgName,PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    class AliPay{
        Context cont;
        Handler handler;
        public void pay(final Context cont, final String orderInfo, final Handler handler){
            // The handler is also kept on this payment, so each result goes back to the
            // handler that started it even when payments overlap.
            callbackHandler = handler;
            this.handler = handler;
            this.cont = cont;
            runAlipay(orderInfo);
        }

        /**
         * Returns at once: the blocking SDK call runs on a new thread that nothing joins, and the
         * result reaches the handler later, on that handler's own thread.
         */
        void runAlipay(final String orderInfo){
            Runnable payRun = new Runnable() {
                @Override
                public void run() {
                    // cont must be an Activity or this cast throws. PayTask.pay blocks, hence the
                    // separate thread; the raw result string is posted back as MSG_ALIPAY_RESULT.
                    PayTask pay = new PayTask((Activity) cont);
                    String result = pay.pay(orderInfo, true);
                    handler.obtainMessage(MSG_ALIPAY_RESULT, result).sendToTarget();
                }
            };

            Thread payThread = new Thread(payRun);
            payThread.start();

        }
    }

    class WeChatPay{
        Context context;
        Handler handler;
        IWXAPI api;
        String prepayId;
        PayReq request;
        public void pay(Context context, Handler handler, String prepayId) {
            this.context = context;
            this.handler = handler;
            this.prepayId = prepayId;
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");

            request = new PayReq();
            // isSupported is computed first, but the install check below takes precedence: with no
            // app installed the handler gets ERROR_WECHAT_NOT_INSTALLED even if the version test
            // would also fail.
            boolean isSupported = api.getWXAppSupportAPI() >= 570425345; //微信版本是否支持支付

            if(!isAppInstalled(context,"com.tencent.mm")){
                this.handler.obtainMessage(ERROR_WECHAT_NOT_INSTALLED).sendToTarget();
            }else if(!isSupported){
                this.handler.obtainMessage(ERROR_WECHAT_VERSION_LOW).sendToTarget();
            }else{
                sendRequest();
            }
        }

        void sendRequest(){
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId= "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = prepayId;
            request.packageValue = "Sign=WXPay";
            byte[] nonceSeed = new byte[16];
            new SecureRandom().nextBytes(nonceSeed);
            request.nonceStr = DigestUtil.digest(nonceSeed);
            // Whole seconds, truncated by integer division; for example, 5999 milliseconds gives
            // "5".
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

            // The keys are added in ascending ASCII order, and sign() joins them in list order, so
            // the signed string follows this order.
            LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("appid", request.appId));
            params.add(new BasicNameValuePair("noncestr", request.nonceStr));
            params.add(new BasicNameValuePair("package", request.packageValue));
            params.add(new BasicNameValuePair("partnerid", request.partnerId));
            params.add(new BasicNameValuePair("prepayid", request.prepayId));
            params.add(new BasicNameValuePair("timestamp", request.timeStamp));

            // The signature is computed after every other field is set, because it covers appid,
            // noncestr, package, partnerid, prepayid and timestamp.
            request.sign = sign(params);

            api.sendReq(request);
        }

        /**
         * Builds "appid=…&noncestr=…&…&timestamp=…&key=<api key>" and digests it. Values are
         * appended without encoding, and getBytes uses the platform default charset.
         */
        private String sign(List<NameValuePair> params) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                sb.append(params.get(i).getName());
                sb.append('=');
                sb.append(params.get(i).getValue());
                sb.append('&');
            }

            sb.append("key=");
            sb.append("YOUR_WECHAT_API_KEY");

            String appSign = DigestUtil.digest(sb.toString().getBytes());
            return appSign;
        }

    }
}
