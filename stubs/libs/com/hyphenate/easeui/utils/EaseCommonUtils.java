// Stand-in for EaseUI (com.hyphenate.easeui.utils.EaseCommonUtils): the one-line digest of a
// message (its text; only text messages exist here).
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public final class EaseCommonUtils {
    private EaseCommonUtils() {
    }

    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT && message.getBody() != null) {
            return message.getBody().getMessage();
        }
        return "";
    }
}
