package com.selnovia.wanyemarket.widget.AutoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more.
 * <p>
 * Row 0 is the refresh header, so item positions are one ahead of the adapter's indexes. Pulling
 * down from the top past a threshold calls {@link OnRefreshListener#onRefresh()}; scrolling to the
 * footer (or tapping it) calls {@link OnLoadListener#onLoadMore()} while the last page was full
 * ({@link #setResultSize} at least {@link #setPageSize}, 10 by default).
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Load-more callback. Screens implement it under several names: the list calls
     * {@code onLoadMore()}, and each name's default passes on to the next, so whichever one a
     * screen overrides runs.
     */
    public interface OnLoadListener {
        default void onLoadMore() {
            loadMore();
        }

        default void loadMore() {
            onLoad();
        }

        default void onLoad() {
            loadData();
        }

        default void loadData() {
        }

        /** Called when the caller reports a loaded page through onLoadComplete/loadComplete. */
        default void onLoadFinished() {
        }
    }

    /**
     * Refresh callback. The list calls {@code onRefresh()}, whose default passes on to
     * {@code refresh()}, the other name screens use.
     */
    public interface OnRefreshListener {
        default void onRefresh() {
            refresh();
        }

        default void refresh() {
        }
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_MORE = "加载更多";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";

    private final TextView header;
    private final TextView footer;
    private final int threshold;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private boolean loadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean hasMore = true;
    private int pageSize = 10;

    private boolean tracking;
    private float startY;
    private int pullDistance;

    public AutoListView(Context context) {
        this(context, null);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        int padding = (int) (12 * density);

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        header.setPadding(0, padding, 0, padding);
        addHeaderView(wrap(header), null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        addFooterView(wrap(footer), null, false);
        super.setOnScrollListener(this);
        updateFooter();
    }

    /** A hidden header or footer row must sit in a frame, or the list keeps its height. */
    private static View wrap(View row) {
        FrameLayout frame = new FrameLayout(row.getContext());
        frame.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return frame;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
        updateFooter();
    }

    public void setLoadEnable(boolean enable) {
        this.loadEnable = enable;
        updateFooter();
    }

    public void setPullLoadEnabled(boolean enable) {
        setLoadEnable(enable);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The size of the page just received: a page shorter than the page size is the last. */
    public void setResultSize(int resultSize) {
        hasMore = resultSize >= pageSize;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshing = false;
        hideHeader();
        updateFooter();
    }

    public void reset() {
        onRefreshComplete();
    }

    public void onLoadComplete() {
        loading = false;
        updateFooter();
        if (loadListener != null) {
            loadListener.onLoadFinished();
        }
    }

    public void loadComplete() {
        onLoadComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = refreshListener != null && !refreshing && isAtTop();
                startY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    pullDistance = (int) ((ev.getY() - startY) / 2);
                    if (pullDistance > 0 && isAtTop()) {
                        header.setVisibility(VISIBLE);
                        header.setText(pullDistance > threshold ? TEXT_RELEASE : TEXT_PULL);
                        header.setPadding(0, pullDistance / 2, 0, header.getPaddingBottom());
                    } else {
                        hideHeader();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (pullDistance > threshold && ev.getAction() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        hideHeader();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void startRefreshing() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.setText(TEXT_REFRESHING);
        header.setPadding(0, header.getPaddingBottom(), 0, header.getPaddingBottom());
        refreshListener.onRefresh();
    }

    private void hideHeader() {
        if (!refreshing) {
            header.setVisibility(GONE);
        }
    }

    private void startLoading() {
        if (canLoad() && hasMore && !loading && !refreshing && getAdapterItemCount() > 0) {
            loading = true;
            updateFooter();
            loadListener.onLoadMore();
        }
    }

    private boolean canLoad() {
        return loadEnable && loadListener != null;
    }

    private int getAdapterItemCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private void updateFooter() {
        if (!canLoad()) {
            footer.setVisibility(GONE);
            return;
        }
        footer.setVisibility(VISIBLE);
        footer.setText(loading ? TEXT_LOADING : hasMore ? TEXT_MORE : TEXT_NO_MORE);
    }
}
