/*
 * Pull detection works on whole gestures only. The finger's y position on down is compared with
 * its y on up, and a move of more than 60dp fires the matching listener. The header fires only if
 * no visible child can scroll further up, and the footer only if none can scroll further down. A
 * busy flag stops repeat firing until the owner calls onHeaderRefreshComplete or
 * onFooterRefreshComplete. Events are always passed on, so the list keeps scrolling normally
 * during the gesture.
 */
package com.evdetor.andorid.eyingxiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container around a list. A pull down while the list is at its top calls the header
 * listener (refresh); a pull up while it is at its end calls the footer listener (load more).
 * No new pull of the same kind is reported until its onXxxRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    /**
     * Each flag is set just before its listener runs and cleared only by the matching complete
     * method; without that call, that kind of pull never fires again.
     */
    private boolean headerRefreshing, footerRefreshing;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watching in dispatchTouchEvent sees the gesture even when a child list consumes it; no
        // MOVE or CANCEL handling exists, so a cancelled gesture reports nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // The threshold is 60dp in pixels, e.g. 180px at density 3.
                float min = 60 * getResources().getDisplayMetrics().density;
                // Example at density 3: a down at y=100 and an up at y=300 give dy=200 > 180, so
                // with the list at its top, header refresh fires.
                if (dy > min && !canScroll(-1) && !headerRefreshing && mOnHeaderRefreshListener != null) {
                    headerRefreshing = true;
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                } else if (dy < -min && !canScroll(1) && !footerRefreshing && mOnFooterRefreshListener != null) {
                    footerRefreshing = true;
                    mOnFooterRefreshListener.onFooterRefresh(this);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll(int direction) {
        // Only visible children count. With no children this returns false, so either pull can
        // fire.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
