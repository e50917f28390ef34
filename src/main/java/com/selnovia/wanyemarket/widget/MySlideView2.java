/*
 * Runs a slide-in panel over an activity's content: it scrolls its attached content view in from
 * the left or right with a Scroller, and shows a translucent mask that closes the panel when
 * tapped. The constructor calls init, which sizes the menu and inserts the mask into the
 * activity's first content child. A create factory then sets the side and an optional top margin,
 * and attachContent adds the content, parks it off screen and adds the panel to the activity's
 * content frame. open and close start scroll animations that computeScroll advances frame by
 * frame. The opened and scrolling flags they set are shared with the touch handler and the mask's
 * click handler.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;

import org.cj.util.DensityUtil;

public class MySlideView2 extends RelativeLayout {

    /**
     * Side the panel slides in from.
     */
    public enum Positon {LEFT, RIGHT}

    private Scroller scroller = null;
    /**
     * Distance scrolled by open and close. init sets it to 7/9 of the screen width, and the
     * runnable posted by attachContent later replaces it with the content's measured width.
     */
    private int menuWidth = 0;
    private int screenWidth = 0;
    private View contentView;
    //点击取消
    private View maskView;
    /**
     * True from startScroll until computeScroll finds the Scroller finished.
     */
    private boolean scrolling = false;
    /**
     * Logical open state. open and close flip it at once, not when the animation ends.
     */
    private boolean opened = false;
    private int duration = 600;
    private Context mContext;
    private Activity mActivity;

    /**
     * 左滑还是右滑
     */
    private Positon position = Positon.LEFT;
    /**
     * Evaluated during construction, before init() runs, as 48dp + status bar + 55dp. For example,
     * at density 2 with an 50px status bar it is 96 + 50 + 110 = 256px. The mask is laid out with
     * this default, and create() re-applies a custom topMargin to the mask as well as the content.
     */
    public int topMargin = DensityUtil.dip2px(getContext(), 48) + AppConfig.getInstance().getStatusBarHeight() + DensityUtil.dip2px(getContext(), 55);

    public MySlideView2(Context context) {
        this(context, null);
    }

    public MySlideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlideView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity, because init casts it.
        init(context);
    }

    public static MySlideView2 create(Activity activity) {
        return new MySlideView2(activity);
    }

    public static MySlideView2 create(Activity activity, Positon positon) {
        MySlideView2 slideMenu = new MySlideView2(activity);
        slideMenu.position = positon;
        return slideMenu;
    }

    /**
     * The mask was already added with the default margin, so its height and top margin are redone
     * here. For example, a 1920px screen with topMargin 300 gives a 1620px mask.
     */
    public static MySlideView2 create(Activity activity, Positon positon, int topMargin) {
        MySlideView2 slideMenu = new MySlideView2(activity);
        slideMenu.position = positon;
        slideMenu.topMargin = topMargin;
        ViewGroup.MarginLayoutParams maskLp = (ViewGroup.MarginLayoutParams) slideMenu.maskView.getLayoutParams();
        maskLp.height = AppConfig.getInstance().getScreenHeight() - topMargin;
        maskLp.topMargin = topMargin;
        slideMenu.maskView.setLayoutParams(maskLp);
        return slideMenu;
    }

    private void init(Context context) {
        mContext = context;
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        scroller = new Scroller(context);
        screenWidth = AppConfig.getInstance().getScreenWidth();
        // Example: a 1080px wide screen gives 840px.
        menuWidth = screenWidth * 7 / 9;
        // position is still the LEFT default at this point, because create assigns it only after
        // construction.
        addMaskView((Activity) context, position);
    }

    private void addMaskView(Activity activity, Positon positon) {
        this.position = positon;
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        // The content frame's first child must be a RelativeLayout. The mask goes there and the
        // panel goes into the frame after it, so the panel draws above the mask.
        RelativeLayout contentParent = (RelativeLayout) rootView.getChildAt(0);
        maskView = new View(activity);
        maskView.setBackgroundColor(mContext.getResources().getColor(R.color.mask_color));

        int width = AppConfig.getInstance().getScreenWidth();
        // Uses the topMargin field initializer value, which is already set because field
        // initializers run before init.
        int height = AppConfig.getInstance().getScreenHeight() - topMargin;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
        lp.setMargins(0, topMargin, 0, DensityUtil.dip2px(getContext(), 50));
        contentParent.addView(maskView, lp);
        //默认不显示
        maskView.setVisibility(View.GONE);
        maskView.setClickable(true);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen()) {
                    close();
                }
            }
        });
    }

    /**
     * 设置滑动菜单的宽度
     *
     * @param menuWidth
     */
    public void setMenuWidth(int menuWidth) {
        // This view needs layout params, so call it only after attachContent. The runnable posted
        // there overwrites menuWidth if it runs later.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = menuWidth;
        this.menuWidth = menuWidth;
        setLayoutParams(params);
    }

    /**
     * 附加内容
     *
     * @param content
     */
    public void attachContent(Activity activity, View content) {
        this.mActivity = activity;
        this.contentView = content;
        // The content fills the panel except for topMargin above and a 50dp gap below, the same
        // gap the mask leaves.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.setMargins(0, topMargin, 0, DensityUtil.dip2px(getContext(), 50));
        addView(contentView, params);

        // Posted so the width is read after layout. The panel then starts scrolled one full screen
        // width away, so it stays hidden until open is called.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                menuWidth = contentView.getWidth();
                switch (position) {
                    case LEFT:
                        //初始隐藏
                        scrollTo(screenWidth, 0);
                        break;
                    case RIGHT:
                        scrollTo(-screenWidth, 0);
                        break;
                    default:
                        break;
                }
            }
        });

        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Added to the content FrameLayout, which is why the params read back can be cast to
        // FrameLayout.LayoutParams.
        rootView.addView(MySlideView2.this);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) this.getLayoutParams();
        switch (position) {
            case LEFT:
                //初始隐藏
                lp2.gravity = Gravity.LEFT;
                lp2.leftMargin = 0;
                break;
            case RIGHT:
                lp2.gravity = Gravity.RIGHT;
                lp2.rightMargin = 0;
                break;
            default:
                break;
        }

        // A title view or a translucent status bar pushes the panel down by the status bar height.
        TextView textView = (TextView) activity.findViewById(android.R.id.title);
        if (textView != null) {
            lp2.topMargin = AppConfig.getInstance().getStatusBarHeight();
        }

        if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            lp2.topMargin = AppConfig.getInstance().getStatusBarHeight();
        }
        this.setLayoutParams(lp2);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // A down press while the panel is open is consumed here. A down press while closed falls
        // through to default, as do all other actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isOpen()) {
                    result = true;
                    break;
                }
            default:
                result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 打开菜单
     */
    public void open() {
        // Also runs while a scroll is in progress, and always starts from menuWidth. For LEFT with
        // menuWidth 840, the scroll runs from 840 to 0.
        if (!isOpen() || scrolling) {
            switch (position) {
                case LEFT:
                    startScroll(menuWidth, -menuWidth, duration);
                    break;
                case RIGHT:
                    startScroll(-menuWidth, menuWidth, duration);
                    break;
                default:
                    break;
            }
            setMaskVisible(true);
            opened = true;
        }
    }

    private void setMaskVisible(boolean show) {
        if (show) {
            maskView.setVisibility(View.VISIBLE);
            // The mask fades in over the same duration as the slide. close hides it instantly.
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(duration);
            maskView.startAnimation(anim);
        } else {
            maskView.setVisibility(View.GONE);
        }

    }

    /**
     * 关闭菜单
     */
    public void close() {
        if (isOpen() || scrolling) {

            switch (position) {
                case LEFT:
                    // Starts from the current offset, so closing mid-animation continues from
                    // where the panel is. For LEFT, 0 scrolls to 840.
                    startScroll(getScrollX(), menuWidth, duration);
                    break;
                case RIGHT:
                    startScroll(getScrollX(), -menuWidth, duration);
                    break;
                default:
                    break;
            }
            setMaskVisible(false);
            opened = false;
        }
    }

    /**
     * 菜单是否打开？
     *
     * @return
     */
    public boolean isOpen() {
        return opened;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the Scroller has frames left, it applies the next offset and
        // posts another redraw, and this loop drives the whole animation.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            scrolling = true;
        } else {
            scrolling = false;
        }
        super.computeScroll();
    }

    /**
     * 开始滑动
     *
     * @param startX   开始的X坐标
     * @param distance 需要滑动的距离
     */
    public void startScroll(int startX, int distance, int duration) {
        // scrolling is set at once, so open and close treat the panel as moving even before the
        // first frame is drawn.
        this.scrolling = true;
        scroller.startScroll(startX, 0, distance, 0, duration);
        invalidate();
    }
}
