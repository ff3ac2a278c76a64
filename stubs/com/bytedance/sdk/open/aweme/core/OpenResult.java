package com.bytedance.sdk.open.aweme.core;

/**
 * Replacement for the open SDK's core module: a result, errCode 0 being success.
 */
public class OpenResult<T> {
    public final int errCode;
    public final String msg;
    public final T data;

    public OpenResult(int errCode, String msg) {
        this(errCode, msg, null);
    }

    public OpenResult(int errCode, String msg, T data) {
        this.errCode = errCode;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }
}
