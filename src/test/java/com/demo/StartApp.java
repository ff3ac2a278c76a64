/*
 * Launches the app inside Robolectric the way a device would and narrates each stage to stdout. It
 * resolves the package's launch intent and builds the launcher activity, then lets three seconds
 * of looper time pass on the splash. If the splash starts another activity, it follows it into
 * MainActivity and reports that screen's dialog. With the account property set, it fills and
 * confirms that dialog and fires the engine's loadGameDone call. Finally it waits for load_sdk and
 * lists every event the loopback data centre accepted, plus its rejection count; the server is
 * stopped in finally on every path.
 */
package com.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import loopback.LoopbackServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the loopback data centre, points the report URL at it,
 * launches the app as Android does and prints what the user sees and what the data centre got.
 * With -Daccount=NAME it also signs in and prints the game URL the engine was given.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LoopbackServer server = new LoopbackServer();
        // Registers the two topic/secret pairs the data centre accepts; a report signed with a
        // different secret is counted as rejected, as DirectReportUtilTest shows.
        server.dataCentre.addProject("YOUR_CHANNEL", "YOUR_APP_SECRET");
        server.dataCentre.addProject("YOUR_PROJECT_NAME", "YOUR_PROJECT_SECRET");
        System.setProperty("report.url", server.url("/collect"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.demo");
            say("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            say("Launcher: " + launch.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs pending main-thread work so the splash content is in place before it is
            // described.
            shadowOf(Looper.getMainLooper()).idle();
            say("Splash shows: " + describe(splash));
            // Moving fake time on three seconds lets any delayed start from the splash fire; a
            // null next intent is read as the splash staying put.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            say("After 3 s: " + (next == null ? "the splash stays (update pending)" : "opens " + next.getComponent().getClassName()));
            if (next != null) {
                Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                // getLatestDialog returns the last dialog shown, taken here to be the one
                // MainActivity opened during setup.
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                say("MainActivity shows the dialog '" + shadowOf(dialog).getTitle() + "' over " + describe(main));
                String account = System.getProperty("account");
                if (account != null) {
                    ((EditText) shadowOf(dialog).getView()).setText(account);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    // Lets work posted by the click run before the engine's game URL is read.
                    shadowOf(Looper.getMainLooper()).idle();
                    say("Signed in as " + account + "; the engine was given " + EgretNativeAndroid.current.getGameUrl());
                    EgretNativeAndroid.current.gameCalls("loadGameDone", "");
                    // Waits up to 5 s so the load_end event is in the list printed below.
                    server.dataCentre.await("load_end", 5000);
                }
            }
            // Awaited on every path so load_sdk is listed if it comes; the 5 s timeout keeps the
            // run from hanging.
            server.dataCentre.await("load_sdk", 5000);
            for (JSONObject event : server.dataCentre.events()) {
                say("Data centre received: " + event.getString("event") + " from project " + event.getString("project")
                        + " " + event.getJSONObject("properties"));
            }
            say("Data centre rejected: " + server.dataCentre.rejected());
        } finally {
            server.stop();
        }
    }

    /**
     * Summarises an activity as the resource entry names of the images shown under
     * android.R.id.content.
     */
    private static String describe(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        StringBuilder sb = new StringBuilder();
        describe(content, sb);
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        // Only ImageViews with a drawable count; getCreatedFromResId gives the resource the
        // drawable was loaded from, and other views add no text.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            sb.append("[image ").append(view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())).append(']');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child index order, so images are listed in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void say(String line) {
        System.out.println("[StartApp] " + line);
    }
}
