/*
 * Process-wide singleton that drives hot-fix patching: it is initialized once with a config, then
 * loads locally stored patches and fetches remote ones on a timer or on demand. Calls are
 * forwarded to PatchManager and related helpers, and this class guards them with the init flag,
 * the main-process check and the request interval. A handler on the main looper calls back into
 * handleMsg to repeat remote loading. Listeners added before init wait in a cache until init moves
 * them to PatchManager. Extra SDK version entries come from registered providers and are merged on
 * request.
 */
package com.bytedance.frankie;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bytedance.frankie.emulator.EmulatorChecker;
import com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils;
import com.meituan.robust.PatchExecutor;

import jaldalix.common.host.ForwardingHandler;
import jaldalix.common.host.NetworkUtil;
import jaldalix.common.host.PatchConfig;
import jaldalix.common.host.PatchDir;
import jaldalix.common.host.PatchFetchTask;
import jaldalix.common.host.PatchInfo;
import jaldalix.common.host.PatchManager;
import jaldalix.common.host.PatchMonitor;
import jaldalix.common.host.PatchMonitors;
import jaldalix.common.host.PatchPreferences;
import jaldalix.common.host.PatchRescuer;
import jaldalix.common.host.ProcessUtil;
import jaldalix.common.host.SubProcessObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class Frankie implements ForwardingHandler.Receiver {
    private static final String TAG = "Frankie";

    /**
     * Set by init from the config and null until then; the helpers that take it run only after the
     * init checks.
     */
    public Application mContext;
    private PatchManager mPatchManager;
    //用于根据业务的相关配置进行远程配置的拉取以及初始化
    private IFrankieConfig mConfig;
    /**
     * Wall-clock time of the last accepted remote request. It starts at 0, so with the default
     * interval the first loadRemotePatch after init passes the interval check.
     */
    private volatile long mLastRequestTime;
    private EmulatorChecker mEmulatorChecker;
    //默认的间隔时间7200秒
    private final static long DEAFAULT_REQUEST_INTERVAL = 7200000;
    //远程拉取补丁任务延迟执行消息
    private final static int MESSAGE_DELAY_EXECUTE_LOADPATCH = 100;
    //远程拉取补丁间隔时间
    private static long sRequestInterval = DEAFAULT_REQUEST_INTERVAL;

    /**
     * Volatile so the double-checked locking in getInstance does not hand out a reference to a
     * half-built instance.
     */
    private static volatile Frankie sInstance;

    /**
     * Volatile because loadRemotePatch and forceLoadRemote read it without the lock that init
     * holds when writing it; it becomes true only after PatchManager.init succeeds.
     */
    private volatile boolean mInited = false;
    /**
     * Copy-on-write set: a provider added twice is kept once, and getSdkVersionMap can iterate
     * while providers are being added or removed.
     */
    private Set<SdkVersionMapProvider> mSdkVersionMapProviderSet = new CopyOnWriteArraySet<>();

    /**
     * Read by loadLocalPatch only for non-main processes; main-process loading ignores it.
     */
    private boolean mSubProcessSwitch = true;
    /**
     * The sub-process's patch observer, registered once however often loadLocalPatch runs.
     */
    private SubProcessObserver mSubProcessObserver;

    /**
     * Holds listeners added before init created mPatchManager; init hands each one to PatchManager
     * and then empties the cache.
     */
    private final List<FrankieListener> mListenerCache = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so delayed remote loads and the fetch callbacks of forceLoadRemote
     * run on the main thread.
     */
    public ForwardingHandler mHandler = new ForwardingHandler(Looper.getMainLooper(), this);
    //私有构造：保证单例唯一
    private Frankie() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads from both creating an instance.
     */
    public static Frankie getInstance() {
        if (sInstance == null) {
            synchronized (Frankie.class) {
                if (sInstance == null) {
                    sInstance = new Frankie();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void handleMsg(Message msg) {
        // Only the delayed reload message is handled here; loadRemotePatch then schedules the next
        // one, which forms a repeating cycle.
        if (msg.what == MESSAGE_DELAY_EXECUTE_LOADPATCH) {
            //拉取远程补丁
            loadRemotePatch();
        }
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * 初始化补丁信息，必须接入方主动进行初始化
     */
    public synchronized boolean init(IFrankieConfig config, FrankieListener frankieListener) {
        // A second call after a successful init is refused and returns false. Any failure below
        // leaves mInited false, so init may be called again.
        if (mInited) {
            Log.w(TAG, "Frankie init abort, already inited");
            return false;
        }
        // Throws IllegalArgumentException for a null config or a null application before any state
        // is touched.
        checkParameters(config);
        mConfig = config;
        mContext = config.getApplication();
        Log.d(TAG, "Frankie init, processName:" + ProcessUtil.getProcessName());

        mPatchManager = PatchManager.getInstance(mContext);
        //注册PatchManager的监听对象外部和内部的监听者
        if (frankieListener != null) {
            mPatchManager.addFrankieListener(frankieListener);
        }
        // Flushes listeners cached by addFrankieListener. Both methods are synchronized, so no
        // listener can slip into the cache after this loop and be lost.
        if (mListenerCache.size() > 0) {
            for (FrankieListener listener : mListenerCache) {
                mPatchManager.addFrankieListener(listener);
            }
            mListenerCache.clear();
        }

        //loadSp
        if (!PatchPreferences.tryToGetSp(mContext)) {
            Log.e(TAG, "Frankie init abort, tryToGetSp failed");
            return false;
        }

        //initPatchManager
        String patchDir = getDefaultPatchDir(mContext, mConfig.getPatchDirName());
        // The directory comes from the config's patch directory name; mInited becomes true only
        // when PatchManager accepts it.
        if (mPatchManager.init(patchDir)) {
            mInited = true;
        } else {
            Log.e(TAG, "Frankie init abort, PatchManager init failed");
            return false;
        }

        return true;
    }

    public void setPatchMonitor(long appId, PatchMonitor patchMonitor) {
        PatchMonitors.setPatchMonitor(appId, patchMonitor);
    }

    //加载本地补丁
    public synchronized void loadLocalPatch() {
        if (!mInited) {
            Log.e(TAG, "loadLocalPatch, not inited");
            return;
        }

        if (mConfig == null) {
            Log.e(TAG, "loadLocalPatch, mConfig is null");
            return;
        }

        if (mPatchManager == null) {
            Log.e(TAG, "loadLocalPatch, mPatchManager is null");
            return;
        }

        Log.d(TAG, "loadLocalPatch");
        // The main process loads patches directly. Another process loads only while the
        // sub-process switch is on, and it first registers a content observer on this app's
        // frankie URI.
        if (mConfig.isMainProcess()) {
            mPatchManager.loadLocalPatch();
        } else if (mSubProcessSwitch){
            // Registration happens at most once per instance, because
            // registerObserverForSubProcess skips it when an observer is already held.
            registerObserverForSubProcess(mContext);
            mPatchManager.loadLocalPatch();
        }
    }

    /**
     * 获取当前app的versionName
     */
    public static String getAppVersionName(Context context) {

        // Stays empty when the package manager cannot find this app's own package; the error is
        // only logged.
        String versionName = "";
        try {
            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }

    public void setRequestInterval(long requestInterval) {
        // The interval is static, so the new value applies to the next interval check and the next
        // reschedule, whether it is set before or after init.
        sRequestInterval = requestInterval;
    }

    public synchronized void addFrankieListener(FrankieListener frankieListener) {
        // Before init, listeners wait in the cache until init registers them with PatchManager.
        if (mPatchManager != null) {
            mPatchManager.addFrankieListener(frankieListener);
        } else {
            mListenerCache.add(frankieListener);
        }
    }

    /**
     * This method is not synchronized. It removes the listener from both PatchManager and the
     * cache, so a listener added before init is dropped as well.
     */
    public void removeFrankieListener(FrankieListener frankieListener) {
        if (mPatchManager != null) {
            mPatchManager.removeFrankieListener(frankieListener);
        }
        mListenerCache.remove(frankieListener);
    }

    /**
     * 加载远程补丁
     */
    public void loadRemotePatch() {
        // The short-circuit order matters: mConfig is read only after mInited is true, because it
        // can be null before init.
        if (!mInited || !mConfig.isMainProcess()) {
            Log.d(TAG, "loadRemotePatch abort, mInited:" + mInited);
            return;
        }
        // With the default interval of 7,200,000 ms, a call 7,200,001 ms after the last accepted
        // one proceeds. A call at 7,000,000 ms is refused and schedules nothing.
        long curTime = System.currentTimeMillis();
        //距离上次拉取请求时间间隔是否大于一次请求间隔
        if ((curTime - mLastRequestTime) > sRequestInterval) {
            Log.d(TAG, "loadRemotePatch start");
            //更新最后一次请求时间
            mLastRequestTime = curTime;
            //是否存在可用网络
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                //拉取远程补丁
                PatchManager.getInstance(mContext).loadRemotePatch();
            }

            // The timestamp is updated and the next run is scheduled even with no network, so an
            // offline device retries only after the next delay. The extra 10,000 ms makes the
            // delayed call land past the interval: 7,200,000 + 10,000 = 7,210,000 ms, which passes
            // the greater-than check.
            Message msg = mHandler.obtainMessage(MESSAGE_DELAY_EXECUTE_LOADPATCH);
            mHandler.sendMessageDelayed(msg, sRequestInterval + 10000);
        } else {
            Log.e(TAG, "loadRemotePatch abort, time interval less than DEAFAULT_REQUEST_INTERVAL");
        }
    }

    /**
     * Skips the interval check and leaves both mLastRequestTime and the timed cycle untouched.
     * Early failures call the listener at once on the calling thread with a reason text, while
     * fetch outcomes are posted to the main looper.
     */
    public void forceLoadRemote(final FrankieLoadListener loadListener) {
        if (!mInited) {
            Log.e(TAG, "forceLoadRemote abort, not inited");
            if (loadListener != null) {
                loadListener.onLoadResult(false, "not inited");
            }
            return;
        }

        if (!mConfig.isMainProcess()) {
            Log.w(TAG, "forceLoadRemote abort, not in main process");
            if (loadListener != null) {
                loadListener.onLoadResult(false, "not in main process");
            }
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Log.e(TAG, "forceLoadRemote abort, network unavailable");
            if (loadListener != null) {
                loadListener.onLoadResult(false, "network unavailable");
            }
            return;
        }

        Log.d(TAG, "forceLoadRemote start");
        // On success, the fetched list goes straight to applyRemotePatches, and allSucc reaches
        // the listener with a null message.
        PatchFetchTask fetchTask = new PatchFetchTask(new PatchFetchTask.Callback() {
            @Override
            public void onFetchSuccess(List<PatchInfo> fetchInfoList) {
                PatchManager.getInstance(mContext).applyRemotePatches(fetchInfoList, new PatchExecutor.PatchExecuteListener() {
                    @Override
                    public void onPatchExecute(final boolean allSucc) {
                        Log.d(TAG, "forceLoadRemote onPatchExecute:" + allSucc);
                        if (loadListener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadListener.onLoadResult(allSucc, null);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFetchResult(String fetchResult) {

            }

            @Override
            public void onFetchRemoteFailed() {
                // A fetch failure is reported as false with a fixed reason text; no retry is
                // scheduled here.
                Log.d(TAG, "forceLoadRemote fail, onFetchRemoteFailed");
                if (loadListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadListener.onLoadResult(false, "fetch remote failed");
                        }
                    });
                }
            }
        });
        fetchTask.start();
    }

    //获取默认的补丁路径
    public static String getDefaultPatchDir(Application app) {
        // Without a name, PatchDir picks the default directory; init uses the named overload below
        // with the config's directory name.
        return PatchDir.getDefaultPatchDir(app);
    }

    //获取外部配置路径的补丁路径
    public static String getDefaultPatchDir(Application app, String patchDirName) {
        return PatchDir.getPatchDir(app, patchDirName);
    }

    public IFrankieConfig getFrankieConfig() {
        return mConfig;
    }

    public Application getApplication() {
        return mContext;
    }

    /**
     * Only later loadLocalPatch calls in non-main processes read this switch.
     */
    public void disableSubProcess() {
        mSubProcessSwitch = false;
        Log.d(TAG, "disableSubProcess:" + mSubProcessSwitch);
    }

    public void enableSubProcess() {
        mSubProcessSwitch = true;
        Log.d(TAG, "enableSubProcess:" + mSubProcessSwitch);
    }

    //判断热修复补丁是否成功了
    public boolean isHotFixReady() {
        // Before init there is no PatchManager, and the method reports true.
        if (mPatchManager != null) {
            return mPatchManager.isHotFixReady();
        }

        return true;
    }

    public void rescueIfNeed() {
        // Runs only after a successful init. Rescue is checked before this launch is counted, and
        // any Throwable is logged instead of thrown to the caller.
        if (mInited) {
            try {
                PatchRescuer.getInstance(mContext).rescueIfNeed();
                PatchRescuer.getInstance(mContext).countLaunch();
            } catch (Throwable e) {
                Log.e(TAG, "rescueIfNeed", e);
            }
        }
    }

    public void setConfigUrl(String url) {
        // Writes a static field of PatchConfig, so the value applies process-wide, not only to
        // this instance.
        PatchConfig.configUrl = url;
    }

    public JSONArray getPatchInfos() {
        // Before init an empty array is returned rather than null.
        if (mPatchManager != null) {
            return mPatchManager.getPatchInfos();
        }

        return new JSONArray();
    }

    /**
     * 获取patchManager
     *
     * @return patchManager
     */
    public PatchManager getPatchManager() {
        return mPatchManager;
    }

    private void checkParameters(IFrankieConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("IFrankieConfig can not be null!");
        }

        if (config.getApplication() == null) {
            throw new IllegalArgumentException("IFrankieConfig.getApplication() can not be null!");
        }
    }

    private void registerObserverForSubProcess(final Context context) {
        try {
            // Only non-main processes register, and only while no observer is held; any Throwable
            // is logged with the process name instead of propagating.
            if (!mConfig.isMainProcess() && mSubProcessObserver == null) {
                Uri uri = Uri.parse("content://" + context.getPackageName()
                        + ".frankie");
                mSubProcessObserver = new SubProcessObserver(null);
                context.getContentResolver().registerContentObserver(uri,
                        true, mSubProcessObserver);
            }
        } catch (Throwable e) {
            Log.e(TAG, "registerObserverForSubProcess failed, current process name: " + ProcessUtils.getCurProcessName(context));
        }
    }

    public void setEmulatorChecker(EmulatorChecker checker) {
        mEmulatorChecker = checker;
    }

    public EmulatorChecker getEmulatorChecker() {
        return mEmulatorChecker;
    }

    public void addSdkVersionMapProvider(SdkVersionMapProvider provider) {
        try {
            // Null providers are ignored.
            if (provider != null) {
                mSdkVersionMapProviderSet.add(provider);
            }
        } catch (Throwable e) {
            Log.e(TAG, "addSdkVersionMapProvider", e);
        }
    }

    public void removeSdkVersionMapProvider(SdkVersionMapProvider provider) {
        try {
            if (provider != null) {
                mSdkVersionMapProviderSet.remove(provider);
            }
        } catch (Throwable e) {
            Log.e(TAG, "removeSdkVersionMapProvider", e);
        }
    }

    public Map<String, String> getSdkVersionMap() {
        if (mSdkVersionMapProviderSet == null) {
            return null;
        }

        // Maps are merged in the order providers were added, so for a duplicate key the later
        // provider wins: {a=1} then {a=2} gives {a=2}. A provider that throws or returns null is
        // skipped, and the others still contribute.
        Map<String, String> sdkVersionMap = new HashMap<>();
        try {
            for (SdkVersionMapProvider provider : mSdkVersionMapProviderSet) {
                if (provider != null) {
                    try {
                        Map<String, String> partMap = provider.getSdkVersionMap();
                        if (partMap != null) {
                            sdkVersionMap.putAll(partMap);
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "getSdkVersionMap", e);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "getSdkVersionMap", e);
        }

        return sdkVersionMap;
    }
}
