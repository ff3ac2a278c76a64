package jaldalix.common.host;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the patch list from the config URL (abpz.vA) in the background. The list is JSON:
 * {"patches":[{"name","version","url","md5"}]}.
 */
public class abps {
    private static final String TAG = "Frankie";
    static final OkHttpClient client = new OkHttpClient();

    public interface ab {
        /**
         * The patches fetched.
         */
        void m(List<abqo> fetchInfoList);

        /**
         * The raw answer, before it is read.
         */
        void be(String fetchResult);

        /**
         * The fetch failed.
         */
        void cT();
    }

    private final ab callback;

    public abps(ab callback) {
        this.callback = callback;
    }

    public void start() {
        new Thread(this::fetch, "frankie-fetch").start();
    }

    private void fetch() {
        String url = abpz.vA;
        if (url == null) {
            Log.e(TAG, "fetch failed, no config url");
            callback.cT();
            return;
        }
        List<abqo> patches = new ArrayList<>();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            String body = response.body().string();
            callback.be(body);
            JSONArray list = new JSONObject(body).optJSONArray("patches");
            for (int i = 0; list != null && i < list.length(); i++) {
                patches.add(abqo.fromJson(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e(TAG, "fetch failed", e);
            callback.cT();
            return;
        }
        callback.m(patches);
    }
}
