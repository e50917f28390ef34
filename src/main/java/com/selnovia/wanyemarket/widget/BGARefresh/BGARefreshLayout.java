package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A container for one scrolling child (ListView, GridView, RecyclerView, ScrollView or WebView)
 * with pull-to-refresh and load-more.
 * <p>
 * Pulling down while the child is at its top and releasing past a threshold starts a refresh;
 * reaching the child's end (by scrolling, or by pulling up there) starts loading more, if the
 * {@link RefreshViewHolder} enables it. The screen ends each with {@link #endRefreshing()} /
 * {@link #endLoadingMore()}.
 * <p>
 * Screens implement the callbacks under three names ({@link BGARefreshLayoutDelegate},
 * {@link RefreshDelegate}, {@link LoadMoreDelegate}); {@code setDelegate} takes each
 * and the layout calls them all through {@link RefreshDelegate}.
 */
public class BGARefreshLayout extends FrameLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** @return true if loading started; the layout then waits for endLoadingMore() */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    /**
     * The callbacks the layout calls. Screens override them under several names: each default
     * passes on to the next name, so whichever one a screen overrides runs.
     */
    public interface RefreshDelegate {
        default void onRefresh(BGARefreshLayout refreshLayout) {
            onBeginRefreshing(refreshLayout);
        }

        default void onBeginRefreshing(BGARefreshLayout refreshLayout) {
            onRefreshBegin(refreshLayout);
        }

        default void onRefreshBegin(BGARefreshLayout refreshLayout) {
        }

        /** @return true if loading started; the layout then waits for endLoadingMore() */
        default boolean onLoadMore(BGARefreshLayout refreshLayout) {
            return onBeginLoadingMore(refreshLayout);
        }

        default boolean onBeginLoadingMore(BGARefreshLayout refreshLayout) {
            return false;
        }

        /** How far the content is pulled down, in pixels; 0 when released. */
        default void onRefreshOffsetChanged(BGARefreshLayout refreshLayout, int offset) {
        }
    }

    /** A {@link RefreshDelegate} whose load-more callback is {@code onLoadMoreBegin}. */
    public interface LoadMoreDelegate extends RefreshDelegate {
        boolean onLoadMoreBegin(BGARefreshLayout refreshLayout);

        @Override
        default boolean onBeginLoadingMore(BGARefreshLayout refreshLayout) {
            return onLoadMoreBegin(refreshLayout);
        }
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";

    private RefreshDelegate delegate;
    private RefreshViewHolder holder;
    private TextView header;
    private TextView footer;
    private boolean showLoadingMoreView = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean atEnd;

    private final int threshold;
    private final int touchSlop;
    private float downY;
    private int offset;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContentView();
            if (content == null) {
                return;
            }
            // Load once each time the content arrives at its end after having scrolled.
            boolean end = content.canScrollVertically(-1) && !content.canScrollVertically(1);
            if (end && !atEnd) {
                beginLoadingMore();
            }
            atEnd = end;
        }
    };

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshViewHolder(RefreshViewHolder holder) {
        if (header != null) {
            removeView(header);
            removeView(footer);
        }
        this.holder = holder;
        header = holder.createLine();
        footer = holder.createLine();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setDelegate(RefreshDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(final BGARefreshLayoutDelegate delegate) {
        setDelegate(new RefreshDelegate() {
            @Override
            public void onRefresh(BGARefreshLayout refreshLayout) {
                delegate.onBGARefreshLayoutBeginRefreshing(refreshLayout);
            }

            @Override
            public boolean onLoadMore(BGARefreshLayout refreshLayout) {
                return delegate.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            }
        });
    }

    /** Whether the footer line shows while more is loading. */
    public void setIsShowLoadingMoreView(boolean show) {
        this.showLoadingMoreView = show;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void beginRefreshing() {
        if (refreshing || delegate == null) {
            return;
        }
        refreshing = true;
        showLine(header, TEXT_REFRESHING);
        delegate.onRefresh(this);
    }

    public void endRefreshing() {
        refreshing = false;
        showLine(header, null);
    }

    public void endLoadingMore() {
        loadingMore = false;
        showLine(footer, null);
    }

    private void beginLoadingMore() {
        if (delegate == null || holder == null || !holder.loadingMoreEnabled || refreshing || loadingMore) {
            return;
        }
        if (delegate.onLoadMore(this)) {
            loadingMore = true;
            if (showLoadingMoreView) {
                showLine(footer, TEXT_LOADING);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content != null && delegate != null) {
            float dy = ev.getY() - downY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!refreshing && dy > 0 && !content.canScrollVertically(-1)) {
                        setOffset((int) dy / 2);
                        showLine(header, offset > threshold ? TEXT_RELEASE : TEXT_PULL);
                    } else if (offset != 0) {
                        releasePull();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean refresh = offset > threshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (offset != 0) {
                        releasePull();
                    }
                    if (refresh) {
                        beginRefreshing();
                    } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void releasePull() {
        setOffset(0);
        if (!refreshing) {
            showLine(header, null);
        }
    }

    private void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            delegate.onRefreshOffsetChanged(this, offset);
        }
    }

    /** Shows the line with the text, or hides it when the text is null. */
    private void showLine(TextView line, String text) {
        if (line == null) {
            return;
        }
        line.setVisibility(text == null ? GONE : VISIBLE);
        line.setText(text);
    }

    /** The scrolling child: the first child that is not the header or footer line. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}
