/*
 * Hosts a five-tab order list. A ViewPager holds one ServeOrderListFragment per tab constant, and
 * a MagicIndicator title strip is bound to it. onCreated builds the pages and the indicator, then
 * fetches a choice list whose names are collected into orderNumbers. The shown page reloads its
 * orders whenever it is selected. It also reloads on resume, but only once a 300 ms delay after
 * setup has set initialized, so a resume within that delay skips the reload.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.fws.QxDesListRequest;
import com.selnovia.wanyemarket.bean.StringFieldGroup2;
import com.selnovia.wanyemarket.net.response2.ChoiceListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.TabPagerAdapter;
import com.selnovia.wanyemarket.ui.serve.fragment.ServeOrderListFragment;
import com.selnovia.wanyemarket.utils.MainHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.cj.http.protocol.HttpRequest;

public class BeingServedOrderList extends Base  implements ViewPager.OnPageChangeListener {


    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("我的订单");
        initViews();

        // Sent after initViews, so the pager already exists. The reply only fills orders and
        // orderNumbers.
        sendRequestWithRes(new QxDesListRequest("1"), -1);
    }
    ViewPager viewPager;
    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_orderlist;
    }

    /**
     * Tab indexes. They match the order of titles, the order of fragments added in initViews, and
     * the value read from the POS extra.
     */
    public final static int TAB_ALL = 0;//全部
    public final static int TAB_RECEIVING = 1;//接单中
    public final static int TAB_IN_PROGRESS = 2;//进行中
    public final static int TAB_PENDING_REVIEW = 3;//待评价
    public final static int TAB_COMPLETED = 4;//已完成

    /**
     * Set only from the POS extra; page changes do not update it.
     */
    int currentPosition;

    public void initViews(){
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Fragments are added in tab-constant order, so a pager position equals its tab constant.
        // refreshPage relies on this when it casts fragments.get(position).
        fragments.add(ServeOrderListFragment.newInstance(TAB_ALL));
        fragments.add(ServeOrderListFragment.newInstance(TAB_RECEIVING));
        fragments.add(ServeOrderListFragment.newInstance(TAB_IN_PROGRESS));
        fragments.add(ServeOrderListFragment.newInstance(TAB_PENDING_REVIEW));
        fragments.add(ServeOrderListFragment.newInstance(TAB_COMPLETED));
        // titleList and fragments are field initialisers, so they already exist here even though
        // they are declared further down.
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(tabAdapter);

        // Keeps one neighbouring page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        initIndicator();

        // The jump happens before the page-change listener is attached, so it does not call
        // refreshPage.
        if(getIntent().hasExtra("POS")){//定位到订单对应状态
            currentPosition = getIntent().getExtras().getInt("POS");
            viewPager.setCurrentItem(currentPosition);
        }
        viewPager.setOnPageChangeListener(this);
        // initialized turns true 300 ms later; until then onResume does not reload.
        MainHandler.get(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = true;
            }
        },300L);
    }

    List<Fragment> fragments = new ArrayList<Fragment>();
    String[] titles = new String[]{
            "全部",
            "接单中",
            "进行中",
            "待评价",
            "已完成"
    };
    /**
     * A fixed-size list view over titles. The indicator takes its count and labels from it.
     */
    List<String> titleList = Arrays.asList(titles);


    /**
     * Names are appended and the list is never cleared, so each reply adds its names after any
     * earlier ones.
     */
    public List<String> orderNumbers = new ArrayList<>();
    public List<StringFieldGroup2> orders = new ArrayList<>();
    @Override
    public void onSuccess(HttpRequest request, String res) throws Exception {
        super.onSuccess(request, res);
        if(request instanceof QxDesListRequest){
            ChoiceListResponse r = new ChoiceListResponse();
            r.parse(res);
            // orders is replaced by the parsed list. orderNumbers gains one name per order, in the
            // same order.
            orders = r.getChoices();
            for (int i = 0; i < orders.size(); i++) {
                orderNumbers.add(orders.get(i).getName());
            }
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    boolean initialized = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The viewPager check covers a resume that comes before initViews has run.
        if(initialized && viewPager != null) {
            refreshPage(viewPager.getCurrentItem());
        }
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_lght));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.title_yellow));
                simplePagerTitleView.setText(titleList.get(index));
                // Tapping a title moves the pager, which fires onPageSelected and reloads that
                // page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.title_yellow));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scrolls and selections to the indicator, so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void selectPage(int page){
        viewPager.setCurrentItem(page);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position must be 0 to 4. Every page is a ServeOrderListFragment, so the cast holds.
     */
    public void refreshPage(int position){
        ServeOrderListFragment f = (ServeOrderListFragment) fragments.get(position);
        f.reloadOrders();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes, title taps and selectPage alike, so each newly shown page fetches fresh
        // orders.
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
