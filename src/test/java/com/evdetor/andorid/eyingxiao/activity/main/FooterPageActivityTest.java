/*
 * Tests the main tabbed screen: its launcher resolution, the five bottom tabs and their fragments,
 * the version check run on start, and keeping tab fragments across recreation. Clicking a tab adds
 * its fragment under tag "tab0" to "tab4" and shows only that one, keeping those opened before. On
 * start a newer version row in the backend raises FinishselectDialog, whose confirm downloads
 * through a DownLoadManager dialog into external storage. The update tests set the external
 * storage state before starting the screen, since the download path depends on it.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.ServerTest;
import com.evdetor.andorid.eyingxiao.activity.ActivateActivity;
import com.evdetor.andorid.eyingxiao.activity.ResultFragment;
import com.evdetor.andorid.eyingxiao.controller.DownLoadManager;
import com.evdetor.andorid.eyingxiao.dialog.ExposurelimitationDialog;
import com.evdetor.andorid.eyingxiao.dialog.FinishselectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FooterPageActivityTest extends ServerTest {

    @Test
    public void launcherShowsFiveTabsAndEachOpens() throws Exception {
        // Resolves this package's launcher activity from the manifest instead of naming it, so the
        // test also proves FooterPageActivity is the entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // setClassName makes the intent explicit for the resolved component before the activity is
        // built with it.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        settle();
        assertTrue(activity instanceof FooterPageActivity);

        int[] tabs = {R.id.tab_result, R.id.tab_haibao, R.id.tab_web, R.id.tab_proxy, R.id.tab_my};
        String[] labels = {"已发广告", "趣味海报", "微信视频", "代理商", "我的"};
        Class<?>[] fragments = {ResultFragment.class, HaiBaoFragment.class, WebFragment3.class,
                ProxyFragment.class, MyFragment.class};
        // After clicking tab i, every tab from 0 to i must exist with its tag and class, and only
        // tab i's view is shown; e.g. at i = 2, tabs 0 and 1 are hidden and tab 2 is shown.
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

    private static FooterPageActivity start() {
        // Builds and sets up the screen, then settles before callers look at dialogs or fragments.
        FooterPageActivity activity = Robolectric.buildActivity(FooterPageActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Offers the stand-in's version row as a newer one, starts the app and returns its update prompt. */
    private static Dialog newerVersionPrompt(FooterPageActivity[] host) {
        // Raising the first version row to 9.9 makes the backend report a newer version, which
        // raises the prompt on start.
        BackendServer.rows("versions").get(0).addProperty("version", "9.9");
        // The started activity goes back through the one-element array because the method's return
        // value is the dialog.
        host[0] = start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof FinishselectDialog && d.isShowing());
        return d;
    }

    @Test
    public void newerVersionIsOfferedAndForeignDownloadIsNotInstalled() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FooterPageActivity[] host = new FooterPageActivity[1];
        Dialog d = newerVersionPrompt(host);
        assertEquals("新版本9.9", ((TextView) d.findViewById(R.id.version_num)).getText().toString());
        assertEquals("首个版本", ((TextView) d.findViewById(R.id.contentview)).getText().toString());

        // Confirm closes the prompt and opens the progress dialog; settle then lets the download
        // run.
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(d.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownLoadManager && progress.isShowing());
        settle();
        // The download is saved as download/eyingxiao.apk under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/eyingxiao.apk").isFile());
        // the downloaded file is not this app signed with its keys: refused, no installer
        assertFalse(progress.isShowing());
        assertEquals("下载新版本失败,请重新下载!", ShadowToast.getTextOfLatestToast());
        // No activity was started, so no installer was opened.
        assertNull(shadowOf(host[0]).getNextStartedActivity());
    }

    @Test
    public void updateWithoutStorageSaysSo() {
        // With storage removed, confirm shows a toast and opens no download dialog; the main
        // looper is idled so the toast is shown before it is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FooterPageActivity[] host = new FooterPageActivity[1];
        newerVersionPrompt(host).findViewById(R.id.btn_dialog_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownLoadManager);
    }

    @Test
    public void sameVersionOrNoServerOffersNothing() {
        // The first start runs against the running backend with an equal version, the second after
        // the backend stops; every dialog shown in the test is then checked, since neither start
        // may offer an update.
        start();
        BackendServer.stop();
        start();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof FinishselectDialog);
        }
    }

    @Test
    public void activationPromptLeadsToActivation() {
        FooterPageActivity activity = start();
        // The dialog is built directly with type 1, a title and a message; its second button must
        // close it and start ActivateActivity.
        Dialog d = new ExposurelimitationDialog(activity, 1, "曝光已达上限", "您的曝光次数已达上限，激活后可继续推广");
        d.show();
        d.findViewById(R.id.button_text2).performClick(); // 去激活
        assertFalse(d.isShowing());
        assertEquals(ActivateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedScreenKeepsChosenTabWithoutDuplicates() {
        // recreate() destroys the activity and builds a new one, whose fragment manager restores
        // the fragments from saved state.
        ActivityController<FooterPageActivity> c = Robolectric.buildActivity(FooterPageActivity.class).setup();
        settle();
        c.get().findViewById(R.id.tab_my).performClick();
        settle();
        c.recreate();
        settle();
        FooterPageActivity activity = c.get();
        // Counts fragments whose tag starts with "tab"; a duplicate would show as a count above 2.
        int tabs = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tabs += f.getTag() != null && f.getTag().startsWith("tab") ? 1 : 0;
        }
        assertEquals(2, tabs); // tab0 and tab4, each once
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4").getView().isShown());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tab0").getView().isShown());
        // The static footerPageActivity field must point at the new instance, not the destroyed
        // one.
        assertTrue(FooterPageActivity.footerPageActivity == activity);
    }
}
