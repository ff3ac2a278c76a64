/*
 * Called after a patch pass; allSucc is false if any patch failed.
 */
package com.bytedance.frankie;

/**
 * Hears each time patches are applied, and whether all of them were.
 */
public interface FrankieListener {

    void onPatchLoaded(boolean allSucc);
}
