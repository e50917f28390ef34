/*
 * Shows service orders in five swipeable tabs, one ServeOrderListFragment2 per state constant,
 * with a MagicIndicator tab strip bound to the same ViewPager. At start it builds the pages and
 * the indicator, can jump to the page index passed in the "POS" intent extra, and sends a
 * QxDesListRequest whose parsed choices fill the public orders and orderNames lists. pageReady
 * becomes true 300 ms after setup and gates onResume, so the resume that directly follows creation
 * is skipped and only later resumes reload the visible page.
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
import com.selnovia.wanyemarket.net.response2.ChoiceListResponse;
import com.selnovia.wanyemarket.bean.StringFieldGroup2;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.TabPagerAdapter;
import com.selnovia.wanyemarket.ui.serve.fragment.ServeOrderListFragment2;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.cj.http.protocol.HttpRequest;

public class ServerOrderList extends Base implements ViewPager.OnPageChangeListener {

    /**
     * These are both page indices and the type passed to each fragment. They match the order of
     * titles and of the fragments added in initViewPager, so STATE_FINISHED (3) is the fourth tab
     * and also its fragment's type.
     */
    public static final int STATE_ALL = 0;
    public static final int STATE_APPLY = 1;
    public static final int STATE_UNFINISHED = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_CLOSED = 4;

    /**
     * Filled once in initViewPager. refreshPage indexes it by pager position, so its order must
     * stay in step with titles.
     */
    List<Fragment> fragments = new ArrayList<>();

    String[] titles = new String[]{"全部", "申请单", "未完成", "已完成", "已关闭"};
    /**
     * This is a fixed-size list backed by titles. The pager adapter and the indicator both take
     * their page count and labels from it.
     */
    List<String> titleList = Arrays.asList(titles);

    /**
     * Names are appended on each successful QxDesListRequest response, in the same order as the
     * entries of orders.
     */
    public List<String> orderNames = new ArrayList<>();
    public List<StringFieldGroup2> orders = new ArrayList<>();

    ViewPager pager;
    /**
     * Read from the "POS" extra when present and otherwise left at 0.
     */
    int position;//定位到指定页面

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("我的订单");
        initViewPager();

        // Sent after the pager is built; the reply is handled in onSuccess below.
        sendRequestWithRes(new QxDesListRequest("2"), -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_orderlistserver;
    }

    //分页
    public void initViewPager() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        fragments.add(ServeOrderListFragment2.newInstance(STATE_ALL));
        fragments.add(ServeOrderListFragment2.newInstance(STATE_APPLY));
        fragments.add(ServeOrderListFragment2.newInstance(STATE_UNFINISHED));
        fragments.add(ServeOrderListFragment2.newInstance(STATE_FINISHED));
        fragments.add(ServeOrderListFragment2.newInstance(STATE_CLOSED));

        // The adapter pairs titleList entries with fragments by index.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so at most three fragments hold
        // views at once.
        pager.setOffscreenPageLimit(1);

        // The indicator is bound before the optional jump below, so it also follows that jump.
        initIndicator();

        //定位到指定页面
        if (getIntent().hasExtra("POS")) {
            // getExtras() cannot be null here because hasExtra returned true. The value should be
            // one of the STATE_* indices, 0 to 4.
            position = getIntent().getExtras().getInt("POS");
            pager.setCurrentItem(position);
        }

        // Registered after the initial jump, so the jump never reaches this activity's page
        // callbacks, which are empty anyway.
        pager.setOnPageChangeListener(this);

        // The 300 ms delay keeps pageReady false through the onResume that directly follows
        // creation. Only later resumes, such as returning from another screen, call refreshPage.
        MainHandler.getInstance(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                pageReady = true;
            }
        }, 300);
    }

    /**
     * 初始化Magic Indicator
     */
    private void initIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // Each title fades between black_lght and title_yellow as the pager scrolls.
                // Tapping a title selects the page at its index.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_lght));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.title_yellow));
                colorTransitionPagerTitleView.setText(titleList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.title_yellow));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Feeds pager scroll and selection events to the indicator, so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    //重新加载指定页面
    boolean pageReady = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that happens before initView has built the pager.
        if (pageReady && pager != null)
            refreshPage(pager.getCurrentItem());
    }

    @Override
    public void onSuccess(HttpRequest request, String jsonStr) throws Exception {
        super.onSuccess(request, jsonStr);
        // Responses to other request types get only the Base handling.
        if (request instanceof QxDesListRequest) {
            ChoiceListResponse response = new ChoiceListResponse();
            response.parse(jsonStr);
            // orders is replaced by the response list, and each name is appended to orderNames in
            // response order.
            orders = response.getChoices();
            for (int i = 0; i < orders.size(); i++) {
                orderNames.add(orders.get(i).getName());
            }
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    /**
     * There is no range check here; position should be one of the STATE_* indices.
     */
    public void setCurrentPage(int position) {
        this.pager.setCurrentItem(position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//重写onActivityResult
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cast holds because initViewPager adds only ServeOrderListFragment2 instances. A position
     * outside 0 to 4 throws IndexOutOfBoundsException.
     */
    public void refreshPage(int position) {
        ((ServeOrderListFragment2) fragments.get(position)).reloadOrders();
    }

    /**
     * All three page callbacks are required by OnPageChangeListener and do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
