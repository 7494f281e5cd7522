/*
 * ScrollView that reports two things to listeners. Refresh fires when a gesture ends more than
 * 60dp below where it began while the view is scrolled to the top. Load fires when a downward
 * scroll brings the bottom of the content into view. Each listener is guarded by a flag that only
 * the owner's onRefreshComplete or onLoadComplete clears.
 */
package com.evdetor.andorid.eyingxiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView with pull-down refresh (a pull down while at the top) and load-more (scrolled to
 * the end). Each is reported once until its onXxxComplete.
 */
public class StickyScrollView extends ScrollView {
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private boolean refreshing, loading;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP of the same gesture.
     */
    private float downY;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only down and up are compared, so the path the finger took between them does not
            // matter.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density
                && getScrollY() == 0 && !refreshing && onRefreshListener != null) {
            refreshing = true;
            onRefreshListener.onRefresh();
        }
        // The event always goes on to ScrollView, so scrolling works as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: a view height of 800 and a child bottom of 2000 fire once t reaches 1200 while
        // moving down. Only child 0 is checked, as a ScrollView holds one child.
        if (t > oldt && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getBottom()
                && !loading && onLoadListener != null) {
            // The flag is set before the call, so scroll changes made by the listener do not fire
            // it again.
            loading = true;
            onLoadListener.onLoad();
        }
    }

    /**
     * Must be called by the owner after each refresh, or refresh never fires again.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    public void onLoadComplete() {
        loading = false;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
