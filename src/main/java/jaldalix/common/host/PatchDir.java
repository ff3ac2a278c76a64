/*
 * Builds patch folder paths under the app's files directory, falling back to the default folder
 * name when the given name is null or empty. It returns only the path and creates nothing.
 */
package jaldalix.common.host;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;

/**
 * Where patches are kept: a folder under the app's files.
 */
public class PatchDir {
    static final String DEFAULT_DIR = "frankie_patch";

    public static String getDefaultPatchDir(Application app) {
        return getPatchDir(app, null);
    }

    public static String getPatchDir(Application app, String patchDirName) {
        return new File(app.getFilesDir(), TextUtils.isEmpty(patchDirName) ? DEFAULT_DIR : patchDirName).getPath();
    }
}
