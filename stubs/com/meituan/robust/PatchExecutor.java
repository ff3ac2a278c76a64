package com.meituan.robust;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the hot-patch runtime's loader, which loads compiled patch code into the running
 * app. It loads no code: a patch counts as applied when its file is there and not empty.
 */
public class PatchExecutor implements Runnable {

    public interface PatchExecuteListener {
        void onPatchExecute(boolean allSucc);
    }

    private final Context context;
    private final List<File> patches;
    private final PatchExecuteListener listener;

    public PatchExecutor(Context context, List<File> patches, PatchExecuteListener listener) {
        this.context = context;
        this.patches = patches;
        this.listener = listener;
    }

    /**
     * Robust's own PatchExecutor extends Thread; this one is a plain Runnable and runs on
     * whichever thread calls run.
     */
    @Override
    public void run() {
        boolean allSucc = true;
        for (File patch : patches) {
            boolean applied = patch.isFile() && patch.length() > 0;
            Log.d("PatchExecutor", (applied ? "applied " : "cannot apply ") + patch.getName());
            allSucc &= applied;
        }
        if (listener != null) {
            listener.onPatchExecute(allSucc);
        }
    }
}
