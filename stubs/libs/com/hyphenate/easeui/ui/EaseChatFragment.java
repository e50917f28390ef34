// Stand-in for EaseUI (com.hyphenate.easeui.ui.EaseChatFragment): a plain chat screen for the
// arguments "userId" (the other side), "chatType" (2 = group), "ME" and "username". A sent text
// goes to EMClient's chat manager, which keeps it in memory (no chat server is reachable); the
// "ME" and "username" names go on it as the "nick" and "hhr_nick" attributes the app's
// conversation list and notifier read.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatFragment extends Fragment {
    private LinearLayout messageList;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (!EMClient.getInstance().isLoggedInBefore()) {
            TextView notice = new TextView(getContext());
            notice.setText("聊天服务未登录，消息只保存在本机");
            root.addView(notice);
        }
        ScrollView scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(getContext());
        input = new EditText(getContext());
        input.setHint("输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString().trim());
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        showMessages();
        return root;
    }

    private String argument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    private void sendText(String text) {
        String to = argument("userId");
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(to)) return;
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        int chatType = getArguments().getInt("chatType", 1);
        if (chatType == 2) message.setChatType(EMMessage.ChatType.GroupChat);
        else if (chatType == 3) message.setChatType(EMMessage.ChatType.ChatRoom);
        if (argument("ME") != null) message.setAttribute("nick", argument("ME"));
        if (argument("username") != null) message.setAttribute("hhr_nick", argument("username"));
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        showMessages();
    }

    /**
     * Lists only the messages sent from this screen and kept in memory, unlike EaseUI's chat
     * fragment, which also shows received messages and stored history.
     */
    private void showMessages() {
        messageList.removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(argument("userId"));
        if (conversation == null) return;
        for (EMMessage message : conversation.getAllMessages()) {
            TextView line = new TextView(getContext());
            line.setText(message.getStringAttribute("nick", "我") + "：" + EaseCommonUtils.getMessageDigest(message, getContext()));
            messageList.addView(line);
        }
    }
}
