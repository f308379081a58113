// Stand-in for TwinklingRefreshLayout: pull down at the top to refresh, pull up at the end to load more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child. A drag past the touch slop, down while the child can't scroll up or up while it
 * can't scroll down, calls the listener on release. Only one refresh or load-more runs at a time, until
 * finishRefreshing() / finishLoadmore().
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Same as a pull down: calls onRefresh unless disabled or busy. */
    public void startRefresh() {
        if (!enableRefresh || refreshing || loadingMore) return;
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    /** Same as a pull up: calls onLoadMore unless disabled or busy. */
    public void startLoadMore() {
        if (!enableLoadmore || refreshing || loadingMore) return;
        loadingMore = true;
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = pullDirection(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) pull = pullDirection(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                if (pull > 0) startRefresh();
                else if (pull < 0) startLoadMore();
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return true;
    }

    private int pullDirection(float dy) {
        View child = getChildAt(0);
        if (child == null || refreshing || loadingMore) return 0;
        if (dy > touchSlop && enableRefresh && !child.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && enableLoadmore && !child.canScrollVertically(1)) return -1;
        return 0;
    }
}
