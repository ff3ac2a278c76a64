package com.meituan.robust;

/**
 * Replacement for the hot-patch runtime's entry, in the variant this code uses: a patched method
 * asks here first and returns the patch's result when there is one.
 */
public class PatchProxy {

    /**
     * The patch's result, or null when no redirect takes the method (the method's own body runs).
     */
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId) {
        if (redirect == null || !redirect.isSupported(methodId, args)) {
            // Robust's own PatchProxy.proxy never returns null: it always returns a
            // PatchProxyResult whose isSupported field is false when no patch takes the method,
            // whereas this stub returns null.
            return null;
        }
        return new PatchProxyResult(redirect.dispatch(methodId, isStatic ? null : target, args));
    }
}
