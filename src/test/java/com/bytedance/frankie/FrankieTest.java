/*
 * Drives the Frankie patch loader under Robolectric against a loopback server that serves the
 * patch config and patch bodies. Before each test, and whenever a test needs a second launch,
 * newProcess nulls the static singletons by reflection so the next getInstance behaves like a
 * fresh process. The tests then call init, remote fetch, local load, rescue and the cross-process
 * change notice in turn. Listener calls are recorded as strings in heard, and awaitHeard pumps the
 * main looper until the background fetch has reported.
 */
package com.bytedance.frankie;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import loopback.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrankieTest {

    private Application app;
    private LoopbackServer server;
    /**
     * Written by listener callbacks and read by the test thread, so it is a synchronized list;
     * entries come from recorder or from the lambdas in the init test.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    /**
     * Sets a static field through reflection by class name, so singletons can be reset without
     * compile-time access to them; it throws if the class or field is absent.
     */
    private static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A fresh process: no Frankie, no patch manager, no loaded preferences. */
    private void newProcess() throws Exception {
        setStatic("com.bytedance.frankie.Frankie", "sInstance", null);
        setStatic("jaldalix.common.host.PatchManager", "instance", null);
        setStatic("jaldalix.common.host.PatchRescuer", "instance", null);
        // Clearing the cached preferences makes the next reader load the file from disk again, as
        // a second process would, instead of seeing records cached in memory.
        setStatic("jaldalix.common.host.PatchPreferences", "sp", null);
    }

    /**
     * Each test gets a new singleton aimed at the loopback config URL, with a 7200000 ms (two
     * hour) request interval set before init so request counts can be checked against it.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        newProcess();
        server = new LoopbackServer();
        Frankie.getInstance().setConfigUrl(server.url("/frankie/config"));
        Frankie.getInstance().setRequestInterval(7200000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The patch directory name is resolved under the app's files dir (see patchDir), and
     * mainProcess decides whether remote fetching is allowed at all.
     */
    private IFrankieConfig config(boolean mainProcess) {
        return new IFrankieConfig() {
            @Override
            public Application getApplication() {
                return app;
            }

            @Override
            public String getPatchDirName() {
                return "patches";
            }

            @Override
            public boolean isMainProcess() {
                return mainProcess;
            }
        };
    }

    private File patchDir() {
        return new File(app.getFilesDir(), "patches");
    }

    /**
     * Each call appends "success errorMsg onMainLooper"; for example, a successful fetch with a
     * null message concatenates to "true null true".
     */
    private FrankieLoadListener recorder() {
        return (success, errorMsg) -> heard.add(success + " " + errorMsg + " " + (Looper.myLooper() == Looper.getMainLooper()));
    }

    /**
     * Polls for up to 5 s, idling the main looper each round so callbacks posted to it can run; on
     * timeout it returns quietly and the caller's next assertion fails instead.
     */
    private void awaitHeard(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (heard.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Init rejects a null config and a config with no application, keeps a listener added before
     * init, and returns false on a second call.
     */
    @Test
    public void initRefusesBadConfigsKeepsEarlyListenersAndRunsOnce() throws Exception {
        Frankie frankie = Frankie.getInstance();
        try {
            frankie.init(null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            frankie.init(new IFrankieConfig() {
                public Application getApplication() {
                    return null;
                }

                public String getPatchDirName() {
                    return null;
                }

                public boolean isMainProcess() {
                    return true;
                }
            }, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        frankie.addFrankieListener(allSucc -> heard.add("early " + allSucc));
        assertTrue(frankie.init(config(true), allSucc -> heard.add("given " + allSucc)));
        assertTrue(frankie.isInited());
        assertTrue(patchDir().isDirectory());
        // The second init returns false and changes nothing; the heard list below still shows only
        // the two listeners from before.
        assertFalse(frankie.init(config(true), null));

        frankie.loadLocalPatch();
        // nothing to apply, so all of it applied, but no hot fix is in place
        assertEquals(List.of("given true", "early true"), heard);
        assertFalse(frankie.isHotFixReady());
    }

    /**
     * forceLoadRemote downloads patches, stores them as name_version.patch, records them in the
     * patch infos and reports through the listener; a checksum mismatch, a broken server and no
     * network each give a different report.
     */
    @Test
    public void forceLoadRemoteFetchesChecksRecordsAndAppliesNewPatches() throws Exception {
        Frankie frankie = Frankie.getInstance();
        frankie.forceLoadRemote(recorder());
        // Before init the failure is reported at once on the calling thread, so no waiting is
        // needed.
        assertEquals(List.of("false not inited true"), heard);

        frankie.init(config(true), null);
        // A null md5 means no checksum is given; the body is kept as fix1_2.patch, as the lines
        // below show.
        server.patches.add("fix1", "2", "patch one".getBytes(StandardCharsets.UTF_8), null);
        frankie.forceLoadRemote(recorder());
        awaitHeard(2);
        assertEquals("true null true", heard.get(1));
        File file = new File(patchDir(), "fix1_2.patch");
        assertEquals("patch one", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray infos = frankie.getPatchInfos();
        assertEquals(1, infos.length());
        assertEquals("fix1", infos.getJSONObject(0).getString("name"));
        assertEquals(file.getPath(), infos.getJSONObject(0).getString("path"));
        assertTrue(frankie.isHotFixReady());

        // This md5 does not match the body, so the fetch reports false with a null message, no
        // file is written and the record count stays at 1.
        server.patches.add("fix2", "1", "patch two".getBytes(StandardCharsets.UTF_8), "0123456789abcdef0123456789abcdef");
        frankie.forceLoadRemote(recorder());
        awaitHeard(3);
        assertEquals("false null true", heard.get(2));
        assertFalse(new File(patchDir(), "fix2_1.patch").exists());
        assertEquals(1, frankie.getPatchInfos().length());

        // With a broken config endpoint the whole fetch fails with "fetch remote failed".
        server.patches.setBroken(true);
        frankie.forceLoadRemote(recorder());
        awaitHeard(4);
        assertEquals("false fetch remote failed true", heard.get(3));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refusal is reported synchronously, before any request, which
        // is why there is no awaitHeard here.
        shadowOf(cm).setActiveNetworkInfo(null);
        frankie.forceLoadRemote(recorder());
        assertEquals("false network unavailable true", heard.get(4));
    }

    /**
     * A non-main process never contacts the server; in the main process a second loadRemotePatch
     * within the interval sends no request, and the run queued for later sends one.
     */
    @Test
    public void subProcessesDoNotFetchAndLoadRemotePatchKeepsItsInterval() throws Exception {
        Frankie.getInstance().init(config(false), null);
        Frankie.getInstance().forceLoadRemote(recorder());
        assertEquals(List.of("false not in main process true"), heard);
        Frankie.getInstance().loadRemotePatch();
        Thread.sleep(100);
        assertEquals(0, server.patches.configRequests());

        newProcess();
        Frankie frankie = Frankie.getInstance();
        frankie.setConfigUrl(server.url("/frankie/config"));
        frankie.init(config(true), null);
        frankie.loadRemotePatch();
        // The second call comes within the two hour interval, so only one config request reaches
        // the server.
        frankie.loadRemotePatch();
        Thread.sleep(200);
        assertEquals(1, server.patches.configRequests());
        // the next run is queued for interval + 10 s; by then the (wall-clock) interval has passed
        frankie.setRequestInterval(100);
        // Real time must pass the new 100 ms interval before the queued run fires, because the
        // interval is checked against the wall clock.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7200000 + 10000));
        // Gives the background fetch started by the queued run time to reach the server before
        // counting.
        Thread.sleep(200);
        assertEquals(2, server.patches.configRequests());
    }

    /**
     * A patch fetched in one launch is applied by loadLocalPatch in the next, and after repeated
     * launches that die early rescueIfNeed removes it.
     */
    @Test
    public void localPatchesAreAppliedInANewProcessAndTheRescueRemovesThem() throws Exception {
        Frankie frankie = Frankie.getInstance();
        frankie.init(config(true), null);
        server.patches.add("fix1", "1", "patch one".getBytes(StandardCharsets.UTF_8), null);
        frankie.forceLoadRemote(recorder());
        awaitHeard(1);

        newProcess();
        frankie = Frankie.getInstance();
        frankie.init(config(true), null);
        // A new process has no hot fix in place until loadLocalPatch applies the recorded patch.
        assertFalse(frankie.isHotFixReady());
        frankie.loadLocalPatch();
        assertTrue(frankie.isHotFixReady());

        // three launches in a row that died before they had run 10 s
        for (int i = 0; i < 3; i++) {
            // Each of these three calls counts one more failed launch; none of them yet removes
            // the patch.
            frankie.rescueIfNeed();
            assertEquals(1, frankie.getPatchInfos().length());
            newProcess();
            frankie = Frankie.getInstance();
            frankie.init(config(true), null);
        }
        // The fourth short launch in a row reaches the limit, so the record and its file are
        // deleted.
        frankie.rescueIfNeed();
        assertEquals(0, frankie.getPatchInfos().length());
        assertFalse(new File(patchDir(), "fix1_1.patch").exists());

        // a launch that lives on clears the count
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After the launch has run past 10 s on the looper clock the counter is reset to 0; the
        // default of -1 would show if the key were missing.
        assertEquals(0, app.getSharedPreferences("frankie_patch_sp", Context.MODE_PRIVATE).getInt("failed_launches", -1));
    }

    /**
     * A sub process that has loaded nothing picks up a patch written by another process once it is
     * told of the change through the content URI.
     */
    @Test
    public void aSubProcessToldOfNewPatchesReadsTheirRecordsAfresh() throws Exception {
        Frankie frankie = Frankie.getInstance();
        frankie.init(config(false), null);
        frankie.loadLocalPatch();
        assertFalse(frankie.isHotFixReady());

        // the main process, with its own reader of the same file, records a patch it downloaded
        byte[] patch = "patch one".getBytes(StandardCharsets.UTF_8);
        // The file is written where the main process would have downloaded it, named
        // name_version.patch.
        Files.write(new File(patchDir(), "fix1_1.patch").toPath(), patch);
        // The digest is formatted as 32 lowercase hex digits with zero padding so that leading
        // zero bytes are kept.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(patch)));
        Constructor<?> reader = Class.forName("android.app.SharedPreferencesImpl").getDeclaredConstructor(File.class, int.class);
        reader.setAccessible(true);
        // A second SharedPreferencesImpl on the same file has its own cache, like the reader in
        // another process, so the sub process's cached copy is not updated by it.
        SharedPreferences mainProcess = (SharedPreferences) reader.newInstance(app.getSharedPreferencesPath("frankie_patch_sp"), Context.MODE_PRIVATE);
        JSONObject record = new JSONObject().put("name", "fix1").put("version", "1").put("md5", md5);
        // commit writes to disk synchronously, so the file holds the new record before the notice
        // is sent.
        mainProcess.edit().putString("patches", new JSONArray().put(record).toString()).commit();
        app.getContentResolver().notifyChange(Uri.parse("content://" + app.getPackageName() + ".frankie"), null);
        // Idling delivers the observer callback on the main looper, which re-reads the records and
        // applies the patch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frankie.isHotFixReady());
        assertEquals(1, frankie.getPatchInfos().length());
    }

    /**
     * Providers are merged in the order added, so "a" from the later provider overrides the first;
     * the throwing provider is skipped, the null one is ignored, and removal restores the earlier
     * value.
     */
    @Test
    public void sdkVersionMapMergesProvidersAndAppVersionNameIsRead() {
        Frankie frankie = Frankie.getInstance();
        SdkVersionMapProvider first = () -> Map.of("a", "1", "b", "1");
        SdkVersionMapProvider broken = () -> {
            throw new IllegalStateException("broken");
        };
        SdkVersionMapProvider later = () -> Map.of("a", "2");
        frankie.addSdkVersionMapProvider(first);
        frankie.addSdkVersionMapProvider(broken);
        frankie.addSdkVersionMapProvider(later);
        frankie.addSdkVersionMapProvider(null);
        assertEquals(Map.of("a", "2", "b", "1"), frankie.getSdkVersionMap());
        frankie.removeSdkVersionMapProvider(later);
        assertEquals(Map.of("a", "1", "b", "1"), frankie.getSdkVersionMap());
        // Reads the package's versionName, which is "1.0" in this test environment.
        assertEquals("1.0", Frankie.getAppVersionName(app));
    }
}
