// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this app: a FrameLayout
// around one scrolling content view. Pulling down at its top calls the refresh listener, pulling up at its
// bottom calls the load-more listener; finishRefresh/finishLoadMore end the running pull.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer is drawn in this stub: a pull only shifts the content by half the finger's
 * travel and fires once that passes 60dp, where SmartRefreshLayout shows header and footer views.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, pulling;
    private float downY;
    private final int touchSlop;
    private final float trigger;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** True once the finger has moved past the slop towards a pull the content and listeners allow. */
    private boolean isPull(View c, MotionEvent ev) {
        float dy = ev.getY() - downY;
        return (dy > touchSlop && refreshListener != null && !c.canScrollVertically(-1))
                || (dy < -touchSlop && loadMoreListener != null && !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null || refreshing || loading) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = isPull(c, ev);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null || refreshing || loading) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the content did not take the touch (e.g. an empty list): follow it here
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = isPull(c, ev);
                if (pulling) c.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                c.setTranslationY(0);
                if (pulling && dy / 2 >= trigger) autoRefresh();
                else if (pulling && -dy / 2 >= trigger) autoLoadMore();
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                c.setTranslationY(0);
                pulling = false;
                break;
        }
        return true;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /**
     * Calls the listener at once with no header animation, unlike the library's autoRefresh, which
     * first animates the header open.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (refreshing || loading || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }
}
