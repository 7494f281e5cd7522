// Stand-in for HandyGridView (com.huxq17.handygridview), written for this app: a GridView whose items can
// be dragged to another place - at once in TOUCH mode, after a long press in LONG_PRESS mode, never in
// NONE. Each step of a drag is reported to the adapter if it implements OnItemMovedListener.
package com.huxq17.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.huxq17.handygridview.listener.OnItemMovedListener;

public class HandyGridView extends GridView {
    public enum MODE { TOUCH, LONG_PRESS, NONE }

    private MODE mode = MODE.LONG_PRESS;
    private int dragPosition = INVALID_POSITION;
    private boolean dragging, moved;
    private float downX, downY;
    private final int touchSlop;

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    private void down(MotionEvent ev) {
        dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        downX = ev.getX();
        downY = ev.getY();
        dragging = moved = false;
    }

    private boolean canDrag(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) return false;
        if (mode == MODE.TOUCH) return Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
        return mode == MODE.LONG_PRESS && ev.getEventTime() - ev.getDownTime() >= ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canDrag(ev)) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(ev)) dragging = true;
                if (dragging) {
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Unlike the library, which draws the dragged item under the finger and
                    // animates the rest, this stub draws no drag image and only tells the adapter
                    // of each move.
                    if (to != INVALID_POSITION && to != dragPosition && getAdapter() instanceof OnItemMovedListener) {
                        ((OnItemMovedListener) getAdapter()).onItemMoved(dragPosition, to);
                        dragPosition = to;
                        moved = true;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (moved) {
                    moved = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
