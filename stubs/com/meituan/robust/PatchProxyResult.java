package com.meituan.robust;

/**
 * Replacement for the hot-patch runtime's result: what the patched method returned.
 */
public class PatchProxyResult {
    /**
     * Robust's own PatchProxyResult also has an isSupported flag; this stub holds only the result.
     */
    public Object result;

    public PatchProxyResult(Object result) {
        this.result = result;
    }
}
