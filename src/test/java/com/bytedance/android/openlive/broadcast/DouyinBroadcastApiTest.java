/*
 * Robolectric tests of the broadcast API facade. They cover starting the platform and the plug-in,
 * telling init listeners, applying privacy switches, showing and closing the loading dialog, and
 * forwarding calls to the plug-in only once it has loaded. setUp clears the facade's static flags
 * and caches by reflection, so each test starts as if no init had run in the process. The platform
 * utilities' setFailure, reset and initCount let a test force failures and count platform starts.
 * Listener callbacks are gathered as strings in heard, and awaitHeard drives the main looper until
 * enough have arrived.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.apm.applog.AppLog;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openbroadcast.plugin.BroadcastPluginFacade;
import com.bytedance.android.openlive.OpenLiveBackdoor;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DouyinBroadcastApiTest {

    private Application app;
    /**
     * Each entry is '<listener> ok <inited>' or '<listener> fail <message>'; a synchronized list
     * because the test thread reads its size while callbacks add to it.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible lets private fields be written; set takes a null target because the field
        // is static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A process in which nothing has started the platform or the plug-in yet. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives one test, so every flag, listener list and cached reflection
        // target is cleared here.
        ZeusPlatformUtils.reset();
        setStatic(DouyinBroadcastApi.class, "hasBroadcastInitFinish", false);
        setStatic(DouyinBroadcastApi.class, "mBroadcastInitListeners", null);
        for (String cache : new String[]{"liveBroadcastService", "iBroadcastAuth", "broadcastApi"}) {
            setStatic(BroadcastReflectFacade.class, cache, null);
        }
        setStatic(BroadcastLoadingDialog.class, "loadingDialog", null);
        // Both identifier switches start on, so the privacy test sees only what its own inits
        // change.
        AppLog.setOAIdEnabled(true);
        AppLog.setAndroidIdEnabled(true);
    }

    private InitBroadcastListener listener(String name) {
        return new InitBroadcastListener() {
            @Override
            public void onInitializeSuccess() {
                // Recording isBroadcastInited at callback time shows whether the flag was set
                // before listeners were told.
                heard.add(name + " ok " + DouyinBroadcastApi.isBroadcastInited());
            }

            @Override
            public void onInitializeFail(String errMsg) {
                heard.add(name + " fail " + errMsg);
            }
        };
    }

    private BroadcastInitConfig.Builder builder(String appId) {
        // Every config built here also carries the 'config' listener.
        return new BroadcastInitConfig.Builder(app, appId, "Demo", "1.0", 1).setInitBroadcastListener(listener("config"));
    }

    /** Waits for the plug-in's init, run on the broadcast executor, to report on the main thread. */
    private void awaitHeard(int count) throws InterruptedException {
        // Polls for up to five seconds: each pass sleeps 10 ms, then idles the main looper so
        // posted callbacks run. It does not fail on timeout; the later assertions do.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (heard.size() < count && System.currentTimeMillis() < end);
    }

    @Test
    public void initStartsThePlatformOnceLoadsThePluginAndTellsEveryListenerOnce() throws Exception {
        DouyinBroadcastApi.addBroadcastInitListener(listener("early"));
        // The shared callback instance adds nothing to heard, so two entries are expected: the
        // early listener first, then the config's.
        DouyinBroadcastApi.addBroadcastInitListener(DouyinBroadcastApi.BroadcastInitCallback.INSTANCE);
        DouyinBroadcastApi.init(builder("app1").build());
        awaitHeard(2);
        assertEquals(List.of("early ok true", "config ok true"), heard);
        assertTrue(DouyinBroadcastApi.isBroadcastInited());
        assertTrue(ZeusPlatformUtils.isFetched(DouyinBroadcastApi.BROADCAST_PLUGIN_PACKAGE_NAME));
        // initCount shows the platform was started once.
        assertEquals(1, ZeusPlatformUtils.initCount);

        // A second init after success must neither notify again nor restart the platform.
        DouyinBroadcastApi.init(builder("app1").build());
        Thread.sleep(50);
        assertEquals(2, heard.size());
        assertEquals(1, ZeusPlatformUtils.initCount);
    }

    @Test
    public void initFromSdkConfigInstallsFromThePluginPathAndGivesMinusOneOnFailure() throws Exception {
        List<Integer> codes = new ArrayList<>();
        // This listener takes integer codes; the test adds 0 for success.
        InitializeListener initializeListener = new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                codes.add(0);
            }

            @Override
            public void onInitializeFail(int code) {
                codes.add(code);
            }
        };
        ZeusPlatformUtils.setFailure("disk full");
        // The forced failure reaches the integer listener as -1 before init returns, so no waiting
        // is needed.
        DouyinBroadcastApi.init(new SdkInitConfig.Builder(app, "app2", "Demo", "1.0", 1).initializeListener(initializeListener).build());
        assertEquals(List.of(-1), codes);
        assertFalse(DouyinBroadcastApi.isBroadcastInited());
        // the platform is started once, and a second try only fetches
        ZeusPlatformUtils.setFailure(null);

        // With fetching off and a missing plugin path, the failure is reported at once, its
        // message prefixed 'broadcast plugin:'.
        DouyinBroadcastApi.init(builder("app2").autoFetchPlugin(false).pluginPath("/no/such.apk").build());
        assertEquals("config fail broadcast plugin:plugin file not found: /no/such.apk", heard.get(0));
        // createTempFile makes a real file, so this install goes ahead; two entries are awaited
        // because heard already holds the earlier failure.
        File apk = File.createTempFile("plugin", ".apk");
        DouyinBroadcastApi.init(builder("app2").autoFetchPlugin(false).pluginPath(apk.getPath()).build());
        awaitHeard(2);
        // Three inits, the first of them failed, still started the platform only once.
        assertEquals(1, ZeusPlatformUtils.initCount);
        assertTrue(DouyinBroadcastApi.isBroadcastInited());
        // listeners stay registered, so the first init's listener hears the later outcomes too
        assertEquals(List.of(-1, -1, 0), codes);
    }

    @Test
    public void withoutANetworkInitFailsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the init fails synchronously and nothing loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        DouyinBroadcastApi.init(builder("app3").build());
        assertEquals(List.of("config fail broadcast plugin:no network available"), heard);
        assertFalse(DouyinBroadcastApi.isBroadcastInited());
    }

    @Test
    public void privacySwitchesTurnIdentifiersOff() {
        // The forced failure does not stop the privacy switches from being applied; default extras
        // leave both on.
        ZeusPlatformUtils.setFailure("stop here");
        DouyinBroadcastApi.init(builder("app4").build());
        assertTrue(AppLog.isOAIdEnabled());
        assertTrue(AppLog.isAndroidIdEnabled());

        // Extra '0' turns OAID off, '1' leaves Android ID on.
        DouyinBroadcastApi.init(builder("app4").addInitExtra(Map.of("can_use_oaid", "0", "can_use_android_id", "1")).build());
        assertFalse(AppLog.isOAIdEnabled());
        assertTrue(AppLog.isAndroidIdEnabled());

        AppLog.setOAIdEnabled(true);
        // An SDK config with default privacy turns OAID on and Android ID off, matching the
        // privacy defaults checked in BroadcastConfigsTest.
        DouyinBroadcastApi.init(new SdkInitConfig.Builder(app, "app4", "Demo", "1.0", 1).initializeListener(new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
            }

            @Override
            public void onInitializeFail(int code) {
            }
        }).build());
        assertTrue(AppLog.isOAIdEnabled());
        assertFalse(AppLog.isAndroidIdEnabled());
    }

    @Test
    public void loadingDialogShowsUntilInitEndsAndAFailureToasts() throws Exception {
        // setup() drives the activity to resumed so a dialog can show on it.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();
        DouyinBroadcastApi.showBroadcastInitLoading(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A successful init closes the dialog once its result reaches the main thread.
        DouyinBroadcastApi.init(builder("app5").build());
        awaitHeard(1);
        assertFalse(dialog.isShowing());

        // setUp runs again to clear the static state left by the successful init.
        setUp();
        heard.clear();
        DouyinBroadcastApi.showBroadcastInitLoading(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        ZeusPlatformUtils.setFailure("broken");
        // A failing init closes the dialog and shows the toast before returning.
        DouyinBroadcastApi.init(builder("app5").build());
        assertFalse(second.isShowing());
        assertEquals("Live broadcast failed to load", ShadowToast.getTextOfLatestToast());

        DouyinBroadcastApi.showBroadcastInitLoading(activity);
        Dialog third = ShadowDialog.getLatestDialog();
        assertTrue(third.isShowing());
        // The cancel view is found by its resource name at run time; clicking it dismisses the
        // dialog without any init.
        third.findViewById(activity.getResources().getIdentifier("live_progress_cancel", "id", activity.getPackageName())).performClick();
        assertFalse(third.isShowing());

        // once that activity is gone, the next one gets a dialog of its own
        host.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinBroadcastApi.showBroadcastInitLoading(next);
        Dialog fourth = ShadowDialog.getLatestDialog();
        assertTrue(fourth.isShowing());
        // The new dialog's context wraps the new activity, so the destroyed activity's dialog is
        // not reused.
        assertSame(next, ((ContextWrapper) fourth.getContext()).getBaseContext());
    }

    @Test
    public void aPluginThatRefusesInitClosesTheLoadingDialogWithAToast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinBroadcastApi.showBroadcastInitLoading(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty app id passes the facade, but the plug-in's init refuses it; that failure also
        // closes the dialog and toasts.
        DouyinBroadcastApi.init(builder("").build());
        awaitHeard(1);
        assertEquals(List.of("config fail no app id"), heard);
        assertFalse(dialog.isShowing());
        assertEquals("Live broadcast failed to load", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsReachThePluginOnceLoadedAndDoNothingBefore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        AccountAuthCallback auth = new AccountAuthCallback() {
            @Override
            public void onSuccess(Token token) {
                answers.add(token);
            }

            @Override
            public void onFailed(String errMsg) {
                answers.add(errMsg);
            }
        };
        // Before init every call does nothing: login gives no callback, getters return null or
        // false, and setPpeValue does not reach OpenLiveBackdoor.
        DouyinBroadcastApi.login(activity, auth);
        assertNull(DouyinBroadcastApi.startBroadcast());
        assertNull(DouyinBroadcastApi.getAccessToken());
        assertNull(DouyinBroadcastApi.getLocationView());
        assertFalse(DouyinBroadcastApi.isAuthorized());
        DouyinBroadcastApi.setPpeValue("lane-0");
        assertEquals(List.of(), answers);
        assertNull(OpenLiveBackdoor.ppeValue);

        DouyinBroadcastApi.init(builder("app6").build());
        awaitHeard(1);

        // Not yet logged in, refreshToken fails with 'not authorized', which becomes answers[0].
        DouyinBroadcastApi.refreshToken(auth);
        assertEquals(List.of("not authorized"), answers);
        DouyinBroadcastApi.login(activity, true, false, auth);
        // The login token is answers[1], and getAccessToken must return that same object.
        Token token = (Token) answers.get(1);
        assertSame(token, DouyinBroadcastApi.getAccessToken());
        assertTrue(DouyinBroadcastApi.isAuthorized());
        // The account's openId is 'open-' plus the app id.
        assertEquals("open-app6", DouyinBroadcastApi.getAccountInfo().openId);

        StartLiveResp live = DouyinBroadcastApi.startBroadcast(new LiveAngle(LiveAngle.ANGLE_180), new CamType(CamType.BACK));
        // The room id is built from the angle and camera values; without them both parts read
        // 'default'.
        assertEquals("room-2-2", live.openRoomId);
        assertEquals("room-default-default", DouyinBroadcastApi.startBroadcast().openRoomId);
        DouyinBroadcastApi.startGameBroadcast(true, answers::add);
        DouyinBroadcastApi.startBroadcastWithDialog(activity, null, null, answers::add);
        DouyinBroadcastApi.startGameBroadcastWithDialog(activity, answers::add);
        DouyinBroadcastApi.startBroadcastPage(activity, new LiveAngle(1), null, answers::add);
        View view = DouyinBroadcastApi.createBroadcastView(activity, null, new CamType(CamType.FRONT), answers::add).getView();
        assertNotNull(view);
        // subList(2, 7) skips the refresh failure and the token and keeps the five start responses
        // in call order.
        assertEquals(List.of("game-mirror", "dialog-default-default", "dialog-game", "page-1-default", "view-default-1"),
                answers.subList(2, 7).stream().map(a -> ((StartLiveResp) a).openRoomId).collect(java.util.stream.Collectors.toList()));

        // Known rooms answer status 0 and unknown ones 404; a second turnOff on the same room
        // gives 404, so turning off forgets it.
        assertEquals(0, DouyinBroadcastApi.pauseBroadcast("view-default-1").statusCode);
        assertEquals(404, DouyinBroadcastApi.resumeBroadcast("other").statusCode);
        assertEquals(0, DouyinBroadcastApi.turnOffBroadcast("view-default-1").statusCode);
        assertEquals(404, DouyinBroadcastApi.turnOffBroadcast("view-default-1").statusCode);

        // The cached service is the plug-in object, whose flags show what the view calls did.
        BroadcastPluginFacade.Plugin plugin = (BroadcastPluginFacade.Plugin) BroadcastReflectFacade.getBroadcastService();
        DouyinBroadcastApi.showBroadcastView();
        DouyinBroadcastApi.showBroadcastViewBg(true);
        assertTrue(plugin.viewShowing);
        assertEquals(Boolean.TRUE, plugin.bgShowing);
        DouyinBroadcastApi.exitBroadcastView();
        assertFalse(plugin.viewShowing);
        Bundle args = new Bundle();
        DouyinBroadcastApi.initLocationView(activity, args);
        // The Bundle passed to initLocationView comes back as the location view's tag, the same
        // object.
        assertSame(args, DouyinBroadcastApi.getLocationView().getView().getTag());

        DouyinBroadcastApi.setPpeValue("lane-1");
        DouyinBroadcastApi.setBoeValue("http://127.0.0.1:1/boe");
        // Once the plug-in is loaded both values reach OpenLiveBackdoor.
        assertEquals("lane-1", OpenLiveBackdoor.ppeValue);
        assertEquals("http://127.0.0.1:1/boe", OpenLiveBackdoor.boeValue);

        DouyinBroadcastApi.quitLogin();
        // quitLogin clears both authorization and the account info.
        assertFalse(DouyinBroadcastApi.isAuthorized());
        assertNull(DouyinBroadcastApi.getAccountInfo());
    }
}
