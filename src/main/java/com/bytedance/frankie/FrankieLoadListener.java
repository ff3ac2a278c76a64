/*
 * Receives the result of a single patch load request, with a message on failure.
 */
package com.bytedance.frankie;

public interface FrankieLoadListener {

    /**
     * errorMsg is null when the patches were fetched and applied.
     */
    void onLoadResult(boolean success, String errorMsg);
}
