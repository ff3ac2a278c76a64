package com.meituan.robust;

/**
 * Replacement for the hot-patch runtime's redirect: a loaded patch sets one on a class's static
 * changeQuickRedirect field, and it takes over the methods it supports.
 */
public interface ChangeQuickRedirect {

    boolean isSupported(String methodId, Object[] args);

    Object dispatch(String methodId, Object target, Object[] args);
}
