/*
 * Shows a five-tab pager of service-order lists and swaps it for an apply button depending on the
 * account's provider status. initViews builds the layout and tabs through refreshVisibility and
 * registers with two listener registries, which onDestroy unregisters. loadData requests a choice
 * list and the provider status when logged in. The status reply sets view visibility, updates the
 * cached user and, on the first load after the pager has settled, reloads the current tab. Page
 * selection, the registry event and that first-load path all reach notifyPageSelected, which tells
 * the matching list fragment to reload.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.StringFieldGroup2;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.request.fws.QxDesListRequest;
import com.selnovia.wanyemarket.request.fws.ServiceInfoRequest;
import com.selnovia.wanyemarket.net.response2.ChoiceListResponse;
import com.selnovia.wanyemarket.net.response2.OrderCountResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.TabPagerAdapter;
import com.selnovia.wanyemarket.ui.serve.ApplyForServer;
import com.selnovia.wanyemarket.ui.serve.MyServerInfo;
import com.selnovia.wanyemarket.ui.serve.fragment.ServeOrderListFragment2;
import com.selnovia.wanyemarket.ui.service.ListenerRegistry;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.utils.ImmersionBar;
import com.selnovia.wanyemarket.utils.MainHandler;
import com.selnovia.wanyemarket.widget.MessageDialog;

import org.cj.http.protocol.HttpRequest;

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

import org.cj.view.Button.Button;

public class NewServerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RefreshListenerRegistry.RefreshListener, ListenerRegistry.Listener {

    /**
     * The tab constants are also pager positions and indexes into tabTitles and fragments, because
     * refreshVisibility adds one fragment per constant in this order; for example TAB_FINISHED 3
     * is the "已完成" title and the fourth fragment.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_APPLY = 1;
    public static final int TAB_UNFINISHED = 2;
    public static final int TAB_FINISHED = 3;
    public static final int TAB_CLOSED = 4;

    FrameLayout barLayout;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout is set first so that the findView lookups here and in refreshVisibility have
        // views to find.
        setContentLayout(R.layout.fragment_new_server);
        barLayout = (FrameLayout) findView(R.id.bar_layout);
        initImmersionBar();
        ImmersionBar.ImmersionBarHelper.fitTitleBar(getActivity(), barLayout);
        // refreshVisibility runs before the registrations, so registry callbacks such as onEvent
        // find viewPager already assigned.
        refreshVisibility();
        RefreshListenerRegistry.register(this);
        ListenerRegistry.register(this);
    }

    ViewPager viewPager;
    Button serviceButton;
    int pageIndex;
    /**
     * A fragment's position in this list must match its pager position, because notifyPageSelected
     * indexes the list directly with the page number.
     */
    List<Fragment> fragments = new ArrayList<>();
    String[] tabTitles = {"全部", "申请单", "未完成", "已完成", "已关闭"};
    /**
     * Arrays.asList gives a fixed-size list backed by tabTitles; the pager adapter and the
     * indicator both read titles from it.
     */
    List<String> tabTitleList = Arrays.asList(tabTitles);

    /**
     * Builds the pager from one list fragment per tab in TAB_ constant order, then adds the
     * adapter and the indicator, and only then sets the start page and the page-change listener.
     */
    public void refreshVisibility() {
        viewPager = (ViewPager) findView(R.id.view_pager);
        fragments.add(ServeOrderListFragment2.newInstance(TAB_ALL));
        fragments.add(ServeOrderListFragment2.newInstance(TAB_APPLY));
        fragments.add(ServeOrderListFragment2.newInstance(TAB_UNFINISHED));
        fragments.add(ServeOrderListFragment2.newInstance(TAB_FINISHED));
        fragments.add(ServeOrderListFragment2.newInstance(TAB_CLOSED));
        serviceButton = (Button) findView(R.id.button1);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabTitleList, fragments);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive; pages farther away may be
        // destroyed and recreated by the adapter.
        viewPager.setOffscreenPageLimit(1);
        // Runs after setAdapter, because the indicator's title clicks and ViewPagerHelper.bind
        // both use the populated viewPager.
        setupIndicator();
        // The start page is set before the page-change listener is attached, so this first
        // selection of the apply tab does not call onPageSelected or reloadOrders.
        viewPager.setCurrentItem(TAB_APPLY);
        viewPager.setOnPageChangeListener(this);

        // pageReady turns true about 300 ms after setup on the main handler; until then, a status
        // reply in onSuccess skips the first-load reload.
        MainHandler.get(activity).postDelayed(new Runnable() {
            @Override
            public void run() {
                pageReady = true;
            }
        }, 300);

        findView(R.id.bt_msg).setOnClickListener(this);

        findView(R.id.button1).setOnClickListener(this);

    }

    /**
     * Builds a MagicIndicator whose titles come from tabTitleList, and a click on title i moves
     * the pager to page i; bind then keeps the indicator and the pager in step while swiping.
     */
    private void setupIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findView(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the five titles evenly across the width instead of making them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_lght));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.title_yellow));
                colorTransitionPagerTitleView.setText(tabTitleList.get(i));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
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
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When logged in, it requests the choice list with the argument "2" and the status, and
     * re-arms firstLoad so the next status reply of "1" can reload the current tab once. When
     * logged out, it hides the count texts and the pager and shows the apply button.
     */
    public void loadData() {
        if (((Base) getActivity()).isLoggedIn()) {
            sendRequestWithRes(new QxDesListRequest("2"), -1);
            sendRequestWithRes(new ServiceInfoRequest(), -1);
            firstLoad = true;
        } else {
            findView(R.id.textView1).setVisibility(View.GONE);
            findView(R.id.textView2).setVisibility(View.GONE);
            serviceButton.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the names of the orderList entries, kept index-aligned with orderList by onSuccess.
     */
    public List<String> statusList = new ArrayList<>();

    public List<StringFieldGroup2> orderList = new ArrayList<>();

    @Override
    public void onSuccess(HttpRequest request, String content) throws Exception {
        super.onSuccess(request, content);
        if (request instanceof QxDesListRequest) {
            ChoiceListResponse data = new ChoiceListResponse();
            data.parse(content);
            // orderList is replaced by the parsed choices, and statusList is rebuilt from their
            // name values in the same order. Index i in both lists refers to the same choice.
            orderList.clear();
            orderList = data.getChoices();
            statusList.clear();
            for (int i = 0; i < orderList.size(); i++) {
                statusList.add(orderList.get(i).getName());
            }

        } else if (request instanceof ServiceInfoRequest) {
            OrderCountResponse data = new OrderCountResponse();
            data.parse(content);
            // Kept so that onClick routes by the latest status; the same value is also written
            // into the cached user below.
            serviceStatus = data.getService();

            //刷新本地user的isService字段
            User user = activity.getUser2();
            user.setIsService(serviceStatus);
            MyApplication.getInstance().setUser(user);

            // A status other than "0", "1" or "2" matches no branch and leaves visibility as it
            // was.
            if ("0".equals(data.getService())) {//未申请
                findView(R.id.textView1).setVisibility(View.GONE);
                findView(R.id.textView2).setVisibility(View.GONE);
                serviceButton.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            } else if ("1".equals(data.getService())) {//审核通过
                serviceButton.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                findView(R.id.textView1).setVisibility(View.VISIBLE);
                findView(R.id.textView2).setVisibility(View.VISIBLE);
                ((TextView) findView(R.id.textView1)).setText(data.getFacilitatorPending());
                ((TextView) findView(R.id.textView2)).setText(data.getFacilitatorFinished());

                //页面就绪后，首次加载时刷新当前页
                if(pageReady && viewPager!=null && firstLoad) {
                    // Cleared before the reload, so later status replies, for example from
                    // refreshServiceInfo, don't reload again until loadData re-arms it. If the
                    // first reply arrives before pageReady, the flag stays true and the next "1"
                    // reply does the reload.
                    firstLoad = false;
                    notifyPageSelected(viewPager.getCurrentItem());
                }
            } else if ("2".equals(data.getService())) {//被关闭
                findView(R.id.textView1).setVisibility(View.GONE);
                findView(R.id.textView2).setVisibility(View.GONE);
                serviceButton.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    /**
     * Because the listener is attached, moving to a different page triggers onPageSelected and
     * reloads that tab; passing the current page changes nothing.
     */
    public void setPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public boolean pageReady = false;
    /**
     * Casts and indexes fragments directly, so position must be 0 to 4; the cast holds because
     * refreshVisibility adds only ServeOrderListFragment2 instances.
     */
    public void notifyPageSelected(int position) {
        ((ServeOrderListFragment2) fragments.get(position)).reloadOrders();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every swipe, title click or setPage call that changes the page reloads the orders of the
        // newly shown tab.
        notifyPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Status from the last ServiceInfoRequest reply, which is "0", "1" or "2" as handled in
     * onSuccess, or empty until a reply arrives.
     */
    String serviceStatus = "";

    /**
     * Re-requests only the status; unlike loadData, it leaves firstLoad as it is.
     */
    public void refreshServiceInfo() {
        if (((Base) getActivity()).isLoggedIn()) {
            sendRequestWithRes(new ServiceInfoRequest(), -1);
        }
    }

    /**
     * Starts true, so the first status reply of "1" after pageReady can reload the tab even if
     * loadData has not run.
     */
    boolean firstLoad = true;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initViews, so the registries stop calling this fragment
        // once it is destroyed.
        RefreshListenerRegistry.unregister(this);
        ListenerRegistry.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route the same way. Without login they open Login. With login they open
        // MyServerInfo for "1", ApplyForServer for "0" or a notice dialog for "2", and do nothing
        // while the status is still empty.
        switch (v.getId()) {
            case R.id.bt_msg://跳转我的服务商
                if (((Base) getActivity()).isLoggedIn()) {
                    if ("1".equals(serviceStatus)) {
                        startActivity(new Intent(activity, MyServerInfo.class));
                    } else if ("0".equals(serviceStatus)) {
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else if ("2".equals(serviceStatus)) {
                        //服务商已注销
                        new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle mag) {

                            }
                        }, true).show();
                    }
                } else {
                    startActivity(new Intent(activity, Login.class));
                }

                break;

            case R.id.button1://申请服务商
                if (((Base) getActivity()).isLoggedIn()) {
                    if ("1".equals(serviceStatus)) {
                        startActivity(new Intent(activity, MyServerInfo.class));
                    } else if ("0".equals(serviceStatus)) {
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else if ("2".equals(serviceStatus)) {
                        //服务商已注销
                        new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle mag) {

                            }
                        }, true).show();
                    }
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent() {
        // A registry event reloads whichever tab is currently showing.
        notifyPageSelected(viewPager.getCurrentItem());
    }
}
