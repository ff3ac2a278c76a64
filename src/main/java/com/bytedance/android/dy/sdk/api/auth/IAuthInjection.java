package com.bytedance.android.dy.sdk.api.auth;

/**
 * Handed to the SDK with the init config to take over its account sign-in.
 */
public interface IAuthInjection {
}
