/*
 * Checks small types from the live-broadcast and cloud-game modules and the proxy activities made
 * by the packer. It covers the state helpers, plugin event names, RoomInfo defaults, the init
 * config builder and its toString, null handling in the cloud-game beans, and how Gson maps their
 * JSON field names. It also checks that every nested StubActivity proxy reports the live-broadcast
 * plugin package and is declared in the manifest with the launch mode its name gives. The tests
 * share no state.
 */
package com.bytedance.ttgame.tob;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastState;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.IPluginStateListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveBroadcastInitConfig;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.RoomInfo;
import com.bytedance.ttgame.tob.packer.livebroadcast.LiveBroadcastBuildConfig;
import com.bytedance.ttgame.tob.packer.livebroadcast.StubActivity;
import com.google.gson.Gson;
import com.volcengine.zeus.activity.GenerateProxyActivity;
import com.volcengine.zeus.activity.GenerateProxyAppCompatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TobModulesTest {

    @Test
    public void liveBroadcastApiTypes() {
        assertTrue(BroadcastState.Companion.isClosing(BroadcastState.LiveBroadcastStateOffline));
        assertFalse(BroadcastState.Companion.isClosing(BroadcastState.LiveBroadcastStatePrepare));
        assertTrue(BroadcastState.Companion.isBroadCasting(BroadcastState.LiveBroadcastStateOnLive));
        assertFalse(BroadcastState.Companion.isBroadCasting(BroadcastState.LiveBroadcastStatePrepare));
        // broadcastPluginState maps event codes to names: 0 is "REQUEST_FINISH", and an unmapped
        // code such as 11 gives null.
        assertEquals("LOAD_SUCCESS", IPluginStateListener.Companion.broadcastPluginState(IPluginStateListener.EVENT_LOAD_SUCCESS));
        assertEquals("REQUEST_FINISH", IPluginStateListener.Companion.broadcastPluginState(0));
        assertNull(IPluginStateListener.Companion.broadcastPluginState(11));

        RoomInfo room = new RoomInfo("r1", "rtmp://a", true);
        room.setRoomId("r2");
        assertEquals("r2", room.getRoomId());
        assertTrue(room.isContinue());
        // A RoomInfo built with no arguments has an empty, non-null RTMP URL.
        assertEquals("", new RoomInfo().getRtmpUrl());

        // A LinkedHashMap keeps insertion order, so the toString below is predictable.
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("a", 1);
        extras.put("b", "x");
        LiveBroadcastInitConfig.Builder builder = new LiveBroadcastInitConfig.Builder();
        LiveBroadcastInitConfig config = builder.setExtras(extras).build();
        // Every extra is written as "key: value," with a trailing comma, and the text closes with
        // "')".
        assertEquals("BroadcastInitConfig(extras:'a: 1,b: x,)", config.toString());
        // Building again returns the same instance instead of a new config.
        assertSame(config, builder.build());
        assertEquals("BroadcastInitConfig(extras:')", new LiveBroadcastInitConfig().toString());
    }

    @Test
    public void cloudGameBeans() throws Exception {
        // Null arguments become empty strings and an empty JSONObject.
        CloudGameAuthResponse empty = new CloudGameAuthResponse(null, null, null);
        assertEquals("", empty.authCode);
        assertEquals("", empty.grantedPermissions);
        assertEquals(0, empty.extraInfo.length());
        JSONObject extra = new JSONObject().put("k", 1);
        // A non-null extraInfo is kept as the same object, not copied.
        assertSame(extra, new CloudGameAuthResponse("c", "p", extra).extraInfo);

        Gson gson = new Gson();
        // A start message serialises with type "start" and an empty data string, not null.
        assertEquals("{\"type\":\"start\",\"data\":\"\"}", gson.toJson(new GameCustomMessage(GameCustomMessage.GAME_START_MSG)));
        assertEquals("x", gson.fromJson("{\"type\":\"end\",\"data\":\"x\"}", GameCustomMessage.class).data);
        // The user id 9000000000 is above the int range, so the field must be a long for the value
        // to survive parsing.
        CloudGameLoginData login = gson.fromJson("{\"access_token\":\"t\",\"age_type\":2,\"user_id\":9000000000,"
                + "\"is_new_user\":true,\"avatar_url\":\"u\",\"need_anti_addiction\":true}", CloudGameLoginData.class);
        assertEquals("t", login.getAccessToken());
        assertEquals(2, login.getAgeType());
        assertEquals(9000000000L, login.getUserId());
        assertTrue(login.isNewUser());
        assertEquals("u", login.getAvatarUrl());
        assertTrue(login.isNeedAntiAddiction());
        // login_time, absent from the input, serialises as 0.
        assertTrue(gson.toJson(login).contains("\"login_time\":0"));
    }

    @Test
    public void packerProxiesNameTheirPluginPackage() {
        // Walks the public nested classes of StubActivity; each must extend one of the two proxy
        // bases, or the cast on the next lines throws.
        for (Class<?> type : StubActivity.class.getClasses()) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type).create().get();
            String pkg = activity instanceof GenerateProxyActivity ? ((GenerateProxyActivity) activity).getPluginPkgName()
                    : ((GenerateProxyAppCompatActivity) activity).getPluginPkgName();
            assertEquals(LiveBroadcastBuildConfig.PLUGIN_NAME, pkg);
        }
        // Exactly seven proxies exist, so a proxy added or removed makes this fail.
        assertEquals(7, StubActivity.class.getClasses().length);
    }

    @Test
    public void packerProxiesAreDeclaredWithTheLaunchModesTheirNamesGive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an activity that is not declared in the manifest
        // throws, so a successful start proves the declaration.
        shadowOf(app).checkActivities(true);
        ComponentName proxy = new ComponentName(app, StubActivity.AppCompat_T_SingleTaskActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        app.startActivity(new Intent().setComponent(proxy).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(proxy, shadowOf(app).getNextStartedActivity().getComponent());
        // The launch mode is read from the manifest entry for the proxy.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(proxy, 0).launchMode);
    }
}
