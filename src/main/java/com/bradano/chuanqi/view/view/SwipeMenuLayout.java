/*
 * Lays children side by side in one row. The first child is measured to the full row width, and
 * the rest are measured at their own widths and summed into menuWidth. Swiping changes the view's
 * own scrollX between 0 and menuWidth, which brings the menu children into view.
 * onInterceptTouchEvent catches horizontal drags that start over a child, and onTouchEvent then
 * follows the finger. The two share downX, lastX and dragging. On release, smoothScrollTo animates
 * to fully open or fully closed.
 */
package com.bradano.chuanqi.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row that slides left to reveal its menu: the first child is the content and fills the
 * row, the other children (the buttons) sit to its right. Released past half the menu width the
 * row stays open, else it closes.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * The system's minimum movement before a move counts as a drag.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Recomputed on every measure; it is the upper bound for scrollX.
     */
    private int menuWidth;
    /**
     * downX and downY hold the ACTION_DOWN point; lastX holds the previous move's x, used for
     * incremental scrolling.
     */
    private float downX, downY, lastX;
    /**
     * Shared by both touch methods, so a drag detected during interception carries on in
     * onTouchEvent.
     */
    private boolean dragging;
    /**
     * Only one animator runs at a time; each new scroll cancels the running one so they don't both
     * set scrollX.
     */
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes super.onTouchEvent consume touches, including when swiping is off.
        setClickable(true);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling swiping also shuts the row at once, without animation.
        if (!swipeEnable) quickClose();
    }

    /** Slides the menu shut. */
    public void smoothClose() {
        smoothScrollTo(0);
    }

    private void quickClose() {
        if (animator != null) animator.cancel();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        if (animator != null) animator.cancel();
        // Animates over 200 ms from the current scroll; for example, from 150 to 0 when closing.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            // The content is forced to the row width; each menu child may be at most that wide and
            // otherwise follows its layout width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
            // For example, buttons 80 and 100 px wide give a menuWidth of 180.
            if (i > 0) menuWidth += child.getMeasuredWidth();
        }
        // The height is exact when the parent requires it; otherwise it is the tallest child's
        // height.
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : height);
        // menu buttons take the row's height
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // A second pass, needed because the row height is only known after the first pass.
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The menu starts at x = width, off screen until the row scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Intercept sees ACTION_DOWN first, so the drag state is reset here for each
                // gesture.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                // A drag must pass the slop and be more horizontal than vertical; vertical drags
                // are left to the parent, such as a scrolling list.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    // Keeps the parent from taking the gesture over mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content of an open row closes it
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claims the gesture when no child took ACTION_DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here only horizontal distance is checked, since no child is competing for the
                // touch.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises the scroll. For example, scrollX 50 with lastX
                    // 300 and x 280 gives 70, clamped to the range 0 to menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps open or shut; with menuWidth 180, a release at 100 opens to 180 and a
                    // release at 80 closes to 0.
                    smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
