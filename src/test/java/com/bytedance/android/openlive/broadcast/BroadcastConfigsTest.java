/*
 * Robolectric tests of the init and privacy config builders' defaults and setters, and of the
 * proxy activities, which must all name the same plug-in package.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Application;
import android.app.Activity;

import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformProxyActivity;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.bytedance.android.openlive.broadcast.stub.activity.StubActivity;
import com.volcengine.zeus.activity.GenerateProxyActivity;
import com.volcengine.zeus.wrapper.PluginApplicationWrapper;
import com.zaltatro.broadcast.lite.PluginActivities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BroadcastConfigsTest {

    @Test
    public void buildersGiveTheirDefaultsAndSetValues() {
        Application app = RuntimeEnvironment.getApplication();
        // The builder is given a PluginApplicationWrapper, yet application must be the wrapped
        // Application itself.
        BroadcastInitConfig defaults = new BroadcastInitConfig.Builder(new PluginApplicationWrapper(app), "id", "name", "1.0", 3).build();
        assertSame(app, defaults.application);
        assertEquals("default", defaults.channel);
        assertTrue(defaults.pauseWhenAppBackground);
        assertTrue(defaults.autoFetchPlugin);
        assertFalse(defaults.isDebug);
        assertNull(defaults.pluginPath);
        assertNull(defaults.privacyConfig);
        // The same builder also accepts a plain Application.
        BroadcastInitConfig set = new BroadcastInitConfig.Builder(app, "id", "name", "1.0", 3).channel("store")
                .isDebug(true).pauseWhenAppBackground(false).autoFetchPlugin(false).pluginPath("/p.apk")
                .addInitExtra(Map.of("a", "1")).addInitExtra(Map.of("b", "2")).build();
        assertEquals("store", set.channel);
        assertEquals("/p.apk", set.pluginPath);
        // addInitExtra replaces earlier extras instead of merging: after a then b, only b remains.
        assertEquals(Map.of("b", "2"), set.initExtra);
        assertFalse(set.autoFetchPlugin);

        // Default privacy: OAID allowed, Android ID not, and an empty rather than null MAC
        // address.
        BroadcastPrivacyConfig privacy = new BroadcastPrivacyConfig.Builder().build();
        assertTrue(privacy.isCanUseOaId);
        assertFalse(privacy.isCanUseAndroidId);
        assertEquals("", privacy.macAddress);
        privacy = new BroadcastPrivacyConfig.Builder().isCanUseMac(false).setDeviceImei("imei").build();
        assertFalse(privacy.isCanUseMac);
        assertEquals("imei", privacy.deviceImei);

        // Without privacyConfig the SDK config still carries one, with the same OAID and Android
        // ID defaults.
        SdkInitConfig sdk = new SdkInitConfig.Builder(app, "id", "name", "1.0", 3).build();
        assertEquals("default", sdk.channel);
        assertTrue(sdk.isNightMode);
        assertTrue(sdk.isFetchPlugin);
        assertTrue(sdk.privacyConfig.isCanUseOaId);
        assertFalse(sdk.privacyConfig.isCanUseAndroidId);
        DYPrivacyConfig dy = new DYPrivacyConfig.Builder().isCanUseImei(false).setMacAddress("m").build();
        // initBroadcastOnly(true) does not also turn on isInitBroadcast.
        sdk = new SdkInitConfig.Builder(app, "id", "name", "1.0", 3).privacyConfig(dy).initBroadcastOnly(true).build();
        assertFalse(sdk.privacyConfig.isCanUseImei);
        assertEquals("m", sdk.privacyConfig.macAddress);
        assertTrue(sdk.initBroadcastOnly);
        assertFalse(sdk.isInitBroadcast);
    }

    @Test
    public void proxyActivitiesNameThePluginPackage() throws Exception {
        // Exactly four proxy names must be listed.
        assertEquals(4, PluginActivities.getPluginActivityNames().size());
        // Each listed name must load by reflection, build through create(), and be a
        // GenerateProxyActivity naming the plug-in package.
        for (String name : PluginActivities.getPluginActivityNames()) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            GenerateProxyActivity activity = (GenerateProxyActivity) Robolectric.buildActivity(type).create().get();
            assertEquals("com.zaltatro.broadcast.lite", activity.getPluginPkgName());
        }
        // getClasses returns StubActivity's public member classes; each is built the same way and
        // must be a platform proxy activity naming the same package.
        for (Class<?> type : StubActivity.class.getClasses()) {
            @SuppressWarnings("unchecked")
            ZeusPlatformProxyActivity activity = (ZeusPlatformProxyActivity) Robolectric.buildActivity((Class<? extends Activity>) type).create().get();
            assertEquals("com.zaltatro.broadcast.lite", activity.getPluginPkgName());
        }
        // Checked after the loop, which would pass silently if getClasses were empty.
        assertEquals(6, StubActivity.class.getClasses().length);
    }
}
