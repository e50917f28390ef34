// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Alipay cannot be reached here: pay
// answers with the SDK's failure form (resultStatus 4000). Only a test may make it report another
// status (9000 = paid) through setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String testResultStatus;

    /** Test hook: the resultStatus every later pay call answers; null restores 4000 (failed). */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's (call it off the main thread) and returns the raw result string. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = testResultStatus;
        if ("9000".equals(status)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        if (status != null) {
            return "resultStatus={" + status + "};memo={};result={}";
        }
        return "resultStatus={4000};memo={支付宝不可用};result={}";
    }
}
