// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): page statistics go
// nowhere here, so these do nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
