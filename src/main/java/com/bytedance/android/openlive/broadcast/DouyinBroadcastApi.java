/*
 * Static entry point that loads a broadcast plugin through ZeusPlatformUtils, initializes it, and
 * then forwards live-broadcast, login and view calls to objects that BroadcastReflectFacade
 * obtains from the plugin. init applies privacy switches to AppLog, starts or fetches the plugin,
 * and registers the caller's listener. When the plugin reports ready, plugin-side initialization
 * runs on the single-thread sExecutor, and BroadcastInitCallback passes the result to every
 * registered listener and sets the shared hasBroadcastInitFinish flag. Forwarding calls do
 * nothing, or return null or false, while the facade has no plugin object.
 * showBroadcastInitLoading ties a loading dialog to the same listener list.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.apm.applog.AppLog;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.platform.PluginInitCallback;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.IBroadcastDialogCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastLocationView;
import com.bytedance.android.openlive.broadcast.api.IBroadcastRoomCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastViewCallback;
import com.bytedance.android.openlive.broadcast.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.api.JavaCallsUtils;
import com.bytedance.android.openlive.broadcast.api.OnBroadcastCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.SendStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;
import com.bytedance.apm.common.utility.NetworkUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DouyinBroadcastApi {
    public static  final String BROADCAST_PLUGIN_PACKAGE_NAME = "com.zaltatro.broadcast.lite";
    /**
     * Runs plugin-side initialization after the plugin reports success; being single-threaded,
     * queued tasks run one at a time in submission order.
     */
    public static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor(new DefaultThreadFactory());
    private static final String TAG = "DouyinBroadcastApi";
    /**
     * Set to true only by BroadcastInitCallback on success and never cleared here; init returns
     * early once it is true, and both isBroadcastInited and isInited read it.
     */
    private static boolean hasBroadcastInitFinish = false;
    /**
     * Prepended to plugin-loading errors, so a missing network reaches listeners as "broadcast
     * plugin:no network available".
     */
    private static final String PLUGIN_FAILED_PREFIX = "broadcast plugin:";
    /**
     * Created lazily by addBroadcastInitListener, even when the listener passed is null.
     * initBroadcast always calls that before any plugin callback, so BroadcastInitCallback never
     * iterates a null list. Listeners are never removed. A copy-on-write list, so a listener added
     * on one thread while results are handed out on another neither breaks nor joins that round.
     */
    private static CopyOnWriteArrayList<InitBroadcastListener> mBroadcastInitListeners = null;

    public static boolean isBroadcastInited() {
        return hasBroadcastInitFinish;
    }

    /**
     * Creates the list on the first call, then adds the listener unless it is null, already
     * present by equals, or BroadcastInitCallback.INSTANCE. Skipping INSTANCE matters because
     * INSTANCE iterates this very list, so if it were registered its onInitializeSuccess would
     * call itself without end.
     */
    public static void addBroadcastInitListener(InitBroadcastListener initListener) {
        if (mBroadcastInitListeners == null) {
            mBroadcastInitListeners = new CopyOnWriteArrayList<>();
        }

        if (initListener == BroadcastInitCallback.INSTANCE) {
            return;
        }

        if (mBroadcastInitListeners.contains(initListener)) {
            return;
        }

        if (initListener != null) {
            mBroadcastInitListeners.add(initListener);
        }
    }

    /**
     * 构建直播的基本配置信息并初始化.
     */
    public static void init(SdkInitConfig config) {
        // Adapts an SdkInitConfig into a BroadcastInitConfig and delegates to the other init;
        // config.privacyConfig must be non-null here, and config.initializeListener must be
        // non-null by the time a result arrives.
        init(new BroadcastInitConfig.Builder(
            config.application,
            config.appId,
            config.appName,
            config.versionName,
            config.versionCode)
            .channel(config.channel)
            .isDebug(config.isDebug)
            .addInitExtra(config.initExtra)
            .privacyConfig(
                new BroadcastPrivacyConfig.Builder()
                    .isCanUseWifiState(config.privacyConfig.isCanUseWifiState)
                    .setMacAddress(config.privacyConfig.macAddress)
                    .isCanUseMac(config.privacyConfig.isCanUseMac)
                    .isCanUseImei(config.privacyConfig.isCanUseImei)
                    .setDeviceImei(config.privacyConfig.deviceImei)
                    .isCanUseOperatorInfo(config.privacyConfig.isCanUseOperatorInfo)
                    .isCanUseIccId(config.privacyConfig.isCanUseIccId)
                    .build()
            )
            .setInitBroadcastListener(
                new InitBroadcastListener() {
                    @Override
                    public void onInitializeSuccess() {
                        config.initializeListener.onInitializeSuccess();
                    }

                    @Override
                    public void onInitializeFail(final String errMsg) {
                        // The error text is not passed on: the SdkInitConfig listener receives -1
                        // for every failure.
                        config.initializeListener.onInitializeFail(-1);
                    }
                }
            )
            .build()
        );
    }

    /**
     * 构建直播的基本配置信息并初始化.
     */
    public static void init(BroadcastInitConfig initConfig) {
        // Only a completed success short-circuits; after a failure, or while a first attempt is
        // still pending, a new call runs the whole sequence again and registers its own listener
        // too.
        if (hasBroadcastInitFinish) {
            return;
        }

        // Privacy switches are applied to AppLog before ZeusPlatformUtils or the plugin is
        // started.
        checkPrivacy(initConfig);

        final boolean asyncLoadPlugin = initConfig.autoFetchPlugin;

        //初始化zeus框架，之前先判断一下是否已经初始化过了
        if (!ZeusPlatformUtils.hasInitZeus) {
            ZeusPlatformUtils.initZeus(initConfig.application, asyncLoadPlugin, BROADCAST_PLUGIN_PACKAGE_NAME);
        } else {
            // When the platform is already up, a plugin fetch is only requested in autoFetchPlugin
            // mode; otherwise initBroadcast loads the plugin from initConfig.pluginPath.
            if (asyncLoadPlugin) {
                ZeusPlatformUtils.fetchPlugin(BROADCAST_PLUGIN_PACKAGE_NAME);
            }
        }
        initBroadcast(initConfig);
    }

    //检测隐私设置
    private static void checkPrivacy(BroadcastInitConfig initConfig) {
        // Both identifiers stay enabled unless switched off, and this method only ever disables
        // them. An initExtra value of exactly "0" disables; a missing key, "1" or "false" leaves
        // it on.
        boolean canUseOaid = true;
        boolean canUseAndroidId = true;
        Map<String, String> extConfig = initConfig.initExtra;
        if (extConfig != null) {
            String canUseOaidText = extConfig.get("can_use_oaid");
            canUseOaid = !"0".equals(canUseOaidText);

            String canUseAndroidIdText = extConfig.get("can_use_android_id");
            canUseAndroidId = !"0".equals(canUseAndroidIdText);
        }

        final BroadcastPrivacyConfig privacyConfig = initConfig.privacyConfig;
        if (privacyConfig != null) {
            // With a privacy config, either source can disable: can_use_oaid set to "1" together
            // with isCanUseOaId false still turns OAID off.
            if (!canUseOaid || !privacyConfig.isCanUseOaId) {
                AppLog.setOAIdEnabled(false);
            }

            if (!canUseAndroidId || !privacyConfig.isCanUseAndroidId) {
                AppLog.setAndroidIdEnabled(false);
            }
        } else {
            // Without a privacy config, only the initExtra values decide.
            if (!canUseOaid) {
                AppLog.setOAIdEnabled(false);
            }
            if (!canUseAndroidId) {
                AppLog.setAndroidIdEnabled(false);
            }
        }
    }

    private static void initBroadcast(final BroadcastInitConfig initConfig) {
        // Done first so the caller's listener is in the list before any result can be delivered,
        // including the synchronous no-network failure below.
        addBroadcastInitListener(initConfig.initBroadcastListener);
        PluginInitCallback pluginInitCallback = new PluginInitCallback() {
            @Override
            public void onPluginInitSuccess() {
                DYLogger.d(TAG, "real init broadcast ---- ");
                // Success hands plugin initialization to sExecutor, so it runs off the thread that
                // delivered the plugin callback.
                sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastReflectFacade.initBroadcastInPlugin(initConfig, BroadcastInitCallback.INSTANCE);
                    }
                });
            }

            @Override
            public void onPluginInitFailed(String error) {
                // Failure is reported directly on the calling thread, not through sExecutor.
                BroadcastInitCallback.INSTANCE.onInitializeFail(PLUGIN_FAILED_PREFIX + error);
            }
        };
        //初始化插件
        if (initConfig.autoFetchPlugin) {
            DYLogger.d(TAG, "async start init broadcast ~~~");
            // Without network the plugin check is skipped and the failure reaches listeners before
            // initBroadcast returns.
            if (NetworkUtils.isNetworkAvailable(initConfig.application)) {
                ZeusPlatformUtils.checkPluginState(BROADCAST_PLUGIN_PACKAGE_NAME, pluginInitCallback);
            } else {
                pluginInitCallback.onPluginInitFailed("no network available");
            }
        } else {
            DYLogger.d(TAG, "async install local broadcast ~~~");
            // Local mode installs the plugin from initConfig.pluginPath instead of fetching it.
            ZeusPlatformUtils.checkLocalPluginState(BROADCAST_PLUGIN_PACKAGE_NAME, initConfig.pluginPath, pluginInitCallback);
        }
    }

    public static boolean isInited() {
        return hasBroadcastInitFinish;
    }

    /**
     * Held weakly so a pending loading callback does not keep the Activity alive; replaced on each
     * showBroadcastInitLoading call, so the toast uses the most recent Activity.
     */
    static WeakReference<Activity> hostActivity = null;
    /**
     * Registered at most once because the list rejects duplicates, yet it serves every later
     * showBroadcastInitLoading call through hostActivity.
     */
    private final static  InitBroadcastListener loadingBroadcastInitCallback = new InitBroadcastListener() {
        @Override
        public void onInitializeSuccess() {
            BroadcastLoadingDialog.dismiss();
        }

        @Override
        public void onInitializeFail(String er) {
            // The toast is shown only when dismiss() returns true and the Activity has not been
            // collected.
            if (BroadcastLoadingDialog.dismiss()) {
                if (hostActivity.get() == null) {
                    return;
                }
                Toast.makeText(
                    hostActivity.get(),
                    DynamicR.getResId("broadcast_in_loading_failed", "string"),
                    Toast.LENGTH_LONG
                ).show();
            }
        }
    };

    /**
     * Sole receiver of plugin results; it relays each result to every registered listener,
     * wrapping each call in try/catch so one throwing listener does not stop the rest.
     */
    public static class BroadcastInitCallback implements InitBroadcastListener {
        public static BroadcastInitCallback INSTANCE = new BroadcastInitCallback();

        @Override
        public void onInitializeSuccess() {
            DYLogger.d(TAG, "BroadcastInitCallback onBroadcastInitFinish called.");
            // Set before notifying, so listeners that call isBroadcastInited during the callback
            // already see true.
            hasBroadcastInitFinish = true;
            for (InitBroadcastListener listener : mBroadcastInitListeners) {
                if (listener != null) {
                    try {
                        listener.onInitializeSuccess();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onInitializeFail(String er) {
            DYLogger.e(TAG, "onInitializeFail " + er);
            // Failure leaves the flag false and keeps all listeners, so a retried init notifies
            // the earlier listeners again.
            for (InitBroadcastListener listener : mBroadcastInitListeners) {
                if (listener != null) {
                    try {
                        listener.onInitializeFail(er);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 展示直播间初始化的loading界面
     */
    public static void showBroadcastInitLoading(Activity context) {
        // The Activity is recorded even when init already finished, but in that case no dialog is
        // shown and no listener is added.
        hostActivity = new WeakReference<>(context);
        if (isBroadcastInited()) {
            return;
        }
        addBroadcastInitListener(loadingBroadcastInitCallback);
        BroadcastLoadingDialog.show(hostActivity.get());
    }

    /**
     * Does nothing when activity is null or the facade has no auth object; the facade getter is
     * called twice, once to test and once to use.
     */
    public static void login(final Activity activity, AccountAuthCallback accountAuthCallback) {
        if (activity == null) {
            return;
        }
        if (BroadcastReflectFacade.getBroadcastAuth() != null) {
            BroadcastReflectFacade.getBroadcastAuth().login(activity, accountAuthCallback);
        }
    }

    public static void login(final Activity activity, boolean writeInDouyinLogin, boolean isShowHelpLinkAfterLogin, AccountAuthCallback accountAuthCallback) {
        if (activity == null) {
           return;
        }
        if (BroadcastReflectFacade.getBroadcastAuth() != null) {
            BroadcastReflectFacade.getBroadcastAuth().login(activity, writeInDouyinLogin, isShowHelpLinkAfterLogin, accountAuthCallback);
        }
    }

    /**
     * Returns null until the facade can supply an auth object, so callers must handle null before
     * plugin init completes.
     */
    public static AccountInfoResp getAccountInfo() {
        if (BroadcastReflectFacade.getBroadcastAuth() != null) {
            return BroadcastReflectFacade.getBroadcastAuth().getAccountInfo();
        }
        return null;
    }

    public static StartLiveResp startBroadcast() {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            // Passes null for both angle and camera type, leaving their choice to the plugin.
            return BroadcastReflectFacade.getBroadcastApi().startBroadcast(null, null);
        }
        return null;
    }

    public static StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().startBroadcast(liveAngle, camType);
        }
        return null;
    }

    /**
     * Callback form: when the facade has no API object the callback is never invoked, so the
     * caller gets no signal at all.
     */
    public static void startBroadcast(LiveAngle liveAngle, CamType camType, OnBroadcastCallback onBroadcastCallback) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startBroadcast(liveAngle, camType, onBroadcastCallback);
        }
    }

    public static StartLiveResp startGameBroadcast(boolean isMirror) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().startGameBroadcast(isMirror);
        }
        return null;
    }

    public static void startGameBroadcast(boolean isMirror, OnBroadcastCallback onBroadcastCallback) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startGameBroadcast(isMirror, onBroadcastCallback);
        }
    }

    public static void startBroadcastWithDialog(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastDialogCallback callback) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startBroadcastWithDialog(activity, liveAngle, camType, callback);
        }
    }

    public static void startGameBroadcastWithDialog(Activity activity, IBroadcastDialogCallback callback) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startGameBroadcastWithDialog(activity, callback);
        }
    }

    public static ILiveOuterBroadcastView createBroadcastView(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastViewCallback callback) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().createBroadcastView(activity, liveAngle, camType, callback);
        }
        return null;
    }

    /**
     * View calls go through getBroadcastService rather than getBroadcastApi, and are skipped
     * without notice when it returns null.
     */
    public static void showBroadcastView() {
        if (BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().showBroadcastView();
        }
    }

    public static void showBroadcastViewBg(Boolean isBgShowing) {
        if (BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().showBroadcastViewBg(isBgShowing);
        }
    }

    public static void exitBroadcastView() {
        if (BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().exitView();
        }
    }

    public static void startBroadcastPage(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastRoomCallback callback) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            BroadcastReflectFacade.getBroadcastApi().startBroadcastPage(activity, liveAngle, camType, callback);
        }
    }

    /**
     * videoId is forwarded unchanged; null is returned when the facade has no API object.
     */
    public static EndLiveResp turnOffBroadcast(String videoId) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().turnOffBroadcast(videoId);
        }
        return null;
    }

    public static SendStatusResp pauseBroadcast(String videoId) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().pauseBroadcast(videoId);
        }
        return null;
    }

    public static SendStatusResp resumeBroadcast(String videoId) {
        if (BroadcastReflectFacade.getBroadcastApi() != null) {
            return BroadcastReflectFacade.getBroadcastApi().resumeBroadcast(videoId);
        }
        return null;
    }

    public static void quitLogin() {
        // Auth methods read the facade once into a local, so the null test and the call see the
        // same object.
        IBroadcastAuth iBroadcastAuth = BroadcastReflectFacade.getBroadcastAuth();
        if (iBroadcastAuth != null) {
            iBroadcastAuth.quitLogin();
        }
    }

    /**
     * Reports false, not an error, while no auth object is available.
     */
    public static boolean isAuthorized() {
        IBroadcastAuth iBroadcastAuth = BroadcastReflectFacade.getBroadcastAuth();
        if (iBroadcastAuth != null) {
            return iBroadcastAuth.isAuthorized();
        }
        return false;
    }

    public static Token getAccessToken() {
        IBroadcastAuth iBroadcastAuth = BroadcastReflectFacade.getBroadcastAuth();
        if (iBroadcastAuth != null) {
            return iBroadcastAuth.getAccessToken();
        }
        return null;
    }

    public static void refreshToken(AccountAuthCallback accountAuthCallback) {
        IBroadcastAuth iBroadcastAuth = BroadcastReflectFacade.getBroadcastAuth();
        if (iBroadcastAuth != null) {
            iBroadcastAuth.refreshToken(accountAuthCallback);
        }
    }

    public static void initLocationView(Activity activity, Bundle args) {
        if (BroadcastReflectFacade.getBroadcastService() != null) {
            BroadcastReflectFacade.getBroadcastService().initBroadcastLocationView(activity, args);
        }
    }

    /**
     * Returns null when the facade has no service object.
     */
    public static IBroadcastLocationView getLocationView() {
        if (BroadcastReflectFacade.getBroadcastService() != null) {
            return BroadcastReflectFacade.getBroadcastService().getBroadcastLocationView();
        }
        return null;
    }

    /**
     * Supplies the threads for sExecutor; names carry a counter starting at 1, so the first thread
     * is tob_douyin_broadcast_thread_init1 and a replacement created after a worker dies would end
     * in 2.
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        DefaultThreadFactory() {
            this.group = new ThreadGroup("tob_douyin_broadcast_group");
            this.namePrefix = "tob_douyin_broadcast_thread_init";
        }

        DefaultThreadFactory(String namePrefix) {
            this.group = new ThreadGroup("tob_douyin_broadcast_group");
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the JVM use its default.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            // Threads are also forced to be non-daemon and of the highest priority, whatever the
            // creating thread was.
            if (t.getPriority() != Thread.MAX_PRIORITY) {
                t.setPriority(Thread.MAX_PRIORITY);
            }

            return t;
        }
    }

    public static void setPpeValue(String ppeValue) {
        // Invokes a static method by class and method name through the plugin's class loader, so
        // the call depends on ZeusPlatformUtils having a loader for the plugin package.
        JavaCallsUtils.callStaticMethodWithClassLoader("com.bytedance.android.openlive.OpenLiveBackdoor", "setPpeValue", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME), ppeValue);
    }

    public static void setBoeValue(String url) {
        // Same reflective path as setPpeValue, passing url as the single argument.
        JavaCallsUtils.callStaticMethodWithClassLoader("com.bytedance.android.openlive.OpenLiveBackdoor", "setBoeValue", ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME), url);
    }
}
