/*
 * Checks OaidManager.getOaid through its callback, gathering the answers in a list. With
 * Settings.Secure.ANDROID_ID set, the callback gets that value unchanged; with it null, it gets a
 * single empty string.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.provider.Settings;

import com.xy.common.xysdk.util.oaid.OaidManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    private static List<String> getOaid(Context context) {
        List<String> answers = new ArrayList<>();
        // The list is returned right after the call, so these tests require the callback to fire
        // synchronously, and exactly once.
        OaidManager.getOaid(context, answers::add);
        return answers;
    }

    @Test
    public void theDevicesIdComesThroughTheLibrary() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals(List.of("a1b2c3d4e5f60718"), getOaid(context));
    }

    @Test
    public void anUnsupportedDeviceAnswersEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(List.of(""), getOaid(context));
    }
}
