/*
 * Shared integer codes, broadcast action strings and preference key names. The nested StatusCodes
 * and ActivityActions interfaces group related values. Every field is an implicit public static
 * final constant, and every value except PUSH_REGISTER_ACTION_SUFFIXED is fixed at compile time.
 */
package com.selnovia.wanyemarket.constants;

public interface AppConstants {

    interface StatusCodes {
        final int SUCCESS_CODE = 0xAA;
        final int ERROR_CODE = 0xBB;
        final int WARN_CODE = 0xCC;
    }


    int CODE_J = 1;
    int CODE_K = 0;
    int CODE_A = 30;
    int CODE_B = 27;
    int CODE_C = 14;
    int CODE_D = 15;
    int CODE_E = 16;
    int CODE_F = 17;
    int CODE_G = 18;
    int CODE_H = 19;
    int CODE_I = 20;
    int CODE_L = 21;
    int CODE_M = 22;
    /**
     * The values are not unique: CODE_N equals CODE_I and CODE_O equals CODE_L, so each pair
     * cannot both label cases in one switch.
     */
    int CODE_N = 20;
    int CODE_O = 21;
    int CODE_P = 23;
    int CODE_Q = 100;
    int CODE_R = 101;
    int CODE_S = 102;
    int CODE_T = 103;
    int CODE_U = 104;
    int CODE_V = 105;
    int CODE_W = 111;
    int CODE_X = 112;
    int CODE_Y = 10001;


    //广播
    String PUSH_REGISTER_ACTION = "com.selnovia.market.qmsc.push.register";
    String PUSH_NOTICE_ACTION = "com.selnovia.market.qmsc.push.notice";


    /**
     * This is the standard Android broadcast action for an incoming SMS, so a receiver filtering
     * on it gets the system's message broadcast.
     */
    String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * 积分
     */
    String LOCAL_POINT1_KEY = "POINT_LOCAL1";
    String LOCAL_POINT2_KEY = "POINT_LOCAL2";
    String NET_POINT1_KEY = "POINT_NET1";
    String NET_POINT2_KEY = "POINT_NET2";
    String PUSH_UPDATE_KEY = "PUSH_UPDATE";


    int TYPE_I = 1;
    int TYPE_J = 2;
    int TYPE_K = 3;
    int TYPE_L = 170;
    int TYPE_M = 5;
    int TYPE_N = 6;
    int TYPE_O = 7;
    int TYPE_P = 8;
    int TYPE_Q = 115;
    int TYPE_R = 9;
    int TYPE_S = 10;
    int TYPE_T = 11;
    int TYPE_U = 12;
    int TYPE_V = 13;
    int TYPE_W = 20;
    int TYPE_X = 21;
    int TYPE_Y = 22;
    int TYPE_Z = 25;


    interface ActivityActions {
        String USER_UPDATE_ACTION = "com.selnovia.liumai.usr.update";
        String USER_INFO_EDIT_ACTION = "com.selnovia.liumai.res.info.edit";
        String USER_INFO_EDIT_FINISH_ACTION = "com.selnovia.liumai.res.info.edit.finish";
        String YIJIA_ACTIVITY_ACTION = "com.selnovia.yijiaxq.activity";

        /**
         * Computed once, when ActivityActions is first initialised, from whatever
         * AppConfig.getInstance() returns then. For package a.b it gives a.b.push:register, and
         * later changes to the config object do not alter it.
         */
        String PUSH_REGISTER_ACTION_SUFFIXED = AppConfig.getInstance().getAppPackageName() + ".push:register";
    }
}
