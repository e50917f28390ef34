/*
 * Hosts the app's five-tab main screen. A RadioGroup drives a CustomViewPager that cannot be
 * swiped, and the fragments sit at fixed indexes 0 to 4 that the radio ids map to. On start it
 * logs the cached user into the Hyphenate IM client when an IM id is present, fetches the perfect
 * list into PerfectCache, and stays registered with RefreshListenerRegistry until onDestroy.
 * Launch intents and new intents go through handleIntent to message screens, the home tab or goods
 * details. Replies are dispatched by request type in onRequestSuccess, and a ModelOpRequest reply
 * updates ServiceStateRegistry.
 */
package com.selnovia.wanyemarket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.data.PerfectCache;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.PerfectListRequest;
import com.selnovia.wanyemarket.net.request3.CitizenInfoRequest;
import com.selnovia.wanyemarket.net.request3.ModelOpRequest;
import com.selnovia.wanyemarket.net.response.PerfectListProtocol;
import com.selnovia.wanyemarket.net.response.shop.IdentityInfoResponse;
import com.selnovia.wanyemarket.ui.adapter.FragmentPageAdapter;
import com.selnovia.wanyemarket.ui.fragment2.CategoryFragment;
import com.selnovia.wanyemarket.ui.fragment2.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.fragment2.NewServerFragment;
import com.selnovia.wanyemarket.ui.fragment2.ShopCartFragment;
import com.selnovia.wanyemarket.ui.home.BrandListActivity;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.serve.MyServerInfo;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.ui.web.ServerOrderDetail;
import com.selnovia.wanyemarket.ui.web.UsrServeOrderDetail;
import com.selnovia.wanyemarket.utils.ChatLoginHelper;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.MainHandler;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.CustomViewPager;
import com.selnovia.wanyemarket.widget.GiftsDialog;
import com.umeng.socialize.UMShareAPI;

import org.cj.util.PreferenceHelper;
import org.cj.http.protocol.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 应用APP主页面
 */
