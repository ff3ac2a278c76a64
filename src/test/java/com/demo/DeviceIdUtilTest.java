/*
 * Checks that DeviceIdUtil keeps one id per install. The test clears its static in-memory cache by
 * reflection to act as a process restart. It then shows that the id survives repeated calls,
 * restarts and the loss of the "device_id_prefs" preferences, and that resetDeviceId swaps in a
 * new id that is kept the same way.
 */
package com.demo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {

    /** A new process starts with no id in memory. */
    private static void restart() throws Exception {
        // getDeclaredField needs the exact private name, so renaming cachedDeviceId makes restart
        // throw NoSuchFieldException and every test here fails.
        Field cached = DeviceIdUtil.class.getDeclaredField("cachedDeviceId");
        cached.setAccessible(true);
        // The null target works only because the field is static; setting it to null forces the
        // next getDeviceId to look beyond memory.
        cached.set(null, null);
    }

    @Test
    public void oneIdIsKeptAcrossCallsAndRestartsUntilReset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        restart();
        String id = DeviceIdUtil.getDeviceId(context);
        assertEquals(id, DeviceIdUtil.getDeviceId(context));
        restart();
        assertEquals(id, DeviceIdUtil.getDeviceId(context));

        // the file copy brings the id back when the preferences are gone
        context.getSharedPreferences("device_id_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        restart();
        assertEquals(id, DeviceIdUtil.getDeviceId(context));

        DeviceIdUtil.resetDeviceId(context);
        String fresh = DeviceIdUtil.getDeviceId(context);
        // After the reset no stored copy may bring the old id back, and the fresh id must then
        // outlive a restart like the first one did.
        assertNotEquals(id, fresh);
        restart();
        assertEquals(fresh, DeviceIdUtil.getDeviceId(context));
    }
}
