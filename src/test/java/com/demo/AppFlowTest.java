/*
 * Every test starts a loopback server with two data-centre projects registered, points the report
 * URL at it and resets the XYSdk paid flag and latest version code. Activities are built and
 * driven through Robolectric, dialogs are read through ShadowAlertDialog, and the engine held in
 * EgretNativeAndroid.current takes game calls through gameCalls while recording what is sent back
 * in sentToGame and lastSent. Reports are awaited from the data centre by event name, and SDK and
 * bridge output is checked through ShadowLog.
 */
package com.demo;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.xy.common.xysdk.XYSdk;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import loopback.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it joins itself: DemoApp, the splash, MainActivity with the sign-in, the engine and
 * the JS bridge, and the reports that reach the loopback data centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        // Registers the project names and secrets the reports use, so signed reports are accepted;
        // mainReportsLoadSdkAndSignInLoadsGame checks that none were rejected.
        server.dataCentre.addProject("YOUR_CHANNEL", "YOUR_APP_SECRET");
        server.dataCentre.addProject("YOUR_PROJECT_NAME", "YOUR_PROJECT_SECRET");
        System.setProperty("report.url", server.url("/collect"));
        // Each test starts unpaid with no pending update; the pay and update tests change these
        // values themselves.
        XYSdk.setPaid(false);
        XYSdk.setLatestVersionCode(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs everything already posted to the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The sign-in dialog's custom view is an EditText; the account is typed there before OK is
     * pressed, and the work posted by the click is then run.
     */
    private static void signIn(AlertDialog dialog, String account) {
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * setup runs the activity through create, start and resume, and idling afterwards lets the
     * posted work show the sign-in dialog.
     */
    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** MainActivity signed in as the account, with the game loaded in the engine. */
    private static MainActivity playing(String account) {
        // Signing in loads the game into a new engine, which becomes EgretNativeAndroid.current.
        MainActivity main = startMain().get();
        signIn(latestDialog(), account);
        return main;
    }

    /**
     * Depth-first search of the view tree for an ImageView whose drawable was created from resId;
     * it returns at the first match.
     */
    private static boolean showsImage(View view, int resId) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == resId) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i), resId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches any log message for the tag that contains text as a substring.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsSplashReportsActivationThenOpensMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApp);
        // The launch intent for the package must resolve to DemoSplash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.demo");
        assertEquals(DemoSplash.class.getName(), launch.getComponent().getClassName());
        DemoSplash splash = Robolectric.buildActivity(DemoSplash.class, launch).setup().get();
        idle();
        assertTrue(showsImage(splash.findViewById(android.R.id.content), R.drawable.a));

        // Waits up to 5 s for the activation report to reach the data centre.
        JSONObject activation = server.dataCentre.await("activation", 5000);
        assertNotNull(activation);
        assertEquals("YOUR_APP_KEY", activation.getString("project"));
        assertEquals("load_sdk", activation.getJSONObject("properties").getString("event"));

        // No navigation yet at 2.9 s, but by 3.1 s MainActivity has been started, so the splash
        // delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pendingUpdateKeepsSplash() {
        // A newer latest version code than the app's own makes the splash stay.
        XYSdk.setLatestVersionCode(2);
        DemoSplash splash = Robolectric.buildActivity(DemoSplash.class).setup().get();
        idle();
        // Even after 4 s on the looper clock, past the normal splash delay, nothing is started and
        // the splash does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mainReportsLoadSdkAndSignInLoadsGame() throws Exception {
        MainActivity main = startMain().get();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsImage(main.findViewById(android.R.id.content), R.mipmap.bg));
        JSONObject loadSdk = server.dataCentre.await("load_sdk", 5000);
        assertEquals("YOUR_PROJECT_NAME", loadSdk.getString("project"));
        // Before sign-in the report's ouid is empty; after sign-in it carries the account.
        assertEquals("", loadSdk.getString("ouid"));

        signIn(dialog, "alice");
        assertFalse(dialog.isShowing());
        String url = EgretNativeAndroid.current.getGameUrl();
        String deviceId = DeviceIdUtil.getDeviceId(main);
        // The game URL holds a 36-character token in UUID form, the account as userId, game id
        // 1728 and this device's id.
        assertTrue(url, url.matches("https://static\\.game\\.example/client/index\\.html\\?accessToken=[0-9a-f-]{36}"
                + "&userId=alice&gameId=1728&deviceId=" + deviceId));
        // the overlay stays over the game until it says it has loaded
        assertTrue(showsImage(main.findViewById(android.R.id.content), R.mipmap.bg));
        // The game's loadGameDone call removes the background overlay and leads to the load_end
        // report.
        EgretNativeAndroid.current.gameCalls("loadGameDone", "");
        assertFalse(showsImage(main.findViewById(android.R.id.content), R.mipmap.bg));
        JSONObject loadEnd = server.dataCentre.await("load_end", 5000);
        assertEquals("alice", loadEnd.getString("ouid"));
        // No report during start, sign-in and load was refused by the data centre.
        assertEquals(0, server.dataCentre.rejected());
    }

    @Test
    public void emptyAccountIsRefusedAndCancelAsksAgain() {
        startMain();
        AlertDialog first = latestDialog();
        // An account made only of spaces counts as empty, so sign-in fails, the error is logged
        // and the dialog stays open.
        signIn(first, "  ");
        assertTrue(first.isShowing());
        assertTrue(logged("EgretInterface", "Login failed with error"));

        // Cancel does not leave the user without a dialog; a new sign-in dialog is shown.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog second = latestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    /**
     * doPay answers onPayFailed with "unpaid" until the SDK is marked paid, then echoes the order
     * with the signed-in account as uid and an empty notifyUrl.
     */
    @Test
    public void payAnswersUnpaidUnlessMarkedPaid() throws Exception {
        playing("bob");
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        // The order is loose JSON with unquoted keys and single-quoted values, which JSONObject
        // accepts.
        String order = "{productId:'p1',productName:'Gems',productPrice:'6',extra:'x',roleId:'r1',roleName:'Hero',"
                + "serverId:'s1',serverName:'One',level:'3'}";
        engine.gameCalls("doPay", order);
        assertEquals("unpaid", engine.lastSent("onPayFailed"));
        assertNull(engine.lastSent("onPaySuccess"));

        XYSdk.setPaid(true);
        engine.gameCalls("doPay", order);
        JSONObject paid = new JSONObject(engine.lastSent("onPaySuccess"));
        assertEquals("p1", paid.getString("productId"));
        assertEquals("bob", paid.getString("uid"));
        assertEquals("", paid.getString("notifyUrl"));

        int sent = engine.sentToGame.size();
        // An order with only productId sends nothing to the game and shows a toast instead.
        engine.gameCalls("doPay", "{productId:'p1'}");
        assertEquals(sent, engine.sentToGame.size());
        assertEquals("支付参数解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleAndEventCallsReachTheSdk() {
        playing("carol");
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        engine.gameCalls("createRole", "{uid:'u',roleId:'r',roleName:'Hero',roleSum:'3'}");
        // createRole logs each field; sid defaults to 1 and fields missing from the call are
        // logged empty.
        assertTrue(logged("XYSdk", "createRole uid=u sid=1 sidName= roleId=r roleName=Hero createTime= roleSum=3"));
        engine.gameCalls("doCreateRole", "{uid:'u',roleSum:'2'}");
        // doCreateRole answers "1" when roleSum is a number such as "2" and "0" when it is not, as
        // with "many".
        assertEquals("1", engine.lastSent("doCreateRoleDone"));
        engine.gameCalls("doCreateRole", "{uid:'u',roleSum:'many'}");
        assertEquals("0", engine.lastSent("doCreateRoleDone"));

        engine.gameCalls("playLog", "{uid:'u',level:'9'}");
        assertTrue(logged("XYSdk", "playLog uid=u sid=1"));
        engine.gameCalls("updateRoleGrade", "{uid:'u',level:'10',itemType:2}");
        assertTrue(logged("XYSdk", "level=10 itemType=2"));
        engine.gameCalls("doRoleUpdate", "{uid:'u',level:'11'}");
        assertEquals("1", engine.lastSent("doRoleUpdateDone"));
        // With no uid and a non-numeric itemType the update fails, so "0" is returned.
        engine.gameCalls("doRoleUpdate", "{itemType:'x'}");
        assertEquals("0", engine.lastSent("doRoleUpdateDone"));
        engine.gameCalls("doRoleTutorial", "{sid:'12',createTime:5}");
        assertEquals("1", engine.lastSent("doRoleTutorialDone"));
        // Here the sid given in the call, 12, is used, and roleId defaults to 1.
        assertTrue(logged("XYSdk", "gameTutorial uid= sid=12 sidName= roleId=1 roleName= createTime=5"));
        engine.gameCalls("doEventInfo", "{type:'shop',params:{a:1}}");
        // The nested params object is passed on as JSON text.
        assertTrue(logged("XYSdk", "onEvent type=shop sdkuid= serverId=1 roleId= roleName= params={\"a\":1}"));
    }

    @Test
    public void tokenClipboardAdsAndErrors() throws Exception {
        MainActivity main = playing("dave");
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        engine.gameCalls("doGetToken", "");
        // doGetToken returns the same token as the accessToken in the game URL.
        assertTrue(engine.getGameUrl().contains("accessToken=" + engine.lastSent("doGetTokenDone") + "&"));

        engine.gameCalls("doSetPasteboard", "invite-42");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("1", engine.lastSent("doSetPasteboardDone"));

        // doAdShow echoes adType and info with status "1".
        engine.gameCalls("doAdShow", "{adType:'video',info:'slot1'}");
        JSONObject ad = new JSONObject(engine.lastSent("doAdShowDone"));
        assertEquals("video", ad.getString("adType"));
        assertEquals("slot1", ad.getString("info"));
        assertEquals("1", ad.getString("status"));

        int sent = engine.sentToGame.size();
        // gameCalls returns true for a handled call; these two send nothing back to the game.
        assertTrue(engine.gameCalls("doAdShowInfo", "3"));
        assertTrue(engine.gameCalls("doCancelLoading", ""));
        assertEquals(sent, engine.sentToGame.size());
        assertTrue(logged("EgretInterface", "Setting preload ad count: 3"));

        // A call named "@onError" shows its payload in a toast with the prefix "Game error: ".
        engine.gameCalls("@onError", "boom");
        assertEquals("Game error: boom", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutAndReLoginAskForAnAccountAgain() {
        playing("erin");
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        // The user-centre dialog names the signed-in account, and its positive button signs out
        // and asks for an account again.
        engine.gameCalls("openUserCenter", "");
        AlertDialog center = latestDialog();
        assertEquals("Signed in as erin", shadowOf(center).getMessage().toString());
        center.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog login = latestDialog();
        assertTrue(login.isShowing());
        // Signing in again loads a new engine for the new account.
        signIn(login, "frank");
        assertTrue(EgretNativeAndroid.current.getGameUrl().contains("&userId=frank&"));
        // erin's engine is ended when frank's replaces it
        assertTrue(engine.exited);
        assertFalse(EgretNativeAndroid.current.exited);

        // doReLogin opens a new sign-in dialog at once, without the user-centre step.
        EgretNativeAndroid.current.gameCalls("doReLogin", "");
        AlertDialog again = latestDialog();
        assertNotSame(login, again);
        assertTrue(again.isShowing());
    }

    /**
     * Back asks for confirmation; the negative button keeps the game running and the positive
     * button finishes the activity.
     */
    @Test
    public void backAsksBeforeExit() {
        MainActivity main = playing("gina");
        main.onBackPressed();
        AlertDialog ask = latestDialog();
        assertEquals("Exit the game?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
