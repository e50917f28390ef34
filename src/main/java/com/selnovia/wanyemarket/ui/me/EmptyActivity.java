/*
 * Shows a simple page whose heading comes from the "title" intent extra. The same title also
 * chooses which of two views is visible.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

public class EmptyActivity extends Base  {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setToolbarTitle(getIntent().getExtras().getString("title"));
		// Only this exact title shows the empty view; any other title shows the jifen view.
		// Calling equals on the literal means a null title does not throw.
		if("我的优惠券".equals(getIntent().getExtras().getString("title"))){
			findViewById(R.id.jifen).setVisibility(View.GONE);
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.jifen).setVisibility(View.VISIBLE);
			findViewById(R.id.empty).setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_empty;
	}


}
