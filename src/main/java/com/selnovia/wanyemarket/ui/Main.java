/*
 * Hosts the app's bottom-tab screen, where a RadioGroup picks which fragment is shown in one
 * container. A tab's fragment is created the first time the tab is chosen; after that, switching
 * only hides and shows fragments. Network results reach onRequestSuccess and onRequestError and
 * are passed on by request class to the fragment that owns them, so that fragment must already
 * exist. Intents carrying a Msg, a goods id, a login marker or a County are handled at creation
 * and in onNewIntent, either opening a detail screen or refreshing tabs. A Handler with numbered
 * message codes runs delayed work, and the cityChanged and wantsRefresh flags record a pending
 * area-change refresh.
 */
package com.selnovia.wanyemarket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request2.IndexRequest;
import com.selnovia.wanyemarket.net.request2.IndexRecommendRequest;
import com.selnovia.wanyemarket.net.request2.TuangouListRequest;
import com.selnovia.wanyemarket.net.request.AdvListRequest;
import com.selnovia.wanyemarket.net.request.MobileRegRequest;
import com.selnovia.wanyemarket.request.shop.BuyGoodRequest;
import com.selnovia.wanyemarket.request.shop.CartUpdateRequest;
import com.selnovia.wanyemarket.request.shop.CartLoadRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.net.request3.SignDayRequest;
import com.selnovia.wanyemarket.net.request3.CitizenInfoRequest;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response.AdListProtocol;
import com.selnovia.wanyemarket.net.response.shop.IdentityInfoResponse;
import com.selnovia.wanyemarket.ui.fragment.ClassifyFragment;
import com.selnovia.wanyemarket.ui.fragment2.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.fragment2.ServiceHomeFragment;
import com.selnovia.wanyemarket.ui.fragment2.ShopCartFragment;
import com.selnovia.wanyemarket.ui.fragment2.GiftsFragment;
import com.selnovia.wanyemarket.ui.home.GiftDetailActivity;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.serve.MyServerInfo;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.ui.web.ServerOrderDetail;
import com.selnovia.wanyemarket.widget.GiftsDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;

import org.cj.cache.LocalCache;
import org.cj.http.protocol.HttpRequest;
import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the RadioGroup's listener in onCreate2, so tab clicks arrive in
 * onCheckedChanged.
 */
public class Main extends Base implements RadioGroup.OnCheckedChangeListener {


    RadioGroup tabGroup;
    FragmentManager fragmentManager;
    /**
     * One reference per tab fragment, null until the tab is first opened or until onRestoreState
     * finds the fragment again by its class simple-name tag.
     */
    HomeFragment homeFragment;
    ClassifyFragment secondTabFragment;
    ShopCartFragment thirdTabFragment;
    /**
     * Assigned only in onRestoreState, from the fragment tagged with GiftsFragment's simple name;
     * no tab case below creates it.
     */
    GiftsFragment fourthTabFragment;
    ServiceHomeFragment fifthTabFragment;
    MeFragment sixthTabFragment;
    /**
     * Area read from getCounty2 in onCreate2 and read again in refreshForCountyChange.
     */
    County currentCounty;

    Intent pendingIntent;
    /**
     * Time in milliseconds of the back press that showed the exit hint; it starts at 0, so the
     * first press always shows the hint.
     */
    long lastBackPressTime;

    /**
     * 地区信息是否发生变化
     */
    boolean cityChanged = false;
    /**
     * Set true by refreshForCountyChange and cleared either by MSG_ALLOW_REFRESH or when the area
     * changes while radio1 is checked.
     */
    boolean wantsRefresh = true;   //是否想刷新

    /**
     * Message codes for handler; they only need to be distinct among the cases it switches on, and
     * any other code, such as MSG_RESERVED, falls to default.
     */
    public static final int MSG_HANDLE_GOODS_INTENT = 170;
    public static final int MSG_SEND_REQUEST = 171;
    public static final int MSG_REFRESH_HOME = 187;
    public static final int MSG_REFRESH_CATEGORY = 188;


