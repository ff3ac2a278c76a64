/*
 * start spawns a new thread, which reads PatchConfig.configUrl, downloads it with one shared
 * OkHttpClient and hands the raw text to onFetchResult. It then parses each entry under "patches"
 * with PatchInfo.fromJson and ends with exactly one call, either onFetchSuccess or
 * onFetchRemoteFailed. All callbacks run on that background thread, not the caller's.
 */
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
 * Fetches the patch list from the config URL (PatchConfig.configUrl) in the background. The list
 * is JSON: {"patches":[{"name","version","url","md5"}]}.
 */
public class PatchFetchTask {
    private static final String TAG = "Frankie";
    /**
     * Shared by every task, so the client's connections and threads are reused across fetches.
     */
    static final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        /**
         * The patches fetched.
         */
        void onFetchSuccess(List<PatchInfo> fetchInfoList);

        /**
         * The raw answer, before it is read.
         */
        void onFetchResult(String fetchResult);

        /**
         * The fetch failed.
         */
        void onFetchRemoteFailed();
    }

    private final Callback callback;

    public PatchFetchTask(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        new Thread(this::fetch, "frankie-fetch").start();
    }

    private void fetch() {
        // Read once into a local, so a concurrent change to the volatile field cannot switch URLs
        // in the middle of a fetch.
        String url = PatchConfig.configUrl;
        if (url == null) {
            Log.e(TAG, "fetch failed, no config url");
            callback.onFetchRemoteFailed();
            return;
        }
        List<PatchInfo> patches = new ArrayList<>();
        // try-with-resources closes the response, and its body, on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            String body = response.body().string();
            callback.onFetchResult(body);
            JSONArray list = new JSONObject(body).optJSONArray("patches");
            // A missing patches key, or one that is not an array, leaves the list empty, which is
            // still reported as success.
            for (int i = 0; list != null && i < list.length(); i++) {
                patches.add(PatchInfo.fromJson(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e(TAG, "fetch failed", e);
            callback.onFetchRemoteFailed();
            return;
        }
        // Called outside the try, so an exception thrown by the success callback is not turned
        // into a failure report.
        callback.onFetchSuccess(patches);
    }
}
