package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.os.Handler;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.bean.cache.User;

/**
 * Logs the user in to the Hyphenate IM service with the IM id and password of the app account,
 * and tells the handler the outcome: what = 1 logged in (or already logged in), what = 0 failed.
 */
public class ChatLoginHelper {
    private static final int LOGIN_FAILED = 0;
    private static final int LOGIN_SUCCESS = 1;

    /** The activity is the screen that asks; the outcome goes only to the handler. */
    public void login(User user, Activity activity, final Handler handler) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            handler.sendEmptyMessage(LOGIN_SUCCESS);
            return;
        }
        EMClient.getInstance().login(user.getMyim_id(), user.getPwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(LOGIN_SUCCESS);
            }

            @Override
            public void onError(int code, String error) {
                handler.sendEmptyMessage(LOGIN_FAILED);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
