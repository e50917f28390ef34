// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient). No chat server can be reached
// here: nobody is logged in, login reports an error, and sent messages are only kept in memory
// by chatManager() so the conversation list can show them.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** Hyphenate's EMError.SERVER_NOT_REACHABLE. */
    private static final int SERVER_NOT_REACHABLE = 300;
    private static final EMClient INSTANCE = new EMClient();

    private final EMPushManager pushManager = new EMPushManager();
    private final EMChatManager chatManager = new EMChatManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String username, String password, EMCallBack callback) {
        callback.onError(SERVER_NOT_REACHABLE, "聊天服务不可用");
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) callback.onSuccess();
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
