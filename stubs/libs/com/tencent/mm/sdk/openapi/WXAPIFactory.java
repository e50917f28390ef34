// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat is not
// installed here: the handle fails to register, reports support level 0 (no WeChat Pay) and sends
// nothing, so no payment is ever made through it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq request) {
                return false;
            }
        };
    }
}
