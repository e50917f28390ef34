// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMMessage): a chat message with its
// string attributes. Only text messages are made here.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final Type type;
    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;

    private EMMessage(Type type, String from, String to, EMTextMessageBody body) {
        this.type = type;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from this device to username (a user or group id). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, "", username, new EMTextMessageBody(content));
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other side of the conversation; every message here is a sent one. */
    public String getUserName() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value == null ? defaultValue : value;
    }
}
