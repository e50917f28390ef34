/*
 * Group-buy list screen: sets up back navigation and the toolbar title, then adds a GiftsFragment
 * to the container view, which supplies all of the list content.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment2.GiftsFragment;

/***********************************
 * 团购列表
 ***********************************/
public class TGActivity extends Base {
    GiftsFragment groupBuyFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("团购");
        groupBuyFragment = new GiftsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, groupBuyFragment).commit();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tg;
    }
}
