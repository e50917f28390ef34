// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMPushManager): push settings on the chat
// server, which cannot be reached here, so updates fail.
package com.hyphenate.chat;

public class EMPushManager {
    EMPushManager() {
    }

    public boolean updatePushNickname(String nickname) {
        return false;
    }
}
