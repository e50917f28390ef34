/*
 * Keeps a list of slides behind a ViewPager whose adapter asks each slide for a fresh view. The
 * pager advances every 4 s through a Runnable that reposts itself on a main-thread handler. The
 * cycling flag outlives detaching: onDetachedFromWindow only drops the pending post, and
 * onAttachedToWindow starts it again unless stopAutoCycle was called.
 */
package org.cj.view.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cj.view.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of image slides that moves to the next slide every few seconds until
 * {@link #stopAutoCycle()} is called.
 */
public class SliderLayout extends FrameLayout {

    private static final long CYCLE_INTERVAL = 4000;

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so a slider cycles as soon as it is attached.
     */
    private boolean cycling = true;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, so
            // adding or clearing slides shows at once.
            return POSITION_NONE;
        }
    };

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                // Wraps around to the first slide: with 3 slides, item 2 moves to (2 + 1) % 3 = 0.
                // With 0 or 1 slides nothing moves, but the post below keeps the loop alive for
                // slides added later.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
            }
            handler.postDelayed(this, CYCLE_INTERVAL);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
    }

    private void startAutoCycle() {
        cycling = true;
        // Removing first keeps exactly one pending post when the view is attached again.
        handler.removeCallbacks(next);
        handler.postDelayed(next, CYCLE_INTERVAL);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
