/*
 * Checks the agent back office AwardActivity for two seeded accounts logged in through
 * RegisterActivityTest.login. For the agent, the screen shows its invite code, reward and agent
 * period. For the non-agent, the period reads "未开通", and tapping it leads through a dialog to
 * ExplainActivity. The help icons open dialogs read with text(), and without a login the record
 * button goes to LoginActivity.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent back office: invite code, reward, agent period, withdrawals, the help dialogs. */
public class AwardActivityTest extends ServerTest {

    /**
     * Reads a TextView's text from either a Dialog or an Activity, since both can be searched by
     * id. Any other host is cast to Activity and throws a ClassCastException.
     */
    static String text(Object host, int id) {
        return host instanceof Dialog ? ((TextView) ((Dialog) host).findViewById(id)).getText().toString()
                : ((TextView) ((android.app.Activity) host).findViewById(id)).getText().toString();
    }

    @Test
    public void agentSeesAccountAndWithdrawals() {
        RegisterActivityTest.login("13800000003", "123456");
        AwardActivity a = Robolectric.buildActivity(AwardActivity.class).setup().get();
        assertEquals("邀请码：A0003", text(a, R.id.invite));
        assertEquals("个人赏金：￥20.0", text(a, R.id.money));
        assertEquals("代理期限：2023-12-01 08:00:00-2099-12-01 08:00:00", text(a, R.id.time));
        // For an agent this tap must start no activity: the next started activity is checked right
        // after and must be the record page.
        a.findViewById(R.id.time).performClick();
        a.findViewById(R.id.record).performClick();
        assertEquals(WithdrawRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // award_help and free_help each open a new dialog. The latest dialog is read right after
        // each click, before the next one replaces it.
        a.findViewById(R.id.award_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("如何申请奖金", text(help, R.id.content_text1));
        assertEquals("2.咨询客服申请奖金100元", text(help, R.id.content_text3));
        a.findViewById(R.id.free_help).performClick();
        assertEquals("1.您需要邀请足够10个好友并注册成功", text(ShadowDialog.getLatestDialog(), R.id.content_text2));
    }

    @Test
    public void nonAgentIsSentToExplain() {
        RegisterActivityTest.login("13800000001", "123456");
        AwardActivity a = Robolectric.buildActivity(AwardActivity.class).setup().get();
        assertEquals("代理期限：未开通", text(a, R.id.time));
        // For a non-agent the same tap opens a dialog, and its second button starts
        // ExplainActivity and dismisses the dialog.
        a.findViewById(R.id.time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_text2).performClick();
        assertEquals(ExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!d.isShowing());
    }

    @Test
    public void withoutLoginRecordGoesToLogin() {
        AwardActivity a = Robolectric.buildActivity(AwardActivity.class).setup().get();
        a.findViewById(R.id.record).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
