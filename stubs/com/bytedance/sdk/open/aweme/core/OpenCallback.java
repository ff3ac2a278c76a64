package com.bytedance.sdk.open.aweme.core;

/**
 * Replacement for the open SDK's core module: the answer to an asynchronous call.
 */
public interface OpenCallback<T> {
    void onSuccess(T data);

    void onFail(int errCode, String errMsg);
}