public class MainActivity extends Base implements RadioGroup.OnCheckedChangeListener,RefreshListenerRegistry.RefreshListener {
    /**
     * Pager pages in display order. The indexes here must match the page numbers passed to
     * switchPage in onCheckedChanged.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    FragmentPageAdapter pagerAdapter;

    RadioGroup radioGroup;
    CustomViewPager viewPager;
    HomeFragment homeFragment;
    CategoryFragment categoryFragment;
    ShopCartFragment serviceFragment;
    NewServerFragment discoveryFragment;
    MeFragment mineFragment;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit toast.
     */
    long lastBackPressTime;//记录二次点击监听时间

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        initImmersionBar();
        initViews();
        loginIM();
        registerPushCid();
        // The launching intent (a pushed message, a goods link) is handled 500 ms later on the main
        // handler, after onInit has returned, rather than inside it.
        MainHandler.get(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntent(getIntent());
            }
        }, 500);
        // The reply is handled in onRequestSuccess, where it replaces the whole PerfectCache.
        sendRequestWithRes(new PerfectListRequest(), -1);
        // Paired with the unregister in onDestroy. While registered, onRefresh logs in to IM or
        // out of it to match the login state.
        RefreshListenerRegistry.register(this);
    }
    /**
     * 初始化view
     */
    public void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        //初始化fragment
        homeFragment=new HomeFragment();
        categoryFragment=new CategoryFragment();
        serviceFragment=new ShopCartFragment();
        discoveryFragment=new NewServerFragment();
        mineFragment=new MeFragment();
        fragments.add(homeFragment);//0-home
        fragments.add(categoryFragment);//1-category
        fragments.add(serviceFragment);//2-service
        fragments.add(discoveryFragment);//3-Server
        fragments.add(mineFragment);//4-mine
        //添加适配器
        pagerAdapter = new FragmentPageAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Paging is turned off, so pages change only through the radio buttons and switchPage.
        viewPager.setScrollable(false);
        viewPager.setOffscreenPageLimit(0);
        radioGroup.setOnCheckedChangeListener(this);
        // Run after the fragments exist. It also captures the current user used to label
        // notifications.
        setupNotifier();
    }

    /**
     * 添加监听器
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each radio id maps to the page of the same position. An id outside these five cases
        // leaves the pager where it is.
        switch (checkedId){
            case R.id.radio0://home
                viewPager.switchPage(0,true);
                break;
            case R.id.radio1://category
                viewPager.switchPage(1,true);
                break;
            case R.id.radio2://service
                viewPager.switchPage(2,true);
                break;
            case R.id.radio3://server
                viewPager.switchPage(3,true);
                // The server fragment loads its data 100 ms after the switch, on the main handler,
                // rather than in the same call. Its onResume reload only happens when it is
                // visible.
                MainHandler.get(this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        discoveryFragment.loadData();
                    }
                }, 100);
                break;
            case R.id.radio4://me
                viewPager.switchPage(4,true);
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        // Reply to requestIdentityInfo. The parsed identity is stored under the IdentityInfo class
        // name, replacing any earlier value.
        if (request instanceof CitizenInfoRequest) {
            IdentityInfoResponse resp = new IdentityInfoResponse();
            resp.parse(response);
            MyApplication.getApp().saveData(IdentityInfo.class.getName(), resp.getIdentityInfo());
        } else if (request instanceof PerfectListRequest) {
            PerfectListProtocol p = new PerfectListProtocol();
            p.parse(response);

            // The old entries are deleted before the size check, so an empty list leaves the cache
            // empty rather than keeping stale perfects.
            PerfectCache.deleteAllPerfects(this);
            if (p.getPerfects().size() != 0) {
                PerfectCache.savePerfects(p.getPerfects());
            }
        }else if(request instanceof ModelOpRequest){
           // 请求服务后，注册模块
            new XmlResponseParser().parse(response);
            ServiceStateRegistry.notifyStateChanged();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
    }
    // 获取品牌列表
    public void openBrandList() {
        // The chosen brand comes back through onActivityResult, which acts only when the result
        // code is 10001.
        startActivityForResult(new Intent(this, BrandListActivity.class).
                putExtra("isNeedBack", true).putExtra("isNeedAll", true), 10001);
    }
    //选择首页
    public void selectHomeTab() {
        // Guarded because radioGroup is only set once initViews has run.
        if (radioGroup != null) {
            radioGroup.check(R.id.radio0);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
    // 处理跳转后的一些操作
    public void handleIntent(Intent intent) {
        // Only one of the three extras is acted on, in this priority: message first, then login,
        // then index. handleGoodsIntent runs afterwards in every case.
        if (intent.hasExtra(Msg.class.getSimpleName())) {//消息
            openMessage((Msg) intent.getExtras().get(Msg.class.getSimpleName()));
        } else if (intent.hasExtra(Login.class.getName())) {//登录跳转
            // The handler is created on the calling thread, which is the main thread for both
            // shown callers. The "me" fragment refreshes 300 ms later.
            new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(mineFragment != null) {
                        mineFragment.refreshVisibility();
                    }
                };
            }.sendEmptyMessageDelayed(0, 300);
        } else if (intent.hasExtra("index")) {//首页
            // The index value is read, but the home tab is selected whatever it holds.
            int index = intent.getExtras().getInt("index");
            radioGroup.check(R.id.radio0);
        }
        handleGoodsIntent(intent);
    }
    //显示礼品
    public void showGifts(Gifts gifts) {
        // The new gift id is stored before the comparison, so the dialog shows once per distinct
        // id. With nothing stored and id "a", it shows and saves "a". A later "a" shows nothing. A
        // "b" shows and saves "b". A gift with an empty id is neither stored nor shown.
        if (!TextUtils.isEmpty(gifts.getId())) {
            String id = PreferenceHelper.getInstance().getString("GIFTSTIP");
            // If the write throws, the trace is printed and the comparison below still uses the
            // value read above.
            try {
                PreferenceHelper.getInstance().putString("GIFTSTIP", gifts.getId());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (TextUtils.isEmpty(id)) {
                new GiftsDialog(this, gifts.getInfo(), new GiftsDialog.GiftsDialogListener() {

                    @Override
                    public void onResult(boolean isApply, Bundle param) {
                    }
                }).show();
            } else if (!id.equals(gifts.getId())) {
                new GiftsDialog(this, gifts.getInfo(), new GiftsDialog.GiftsDialogListener() {

                    @Override
                    public void onResult(boolean isApply, Bundle param) {
                    }
                }).show();
            }
        }
    }
    /**
     * message
     * @param msg
     */
    public void openMessage(Msg msg) {
        // Unknown types and a null message do nothing. This Order is only filled and used by type
        // 3.
        Order order = new Order();
        if (msg != null) {
            switch (msg.getType()) {
                case 1:
                    startActivity(new Intent(this, AYMessage.class));
                    break;
                case 2:
                    // 系统通知详细信息
                    startActivity(
                            new Intent(this, IBrowser.class)
                                    .putExtra("TITLE", getResources().getString(R.string.msg_detail))
                                    .putExtra("URL",
                                            "yh_msg_open_content_1_0.html?" + "msg_id=" + msg.getId() + "&" + "model_id=" +
                                                    MyApplication.getInstance().getBrand().getId() + "&"
                                    )
                    );
                    break;
                case 3:
                    MyApplication.getApp().getLogger().log("msg -- " + msg);
                    order.setId(msg.getId());
                    order.setStatus(msg.getStatus());
                    startActivity(
                            new Intent(this, OrderDetail.class).
                                    putExtra(Order.class.getSimpleName(), order)
                    );
                    break;
                case 4:
                    Complain comp = new Complain();
                    comp.setId(msg.getId());
                    comp.setStatus(msg.getStatus());
                    startActivity(
                            new Intent(this, ComplainDetail.class).
                                    putExtra(Complain.class.getName(), comp)
                    );
                    break;
                case 5:
                    // Types 5 and 6 open the same screen with the same data. The numeric status
                    // becomes a String because ServeOrder stores it as one.
                    ServeOrder serverOrder = new ServeOrder();
                    serverOrder.setId(msg.getId());
                    serverOrder.setStatus(String.valueOf(msg.getStatus()));
                    startActivity(
                            new Intent(this, ServerOrderDetail.class).
                                    putExtra(ServeOrder.class.getName(), serverOrder)
                    );
                    break;
                case 6:
                    serverOrder = new ServeOrder();
                    serverOrder.setId(msg.getId());
                    serverOrder.setStatus(String.valueOf(msg.getStatus()));
                    startActivity(
                            new Intent(this, ServerOrderDetail.class).
                                    putExtra(ServeOrder.class.getName(), serverOrder)
                    );
                    break;
                // Types 7 and 8 both open the same server info screen with no extras.
                case 7:
                    startActivity(new Intent(this, MyServerInfo.class));
                    break;
                case 8:
                    startActivity(new Intent(this, MyServerInfo.class));
                    break;
                // Same data as types 5 and 6, but it opens the user-side serve order screen.
                case 9:
                    ServeOrder order2 = new ServeOrder();
                    order2.setId(msg.getId());
                    order2.setStatus(String.valueOf(msg.getStatus()));
                    startActivity(
                            new Intent(this, UsrServeOrderDetail.class).
                                    putExtra(ServeOrder.class.getName(), order2)
                    );
                    break;
                case 10:
                    startActivity(
                            new Intent(this, IBrowser.class)
                                    .putExtra("TITLE", "交易记录")
                                    .putExtra("URL", "zdjf_list.html?id=1&"));
                    break;
                case 11:
                    startActivity(
                            new Intent(this, IBrowser.class)
                                    .putExtra("TITLE", "交易记录")
                                    .putExtra("URL", "zdhb_list.html?id=1&"));
                    break;
            }
        }
    }

    // 处理商品链接
    public void handleGoodsIntent(Intent intent) {
        // A goods link opens only when its county_id extra equals the current county. A link
        // without county_id, or one for another county, is ignored.
        if (intent.hasExtra("goods_id")) {//商品ID
            String id = (String) intent.getExtras().get("goods_id");
            String groupid = (String) intent.getExtras().get("groupid");
            String countyId = (String) intent.getExtras().get("county_id");
            if (getCountyId().equals(countyId)) {
                startActivity(
                        new Intent(this, GoodsDetail.class).
                                putExtra("goods_id", id).putExtra("groupid", groupid)
                );
            }
        }
    }
    // 实名认证请求
    public void requestIdentityInfo() {
        // The reply is stored in onRequestSuccess.
        sendRequestWithRes(new CitizenInfoRequest(), -1);
    }
    /**
     * login IM
     */
    public void loginIM() {
        // IM login is skipped when the user's IM id is empty.
        if (!getUser2().getMyim_id().equals("")) {
            new ChatLoginHelper().login(getUser2(), this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The helper reports through what: 0 for failure and 1 for success. Any other
                    // value is ignored.
                    switch (msg.what) {
                        case 0:
                            MyApplication.getApp().getLogger().log("im---Login--failed");
                            break;
                        case 1:
                            // The push nickname update runs on its own thread, not on the
                            // handler's thread. Only its boolean result is logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean b = EMClient.getInstance().pushManager().updatePushNickname(
                                            getUser2().getName());
                                    org.cj.MyApplication.getApp().getLogger().log("update nick " + b);
                                }
                            }).start();

                            MyApplication.getApp().getLogger().log("im---Login--suc");
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run too, which does
                    // nothing here.
                    return false;
                }
            }));
        }
    }

    // 已登录则登录环信，否则注销
    @Override
    public void onRefresh() {
        // Triggered through RefreshListenerRegistry. A logged-in user is logged in to IM again,
        // and otherwise the app logs out through logout2, whose outcome is ignored.
        if (isLoggedIn()) {
            loginIM();
        } else {
            MyApplication.getInstance().logout2(new EMCallBack() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int arg0, String arg1) {

                }

                @Override
                public void onProgress(int arg0, String arg1) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        RefreshListenerRegistry.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cart and server fragments refresh only when visible. The "me" fragment refreshes on
        // every resume.
        if(serviceFragment != null && serviceFragment.isVisible()) {
            serviceFragment.refreshVisibility();
        }
        if(mineFragment != null) {
            mineFragment.refreshVisibility();
        }

        if(discoveryFragment != null && discoveryFragment.isVisible()) {
            discoveryFragment.loadData();
        }
    }
    
    /**
     * Starts as an empty User and is replaced in setupNotifier. The notifier callbacks compare
     * message nicknames against this object.
     */
    User currentUser = new User();
    
	// 通知栏消息的显示内容与点击跳转
	public void setupNotifier() {
		// The user is read once here, so notification labels use the user cached at setup time.
		currentUser = getUser2();
		EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				//you can update title here
				return null;
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				//you can update icon here
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，可以根据message的类型做相应提示
				String ticker = EaseCommonUtils.getMessageDigest(message, MainActivity.this);
				if(message.getType() == EMMessage.Type.TXT){
					// Bracketed tokens of 2 or 3 characters, such as emoji codes, are shown as
					// "[表情]". For example "hi [abc]" becomes "hi [表情]", while "[a]" and "[abcd]"
					// stay unchanged.
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				String content = "";
				// If hhr_nick, which defaults to the sender's user name, equals the current user's
				// service name or name, the label uses the nick attribute instead. Otherwise it
				// uses hhr_nick. The line reads "label: ticker".
				if (message.getStringAttribute("hhr_nick", message.getUserName()).equals(currentUser.getService_name())) {
					content=message.getStringAttribute("nick",message.getUserName())+ ": "+ ticker;
				}else if(message.getStringAttribute("hhr_nick", message.getUserName()).equals(currentUser.getName())){
					content=message.getStringAttribute("nick",message.getUserName())+ ": "+ ticker;
				}else{
					content =message.getStringAttribute("hhr_nick",message.getUserName())+ ": "+ ticker;
				}
				// Both branches return the same content.
				if (EaseUserUtils.getUserInfo(message.getFrom()) == null) {
					return content;
				}
				return content;
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				Intent intent = new Intent(MainActivity.this, Chat.class);
				// Same nick rule as getDisplayedText, so the chat title matches the notification
				// label.
				String nick = message.getStringAttribute("hhr_nick", message.getUserName()).equals(currentUser.getService_name()) ? message
						.getStringAttribute("nick", message.getUserName()) : message.getStringAttribute("hhr_nick",
						message.getUserName()).equals(currentUser.getName()) ?
						message.getStringAttribute("nick", message.getUserName()) :
						message.getStringAttribute("hhr_nick", message.getUserName());
				EMMessage.ChatType chatType = message.getChatType();
				// A single chat opens with the sender as userId and chatType 1. Other chats open
				// with the target as userId, and chatType is 2 for a group and 3 for anything
				// else.
				if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
					intent.putExtra("userId", message.getFrom());
					intent.putExtra("chatType", 1);
				} else { // 群聊信息
					// message.getTo()为群聊id
					intent.putExtra("userId", message.getTo());
					if (chatType == EMMessage.ChatType.GroupChat) {
						intent.putExtra("chatType", 2);
					} else {
						intent.putExtra("chatType", 3);
					}
				}
				intent.putExtra("username",nick);
				return intent;
			}
		});
	}

    @Override
    public void onBackPressed() {
        //安卓连接二次调用退出程序
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToastRes(R.string.CLICK_AGAIN_EXIT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            //退出整个应用
            finish();
            // After finishing this screen, the whole application is closed through the library's
            // exitApp.
            org.cj.MyApplication.getApp().exitApp();
        }
    }

    @Override
    protected void initImmersionBar() {
        // A translucent status bar at alpha 0.2 and fully transparent bars, applied by init().
        immersionBar = ImmersionBarHelper.create(this);
        immersionBar.setStatusBarAlpha(true, 0.2F)
                .setKeyboardMode(true,3)
                .setBarAlpha(0.0f).init();
    }
    // 是否隐藏底部选项卡
    public void setTabBarHidden(boolean hidden){
        if(hidden){
            // GONE, not INVISIBLE, so the tab bar also gives up its layout space.
            radioGroup.setVisibility(View.GONE);
        }else{
            radioGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on the result code. 10001 means a brand was chosen: the home and category
        // fragments refresh.
        switch (resultCode){
            case 10001:
                homeFragment.refresh(true);
                categoryFragment.refreshVisibility();
                // 如果登录了，去激活服务品牌
                if (isLoggedIn()) {
                    // This expects the result data to carry a Brand.SBrand under its class name. A
                    // blank brand id sends no activation request.
                    Brand.SBrand brand = (Brand.SBrand)data.getExtras().get(Brand.SBrand.class.getName());
                    if (!StringUtils.isBlank(brand.getId())) {
                        // Activates the brand's module with operation "1". The reply is handled in
                        // onRequestSuccess.
                        sendRequest(new ModelOpRequest(brand.getId(), String.valueOf(1)));
                    }
                }
                break;
            default:
                break;
        }
        // 友盟分享回调
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
