/*
 * Runs a three-page first-launch guide with a countdown that advances it. init builds three
 * GuideFragment pages with index arguments and wires them to the ViewPager and a
 * PageIndicatorView. It also builds a row of three dots whose sizes onPageSelected keeps in step
 * with the current page. A shared SmsCountdown posts tick and finish messages to CountdownHandler,
 * which updates the countdown text or calls goNext, and tapping the text calls goNext too. goNext
 * steps forward one page; from the last page it records that the guide was shown and opens
 * MainActivity.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.TabPagerAdapter;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.rd.PageIndicatorView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.cj.config.ConfigStore;
import org.cj.countdown.SmsCountdown;

/**
 * 引导页
 */
public class GuidActivity extends Base implements ViewPager.OnPageChangeListener, View.OnClickListener {

    // 倒数计时器
    SmsCountdown guideHelper;

    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    LinearLayout dotLayout;
    PageIndicatorView pageIndicator;
    List<Fragment> fragments = new ArrayList<Fragment>();
    List<String> titles = new ArrayList<String>();
    List<ImageView> dots = new ArrayList<ImageView>();
    boolean started = false;
    CountdownHandler countdownHandler;
    TextView countdownText;

    /**
     * Static, with a weak reference, so queued countdown messages do not hold the activity; once
     * the activity is collected, messages are dropped.
     */
    private static class CountdownHandler extends Handler {

        private WeakReference<GuidActivity> activityRef;

        public CountdownHandler(GuidActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuidActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case org.cj.timer.SmsCountdown.TICK:
                    // msg.obj is read as a string of milliseconds and divided by 1000, so "5000"
                    // shows as 5 in the countdown label.
                    activity.countdownText.setText(activity.getString(R.string.tv_count_down, Long.valueOf((String) msg.obj) / 1000 + ""));
                    break;
                case org.cj.timer.SmsCountdown.FINISH:
                    // A finish that arrives after the activity has begun finishing is ignored, so
                    // goNext does not run on a closing screen.
                    if (activity.isFinishing())
                        return;
                    activity.goNext();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guid);

        countdownHandler = new CountdownHandler(this);

        viewPager = (ViewPager) findViewById(R.id.guidViewPager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        countdownText = (TextView) findViewById(R.id.tv_countdown);

        // Each fragment gets its index 0 to 2 under "index", and each also gets an empty title,
        // keeping titles and fragments the same length.
        for (int i = 0; i < 3; i++) {
            GuideFragment fragment = new GuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add("");
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        pageIndicator.setViewPager(viewPager);

        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            // The first dot starts at 10dp and the others at 7dp, matching page 0 as the initial
            // page. All dots use the same drawable, so size alone marks the current page.
            if (i == 0) {
                params.height = DensityUtil.dpToPx(this, 10.0F);
                params.width = DensityUtil.dpToPx(this, 10.0F);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                params.height = DensityUtil.dpToPx(this, 7.0F);
                params.width = DensityUtil.dpToPx(this, 7.0F);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            }
            dotLayout.addView(imageView, params);
            dots.add(imageView);
        }

        countdownText.setOnClickListener(this);
        // The countdown is a shared instance, and setHandler points its messages at this screen
        // before start is called.
        guideHelper = SmsCountdown.getInstance();
        guideHelper.setHandler(countdownHandler);
        guideHelper.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_countdown:
                goNext();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转主页面
     */
    public void goNext() {
        // A countdown finish on page 0 or 1 therefore only moves the guide forward one page.
        int pos = viewPager.getCurrentItem();
        // Only on the last page (index 2) does this leave the guide. Earlier pages move on by one.
        if (pos < 2) {
            int next = pos + 1;
            viewPager.setCurrentItem(next);
        } else {

            try {
                // A failed save of FIRST is only printed, and the guide still goes on to
                // MainActivity.
                ConfigStore.getInstance().save("FIRST", false);
            } catch (IOException e) {

                e.printStackTrace();
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // The bound of 3 must match the number of pages and dots built in init. The selected dot
        // gets 10dp and the rest 7dp.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = dots.get(i);
            if (pos == i) {
                imageView.getLayoutParams().width = DensityUtil.dpToPx(this, 10.0F);

                imageView.getLayoutParams().height = DensityUtil.dpToPx(this, 10.0F);

                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                imageView.getLayoutParams().width = DensityUtil.dpToPx(this, 7.0F);
                imageView.getLayoutParams().height = DensityUtil.dpToPx(this, 7.0F);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            }
        }
    }
}
