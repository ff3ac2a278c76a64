/*
 * Downloads, verifies, records and applies patches and reports the outcome. applyRemotePatches is
 * reached from loadRemotePatch's fetch callback or called directly; it fetches each missing or
 * corrupt file, records the good ones and hands the files to PatchExecutor. loadLocalPatch replays
 * those records, and SubProcessObserver calls it in other processes after a change. init must set
 * the folder and PatchPreferences must hold its preferences beforehand, as both are read
 * unchecked. Every result reaches the registered listeners, PatchMonitors for each file, and the
 * optional per-call listener.
 */
package jaldalix.common.host;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bytedance.frankie.FrankieListener;
import com.meituan.robust.PatchExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The patch manager: keeps the patches in the patch folder, records them in the preferences,
 * downloads new ones and applies them through PatchExecutor.
 */
public class PatchManager {
    private static final String TAG = "Frankie";
    static final String KEY_PATCHES = "patches";

    /**
     * Package-private so SubProcessObserver can use an existing manager without creating one.
     */
    static volatile PatchManager instance;

    final Context context;
    /**
     * Copy-on-write, so execute can iterate while listeners change on other threads.
     */
    private final List<FrankieListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String patchDir;
    private volatile boolean hotFixReady;

    private PatchManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PatchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager(context);
                }
            }
        }
        return instance;
    }

    public void addFrankieListener(FrankieListener listener) {
        // Null and duplicate listeners are ignored, so each hears a result once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFrankieListener(FrankieListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets up the patch folder; false when it cannot be made.
     */
    public boolean init(String dir) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        patchDir = dir;
        return true;
    }

    /**
     * Applies the recorded patches whose files are in the patch folder and intact.
     */
    public synchronized void loadLocalPatch() {
        List<File> files = new ArrayList<>();
        boolean allOk = true;
        // A missing or mismatched file drops that patch while the intact ones still apply; allOk
        // then turns the whole result into a failure.
        for (JSONObject info : records()) {
            PatchInfo patch = PatchInfo.fromJson(info);
            File file = patch.file(patchDir);
            if (file.isFile() && patch.md5.equals(md5(file))) {
                files.add(file);
            } else {
                allOk = false;
            }
        }
        execute(files, allOk, null);
    }

    /**
     * Fetches the remote patch list and applies it.
     */
    public void loadRemotePatch() {
        new PatchFetchTask(new PatchFetchTask.Callback() {
            @Override
            public void onFetchSuccess(List<PatchInfo> fetchInfoList) {
                applyRemotePatches(fetchInfoList, null);
            }

            @Override
            public void onFetchResult(String fetchResult) {
            }

            @Override
            public void onFetchRemoteFailed() {
                Log.e(TAG, "fetch remote patches failed");
            }
        }).start();
    }

    /**
     * Downloads the patches not yet in the patch folder, checks each file's md5, records the good
     * ones and applies them. The listener hears whether all of them were applied.
     */
    public synchronized void applyRemotePatches(List<PatchInfo> patches, PatchExecutor.PatchExecuteListener listener) {
        List<File> files = new ArrayList<>();
        boolean allOk = true;
        for (PatchInfo patch : patches) {
            File file = patch.file(patchDir);
            // An intact file already in the folder skips the download; a failed download is
            // reported here, because execute only reports the files it receives.
            if (!(file.isFile() && patch.md5.equals(md5(file))) && !download(patch, file)) {
                PatchMonitors.report(file.getName(), false);
                allOk = false;
                continue;
            }
            record(patch, file);
            files.add(file);
        }
        execute(files, allOk, listener);
        try {
            // Tells observers of this URI, such as SubProcessObserver in other processes, to
            // reload; record committed synchronously, so the new records are already on disk.
            context.getContentResolver().notifyChange(Uri.parse("content://" + context.getPackageName() + ".frankie"), null);
        } catch (Throwable e) {
            Log.e(TAG, "notify sub-processes failed", e);
        }
    }

    private void execute(List<File> files, final boolean allOk, final PatchExecutor.PatchExecuteListener listener) {
        new PatchExecutor(context, files, new PatchExecutor.PatchExecuteListener() {
            @Override
            public void onPatchExecute(boolean allSucc) {
                // The executor's flag alone is not enough: a patch skipped before execution also
                // makes the result a failure.
                boolean success = allSucc && allOk;
                // An empty list counts as not ready even when nothing failed.
                hotFixReady = success && !files.isEmpty();
                for (File file : files) {
                    // Files are reported with the executor's flag, not allOk, so applied files
                    // count as successful even if another patch was skipped.
                    PatchMonitors.report(file.getName(), allSucc);
                }
                for (FrankieListener frankieListener : listeners) {
                    frankieListener.onPatchLoaded(success);
                }
                if (listener != null) {
                    listener.onPatchExecute(success);
                }
            }
        }).run();
    }

    private boolean download(PatchInfo patch, File file) {
        // Writes to a sibling .tmp file and renames only after the MD5 matches, so a partial or
        // corrupt download never appears under the name loadLocalPatch accepts.
        File tmp = new File(file.getPath() + ".tmp");
        try (Response response = PatchFetchTask.client.newCall(new Request.Builder().url(patch.url).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status, like any exception below, lands in the catch: it is logged,
                // the temporary file deleted and false returned.
                throw new IllegalStateException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!patch.md5.equals(md5(tmp))) {
                throw new IllegalStateException("md5 mismatch");
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            Log.e(TAG, "download " + patch.name + " failed", e);
            tmp.delete();
            return false;
        }
    }

    private void record(PatchInfo patch, File file) {
        JSONArray recorded = new JSONArray();
        for (JSONObject info : records()) {
            // Drops any earlier record with the same name, so one record per name remains and the
            // newest version wins.
            if (!patch.name.equals(info.optString("name"))) {
                recorded.put(info);
            }
        }
        try {
            recorded.put(patch.toJson(file));
        } catch (JSONException e) {
            return;
        }
        PatchPreferences.sp.edit().putString(KEY_PATCHES, recorded.toString()).commit();
    }

    private static List<JSONObject> records() {
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray recorded = new JSONArray(PatchPreferences.sp.getString(KEY_PATCHES, "[]"));
            for (int i = 0; i < recorded.length(); i++) {
                // A JSON error stops the loop and keeps the entries read so far; an absent key
                // parses as an empty array.
                list.add(recorded.getJSONObject(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "patch records unreadable", e);
        }
        return list;
    }

    /**
     * Forgets every patch and deletes its file.
     */
    void clear() {
        for (JSONObject info : records()) {
            // Uses the path saved by PatchInfo.toJson rather than rebuilding it from patchDir.
            new File(info.optString("path")).delete();
        }
        PatchPreferences.sp.edit().remove(KEY_PATCHES).commit();
        hotFixReady = false;
    }

    /**
     * Whether the last patches applied were all applied.
     */
    public boolean isHotFixReady() {
        return hotFixReady;
    }

    /**
     * The recorded patches.
     */
    public JSONArray getPatchInfos() {
        return new JSONArray(records());
    }

    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x prints a byte as two lowercase hex digits, a negative one as unsigned: -1
                // gives ff and 10 gives 0a, so 16 digest bytes become 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any read error yields an empty string, which no 32-character digest equals, so
            // callers treat the file as corrupt.
            return "";
        }
    }
}
