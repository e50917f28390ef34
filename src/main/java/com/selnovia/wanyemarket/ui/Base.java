/*
 * Base activity that wraps the screen in a shared parent layout with a toolbar, adds the
 * subclass's layout below it, and sets up the immersive status bar. Subclasses supply getLayoutId
 * and override hooks such as onNavigationBack, onRightTextClick and onRightImageClick. The toolbar
 * buttons reach those hooks through listeners that the setter methods install. It also hides the
 * soft keyboard on taps outside the focused EditText, pauses image loading while lists scroll,
 * reports lifecycle to the analytics agent, and sends city and push-registration requests through
 * the inherited sendRequest.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.request.CityList2Request;
import com.selnovia.wanyemarket.net.request.CityListRequest;
import com.selnovia.wanyemarket.net.request.MobileRegRequest;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.ObjectStore;

public class Base extends BaseAppCompatFragmentActivity {
    protected Toolbar toolbar;
    protected ImmersionBarHelper immersionBar;
    /**
     * Child layout inflated in init; stays null when getLayoutId returns -1.
     */
    View contentView;

    @SuppressLint("ResourceAsColor")
    @Override
    public void init(Bundle savedInstanceState) {
        // 外层父布局！
        LinearLayout baseView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_parent, null);
        setContentView(baseView);
        // 标题栏
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // Blanks the built-in toolbar title so only the TextView filled by setTitle and
        // setToolbarTitle shows text.
        toolbar.setTitle("");
        // 标题为toolbar中的文本TextView
        setSupportActionBar(toolbar);
        // 中间内容自己实现！
        // 子布局初始化并添加到父布局中！
        if (getLayoutId() != -1) {
            // -1, the default from getLayoutId, means no child layout is added.
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            LinearLayout parentView = (LinearLayout) findViewById(R.id.parent);
            parentView.addView(contentView, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 启用immersionBar
        if (isImmersionEnabled()) {
            // Runs after the toolbar is found, so initImmersionBar can register it as the title
            // bar.
            initImmersionBar();
        }
        // Called last, once the toolbar and child layout are attached.
        super.init(savedInstanceState);
    }

    public County getCounty2() {
        return ((MyApplication) org.cj.MyApplication.getApp()).getCounty();
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isLoggedIn() {
        return ((MyApplication) MyApplication.getApp()).isLoggedIn();
    }

    protected void onRightTextClick() {

    }

    protected void onRightImageClick() {

    }

    public User getUser2() {
        return ((MyApplication) MyApplication.getApp()).getCurrentUser();
    }

    public String getCountyId() {
        // Throws a NullPointerException if the application has no county yet.
        return getCounty2().getId();
    }
    public Address getAddress2() {
        Address address = null;
        try {
            // Returns null when nothing is stored under ADDRESS or reading fails; saveAddress
            // writes the same key.
            address = (Address) ObjectStore.getInstance().getObject("ADDRESS", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    public void saveAddress(Address address) {
        try {
            ObjectStore.getInstance().putObject("ADDRESS", address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public City getCity() {
        return ((MyApplication) MyApplication.getApp()).getCity();
    }

    public IdentityInfo getIdentityInfo() {
        return ((MyApplication) MyApplication.getApp()).getIdentityInfo();
    }

    public String getToken() {
        return ((MyApplication) MyApplication.getApp()).getCacheLocalImgUrl();
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    /**
     * 默认的标题
     */
    @Override
    public void setTitle(int resId) {
        // -1 leaves the text unchanged; the text goes into the toolbar's own TextView, not the
        // action bar title.
        if (resId != -1) {
            Toolbar tb = (Toolbar) findViewById(R.id.id_toolbar);
            TextView textView = (TextView) tb.findViewById(R.id.textView);
            textView.setText(resId);
        }
    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(String name) {
        Toolbar tb = (Toolbar) findViewById(R.id.id_toolbar);
        TextView textView = (TextView) tb.findViewById(R.id.textView);
        textView.setText(name);
    }

    /**
     * 子布局ID
     *
     * @return
     */
    public int getLayoutId() {
        return -1;
    }

    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 启动immersionBar并设置状态栏
     */
    protected void initImmersionBar() {
        if (toolbar != null) {
            ImmersionBarHelper.setTitleBar(this, toolbar);
        }
        immersionBar = ImmersionBarHelper.with(this);
        // Two device models, matched exactly by Build.MODEL, get a black bar instead of a
        // transparent bar with dark status-bar font.
        if (android.os.Build.MODEL.equals("vivo X6S A") || android.os.Build.MODEL.equals("OPPO A59s")) {
            immersionBar.barColor(R.color.black, 0.0f).init();
        } else {
            immersionBar.statusBarDarkFont(true, 0.2f).barAlpha(0.0f).init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can time each visit to the
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is null when isImmersionEnabled returned false, so it is released only if
        // it was created.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    /**
     * 设置返回
     */
    public void setBackNavigation() {
        toolbar.setNavigationIcon(R.mipmap.fanhui2_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onNavigationBack so subclasses can change what back does; the
                // default finishes the activity.
                onNavigationBack();
            }
        });
    }

    /**
     * 设置webView返回
     */
    public void setWebViewBackNavigation(final CustomWebView webView) {
        toolbar.setNavigationIcon(R.mipmap.fanhui2_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回导航按钮
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 返回按钮
     */
    protected void onNavigationBack() {
        finish();
    }

    /**
     * 这里只通过URL拼接session方式
     *
     * @return
     */
    public String getSessionParams() {
        // Example: sid "abc", c_s "x" and brand id 7 give "sid=abc&c_s=x&model_id=7"; the values
        // are inserted as they are.
        return "sid=" + AppConfig.getInstance().getSid() + "&" + "c_s=" + AppConfig.getInstance().getCs()
                + "&model_id=" + MyApplication.getInstance().getBrand().getId();
    }

    public String getSessionQueryParams() {
        // Builds exactly the same string as getSessionParams.
        return "sid=" + AppConfig.getInstance().getSid() + "&" + "c_s=" + AppConfig.getInstance().getCs()
                + "&model_id=" + MyApplication.getInstance().getBrand().getId();
    }

    /**
     * 设置右边的图片
     *
     * @param resId 资源Id
     * @return
     */
    public ImageButton setRightImageButton(int resId) {
        // 右边按钮
        ImageButton imageButton = (ImageButton) findViewById(R.id.right2);
        // Always shown; -1 keeps whatever image the layout already sets, but the click listener is
        // still installed.
        imageButton.setVisibility(View.VISIBLE);
        if (resId != -1) {
            imageButton.setImageResource(resId);
        }
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImageClick();
            }
        });
        return imageButton;
    }

    /**
     * 设置右边的文本
     *
     * @param resId 资源Id
     * @return
     */
    public Button setRightButton(int resId) {
        // 右边按钮
        Button rightButton = (Button) findViewById(R.id.right);
        // -1 hides the button instead of setting text, and no click listener is added in that
        // case.
        if (resId != -1) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(resId);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightTextClick();
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
        }
        return rightButton;
    }

    /**
     * 设置右边的文本
     *
     * @return
     */
    public Button setRightButtonText(String text) {
        // 右边按钮
        Button rightButton = (Button) findViewById(R.id.right);
        // null hides the button, matching setRightButton with -1; an empty string still shows it.
        if (text != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(text);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightTextClick();
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
        }
        return rightButton;
    }

    public void handleError(Throwable t) {

    }

    /**
     * 判定点击位置是否在当前EditText之外
     * 用户处理点击EditText对提示框的的影响
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside it;
        // null or other views give false, so the keyboard is left alone.
        if ((null != v) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons put the edges outside: for an EditText at (100, 200) sized
            // 300x50, a tap at (150, 220) is inside, while one at (100, 220) counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击了EditText的区域
                return false;
            } else {
                // 点击非EditText
                return true;
            }

        }
        // 没有在对应View对象上，返回false
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard hides at most once per tap, and the tap is
        // still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (isTouchOutsideEditText(focus, event)) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // focus is non-null here because isTouchOutsideEditText returns true only for
                    // an EditText.
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 活动停止滚动时恢复图像加载
     *
     * @param absListView
     */
    public void attachScrollPauseListener(AbsListView absListView) {
        // Replaces any scroll listener already set on the list, since AbsListView keeps only one.
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener
                        .SCROLL_STATE_IDLE) {
                    // Loads pause during touch scrolling and flinging and resume once scrolling
                    // stops.
                    Glide.with(Base.this).resumeRequests();
                } else {
                    Glide.with(Base.this).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 请求城市接口
     */
    public void requestDefault() {
        CityListRequest request = new CityListRequest();
        sendRequest(request, -1);
    }

    /**
     * 请求城市接口
     */
    public void requestWithFlag(boolean flag) {
        CityList2Request request = new CityList2Request();
        // true sends request code 0, false sends -1, the same code requestDefault uses.
        sendRequest(request, flag ? 0 : -1);
    }

    public void registerPushCid() {
        // 读取cid
        String cid = (String) org.cj.MyApplication.getApp().getPreference("PUSH_CID", "");
        if (TextUtils.isEmpty(cid)) {
            cid = JPushInterface.getRegistrationID(getApplicationContext());
        }
        // Nothing is sent when no ID is available yet or the user is not logged in.
        if (!TextUtils.isEmpty(cid) && isLoggedIn()) {
            MobileRegRequest mobileRegRequest = new MobileRegRequest(cid);
            sendRequest(mobileRegRequest, -1);
        }
    }

    public int[] getLocationOnScreen(int[] location, View view) {
        // Fills and returns the caller's array, which must hold at least two ints for x and y.
        view.getLocationOnScreen(location);
        return location;
    }
}
