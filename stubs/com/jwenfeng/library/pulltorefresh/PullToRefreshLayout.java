// Stand-in for jwenfeng PullToRefresh (com.jwenfeng.pulltorefresh:library:1.0.3), not served by Maven Central:
// a FrameLayout that holds its child; a pull down past the threshold at the top calls refresh(), a pull up at
// the bottom calls loadMore(), and finishRefresh()/finishLoadMore() end the running pull.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Only measures how far a drag ran and calls the listener once the finger lifts past four touch
 * slops. The library's layout also drags the content, shows its header and footer views while
 * refreshing or loading, and animates them back when the refresh or load is finished. Here the
 * child never moves, and finishing a refresh or load only resets the state.
 */
public class PullToRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private BaseRefreshListener refreshListener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private int state = IDLE;
    private float downY;
    private final int threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void autoRefresh() {
        startRefresh();
    }

    public void finishRefresh() {
        if (state == REFRESHING) state = IDLE;
    }

    public void finishLoadMore() {
        if (state == LOADING) state = IDLE;
    }

    private void startRefresh() {
        if (state != IDLE || !canRefresh) return;
        state = REFRESHING;
        if (refreshListener != null) refreshListener.refresh();
    }

    private void startLoadMore() {
        if (state != IDLE || !canLoadMore) return;
        state = LOADING;
        if (refreshListener != null) refreshListener.loadMore();
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View child = child();
                if (dy > threshold && canRefresh && (child == null || !child.canScrollVertically(-1))) return true;
                if (dy < -threshold && canLoadMore && (child == null || !child.canScrollVertically(1))) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy > threshold) startRefresh();
                else if (dy < -threshold) startLoadMore();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
