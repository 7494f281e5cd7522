// Stand-in for SlideAndDragListView (com.yydcdut.sdlv), written for this app: a ListView whose rows open
// their menu buttons on a sideways swipe. A button click is reported to OnMenuItemClickListener; its answer
// MENU_ITEM_DELETE removes the row through OnItemDeleteListener, MENU_ITEM_SCROLL_BACK closes the menu.
// A tap on a row goes to OnListItemClickListener.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * This stub has no drag-and-drop reordering and no slide animation: a sideways swipe opens or
 * closes a row's menu only when the finger lifts, where the library lets rows be dragged and
 * slides the menu with the finger.
 */
public class SlideAndDragListView<T> extends ListView {
    public static final int MENU_ITEM_NOTHING = 0;
    public static final int MENU_ITEM_SCROLL_BACK = 1;
    public static final int MENU_ITEM_DELETE = 2;

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    private Menu menu;
    private OnMenuItemClickListener menuItemClickListener;
    private OnListItemClickListener listItemClickListener;
    private OnItemDeleteListener itemDeleteListener;
    private int openPosition = INVALID_POSITION;
    private int openDirection;
    private float downX, downY;
    private boolean swiping;
    private final int touchSlop;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (openPosition != INVALID_POSITION) {
                    closeMenu();
                } else if (listItemClickListener != null) {
                    listItemClickListener.onListItemClick(((Row) view).content, position);
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuItemClickListener = l;
    }

    public void setOnListItemClickListener(OnListItemClickListener l) {
        listItemClickListener = l;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener l) {
        itemDeleteListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    private void closeMenu() {
        openPosition = INVALID_POSITION;
        ((RowAdapter) getAdapter()).notifyRows();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && menu != null && Math.abs(dx) > touchSlop * 2 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    int position = pointToPosition((int) downX, (int) downY);
                    int direction = ev.getX() < downX ? MenuItem.DIRECTION_RIGHT : MenuItem.DIRECTION_LEFT;
                    if (openPosition != INVALID_POSITION || position == INVALID_POSITION || !hasItems(direction)) {
                        openPosition = INVALID_POSITION;
                    } else {
                        openPosition = position;
                        openDirection = direction;
                    }
                    ((RowAdapter) getAdapter()).notifyRows();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean hasItems(int direction) {
        for (MenuItem item : menu.items) {
            if (item.direction == direction) return true;
        }
        return false;
    }

    /** A row: the adapter's own view with the menu buttons beside it. */
    private class Row extends LinearLayout {
        View content;
        int position;

        Row(Context context) {
            super(context);
        }

        void bind(View newContent, int position) {
            this.position = position;
            if (content != newContent) {
                removeAllViews();
                content = newContent;
            } else {
                removeAllViews();
            }
            // The buttons are laid out beside the content, which shrinks to make room for them,
            // where the library slides the row over buttons that sit behind it.
            addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (menu == null || position != openPosition) return;
            for (int i = 0; i < menu.items.size(); i++) {
                MenuItem item = menu.items.get(i);
                if (item.direction != openDirection) continue;
                TextView button = new TextView(getContext());
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setGravity(Gravity.CENTER);
                if (item.background != null) button.setBackground(item.background.getConstantState() == null
                        ? item.background : item.background.getConstantState().newDrawable());
                final int buttonPosition = i;
                final int direction = item.direction;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemPosition = Row.this.position;
                        int answer = menuItemClickListener == null ? MENU_ITEM_SCROLL_BACK
                                : menuItemClickListener.onMenuItemClick(v, itemPosition, buttonPosition, direction);
                        if (answer == MENU_ITEM_NOTHING) return;
                        closeMenu();
                        if (answer == MENU_ITEM_DELETE && itemDeleteListener != null) {
                            itemDeleteListener.onItemDelete(content, itemPosition);
                        }
                    }
                });
                LayoutParams lp = new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT);
                if (direction == MenuItem.DIRECTION_LEFT) addView(button, 0, lp);
                else addView(button, lp);
            }
        }
    }

    /** Wraps the app's adapter so that each row is a Row holding the app's view. */
    private class RowAdapter implements ListAdapter {
        private final ListAdapter inner;
        private final DataSetObserver refresh = new DataSetObserver() {
            @Override
            public void onChanged() {
                if (openPosition >= inner.getCount()) openPosition = INVALID_POSITION;
            }
        };
        private final android.database.DataSetObservable observers = new android.database.DataSetObservable();

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(refresh);
        }

        void notifyRows() {
            observers.notifyChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof SlideAndDragListView.Row ? (Row) convertView : new Row(getContext());
            row.bind(inner.getView(position, row.content, row), position);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
            observers.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
            observers.unregisterObserver(observer);
        }

        @Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean hasStableIds() { return inner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return 0; }
        @Override public int getViewTypeCount() { return 1; }
        @Override public boolean isEmpty() { return inner.isEmpty(); }
    }
}
