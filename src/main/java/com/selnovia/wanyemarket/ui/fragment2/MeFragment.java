/*
 * Shows the app's account page: a profile header, badges with order and service-order counts, a
 * machine-library count, a message icon and a grid of entry buttons. When the view is created, it
 * binds the widgets and routes every click to onClick. It also registers with ServiceStateRegistry
 * and, if the user is logged in, requests the machine library, whose result comes back through
 * onSuccess. refreshVisibility runs on resume, when the page becomes visible and after logout. It
 * fetches order counts through an activity ResponseHandler, fills or clears the profile, then
 * calls refreshMessagePoints to compare stored message ids and pick the icon.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request2.OrderListSumRequest;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.response.me.OrderCountResp;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.me.About;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;
import com.selnovia.wanyemarket.ui.me.EmptyActivity;
import com.selnovia.wanyemarket.ui.me.MyCollect;
import com.selnovia.wanyemarket.ui.me.MyRecords;
import com.selnovia.wanyemarket.ui.me.PersonalInfo;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.me.loc.LocManage;
import com.selnovia.wanyemarket.ui.me.order.OrderListActivity;
import com.selnovia.wanyemarket.ui.serve.BeingServedOrderList;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Objects;

import org.cj.MyApplication;
import org.cj.prefs.Prefs;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.HttpRequest;

/**
 * Listens for clicks on its entries and for service-state changes. The host activity must be a
 * Base, since most paths cast getActivity() to it or use the inherited activity field.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, ServiceStateRegistry.ServiceStateListener {

    /**
     * Passed to ImmersionBarHelper.setTitleBar in onViewCreated, after initImmersionBar has run.
     */
    FrameLayout barLayout;
    RelativeLayout personalLayout;

    ImageView avatarImage;
    TextView nameText;
    TextView telText;

    /**
     * Badges over the four shop-order entries, filled from the OrderListSumRequest counts. The
     * dfh, dsh and dfk badges are hidden when their count is the string "0", dpj is kept hidden,
     * and all of them are hidden while logged out.
     */
    TextView dfhText;
    TextView dshText;
    TextView dfkText;
    TextView dpjText;

    TextView setText;
    /**
     * Holds "我的机械库:" followed by the model count written in onSuccess. It is made visible on a
     * logged-in refresh and hidden while logged out.
     */
    TextView machineCountText;

    /**
     * Badges over the service-order entries, shown or hidden by the same "0" rule as the order
     * badges.
     */
    TextView helpDjdText;
    TextView helpWwcText;
    TextView helpDpjText;

    /**
     * Visible only while logged in. A tap goes to the btn1 case of onClick, which asks before
     * logging out.
     */
    Button logoutButton;


    /**
     * True between onViewCreated and onDestroyView. refreshVisibility and setUserVisibleHint check
     * it because they can be reached when no view exists, and the widget fields would then be
     * unset or belong to a discarded layout.
     */
    boolean viewCreated = false;
    /**
     * Replaced with the activity's getUser2() on view creation and on every logged-in refresh,
     * then read for the name, phone and avatar.
     */
    User user = new User();
    /**
     * Message ids read from the POINT_LOCAL keys; netPoint holds those from the POINT_NET keys.
     * When both pairs match, the message icon is news_1, otherwise an information icon.
     */
    private MessagePoint localPoint = new MessagePoint();
    private MessagePoint netPoint = new MessagePoint();
    /**
     * Checked in onResume to decide whether to read the message ids again there.
     */
    private boolean firstLoad = true;
    private ImageButton joinButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_me, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        barLayout = (FrameLayout) view.findViewById(R.id.bar_layout);
        viewCreated = true;
        // The cached user is read here, so the user field is set even before any refresh has run.
        user = ((Base) getActivity()).getUser2();

        personalLayout = (RelativeLayout) view.findViewById(R.id.personal_layout);
        avatarImage = (ImageView) view.findViewById(R.id.imageView1);
        nameText = (TextView) view.findViewById(R.id.textView1);
        telText = (TextView) view.findViewById(R.id.textView2);

        dfhText = (TextView) view.findViewById(R.id.textView3);
        dshText = (TextView) view.findViewById(R.id.textView4);
        dfkText = (TextView) view.findViewById(R.id.textView5);
        dpjText = (TextView) view.findViewById(R.id.textView6);

        setText = (TextView) view.findViewById(R.id.set);
        machineCountText = (TextView) view.findViewById(R.id.textView9);

        helpDjdText = (TextView) view.findViewById(R.id.textView21);
        helpWwcText = (TextView) view.findViewById(R.id.textView22);
        helpDpjText = (TextView) view.findViewById(R.id.textView23);

        logoutButton = (Button) view.findViewById(R.id.btn1);


        initImmersionBar();
        ImmersionBarHelper.setTitleBar(getActivity(), barLayout);

        // All these entries share onClick, which switches on the view id. An id without a case
        // there does nothing when tapped.
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button4).setOnClickListener(this);
        view.findViewById(R.id.button5).setOnClickListener(this);
        view.findViewById(R.id.button7).setOnClickListener(this);
        view.findViewById(R.id.button8).setOnClickListener(this);
        view.findViewById(R.id.button9).setOnClickListener(this);
        view.findViewById(R.id.button10).setOnClickListener(this);
        view.findViewById(R.id.button12).setOnClickListener(this);
        view.findViewById(R.id.button13).setOnClickListener(this);
        view.findViewById(R.id.button14).setOnClickListener(this);
        view.findViewById(R.id.button15).setOnClickListener(this);
        view.findViewById(R.id.button17).setOnClickListener(this);
        view.findViewById(R.id.button18).setOnClickListener(this);
        view.findViewById(R.id.button19).setOnClickListener(this);
        view.findViewById(R.id.button20).setOnClickListener(this);
        view.findViewById(R.id.button21).setOnClickListener(this);
        view.findViewById(R.id.button22).setOnClickListener(this);
        view.findViewById(R.id.button23).setOnClickListener(this);
        view.findViewById(R.id.button24).setOnClickListener(this);

        // The join entry is kept in a field. Its tap opens a web page through the button16 case.
        joinButton = (ImageButton) view.findViewById(R.id.button16);
        joinButton.setOnClickListener(this);

        // The string resource holds HTML markup, so it is parsed with Html.fromHtml. Tapping it
        // reaches the set case of onClick, which opens the dialer.
        setText.setText(Html.fromHtml(getString(R.string.set_)));
        setText.setOnClickListener(this);

        view.findViewById(R.id.personal_layout).setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn1).setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setOnClickListener(this);
        // Sets the first message icon from the in-memory points, which have not been loaded from
        // Prefs at this point. refreshMessagePoints later replaces it using the stored ids.
        if ((localPoint.getMes1_id().equals(netPoint.getMes1_id())) && (localPoint.getMsg2_id().equals(netPoint.getMsg2_id()))) {
            getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
        } else {
            getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information2);
        }
        // Pairs with the unregister call in onDestroy. While registered, onStateChanged fetches
        // the machine count again.
        ServiceStateRegistry.register(this);
        // Only a logged-in user has a machine library. Page 1 with up to 1000 models is requested,
        // and the result is handled in onSuccess below.
        if (activity.isLoggedIn()){
            sendRequestWithRes(new MyModelShopRequest(1, 1000), -1);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager host can call this before the view exists, so the refresh runs only once the
        // view is built and the page turns visible. super is still called in every case.
        if (isVisibleToUser && viewCreated) {
            refreshVisibility();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in other screens, such as login or profile edits,
        // show up when the user returns.
        refreshVisibility();
        if (firstLoad) {
            // refreshVisibility above already rereads the ids when the view exists, so while
            // firstLoad is true the stored ids are read a second time.
            refreshMessagePoints();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that no later refresh writes to widgets of the destroyed layout.
        // The fields keep their old references until the next onViewCreated.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the registry from calling onStateChanged on this fragment.
        ServiceStateRegistry.unregister(this);
        super.onDestroy();
    }

    /**
     * Matches the header and badges to the login state. When logged in, it requests order counts
     * asynchronously and fills the name, phone and avatar at once. When logged out, it shows the
     * login prompt and hides every badge, the phone, the machine count and logout. Both branches
     * then reread the message ids.
     */
    public void refreshVisibility() {
        if (viewCreated) {
            if (((Base) getActivity()).isLoggedIn()) {
                ((Base) getActivity()).sendRequest(new OrderListSumRequest(), Objects.requireNonNull((Base) getActivity()).new ResponseHandler() {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        OrderCountResp resp = new OrderCountResp();
                        resp.parse(json);
                        // Counts arrive as strings, so hiding compares text with "0". For example,
                        // a dfh of "3" makes the badge visible with 3 inserted into the tx_tick
                        // HTML template, while "0" hides it.
                        dfhText.setVisibility(resp.getCount().getDfh().equals("0") ? View.GONE : View.VISIBLE);
                        dfhText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getDfh())));

                        dshText.setVisibility(resp.getCount().getDsh().equals("0") ? View.GONE : View.VISIBLE);
                        dshText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getDsh())));

                        dfkText.setVisibility(resp.getCount().getDfk().equals("0") ? View.GONE : View.VISIBLE);
                        dfkText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getDfk())));

                        // The dpj badge is hidden whatever its count, although its text is still
                        // set.
                        dpjText.setVisibility(View.GONE);
                        dpjText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getDpj())));

                        helpDjdText.setVisibility(resp.getCount().getHelp_djd().equals("0") ? View.GONE : View.VISIBLE);
                        helpDjdText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getHelp_djd())));

                        helpWwcText.setVisibility(resp.getCount().getHelp_wwc().equals("0") ? View.GONE : View.VISIBLE);
                        helpWwcText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getHelp_wwc())));

                        helpDpjText.setVisibility(resp.getCount().getHelp_dpj().equals("0") ? View.GONE : View.VISIBLE);
                        helpDpjText.setText(Html.fromHtml(getString(R.string.tx_tick, resp.getCount().getHelp_dpj())));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only a session timeout is passed to the activity's handleError. Any
                        // other failure leaves the badges as they were.
                        if (t instanceof SessionTimeoutException) {

                            ((Base) getActivity()).handleError(t);
                        }
                    }
                }, -1);
                // Read again so the header reflects edits made after the view was created.
                user = ((Base) getActivity()).getUser2();
                telText.setVisibility(View.VISIBLE);
                // Without a name, the phone number doubles as the display name. In this branch the
                // second line shows the phone formatted by DensityUtil.formatTel.
                if (TextUtils.isEmpty(user.getName())) {
                    nameText.setText(user.getTel());

                } else {
                    nameText.setText(user.getName());
                }
                logoutButton.setVisibility(View.VISIBLE);
                machineCountText.setVisibility(View.VISIBLE);
                telText.setText(DensityUtil.formatTel(user.getTel()));
                // Glide ties the load to this fragment's lifecycle, applies GlideRoundTransform
                // for rounded corners and shows the default avatar as a placeholder while loading.
                Glide.with(this).load(user.getImg()).apply( new RequestOptions().transform( new GlideUtil.GlideRoundTransform( getActivity(), 5 )).placeholder(R.mipmap.personal_icon_default_avatar)).into(avatarImage);
            } else {
                // Logged-out state: the unlogin avatar and the text "登录" replace the profile, and
                // the phone, badges, machine count and logout button are hidden.
                avatarImage.setImageResource(R.mipmap.personal_avatar_unlogin_normal);
                nameText.setText("登录");
                telText.setVisibility(View.GONE);
                dfhText.setVisibility(View.GONE);
                dshText.setVisibility(View.GONE);
                dfkText.setVisibility(View.GONE);
                dpjText.setVisibility(View.GONE);
                machineCountText.setVisibility(View.GONE);
                helpDjdText.setVisibility(View.GONE);
                helpWwcText.setVisibility(View.GONE);
                helpDpjText.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
            }
            // Runs in both branches, so every refresh also updates the message icon.
            refreshMessagePoints();
        }
    }

    /**
     * Loads both id pairs from Prefs, with "" as the default for each key, and picks the icon. It
     * uses news_1 when the local ids match the net ids pair by pair, and information1 otherwise.
     * For example, local1 and net1 both "7" with local2 "3" and net2 "5" gives information1.
     */
    public void refreshMessagePoints() {
        try {
            netPoint.setMes1_id((String) Prefs.getInstance().get("POINT_NET1", ""));
            netPoint.setMsg2_id((String) Prefs.getInstance().get("POINT_NET2", ""));
            localPoint.setMes1_id((String) Prefs.getInstance().get("POINT_LOCAL1", ""));
            localPoint.setMsg2_id((String) Prefs.getInstance().get("POINT_LOCAL2", ""));
        } catch (Exception e) {
            // A failed read is only logged. The comparison below then uses whatever values the
            // points hold at that moment.
            e.printStackTrace();
        }
        if ((localPoint != null) && (netPoint != null)) {
            if ((localPoint.getMes1_id().equals(netPoint.getMes1_id())) && (localPoint.getMsg2_id().equals(netPoint.getMsg2_id()))) {
                // getView() must return the fragment's view here. refreshVisibility checks
                // viewCreated before it gets this far.
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
            } else {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                if (((Base) getActivity()).isLoggedIn()) {
                    // The order-list tab comes from POS: button1 gives 0, button4 gives 1, button2
                    // gives 2, button3 gives 3 and button5 gives 4.
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("POS", 0));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button2:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("POS", 2));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button3:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("POS", 3));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button4:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("POS", 1));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.btn1:
                // Asks for confirmation. The session is ended only when the result is ok.
                new MessageDialog(getActivity(), "是否要退出登录？", new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean ok, Bundle data) {
                        if (ok) {
                            // keep only phone and address of the cached user
                            User user = new User();
                            // The cached USR entry is read twice and must be present, because
                            // getTel() and getAddress() are called on it directly.
                            user.setTel(((User) MyApplication.getInstance().get("USR")).getTel());
                            user.setAddress(((User) MyApplication.getInstance().get("USR")).getAddress());
                            MyApplication.getInstance().put("USR", user);
                            // Clearing the sid and storing the phone under LOGIN ends the session
                            // while the phone stays in the cache.
                            AppConfig.getInstance().setSid("");
                            MyApplication.getInstance().put("LOGIN", user.getTel());
                            // Redraws this page in its logged-out state, then notifies the screens
                            // registered with RefreshListenerRegistry.
                            refreshVisibility();
                            RefreshListenerRegistry.notifyRefresh();
                        }
                    }
                }, true).show();
                break;
            case R.id.button5:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("POS", 4));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button9:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyComplain.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;

            case R.id.button7:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyCollect.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button8:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyRecords.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }

                break;
            case R.id.button10:
                startActivity(new Intent(getActivity(), SystemSet.class));
                break;
            case R.id.button11:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + ((Base) getActivity()).getUser2().getPs_tel()));
                startActivity(intent);
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;

            case R.id.personal_layout:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalInfo.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button20:
                if (activity.isLoggedIn()) {
                    // Service-order tabs follow the button number, from button20 with POS 0 up to
                    // button24 with POS 4.
                    startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 0));
                }else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button21:
                if (activity.isLoggedIn()) {
                    startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 1));
                }else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button22:
                if (activity.isLoggedIn()) {
                    startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 2));
                }else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button23:
                if (activity.isLoggedIn()) {
                    startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 3));
                }else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button24:
                if (activity.isLoggedIn()) {
                    startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 4));
                }else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button14:

                if (((Base) getActivity()).isLoggedIn()) {

                    // The two entries here both open EmptyActivity and differ only in the title
                    // extra.
                    startActivity(new Intent(getActivity(), EmptyActivity.class).putExtra("title","我的优惠券"));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button15:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), EmptyActivity.class).putExtra("title", "我的积分"));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button17:
                if (((Base) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LocManage.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.KEY_BACK, true));
                }
                break;
            case R.id.button16:
                // Web entries pass a TITLE and a relative page path as the URL extra to IBrowser
                // or IBrowser1.
                startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", "如何加入").putExtra("URL", "gg_addin_1_0.html?id=1&"));
                break;
            case R.id.button18:
                showShareDialog();
                break;
            case R.id.button19:
                startActivity(new Intent(getActivity(), IBrowser1.class).putExtra("TITLE", "客服").putExtra("URL", "yh_user_service_1_0.html?id=1&"));
                break;
            case R.id.button12:
                startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE","使用帮助").putExtra("URL","gg_system_help.html?id=1&"));
                    break;
            case R.id.button13:
                startActivity(new Intent(getActivity(), About.class));
                break;
            case R.id.set:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                intent1.setData(Uri.parse("tel:" + "400-1234567"));
                startActivity(intent1);
                break;
        }
    }

    public void showNoFunctionHint() {
        // Shows the HINT_NO_FUNCTION message in a dialog with no result listener.
        new MessageDialog(getActivity(), R.string.HINT_NO_FUNCTION, null, true).show();
    }


    /**
     * Opens the share picker and turns the chosen code into a SHARE_MEDIA platform. For both
     * WEIXIN targets it first checks that the client package is installed, and if it is not, shows
     * a toast and stops. Unknown codes return without sharing. Otherwise a ShareAction sends a
     * fixed link, image, text and the app name as title, and reports to shareListener.
     */
    void showShareDialog() {
         new ShareDialog(getActivity(), new ShareDialog.OnShareTypeSelectedListener() {
            @Override
            public void onSelected(int code) {
                SHARE_MEDIA platform;
                // platform codes passed by ShareDialog
                switch (code) {
                    case ShareDialog.WECHAT:
                        platform = SHARE_MEDIA.WEIXIN;
                        // The QQ and QZONE cases make no installation check, so only the two
                        // WEIXIN cases can stop here.
                        if (!DensityUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToastRes(R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case ShareDialog.WECHAT_MOMENTS:
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (!DensityUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToastRes(R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case ShareDialog.QQ:
                        platform = SHARE_MEDIA.QQ;
                        break;
                    case ShareDialog.QZONE:
                        platform = SHARE_MEDIA.QZONE;
                        break;
                    default:
                        return;
                }
                new ShareAction( getActivity() ).setPlatform( platform ).setCallback( shareListener )
                        .withTargetUrl( "http://download.example/wx/user/appdown.html" )
                        .withMedia( new UMImage( getActivity(), R.mipmap.share_pt ) )
                        .withText( "示例助力 设备无忧" )
                        .withTitle( getString( R.string.app_name ) ).share();
            }
        }).show();
    }

    /**
     * Receives the result of each share started in showShareDialog. Success and failure show a
     * toast through the host Base, and cancel does nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        // 分享成功
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Base base = (Base) getActivity();
            base.showToast( true, "分享成功" );
        }
        // 分享失败
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Base base = (Base) getActivity();
            base.showToast( " 分享失败啦" );
        }
        // 分享取消
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    /**
     * Only MyModelShopRequest is handled here, after super runs. The count is the number of models
     * returned in that single page of up to 1000. For example, 12 models shows "我的机械库:12".
     */
    @Override
    public void onSuccess(HttpRequest request, String response) throws Exception {
        super.onSuccess( request, response );
        if (request instanceof MyModelShopRequest){
            BrandModelList brandModelList = new BrandModelList();
            brandModelList.parse(response);
            machineCountText.setText("我的机械库:"+String.valueOf(brandModelList.getBrandModels().size()));
        }

    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        // Adds nothing to BaseFragment's failure handling, so a failed machine-library request
        // leaves the count text unchanged.
        super.onFailure( request, error );
    }

    @Override
    public void onStateChanged() {
        if (activity.isLoggedIn()){
            sendRequestWithRes(new MyModelShopRequest(1, 1000), -1);
        }
    }
}