    public static final int MSG_RESERVED = 204;
    public static final int MSG_ALLOW_REFRESH = 205;
    /**
     * Field initializers run while the activity is being constructed on the main thread, so this
     * Handler posts to the main looper; returning false also lets the Handler's own empty
     * handleMessage run.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDLE_GOODS_INTENT:
                    // Uses getIntent, the intent that started the activity, not an intent later
                    // passed to onNewIntent.
                    openGoodsDetail(getIntent());
                    break;
                case MSG_REFRESH_HOME:
                    // Refreshes the radio2 fragment (ShopCartFragment), and only if that tab has
                    // been created.
                    if (thirdTabFragment != null) {
                        thirdTabFragment.refresh();
                    }
                    break;
                case MSG_SEND_REQUEST:
                    // The response is handled by the CitizenInfoRequest branch of
                    // onRequestSuccess.
                    sendRequest(new CitizenInfoRequest(), -1);
                    break;
                case MSG_REFRESH_CATEGORY:
                    // Posted 300 ms after radio4 is chosen.
                    if (sixthTabFragment != null) {
                        sixthTabFragment.refreshVisibility();
                    }
                    break;
                case MSG_ALLOW_REFRESH:
                    // Posted 300 ms after radio1 is chosen.
                    wantsRefresh = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Registered with LocalBroadcastManager in onCreate2 and unregistered in onDestroy.
     */
    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("PUSH_UPDATE")) {

            }
            if (action.equals("com.selnovia.market.qmsc.push.notice")) {

            }
        }
    };

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setContentView(R.layout.main);
        initImmersionBar();
        // This area value is kept until refreshForCountyChange replaces it.
        currentCounty = getCounty2();
        fragmentManager = getSupportFragmentManager();
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        tabGroup.setOnCheckedChangeListener(this);
        // If radio0 is not already checked, this call fires onCheckedChanged, which adds and shows
        // HomeFragment straight away.
        tabGroup.check(R.id.radio0);
        registerPushCid();

        // Opens goods detail for the start intent half a second after creation, through
        // MSG_HANDLE_GOODS_INTENT.
        handler.sendEmptyMessageDelayed(MSG_HANDLE_GOODS_INTENT, 500);

        if (getIntent().hasExtra(Msg.class.getSimpleName())) {//消息

            // Declared final so the anonymous Handler below can capture it; the message target
            // opens 1000 ms after creation.
            final Msg msg = (Msg) getIntent().getExtras().get(Msg.class.getSimpleName());
            new Handler() {
                @Override
                public void handleMessage(Message msgg) {
                    super.handleMessage(msgg);
                    openMessageTarget(msg);
                }
            }.sendEmptyMessageDelayed(0, 1000l);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        // This registration is paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, filter);
    }

    /**
     * Opens GoodsDetail only when the intent has goods_id and its county_id equals getCountyId().
     * A null or different county_id gives false, so the link is ignored. For example, county_id
     * "12" with current county "12" opens the screen with goods_id and groupid passed on. Extras
     * are cast to String.
     */
    public void openGoodsDetail(Intent intent) {
        if (intent.hasExtra("goods_id")) {
            String gid = (String) intent.getExtras().get("goods_id");
            String groupId = (String) intent.getExtras().get("groupid");
            String countyId = (String) intent.getExtras().get("county_id");
            if (getCountyId().equals(countyId)) {
                startActivity(new Intent(this, GoodsDetail.class).putExtra("goods_id", gid).putExtra("groupid", groupId));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab switch is one transaction: hide every existing fragment, add the chosen one if
        // it is new, show it, then commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        switch (checkedId) {
            case R.id.radio0:
                hideAllFragments(transaction);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Only the first add of each tab goes on the back stack, with a null name.
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, homeFragment, HomeFragment.class.getSimpleName());
                }
                transaction.show(homeFragment);
                break;
            case R.id.radio1:
                hideAllFragments(transaction);
                if (secondTabFragment == null) {
                    secondTabFragment = new ClassifyFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, secondTabFragment, ClassifyFragment.class.getSimpleName());
                }
                transaction.show(secondTabFragment);
                // 300 ms later MSG_ALLOW_REFRESH clears wantsRefresh.
                handler.sendEmptyMessageDelayed(MSG_ALLOW_REFRESH, 300);
                break;
            case R.id.radio2:
                hideAllFragments(transaction);
                if (thirdTabFragment == null) {
                    // Constructed with false as its only argument.
                    thirdTabFragment = new ShopCartFragment(false);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, thirdTabFragment, ShopCartFragment.class.getSimpleName());
                }
                transaction.show(thirdTabFragment);
                // Posts a ResultWrapper with code 10001 on the default EventBus every time radio2
                // is chosen, whether or not the fragment is new.
                EventBus.getDefault().post(new ResultWrapper(10001));

                break;
            case R.id.radio3:
                hideAllFragments(transaction);
                // radio3 shows ServiceHomeFragment, stored in fifthTabFragment.
                if (fifthTabFragment == null) {
                    fifthTabFragment = new ServiceHomeFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, fifthTabFragment, ServiceHomeFragment.class.getSimpleName());

                }
                transaction.show(fifthTabFragment);

                break;

            case R.id.radio4:
                hideAllFragments(transaction);

                if (sixthTabFragment == null) {
                    sixthTabFragment = new MeFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, sixthTabFragment, MeFragment.class.getSimpleName());
                }
                transaction.show(sixthTabFragment);
                // MSG_REFRESH_CATEGORY calls refreshVisibility on MeFragment 300 ms later.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CATEGORY, 300);
                break;
            default:
                break;
        }
        // commit schedules the changes asynchronously, and calling it after the activity has saved
        // its state throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Hides every tab fragment that exists; fields that are still null belong to tabs never opened
     * or restored.
     */
    void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (fourthTabFragment != null) {
            transaction.hide(fourthTabFragment);
        }
        if (fifthTabFragment != null) {
            transaction.hide(fifthTabFragment);
        }
        if (secondTabFragment != null) {
            transaction.hide(secondTabFragment);
        }
        if (thirdTabFragment != null) {
            transaction.hide(thirdTabFragment);
        }
        if (sixthTabFragment != null) {
            transaction.hide(sixthTabFragment);
        }
    }


    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof IndexRequest) {
            homeFragment.onSuccess(request, result);
        } else if (request instanceof IndexRecommendRequest) {
            homeFragment.onSuccess(request, result);
        } else if (request instanceof AdvListRequest) {
            // The advert response is parsed here, and only the resulting list reaches
            // homeFragment.showAds.
            AdListProtocol protocol = new AdListProtocol();
            protocol.parse(result);
            homeFragment.showAds(protocol.getAds());

        } else if (request instanceof CartLoadRequest) {
            thirdTabFragment.onSuccess(request, result);
        } else if (request instanceof BuyGoodRequest) {
            thirdTabFragment.onSuccess(request, result);
        } else if (request instanceof CartUpdateRequest) {
            thirdTabFragment.onSuccess(request, result);
        } else if(request instanceof SignDayRequest){
            // The toast comes after parse, so a parse exception leaves through throws Exception
            // and no success toast is shown.
            XmlResponseParser xmlResponseParser = new XmlResponseParser();
            xmlResponseParser.parse(result);
            showToast(true, "签到成功!");
        } else if (request instanceof CartSubmitRequest) {
            XmlResponseParser xmlResponseParser = new XmlResponseParser();
            xmlResponseParser.parse(result);
            // Same order as the sign-in branch: the confirmation toast appears only if parsing did
            // not throw.
            showToastRes(true, R.string.HINT_ADD_TROLLEY);

        }else if (request instanceof TuangouListRequest) {
            fourthTabFragment.onSuccess(request, result);

        }else if (request instanceof CitizenInfoRequest) {
            // The parsed identity is stored on the application object under IdentityInfo's full
            // class name.
            IdentityInfoResponse response = new IdentityInfoResponse();
            response.parse(result);
            MyApplication.getInstance().put(IdentityInfo.class.getName(), response.getIdentityInfo());
        }
    }

    @Override
    public void onRequestError(HttpRequest request, Throwable error) {
        // MobileRegRequest errors skip the superclass handler and the fragments completely.
        if (request instanceof MobileRegRequest) {
        } else {
            super.onRequestError(request, error);
            if (request instanceof IndexRequest) {
                if (homeFragment != null) {
                    // Home and cart failures go to their fragments only when those fragments
                    // exist.
                    homeFragment.onFailure(request, error);
                }
            } else if (request instanceof CartLoadRequest) {
                if (thirdTabFragment != null) {
                    thirdTabFragment.onFailure(request, error);
                }
            }else if (request instanceof TuangouListRequest) {
                // A failed group-buy list calls refreshVisibility on fourthTabFragment.
                fourthTabFragment.refreshVisibility();
            }
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        if (homeFragment == null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        }
        if (fourthTabFragment == null) {
            fourthTabFragment = (GiftsFragment) fragmentManager.findFragmentByTag(GiftsFragment.class.getSimpleName());
        }
        if (secondTabFragment == null) {
            secondTabFragment = (ClassifyFragment) fragmentManager.findFragmentByTag(ClassifyFragment.class.getSimpleName());
        }
        if (thirdTabFragment == null) {
            thirdTabFragment = (ShopCartFragment) fragmentManager.findFragmentByTag(ShopCartFragment.class.getSimpleName());
        }
        if (fifthTabFragment == null) {
            fifthTabFragment = (ServiceHomeFragment) fragmentManager.findFragmentByTag(ServiceHomeFragment.class.getSimpleName());
        }

        if (sixthTabFragment == null) {
            sixthTabFragment = (MeFragment) fragmentManager.findFragmentByTag(MeFragment.class.getSimpleName());
        }
    }

    /**
     * Shows a GiftsDialog only when the gift id is non-empty and differs from the id saved under
     * GIFTSTIP, or when no id was saved. The new id is saved before the check, so a second call
     * with the same id shows nothing unless the put failed. For example, saved "A" and gift "B"
     * shows the dialog and saves "B"; calling again with "B" shows nothing.
     */
    public void showGiftTip(Gifts gifts) {
        if (!TextUtils.isEmpty(gifts.getId())) {
            // The previous id is read before the put below overwrites it.
            String id = LocalCache.getInstance().get("GIFTSTIP");
            try {
                LocalCache.getInstance().put("GIFTSTIP", gifts.getId());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(id)) {
                // The dialog's result is ignored in both branches.
                new GiftsDialog(this, gifts.getInfo(), new GiftsDialog.GiftsDialogListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle data) {

                    }
                }).show();
            } else if (!id.equals(gifts.getId())) {
                new GiftsDialog(this, gifts.getInfo(), new GiftsDialog.GiftsDialogListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle data) {
                    }
                }).show();
            }
        }
    }

    /**
     * Checking radio0 goes through onCheckedChanged to show the home fragment, unless radio0 is
     * already checked.
     */
    public void resetToHome() {
        if (tabGroup != null) {
            tabGroup.check(R.id.radio0);
        }
    }

    public void refreshSecondTab() {
        if (secondTabFragment != null) {
            secondTabFragment.refreshVisibility();
        }
    }

    public void openSupplyCitySetting() {
        // Request code 23; onActivityResult here only forwards results to UMShareAPI.
        startActivityForResult(new Intent(this, SetSupplyCityActivity.class).putExtra("goback", true), 23);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingIntent = intent;
        if (intent.hasExtra(Msg.class.getSimpleName())) {//消息
            openMessageTarget((Msg) intent.getExtras().get(Msg.class.getSimpleName()));
        }else if (intent.hasExtra(Login.class.getName())) {//登陆成功 刷新个人中心
            // MeFragment is refreshed 300 ms after a login intent arrives, if it exists.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (sixthTabFragment != null) {
                        sixthTabFragment.refreshVisibility();
                    }
                }
            }.sendEmptyMessageDelayed(0, 300);
        }else if (intent.hasExtra(County.class
                .getName())) {//切换地区后刷新
            refreshForCountyChange();
        }
        openGoodsDetail(intent);
    }

    public void onUserChanged(){
    }

    //打开消息目标地址
    public void openMessageTarget(Msg msg) {
        Order order = new Order();
        if (msg != null) {
            switch (msg.getType()) {
                case 1://消息
                    startActivity(new Intent(this, AYMessage.class));
                    break;
                case 2:
                    // The message id goes into a relative page URL ending in "&", passed to
                    // IBrowser with a title taken from resources.
                    startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getResources().getString(R.string.msg_detail)).putExtra("URL", "yh_msg_open_content_1_0.html?msg_id=" + msg.getId() + "&"));
                    break;
                case 3://订单
                    MyApplication.getInstance().getLogger().log("msg -- " + msg);
                    order.setId(msg.getId());
                    order.setStatus(msg.getStatus());
                    // Only id and status are copied from the message into the Order extra.
                    startActivity(new Intent(this, OrderDetail.class).putExtra(Order.class.getSimpleName(), order));
                    break;
                case 4://投诉
                    Complain complain = new Complain();
                    complain.setId(msg.getId());
                    complain.setStatus(msg.getStatus());
                    // The Complain extra uses the full class name as its key, while the Order
                    // extra above uses the simple name.
                    startActivity(new Intent(this, ComplainDetail.class).putExtra(Complain.class.getName(), complain));
                    break;
                case 5://服务订单
                    ServeOrder serveOrderV = new ServeOrder();
                    serveOrderV.setId(msg.getId());
                    startActivity(new Intent(this, ServerOrderDetail.class).putExtra(ServeOrder.class.getName(), serveOrderV));
                    break;
                case 6://礼包
                    startActivity(new Intent(this, GiftDetailActivity.class).putExtra("libao_id",msg.getId()));
                    break;
                case 7:
                    startActivity(new Intent(this, MyServerInfo.class));
                    break;
                case 8:
                    startActivity(new Intent(this, MyServerInfo.class));
                    break;
                case 9://服务订单
                    ServeOrder serveOrderE = new ServeOrder();
                    serveOrderE.setId(msg.getId());
                    startActivity(new Intent(this, ServerOrderDetail.class).putExtra(ServeOrder.class.getName(), serveOrderE));
                    break;
                case 10://交易记录
                    // Types 10 and 11 share a title and open different relative list pages.
                    startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdjf_list.html?id=1&"));
                    break;
                case 11://交易记录
                    startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdhb_list.html?id=1&"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate2.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. If the first press at t=10000 shows the hint and
        // stores 10000, a second press at 11500 gives 1500, which is not over 2000, so the app
        // exits. A press at 12500 would show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToastRes(R.string.CLICK_AGAIN_EXIT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // This is org.cj.MyApplication, a different class from the imported MyApplication used
            // elsewhere here.
            org.cj.MyApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onResume() {
        // The cart and gifts tabs refresh only while visible, and MeFragment refreshes whenever it
        // exists, each time the activity resumes.
        super.onResume();
        if (thirdTabFragment != null && thirdTabFragment.isVisible()) {
            thirdTabFragment.refresh();
        }
        if (sixthTabFragment != null) {
            sixthTabFragment.refreshVisibility();
        }
        if (fourthTabFragment != null && fourthTabFragment.isVisible()) {
            fourthTabFragment.refresh();
        }
    }


    /**
     * Called from onNewIntent when a County extra arrives. Both flags are set, the area is read
     * again, and HomeFragment is refreshed with false; the checked tab then decides the extra
     * work.
     */
    void refreshForCountyChange() {
        wantsRefresh = true;
        cityChanged = true;
        currentCounty = getCounty2();
        if (homeFragment != null) {
            // Home is refreshed with false whatever tab is checked, and a second time with true
            // when radio0 is checked.
            homeFragment.refresh(false);
        }

        switch (tabGroup.getCheckedRadioButtonId()) {
            // On the home tab the change is handled right away, so cityChanged is cleared. On
            // radio1 wantsRefresh is cleared instead. Every other tab leaves both flags true.
            case R.id.radio0:
                cityChanged = false;
                if (homeFragment != null) {
                    homeFragment.refresh(true);
                }
                break;
            case R.id.radio1:
                wantsRefresh = false;
                if (secondTabFragment != null) {
                    secondTabFragment.refreshVisibility();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
