/*
 * Launches the app the way the launcher would, against a local backend, and prints the visible
 * views that have an app id or text. The launcher activity is resolved from the manifest, built
 * through Robolectric's full lifecycle, and then given about two seconds for network replies to be
 * handled. The view tree is printed depth-first, indented by level.
 */
package com.evdetor.andorid.eyingxiao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command (`mvn -B -q test -Dtest=StartApp`): the host's part and no more. Starts the backend
 * stand-in, points OkGo at it, launches the manifest's launcher and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // BackendServer.start(0) returns the port in use; okgo.base points OkGo at it before any
        // activity sends a request.
        System.setProperty("okgo.base", "http://127.0.0.1:" + BackendServer.start(0));
        try {
            // setPackage limits the lookup to this app's own launcher activity.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            // The intent names the activity explicitly, so the activity receives the same intent
            // that was resolved.
            main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            // setup() runs create, start, resume and makes the window visible, so views can report
            // isShown.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            // Twenty rounds of a 100ms sleep and a looper idle give replies about two seconds to
            // arrive and their callbacks time to run on the main thread.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("== " + launcher.activityInfo.name);
            print(activity.getWindow().getDecorView(), "");
        } finally {
            // The server is stopped even when the launch or printing throws.
            BackendServer.stop();
        }
    }

    private static void print(View v, String indent) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name,
        // e.g. 0x7f0a0012 >>> 24 gives 0x7f; framework and generated ids print no name.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // Views with neither an id nor text are not printed, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
