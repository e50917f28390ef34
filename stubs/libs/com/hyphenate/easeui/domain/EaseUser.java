// Stand-in for EaseUI (com.hyphenate.easeui.domain.EaseUser): a chat user and the nick shown for it.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    /** The nick, or the username when none was set. */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
