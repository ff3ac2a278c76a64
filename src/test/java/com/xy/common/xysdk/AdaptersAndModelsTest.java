/*
 * Covers SDK view adapters and a settings model. UserCenterAdapter rows take their text, the
 * theme's secondary colour and a red-dot badge controlled by the static StringUtils.tips flag.
 * MenuListAdapter loads a row's icon from a URL, served here by MockWebServer with a PNG from the
 * app's resources. XY2Settings, parsed with Gson, keeps the risk_control fields as raw JSON text.
 * Layouts and ids are looked up by name through ResourceUtil.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xy.common.xysdk.adapter.MenuListAdapter;
import com.xy.common.xysdk.adapter.UserCenterAdapter;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceUtil;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersAndModelsTest {

    /**
     * One row map with keys tag, text, icon and img; img is always 0 here, and icon is null unless
     * a URL is passed.
     */
    private static Map<String, Object> row(int tag, String text, String icon) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", tag);
        map.put("text", text);
        map.put("icon", icon);
        map.put("img", 0);
        return map;
    }

    @Test
    public void userCenterRowsShowTextStyleAndTheDotOnlyForTag3WithTips() {
        Context context = RuntimeEnvironment.getApplication();
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(1, "Account", null));
        rows.add(row(3, "News", null));
        UserCenterAdapter adapter = new UserCenterAdapter(context, rows,
                ResourceUtil.getResId(context, "layout", "user_center_item"), new String[0], new int[0]);
        FrameLayout parent = new FrameLayout(context);
        int dot = ResourceUtil.getResId(context, "id", "xygame_float_codered");

        // tips is static, so it is set before each getView and applies to every row until changed;
        // it also stays set for later tests in the same JVM.
        StringUtils.tips = true;
        View news = adapter.getView(1, null, parent);
        TextView text = news.findViewById(ResourceUtil.getResId(context, "id", "tv_usercener_txt"));
        assertEquals("News", text.getText().toString());
        assertEquals(Color.parseColor(XYTheme.secondaryColor), text.getCurrentTextColor());
        assertEquals(View.VISIBLE, news.findViewById(dot).getVisibility());
        // Row 0 has tag 1, so its dot stays hidden even while tips is true.
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(dot).getVisibility());

        StringUtils.tips = false;
        // Passing the earlier view as convertView checks that a reused row hides the dot again
        // once tips is false.
        assertEquals(View.GONE, adapter.getView(1, news, parent).findViewById(dot).getVisibility());
    }

    @Test
    public void menuRowsLoadTheirIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (MockWebServer web = new MockWebServer()) {
            // Reads the PNG straight from the packaged resources so the image decoder gets real
            // bytes.
            byte[] png = context.getAssets().openNonAssetFd("res/drawable/a.png").createInputStream().readAllBytes();
            web.enqueue(new MockResponse().setBody(new Buffer().write(png)));
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row(0, null, web.url("/icon.png").toString()));
            MenuListAdapter adapter = new MenuListAdapter(context, rows,
                    ResourceUtil.getResId(context, "layout", "menu_list_item"), new String[0], new int[0]);
            View view = adapter.getView(0, null, new FrameLayout(context));
            ImageView icon = view.findViewById(ResourceUtil.getResId(context, "id", "iv_menu_icon"));
            // The icon arrives asynchronously, so the loop drains the main looper every 10 ms
            // until a drawable shows up or 5 s pass.
            long end = System.currentTimeMillis() + 5000;
            while (icon.getDrawable() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
            // takeRequest confirms the adapter fetched exactly the row's URL path.
            assertEquals("/icon.png", web.takeRequest().getPath());
        }
    }

    @Test
    public void settingsKeepRawJsonOfTheRiskFields() {
        // risk_control_select is a JSON object in the input, yet the field holds its compact text;
        // a JSON string keeps its plain value, and JSON null leaves the field null.
        XY2Settings settings = new Gson().fromJson("{\"risk_control_select\":{\"a\":[1,2]},"
                + "\"risk_control_ext\":\"plain\",\"risk_control_app_ext\":null,\"adUrl\":\"u\"}", XY2Settings.class);
        assertEquals("{\"a\":[1,2]}", settings.risk_control_select);
        assertEquals("plain", settings.risk_control_ext);
        assertNull(settings.risk_control_app_ext);
        assertEquals("u", settings.adUrl);
    }
}
