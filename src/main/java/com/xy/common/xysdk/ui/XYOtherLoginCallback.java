package com.xy.common.xysdk.ui;

/**
 * Held by XYLoginCenter for third-party sign-in; its members are not called outside the hidden
 * bodies.
 */
public interface XYOtherLoginCallback {
}
