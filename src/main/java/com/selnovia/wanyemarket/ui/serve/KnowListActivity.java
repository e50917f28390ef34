/*
 * Screen whose layout comes from getLayoutId and whose setup is left entirely to the base class.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

public class KnowListActivity extends Base {
    @Override
    public int getLayoutId() {
        return R.layout.activity_server_knowlist;
    }
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Adds nothing beyond the base setup.
        super.initActivity(savedInstanceState);
    }
}
