/*
 * Shows one product's detail screen: a tab bar over a two-page pager, with a product-info fragment
 * on the first page and a web content fragment on the second. The product comes from the launching
 * intent as a whole Good or as an id and group id, and onCreate10 then sends GoodsInfoRequest.
 * Each success in onRequestSuccess starts the next step: product info builds the spec dialog and
 * requests spec groups, and a spec submission reloads the product and then its groups. The spec
 * dialog reports add-to-cart, buy-now, info-refresh and spec-submit actions back through
 * initBuyDialog's listener. Every purchase, favourite and service action sends a logged-out user
 * to Login with request code 21.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.constants.UrlConstants;
import org.cj.http.protocol.ResponseParser;
import com.selnovia.wanyemarket.net.request2.GoodsCollectRequest;
import com.selnovia.wanyemarket.net.request2.GoodsGroupInfoRequest;
import com.selnovia.wanyemarket.net.request2.GoodsGroupRequest;
import com.selnovia.wanyemarket.net.request2.GoodsInfoRequest;
import com.selnovia.wanyemarket.net.request2.GoodsShareAddRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.net.response.account.BuyParaGroupParser;
import com.selnovia.wanyemarket.net.response.account.GoodDetailParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.FragmentPageAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.SelectGoodsParaDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.greenrobot.eventbus.EventBus;

public class GoodsDetail extends Base implements View.OnClickListener
{
    /**
     * Operation codes shared with SelectGoodsParaDialog: they go in through setOperation and come
     * back as the action argument of onAction.
     */
    public static final int ACTION_ADD_CART = 0x11;
    public static final int ACTION_BUY_NOW = 0x22;
    public static final int ACTION_SHOW_SPEC = 0x33;
    public static final int ACTION_SUBMIT_SPEC = 0x66;
    public static final int ACTION_UPDATE_INFO = 0x99;

    ViewPager viewPager;
    RadioGroup rg;
    RadioButton tabRadioFirst;
    RadioButton tabRadioSecond;
    RadioButton tabRadioThird;


    GoodsInfoFragment infoFragment;
    GoodsDetailContentFragment contentFragment;
    FragmentPageAdapter pagerAdapter;
    public SelectGoodsParaDialog buyDialog;
    IWXAPI wxApi;


    ArrayList<Fragment> fragments = new ArrayList<>();
    public Good good = new Good();
    /**
     * Holds only the single item passed to OrderConfirm on buy-now; it is cleared before each add.
     */
    ArrayList<Good> selectedGoods = new ArrayList<>();
    /**
     * dialogInitialized makes initBuyDialog build the dialog once and only refresh its goods
     * afterwards.
     */
    boolean specSelected = false, dialogInitialized = false;
    /**
     * Group id taken from the last GoodsGroupRequest reply; it is sent with the chosen specs in
     * GoodsGroupInfoRequest.
     */
    String buyParams = "";
    /**
     * Page mode from the "op" extra: 2 opens on the second tab, and it is also passed to the
     * content fragment.
     */
    int goodsOpType = 1;


    /**
     * Static, so every GoodsDetail instance shares the last operation chosen for the dialog.
     */
    public static int dialogType = 0;
    /**
     * Cleared while a spec submission is in flight and set again only when GoodsGroupInfoRequest
     * succeeds, so add-to-cart and buy-now show a toast instead of acting until then.
     */
    private boolean buyEnabled = true;
    /**
     * Static; it is overwritten with getCity() each time an instance is created.
     */
    public static City currentCity;
    public static Handler handler = new Handler();

    @Override
    public void onCreate10(Bundle savedInstanceState)
    {
        setContentView(R.layout.home_gooddetail);
        ImmersionBarHelper.setTitleBar(this, (FrameLayout) findViewById(R.id.title_bar));
        initImmersionBar();

        // A full Good extra takes priority; otherwise only id and group id are set on the empty
        // Good, and the rest arrives with GoodsInfoRequest.
        if (getIntent().hasExtra(Good.class.getName()))
            this.good = (Good) getIntent().getExtras().get(Good.class.getName());
        else if (getIntent().hasExtra("goods_id"))
        {
            this.good.setId(getIntent().getStringExtra("goods_id"));
            this.good.setGroupId(getIntent().getStringExtra("groupid"));
        }

        // Must be read before initViews, which passes goodsOpType to the content fragment, and
        // before setupTabListeners, which picks the first tab from it.
        if (getIntent().hasExtra("op"))
            goodsOpType = getIntent().getExtras().getInt("op");

        // Read after the branches above, so goods_code sets the code on the good from either source.
        if (getIntent().hasExtra("goods_code"))
            this.good.setCode(getIntent().getExtras().getString("goods_code"));

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // initViews binds the radio buttons that setupTabListeners then uses, so this order must
        // stay.
        initViews();
        setupTabListeners();
        currentCity = getCity();
        loadGoodsDetail();
    }

    /**
     * Fetches the product by county, id, code and group id; the reply is handled in the
     * GoodsInfoRequest branch of onRequestSuccess.
     */
    public void loadGoodsDetail() {
        this.sendRequest(new GoodsInfoRequest(getCountyId(), good.getId(), good.getCode(), good.getGroupId()));

    }

    public Good getGood() {
        return this.good;
    }

    /**
     * Saves only the id and group id under the keys "Good:id" and "Good:groupid", which
     * onRestoreState reads back.
     */
    @Override
    public Bundle getExtraBundle()
    {
        Bundle bnd = new Bundle();
        bnd.putSerializable(Good.class.getSimpleName() + ":id", this.good.getId());
        bnd.putSerializable(Good.class.getSimpleName() + ":groupid", this.good.getGroupId());
        return bnd;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState)
    {
        // The group id is restored only when the id key is present; the rest of the product is
        // reloaded rather than saved.
        if (savedInstanceState.containsKey(Good.class.getSimpleName() + ":id"))
        {
            this.good.setId(savedInstanceState.getString(Good.class.getSimpleName() + ":id"));
            this.good.setGroupId(savedInstanceState.getString(Good.class.getSimpleName() + ":groupid"));
        }

        super.onRestoreState(savedInstanceState);
    }

    /**
     * Dispatches on the request type; the info and group-info branches each send
     * GoodsGroupRequest, so spec groups always load after the product data they belong to.
     */
    @Override
    public void onRequestSuccess(HttpRequest action, String resultMsg) throws Exception
    {
        super.onRequestSuccess(action, resultMsg);
        if (action instanceof GoodsInfoRequest)
        {
            GoodDetailParser p = new GoodDetailParser();
            p.parse(resultMsg);
            // The flag is decided from the group id of the good held before this reply replaces
            // it: an empty group id gives "1", anything else gives "2".
            p.getGood().setIsTg(TextUtils.isEmpty(good.getGroupId()) ? "1" : "2");
            good = p.getGood();
            infoFragment.showGood(good);

            ((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);

            //已拼团商品 不显示加入购物车 或者跳转购物车按钮
            findViewById(R.id.button3).setVisibility(good.isTg() ? View.GONE :View.VISIBLE);
            findViewById(R.id.bt_shopcart).setVisibility(good.isTg() ? View.GONE: View.VISIBLE);
            // A group-buy product with tgStatus 1 gets a disabled buy button showing the tg_over
            // text.
            if (good.isTg() && good.getTgStatus() == 1) {
                ((Button) findViewById(R.id.button4)).setText(R.string.tg_over);
                findViewById(R.id.button4).setEnabled(false);
            }
            // The first call builds the spec dialog with this good; any later call only hands the
            // dialog the newest good.
            this.initBuyDialog();

            // Spec groups are requested only after the product is known, because they are added to
            // this good's buy parameters.
            this.sendRequest(new GoodsGroupRequest(getCountyId(), good.getId()));
        }
        else if (action instanceof CartSubmitRequest)
        {
            new ResponseParser().parse(resultMsg);
            showToastRes(true, R.string.HINT_ADD_TROLLEY);
            // The dialog is closed only after the cart submission succeeds; on failure it stays
            // open.
            buyDialog.dismiss();

            //更新购物车
            EventBus.getDefault().post(new ResultWrapper(10001));
        }
        else if (action instanceof GoodsCollectRequest)
        {
            new ResponseParser().parse(resultMsg);
            // Re-enables the favourite button that onClick disabled while the request was pending.
            findViewById(R.id.button2).setEnabled(true);
            // Flips locally instead of reloading: 1 becomes 0, and any other value becomes 1,
            // which then picks the "collected" toast and icon.
            good.setIs_collect(good.getIs_collect() == 1 ? 0 : 1);
            showToastRes(true, good.getIs_collect() == 0 ? R.string.HINT_CANCLE_COLLECT : R.string.HINT_COLLECT_ED);

            ((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
        }
        else if (action instanceof GoodsGroupRequest)
        {
            BuyParaGroupParser p = new BuyParaGroupParser();
            p.parse(resultMsg);
            // Appends to the current good's list, so each reply adds its groups to whatever the
            // good already holds.
            good.getBuyParas().addAll(p.getBuyParas());
            buyParams = p.getGroupId();
            // At this point the dialog already exists, so this only pushes the good with its new
            // specs into it.
            initBuyDialog();
        }
        else if (action instanceof GoodsGroupInfoRequest)
        {
            GoodDetailParser r = new GoodDetailParser();
            r.parse(resultMsg);
            // Replaces the product with the one matching the submitted specs, then re-enables
            // buying.
            this.good = r.getGood();
            buyEnabled = true;
            infoFragment.showGood(good);
            // Reloads the web page; loadPage builds its URL from the fragment's own op value and
            // from this activity's current good id.
            contentFragment.loadPage(goodsOpType);

            this.sendRequest(new GoodsGroupRequest(getCountyId(), good.getId()));
        }
        else if (action instanceof GoodsShareAddRequest) {
            new ResponseParser().parse(resultMsg);
        }
    }

    /**
     * A failed product load leaves nothing to show, so the dialog closes the screen when
     * confirmed; other failures go to the base handler.
     */
    @Override
    public void onRequestError(HttpRequest action, Throwable error)
    {
        if (action instanceof GoodsInfoRequest)
            new MessageDialog(this, error.getMessage(), new MessageDialog.DialogResultListener()
            {
                @Override
                public void onResult(boolean okOryes, Bundle result)
                {
                    if (okOryes)
                        finish();
                }
            }, false).show();
        else
        {
            // Re-enables the favourite button here as well, so a failed request does not leave it
            // disabled.
            if (action instanceof GoodsCollectRequest)
                findViewById(R.id.button2).setEnabled(true);
            super.onRequestError(action, error);
        }
    }

    /**
     * Every action that needs a session checks isLoggedIn first and otherwise starts Login for a
     * result with request code 21.
     */
    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.button1://客服
                if (isLoggedIn()) {
                    startActivity(
                    i = new Intent(GoodsDetail.this, IBrowser1.class).putExtra("TITLE", "客服")
                            .putExtra(Good.class.getName(), good)
                            .putExtra("URL", "yh_user_service_1_0.html?id=2&shop_id=" + good.getShop_id() + "&" + getSessionQueryParams()));
                } else {
                    i = new Intent(this, Login.class).putExtra(Login.KEY_BACK, true);
                    startActivityForResult(i, 21);
                }
                break;
            case R.id.button2://收藏
                // Group-buy products cannot be favourited; a toast explains this and no request is
                // sent.
                if (good.isTg()) {
                    showToast(getString(R.string.can_collect_tg_good));
                    break;
                }
                if (isLoggedIn()) {
                    this.sendRequest(new GoodsCollectRequest(getCountyId(), good.getId()), -1);
                    // Disabled until the reply or the error arrives, so repeated taps cannot send
                    // overlapping toggles.
                    findViewById(R.id.button2).setEnabled(false);
                } else {
                    i = new Intent(this, Login.class).putExtra(Login.KEY_BACK, true);
                    startActivityForResult(i, 21);
                }
                break;
            case R.id.button3://加入购物车
                if (isLoggedIn()) {
                    // The mode is set before showing; setOperation is called only when the dialog
                    // class reports itself as shown.
                    dialogType = ACTION_ADD_CART;
                    if (SelectGoodsParaDialog.shown)
                        buyDialog.setOperation(dialogType);
                    // buyDialog is created only after the first GoodsInfoRequest success, so it
                    // can still be null here.
                    if (buyDialog != null)
                        buyDialog.show();
                } else {
                    i = new Intent(this, Login.class).putExtra(Login.KEY_BACK, true);
                    startActivityForResult(i, 21);
                }
                break;
            case R.id.bt_share: {
                ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.OnShareTypeSelectedListener() {
                    @Override
                    public void onShareTypeSelected(int resId) {
                        // The shared link carries the goods id, type=1, county id, group id and
                        // brand model id, appended without encoding.
                        String shareURL = UrlConstants.GOODS_INFO_URL + "goods_id=" + good.getId() + "&type=1&county_id=" + getCountyId() + "&groupid=" + good.getGroupId() + "&model_id=" + MyApplication.getInstance().getBrand().getId();
                        switch (resId) {
                            case ShareDialog.WECHAT:
                                // WeChat targets need the WeChat app installed, otherwise a toast
                                // is shown and nothing is shared; the QQ and Qzone branches have
                                // no such check.
                                if (!DensityUtil.isAppInstalled(GoodsDetail.this, "com.tencent.mm")) {
                                    showToastRes(R.string.share_no_wx_component);
                                    return;
                                }
                                new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(shareListener)
                                        .withTargetUrl(shareURL)
                                        .withMedia(new UMImage(GoodsDetail.this, good.getImg()))
                                        .withText(good.getXsm())
                                        .withTitle(good.getName())
                                        .share();
                                break;
                            case ShareDialog.WECHAT_MOMENTS:
                                if (!DensityUtil.isAppInstalled(GoodsDetail.this, "com.tencent.mm")) {
                                    showToastRes(R.string.share_no_wx_component);
                                    return;
                                }
                                new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener)
                                        .withTargetUrl(shareURL)
                                        .withMedia(new UMImage(GoodsDetail.this, good.getImg()))
                                        .withText(good.getXsm())
                                        .withTitle(good.getName())
                                        .share();
                                break;
                            case ShareDialog.QQ:
                                new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(shareListener)
                                        .withTargetUrl(shareURL)
                                        .withMedia(new UMImage(GoodsDetail.this, good.getImg()))
                                        .withText(good.getXsm())
                                        .withTitle(good.getName())
                                        .share();
                                break;
                            case ShareDialog.QZONE:
                                new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(shareListener)
                                        .withTargetUrl(shareURL)
                                        .withMedia(new UMImage(GoodsDetail.this, good.getImg()))
                                        .withText(good.getXsm())
                                        .withTitle(good.getName())
                                        .share();
                                break;
                        }
                    }
                });
                shareDialog.show();
            }
            break;
            case R.id.bt_shopcart:
                if (isLoggedIn()) {
                    startActivity(i = new Intent(this, ShopCart.class));
                } else {
                    i = new Intent(this, Login.class).putExtra(Login.KEY_BACK, true);
                    startActivityForResult(i, 21);
                }
                break;
            case R.id.button4: //立即购买
                if (isLoggedIn()) {
                    dialogType = ACTION_BUY_NOW;
                    if (SelectGoodsParaDialog.shown)
                        buyDialog.setOperation(dialogType);
                    if (buyDialog != null)
                        buyDialog.show();
                } else {
                    i = new Intent(this, Login.class).putExtra(Login.KEY_BACK, true);
                    startActivityForResult(i, 21);
                }
                break;
        }
    }

    public void selectSecondTab() {
        tabRadioSecond.setChecked(true);
    }

    /**
     * Expects buyDialog to exist already, that is, product info has loaded; unlike onClick it does
     * not check for null.
     */
    public void showSpecDialog() {
        dialogType = ACTION_SHOW_SPEC;
        if (SelectGoodsParaDialog.shown)
            buyDialog.setOperation(dialogType);
        buyDialog.show();
    }

    public void selectThirdTab() {
        tabRadioThird.setChecked(true);
    }

    /**
     * Each listener unchecks the other two radios by hand, enlarges its own label and moves the
     * pager. The others' listeners then fire with isChecked false and do nothing.
     */
    public void setupTabListeners()
    {

        final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        tabRadioFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tabRadioSecond.setChecked(false);
                    tabRadioThird.setChecked(false);
                    org.cj.MyApplication.getApp().getLogger().log("size == " + getResources().getDimension(R.dimen.tv_4));
                    // getDimension returns pixels, and setTextSize(float) takes sp, so the value
                    // is divided by scaledDensity; for example, 48 px at a scaledDensity of 3
                    // gives 16 sp.
                    tabRadioFirst.setTextSize(getResources().getDimension(R.dimen.tv_4)/scaledDensity);
                    tabRadioSecond.setTextSize(getResources().getDimension(R.dimen.tv_3)/scaledDensity);
                    tabRadioThird.setTextSize(getResources().getDimension(R.dimen.tv_3)/scaledDensity);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        tabRadioSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tabRadioFirst.setChecked(false);
                    tabRadioThird.setChecked(false);
                    tabRadioFirst.setTextSize(getResources().getDimension(R.dimen.tv_3)/scaledDensity);
                    tabRadioSecond.setTextSize(getResources().getDimension(R.dimen.tv_4)/scaledDensity);
                    tabRadioThird.setTextSize(getResources().getDimension(R.dimen.tv_3)/scaledDensity);
                    viewPager.setCurrentItem(1);

                }
            }
        });
        tabRadioThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tabRadioFirst.setChecked(false);
                    tabRadioSecond.setChecked(false);
                    tabRadioFirst.setTextSize(getResources().getDimension(R.dimen.tv_3)/scaledDensity);
                    tabRadioSecond.setTextSize(getResources().getDimension(R.dimen.tv_3)/scaledDensity);
                    tabRadioThird.setTextSize(getResources().getDimension(R.dimen.tv_4)/scaledDensity);
                    viewPager.setCurrentItem(2);
                }
            }
        });


        // The listeners are attached first so that this initial check runs one of them and sets
        // the text sizes and pager position.
        if (goodsOpType == 2)
            tabRadioSecond.setChecked(true);
        else
            tabRadioFirst.setChecked(true);
    }

    /**
     * Binds the views, builds the two-page adapter and routes every button click to onClick.
     */
    public void initViews()
    {
        viewPager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        rg = (RadioGroup) findViewById(R.id.radioGroup1);
        tabRadioFirst = (RadioButton) findViewById(R.id.radio0);
        tabRadioSecond = (RadioButton) findViewById(R.id.radio1);
        tabRadioThird = (RadioButton) findViewById(R.id.radio2);

        infoFragment = new GoodsInfoFragment();
        // Built with goodsOpType, so the "op" extra must already be read; the fragment keeps it in
        // its arguments.
        contentFragment = new GoodsDetailContentFragment(goodsOpType);

        fragments.add(infoFragment);
        fragments.add(contentFragment);
        pagerAdapter = new FragmentPageAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tabs in step when the user swipes the pager instead of tapping a tab.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        findViewById(R.id.left) .setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);
        findViewById(R.id.bt_shopcart).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
    }

    /**
     * After a successful share, a logged-in user's share is reported with GoodsShareAddRequest.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast(true, "分享成功");
            if (isLoggedIn()) {
                sendRequest(new GoodsShareAddRequest(getCountyId(), good.getId()));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable arg1) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so that the share SDK gets the result from the target
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the spec dialog once, with a listener that turns its actions into cart, order or
     * reload requests. Later calls refresh the dialog's goods, since the good may be replaced by a
     * newer parsed copy.
     */
    void initBuyDialog() {
        if (!dialogInitialized) {
            dialogInitialized = true;
            buyDialog = new SelectGoodsParaDialog(GoodsDetail.this, good, new SelectGoodsParaDialog.OnGoodsActionListener()
            {
                @Override
                public void onAction(int action, Good pg)
                {
                    specSelected = true;
                    // Every dialog action first copies the chosen quantity to the info fragment.
                    infoFragment.setBuyCount(pg.getBuy_sum());
                    switch (action)
                    {
                        case ACTION_ADD_CART:
                            if (isLoggedIn()) {
                                if (buyEnabled) {
                                    sendRequest(new CartSubmitRequest(pg, getCountyId()));
                                } else {
                                    showToast("暂无该类型商品！");
                                }
                            } else {
                                startActivityForResult(new Intent(GoodsDetail.this, Login.class)
                                        .putExtra(Login.KEY_BACK, true), 21);
                            }
                            break;
                        case ACTION_BUY_NOW: {
                            // Buy-now sends exactly one item to OrderConfirm under the key "Good"
                            // and then closes this screen.
                            selectedGoods.clear();
                            selectedGoods.add(pg);
                            if (isLoggedIn()) {
                                if (buyEnabled) {
                                    startActivity(new Intent(GoodsDetail.this, OrderConfirm.class)
                                            .putExtra(Good.class.getSimpleName(), selectedGoods));
                                    finish();
                                } else {
                                    showToast("暂无该类型商品！");
                                }

                            } else {
                                startActivityForResult(new Intent(GoodsDetail.this, Login.class)
                                        .putExtra(Login.KEY_BACK, true), 21);
                            }
                        }
                        break;
                        case ACTION_UPDATE_INFO: {
                            // Only refreshes the displayed parameters; nothing is sent to the
                            // server.
                            infoFragment.refreshParams(pg);
                        }
                        break;
                        case ACTION_SUBMIT_SPEC: {
                            // Buying stays blocked until the GoodsGroupInfoRequest for these specs
                            // succeeds and supplies the matching product.
                            buyEnabled = false;
                            sendRequest(new GoodsGroupInfoRequest(getCountyId(), buyParams, pg.getBuyParas()));
                            break;
                        }
                    }
                }
            });
        } else {
            org.cj.MyApplication.getApp().getLogger().log("GoodsDetail -- Dialog.init()");
            if (buyDialog != null)
                buyDialog.setGoods(good);
        }
    }


    /**
     * Maps a swiped page position to its tab, which in turn runs the tab's listener.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
            switch (position)
            {
                case 0:
                    tabRadioFirst.setChecked(true);
                    break;
                case 1:
                    tabRadioSecond.setChecked(true);
                    break;
                case 2:
                    tabRadioThird.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }
}
