/*
 * Hosts an EaseChatFragment for one conversation. The peer id, peer display name, the user's own
 * name and optional goods name and image are read from the intent, written into the extras Bundle,
 * and passed as the fragment's arguments. A global EaseUI profile provider gives every user the
 * nickname from the "username" extra. onResume resets the EaseUI notifier, and onDestroy removes
 * the provider again.
 */
package com.selnovia.wanyemarket.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.StatusBarUtils;

public class Chat extends Base {

    private EaseChatFragment chatFragment;
    private EaseUI.EaseUserProfileProvider userProfileProvider;
    public static Chat currentChat;

    String userId;
    String meName;

    /**
     * Empty defaults, so the fragment receives "" when no Good extra is present.
     */
    String goodsName = "";
    String goodsImg = "";

    Good good;


    @Override
    @SuppressLint("ResourceAsColor")
    public void setupContent(Bundle savedInstanceState) {
        StatusBarUtils.init(this);
        setContentView(R.layout.activity_chat);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle("");
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        setBackNavigation();
        //聊天对象id
        if (getIntent().hasExtra("userId"))
            userId = getIntent().getExtras().getString("userId");
        if (getIntent().hasExtra(Good.class.getName())) {
            good = (Good) getIntent().getExtras().get(Good.class.getName());
            goodsName = good.getName();
            goodsImg = good.getImg();
        }


        // Read without a hasExtra check, so the launching intent must carry extras.
        String username = getIntent().getExtras().getString("username");
        setToolbarTitle(username);
        // The logged-in user's name is the default. An "ME" extra overrides it.
        meName = getUser2().getName();
        if (getIntent().hasExtra("ME"))
            meName = getIntent().getExtras().getString("ME");
        // Intent.getExtras returns a copy, so the puts below shape only the fragment's arguments,
        // not the intent.
        Bundle data = getIntent().getExtras();
        data.putString("userId", userId);
        data.putString("ME", meName);
        data.putString("username", username);
        data.putString("goods_name", goodsName);
        data.putString("goods_img", goodsImg);


        EaseUI.getInstance().setUserProfileProvider(userProfileProvider = new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Every username gets the same nickname, taken from the intent's "username" extra.
                EaseUser user = new EaseUser(username);
                user.setNick(getIntent().getExtras().getString("username"));
                return user;
            }
        });

        chatFragment = new EaseChatFragment();
        //传入参数
        chatFragment.setArguments(data);
        // The fragment is added to R.id.container only after its arguments are set.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        EaseUI.getInstance().getNotifier().reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the global provider (if still this screen's) and the static reference so they do not outlive this screen.
        if (EaseUI.getInstance().getUserProfileProvider() == userProfileProvider)
            EaseUI.getInstance().setUserProfileProvider(null);
        currentChat = null;
    }

}
