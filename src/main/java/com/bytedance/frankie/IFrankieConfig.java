/*
 * Supplies the Application, the patch folder name and the main-process flag that Frankie reads.
 */
package com.bytedance.frankie;

import android.app.Application;

/**
 * What the app tells Frankie about itself.
 */
public interface IFrankieConfig {

    Application getApplication();

    /**
     * The patch folder's name under the app's files; the default folder when null or empty.
     */
    String getPatchDirName();

    boolean isMainProcess();
}
