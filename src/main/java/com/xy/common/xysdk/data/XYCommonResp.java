/*
 * Generic Gson envelope for server replies, with the payload typed as T.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's envelope: errno 0 is success and result holds the payload; otherwise msg says why.
 */
public class XYCommonResp<T> implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("msg")
    public String msg;
    @SerializedName("result")
    public T result;

    /**
     * A reply without errno keeps the default 0, so it reads as success.
     */
    public boolean isSuccess() {
        return errno == 0;
    }
}
