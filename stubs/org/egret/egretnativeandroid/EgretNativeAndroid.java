/*
 * Native code registers interfaces and sends messages, and a caller then drives gameCalls and
 * reads lastSent or exited.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret game engine. It runs no game: it keeps the interfaces native code
 * registers, lets the game side call one by name (gameCalls), and records what native code sends
 * back to the game (sentToGame) and whether it ended the engine (exited), so a run or a test can
 * play the game's part.
 */
public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    /**
     * The engine built last, the one the game talks to.
     */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    /**
     * Each message native code sent to the game, as {name, value}.
     */
    public final List<String[]> sentToGame = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootFrameLayout;
    private String gameUrl;
    /**
     * Set once native code has ended this engine.
     */
    public boolean exited;

    public EgretNativeAndroid(Activity activity) {
        rootFrameLayout = new FrameLayout(activity);
        current = this;
    }

    /**
     * Always true here with no device check, unlike the engine, which checks OpenGL ES support.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        sentToGame.add(new String[]{name, value});
    }

    public boolean initialize(String url) {
        gameUrl = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void exitGame() {
        exited = true;
    }

    /**
     * The game side calls the interface registered under name; false when none is.
     */
    public boolean gameCalls(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }

    /**
     * The last value native code sent to the game under name, or null.
     */
    public String lastSent(String name) {
        for (int i = sentToGame.size() - 1; i >= 0; i--) {
            if (sentToGame.get(i)[0].equals(name)) {
                return sentToGame.get(i)[1];
            }
        }
        return null;
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
