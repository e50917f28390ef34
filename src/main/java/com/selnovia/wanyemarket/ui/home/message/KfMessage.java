/*
 * Customer-service conversation list. initView skips super.initView: it applies the theme, sets
 * its own layout and toolbar, and then sets the title. It builds an EaseConversationListFragment
 * with the current user's service name and name as arguments and adds it into R.id.container.
 * Tapping a conversation opens Chat with the conversation id and a display name taken from that
 * conversation's last message.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.utils.ThemeUtils;

public class KfMessage extends Base {
	public static Chat currentChat;
	User user;
	private EaseConversationListFragment conversationFragment;
	@SuppressLint("ResourceAsColor")
	@Override
	public void initView(Bundle savedInstanceState) {
		ThemeUtils.apply(this);
		setContentView(R.layout.activity_chat);
		toolbar = (Toolbar)findViewById(R.id.id_toolbar);
		toolbar.setTitle("");
		toolbar.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		setBackNavigation();
		setBackNavigation();
		setTitle(R.string.tx_dd);
		user = getUser2();
		conversationFragment = new EaseConversationListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("service_name",user.getService_name());
		bundle.putString("name",user.getName());
		conversationFragment.setArguments(bundle);
		conversationFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {
				// The title choice below reads hhr_nick, falling back to the sender's user name.
				// If that value equals the current user's service name or name, the nick attribute
				// is shown instead; otherwise hhr_nick itself is shown.
				EMMessage em = conversation.getLastMessage();
				// Show the other side's nickname as the chat title
				String toChatUsername = em.getStringAttribute("hhr_nick",em.getUserName()).equals(user.getService_name())? 
						em.getStringAttribute("nick",em.getUserName()):
					em.getStringAttribute("hhr_nick",em.getUserName()).equals(user.getName())?
							em.getStringAttribute("nick",em.getUserName()):
								em.getStringAttribute("hhr_nick",em.getUserName());
				startActivity(new Intent(KfMessage.this, Chat.class).putExtra("userId", conversation.conversationId()).
						putExtra("username", toChatUsername));
			}
		});
		// The fragment is added on each initView call; commit schedules the transaction rather
		// than running it at once.
		getSupportFragmentManager().beginTransaction().add(R.id.container, conversationFragment).commit();
	}
}
