/*
 * Tests the local inbox of Pulls rows. `message` inserts rows before `open` builds the screen, and
 * rows are read back through child views of the ListView. Checks cover the "unread" preference,
 * the "look" broadcast that `looks` counts, the "message" broadcast that reloads the list,
 * swipe-to-delete driven by raw MotionEvents, delete-all through a dialog, the "mdr"
 * do-not-disturb toggle that stops JPush, and the video picker.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.entity.Pulls;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MessagesActivity: the local inbox of push messages. */
public class MessagesActivityTest extends ServerTest {

    /**
     * The activity under test, set by `open` or built directly by a test.
     */
    private MessagesActivity a;

    /**
     * `date` is used twice: as the single day digit in the time text (so only 1 to 9 fit) and as
     * the number the inbox sorts by. The final 0 is the unread state, which opening a message
     * turns to 1.
     */
    private static void message(String title, String desc, long date) {
        Daoutil.getpullsManager().insertObject(new Pulls(null, title, desc, null, "2024-03-0" + date + " 08:00:00", date, 0));
    }

    /**
     * Two unread messages exist before the screen loads: "旧消息" with no description on day 1, and
     * "新消息" with one on day 2.
     */
    private void open() {
        message("旧消息", null, 1);
        message("新消息", "内容", 2);
        a = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        settle();
    }

    private ListView list() {
        return a.findViewById(R.id.listView);
    }

    /**
     * Uses the child index as the row, which matches the position only while the list is
     * unscrolled, as it is with these few rows.
     */
    private String title(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    private static int looks() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("look".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void listsMessagesNewestFirstAndReloadsOnPush() {
        open();
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        // The day-2 message is row 0, so the list runs newest first. Row 1 has a null description,
        // so its desc view is hidden.
        assertEquals("新消息", title(0));
        assertEquals("2024-03-02 08:00:00", ((TextView) list().getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals(View.GONE, list().getChildAt(1).findViewById(R.id.desc).getVisibility());
        message("推送", null, 3);
        // The "message" broadcast makes the screen reload from the table, and the new day-3 row
        // becomes row 0.
        a.sendBroadcast(new Intent("message"));
        settle();
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("推送", title(0));
    }

    @Test
    public void emptyInboxSaysSo() {
        a = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void openingMessagesMarksThemRead() {
        open();
        // Opening row 0 passes its Pulls to MessageParticularsActivity and marks it read, and
        // "unread" drops from 2 to 1 with no "look" yet. Opening the second message brings
        // "unread" to 0 and sends exactly one "look".
        shadowOf(list()).performItemClick(0);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageParticularsActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("新消息", ((Pulls) in.getSerializableExtra("pulls")).getTitle());
        assertEquals(1, ((Pulls) Daoutil.getpullsManager().QueryAllDesc().get(0)).getState());
        assertEquals(1, SharedPreferencesUtil.getInt(a, "unread", -1));
        assertEquals(0, looks());
        shadowOf(list()).performItemClick(1);
        assertEquals(0, SharedPreferencesUtil.getInt(a, "unread", -1));
        assertEquals(1, looks());
    }

    /**
     * Down time and event time are both now. The event is dispatched to the list and recycled once
     * handled.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        list().dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Drags 150 px left from 10 px inside the right edge at the row's middle. After the looper
     * idles, the row's second child is the revealed "删除" button, and clicking it deletes that row.
     */
    private void swipeDeleteFirst() {
        View row = list().getChildAt(0);
        float x = list().getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x - 150, y);
        touch(MotionEvent.ACTION_UP, x - 150, y);
        shadowOf(getMainLooper()).idle();
        TextView delete = (TextView) ((ViewGroup) list().getChildAt(0)).getChildAt(1);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        settle();
    }

    @Test
    public void swipeDeletesOneMessageThenTheLast() {
        open();
        swipeDeleteFirst();
        List<Pulls> left = Daoutil.getpullsManager().QueryAllDesc();
        assertEquals(1, left.size());
        assertEquals("旧消息", left.get(0).getTitle());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(1, SharedPreferencesUtil.getInt(a, "unread", -1));
        swipeDeleteFirst();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        // the last one was unread: the badge is cleared
        assertEquals(0, SharedPreferencesUtil.getInt(a, "unread", -1));
        assertEquals(1, looks());
    }

    @Test
    public void deleteAllEmptiesTheInbox() {
        open();
        // rightimg44 asks for confirmation, and button_text2 confirms. The table, list and unread
        // count all end empty, and one "look" is sent.
        a.findViewById(R.id.rightimg44).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_text2).performClick();
        assertNull(Daoutil.getpullsManager().QueryAll(Pulls.class));
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, SharedPreferencesUtil.getInt(a, "unread", -1));
        assertEquals(1, looks());
    }

    @Test
    public void doNotDisturbStopsAndResumesPush() {
        open();
        // rightimg5 toggles "mdr". The getInt defaults (0 here, 1 below) are the opposite of the
        // expected value, so a missing key fails the check. A freshly built inbox still finds push
        // stopped, and the second click restores it.
        a.findViewById(R.id.rightimg5).performClick();
        assertEquals(1, SharedPreferencesUtil.getInt(a, "mdr", 0));
        assertTrue(JPushInterface.isPushStopped(a));
        // the choice holds the next time the inbox opens
        a = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        assertTrue(JPushInterface.isPushStopped(a));
        a.findViewById(R.id.rightimg5).performClick();
        assertEquals(0, SharedPreferencesUtil.getInt(a, "mdr", 1));
        assertFalse(JPushInterface.isPushStopped(a));
    }

    @Test
    public void videoButtonOpensThePicker() {
        open();
        a.findViewById(R.id.button).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, in.getAction());
        assertEquals("video/*", in.getType());
    }
}
