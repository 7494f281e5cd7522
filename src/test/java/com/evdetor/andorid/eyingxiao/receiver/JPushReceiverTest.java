/*
 * Checks that pushed messages are stored as Pulls rows, that MessagesActivity lists them, and that
 * MessageParticularsActivity shows them. push() broadcasts the intent through the Robolectric
 * application with the app's package name as category, then idles the main looper so the receiver
 * and any list update finish before the test checks. A direct onReceive call covers an action that
 * must store nothing.
 */
package com.evdetor.andorid.eyingxiao.receiver;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.MessageParticularsActivity;
import com.evdetor.andorid.eyingxiao.activity.MessagesActivity;
import com.evdetor.andorid.eyingxiao.entity.Pulls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A pushed message becomes an unread Pulls row, the open message list shows it, a tap opens it. */
public class JPushReceiverTest extends ServerTest {

    static void push(String action, String titleKey, String title, String textKey, String text) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra(titleKey, title).putExtra(textKey, text));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pushedMessageReachesListAndDetail() {
        // The list is created before the push, so the row count below shows that an already open
        // list picks up a new message.
        MessagesActivity list = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE, "系统通知",
                JPushInterface.EXTRA_MESSAGE, "新版本已上线");
        Pulls p = Daoutil.getpullsManager().QueryAll(Pulls.class).get(0);
        assertEquals("系统通知", p.getTitle());
        assertEquals("新版本已上线", p.getDesc());
        // A new row starts with state 0, and a tap on it in the list sets state 1.
        assertEquals(0, p.getState());

        ListView lv = list.findViewById(R.id.listView);
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        assertEquals(1, Daoutil.getpullsManager().QueryAll(Pulls.class).get(0).getState());
        Intent in = shadowOf(list).getNextStartedActivity();
        // The detail activity is started with the intent the list produced, and its time text must
        // equal the stored send_date.
        MessageParticularsActivity detail = Robolectric.buildActivity(MessageParticularsActivity.class, in).setup().get();
        assertEquals("系统通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("新版本已上线", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
        assertEquals(p.getSend_date(), ((TextView) detail.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void notificationIsStoredOtherActionsAreNot() {
        // A notification stores EXTRA_ALERT as its desc and EXTRA_NOTIFICATION_TITLE as its title.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动",
                JPushInterface.EXTRA_ALERT, "限时优惠");
        assertEquals("限时优惠", Daoutil.getpullsManager().QueryAll(Pulls.class).get(0).getDesc());
        // Empties the table so the next check starts from nothing.
        Daoutil.getpullsManager().deleteAll(Pulls.class);

        // Called directly rather than broadcast. For an opened notification nothing is stored, and
        // QueryAll gives null for the empty table.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "x"));
        assertNull(Daoutil.getpullsManager().QueryAll(Pulls.class));
    }
}
