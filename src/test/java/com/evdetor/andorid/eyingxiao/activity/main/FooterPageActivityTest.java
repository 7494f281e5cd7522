package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.ResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FooterPageActivityTest extends ServerTest {

    @Test
    public void launcherShowsFiveTabsAndEachOpens() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        settle();
        assertTrue(activity instanceof FooterPageActivity);

        int[] tabs = {R.id.tab_result, R.id.tab_haibao, R.id.tab_web, R.id.tab_proxy, R.id.tab_my};
        String[] labels = {"已发广告", "趣味海报", "微信视频", "代理商", "我的"};
        Class<?>[] fragments = {ResultFragment.class, HaiBaoFragment.class, WebFragment3.class,
                ProxyFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = activity.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            settle();
            for (int j = 0; j <= i; j++) {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag("tab" + j);
                assertEquals(fragments[j], f.getClass());
                assertEquals(i == j, f.getView().isShown());
            }
        }
    }
}
