package com.bytedance.android.openlive.broadcast.api;

/**
 * Handed to the plug-in with the init config; the plug-in asks it for the host's account.
 */
public interface IAuthInfoDelegate {
}
