/*
 * Holds one patch's name, version, download URL and expected MD5, converts it to and from the JSON
 * records PatchManager keeps, and maps it to its file in the patch folder.
 */
package jaldalix.common.host;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * One patch: its name, version, where to download it and the md5 of its file.
 */
public class PatchInfo {
    public final String name;
    public final String version;
    public final String url;
    public final String md5;

    public PatchInfo(String name, String version, String url, String md5) {
        this.name = name;
        this.version = version;
        this.url = url;
        this.md5 = md5;
    }

    static PatchInfo fromJson(JSONObject json) {
        // optString yields an empty string for a missing key rather than throwing.
        return new PatchInfo(json.optString("name"), json.optString("version"), json.optString("url"), json.optString("md5"));
    }

    JSONObject toJson(File file) throws JSONException {
        // The added path is what PatchManager.clear later deletes.
        return new JSONObject().put("name", name).put("version", version).put("url", url).put("md5", md5)
                .put("path", file.getPath());
    }

    /**
     * The patch's file in the patch folder.
     */
    File file(String patchDir) {
        return new File(patchDir, name + "_" + version + ".patch");
    }
}
