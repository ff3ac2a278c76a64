/*
 * Implementations receive game-side messages.
 */
package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret engine's player interface: only the JS-to-native callback type.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
