/*
 * Shows the user's orders as five swipeable tabs, each an OrderFragment built with its own
 * argument and paired by index with a title in tabTitles. onCreate50 builds the pager and
 * indicator, may jump to a starting tab, then registers the page listener and requests complaint
 * types, whose names collect into complainTypeNames. The shared fragments list is what onResume,
 * onPageSelected, onActivityResult and refreshPage index into to refresh the visible tab. A
 * one-second delayed flag keeps onResume from refreshing until startup has passed.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.ComplainTypeRequest;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.TabPagerAdapter;
import com.selnovia.wanyemarket.ui.me.order.fragment.OrderFragment;
import com.selnovia.wanyemarket.utils.MainHandler;
import com.selnovia.wanyemarket.order.ComplainTypeListProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.cj.http.protocol.HttpRequest;

public class OrderListActivity extends Base implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    /**
     * Index i must match tabTitles[i]; the adapter and every refresh path rely on this pairing.
     */
    List<Fragment> fragments = new ArrayList();
    String[] tabTitles = {"全部", "待付款", "待发货", "待收货", "已完成"};
    List<String> tabTitleList = Arrays.asList(tabTitles);
    int currentPosition;

    @Override
    public void onCreate50(Bundle savedInstanceState) {
        super.onCreate50(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("我的订单");
        initViewPager();
        if (getIntent().hasExtra("POS")) {
            // getInt returns 0 when the extra is not an int, which lands on the first tab.
            currentPosition = getIntent().getExtras().getInt("POS");
            viewPager.setCurrentItem(currentPosition);
        }
        // Only refresh on resume once the initial setup has settled
        MainHandler.get(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                pageReady = true;
            }
        }, 1000);
        viewPager.setOnPageChangeListener(this);
        // The outcome arrives through onSuccess or onFailure below.
        sendRequest(new ComplainTypeRequest());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderlist;
    }

    /**
     * Filled only by a successful ComplainTypeRequest; it stays empty on failure and is never
     * cleared, so a repeated success would append duplicate names.
     */
    public List<String> complainTypeNames = new ArrayList<String>();

    @Override
    public void onSuccess(HttpRequest t, String result) throws Exception {
        super.onSuccess(t, result);
        if (t instanceof ComplainTypeRequest) {
            ComplainTypeListProtocol p = new ComplainTypeListProtocol();
            p.parse(result);
            List<ComplainType> l = p.getComplainTypes();
            for (int i = 0; i < l.size(); i++) {
                // Names keep the server's order, one entry per parsed ComplainType.
                complainTypeNames.add(l.get(i).getName());
            }
        }
    }

    @Override
    public void onFailure(HttpRequest t, Throwable e) {
        // Only the base handling runs; complainTypeNames stays as it was.
        super.onFailure(t, e);
    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The five arguments 0, 4, 2, 3, 5 go with tabs 0 to 4 in that order, so tab 1 gets
        // newInstance(4).
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(4));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(3));
        fragments.add(OrderFragment.newInstance(5));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        viewPager.setAdapter(adapter);
        // Must run after setAdapter, because the indicator binds to this pager.
        initIndicator();

    }

    /**
     * Set true only by the delayed task in onCreate50; until then onResume skips the refresh.
     */
    boolean pageReady = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (pageReady) {
            ((OrderFragment) fragments.get(viewPager.getCurrentItem())).refresh();
        }
    }


    private void initIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        // Adjust mode spreads the five titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count comes from the title list, so it stays equal to the fragment count
                // only while both lists have five entries.
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_lght));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.title_yellow));
                simplePagerTitleView.setText(tabTitleList.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This selection reaches onPageSelected, so tapping a tab also refreshes
                        // it.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.title_yellow));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding syncs indicator position and highlight with pager scrolling in both directions.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void selectPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 5 triggers a refresh of the current tab; any other code is
            // ignored.
            case 5:
                int current = viewPager.getCurrentItem();
                OrderFragment of = (OrderFragment) fragments.get(current);
                of.refresh();
                break;

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    public void refreshPage(int pos) {
        // pos must be 0 to 4; other values throw IndexOutOfBoundsException.
        OrderFragment of = (OrderFragment) fragments.get(pos);
        of.refresh();
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every selection, by swipe, tab tap or selectPage, so each tab reloads each time
        // it is shown.
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
