/*
 * Gets the OAID from the newest MSA SDK layout this package handles, and this layout needs a
 * certificate. The native library is loaded unless the CPU ABI is x86. If OaidManager.oaidPemKey
 * is empty, the certificate location is fetched and decrypted, the certificate text is downloaded
 * and cached, and only then does oaidSdkInit run. oaidSdkInit runs InitCert once per process, then
 * calls InitSdk with a proxy listener. When the supplier reports a limited ID that allows a
 * permission request, requestOAIDPermission is called, and its callback re-enters oaidSdkInit with
 * permission requests turned off.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.Pem;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.LogUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid240Util {

    /**
     * Static and set only by a successful InitCert, so the certificate is installed once per
     * process. A failed InitCert leaves this false, so the next call tries again.
     */
    private static boolean isCertInit;
    /**
     * Written by loadLibrary and read inside the proxy callback. If SystemProperties cannot be
     * read, the field keeps its previous value, which starts as false.
     */
    static   boolean       isArchSupport;

    public static void getOaid(Context context, final OaidListener listener) {
        LogUtil.log("Oaid240Util");

        try {
            // Returns only a log description; the real effect is the isArchSupport flag and the
            // native library load.
            String cpuAbi = loadLibrary("msaoaidsec");
            LogUtil.log("loadLibrary = " + cpuAbi);

            // A cached certificate skips both network requests. An empty cache starts the
            // getOaidPem → getOaidPemKey → oaidSdkInit chain.
            if (TextUtils.isEmpty(OaidManager.oaidPemKey)) {
                getOaidPem(context, listener);
            } else {
                oaidSdkInit(context, OaidManager.oaidPemKey, true, listener);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onGetOaid("");
            }
        }
    }

    /**
     * 获取证书配置
     */
    private static void getOaidPem(final Context context, final OaidListener listener) {
        String url = StringUtils.AESencryption(context, new StringBuilder(),
                "https://api.vendor.example/sdkv3/sdkinit/getPackagePem");

        Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<UserSession>>(new TypeToken<XYCommonResp<UserSession>>() {}, context) {
            @Override
            public void onError(Response<XYCommonResp<UserSession>> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onGetOaid("");
                }
            }

            @Override
            public void onSuccess(Response<XYCommonResp<UserSession>> response) {
                XYCommonResp<UserSession> bean = response.body();
                // The body is assumed non-null here. The result's data field is decrypted with its
                // key and the text is parsed as a Pem, whose url points at the certificate text.
                if (response.body().isSuccess()) {
                    UserSession userSession = bean.result;
                    String info = StringUtils.AESdecrypt(userSession.data, userSession.key);
                    Log.e("vendorsdk", "getPackagePem info:" + info);

                    Gson gson = new Gson();
                    Pem pem = gson.fromJson(info, Pem.class);

                    getOaidPemKey(context, pem.url, listener);
                } else {
                    if (listener != null) {
                        listener.onGetOaid("");
                    }
                }
            }
        });
    }

    /**
     * 下载证书内容
     */
    static void getOaidPemKey(final Context context, String url, final OaidListener listener) {
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onGetOaid("");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // An empty download is reported as an empty OAID. A non-empty one is cached in
                // OaidManager so later calls skip both requests.
                String pemKey = response.body();
                if (TextUtils.isEmpty(pemKey)) {
                    if (listener != null) {
                        listener.onGetOaid("");
                    }
                } else {
                    OaidManager.oaidPemKey = pemKey;
                    oaidSdkInit(context, pemKey, true, listener);
                }
            }
        });
    }

    private static String loadLibrary(String libializaName) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", new Class<?>[]{String.class, String.class});
            String abi = (String) get.invoke(systemProperties, new Object[]{"ro.product.cpu.abi", ""});
            // Any ABI string containing "x86" turns support off and skips System.loadLibrary.
            // Others, such as an ABI without that substring, set support on before loading.
            if (abi.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(libializaName);
            }
        } catch (Throwable e) {
        }

        // For example, an ABI of "arm64-v8a" returns "Arch: Not x86", and an ABI containing "x86"
        // returns the x86 text.
        return isArchSupport ? "Arch: Not x86" : "Arch: x86\n";
    }

    /**
     * 初始化OAID SDK
     */
    static void oaidSdkInit(final Context context, final String pemKey, final boolean isRequestPermission, final OaidListener listener) {
        // Guards the re-entry from requestOAIDPermission as well as the direct calls, since both
        // pass the cached or downloaded key.
        if (TextUtils.isEmpty(pemKey)) {
            if (listener != null) {
                listener.onGetOaid("");
            }
            return;
        }

        int resultCode = 0;

        try {
            Class cMdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class cIIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    LogUtil.log("oaid 回调");
                    String oaid = "";
                    // On x86, or when there are no arguments, the supplier is never read and an
                    // empty OAID is reported. This layout takes the supplier from the first
                    // argument.
                    if (args != null && isArchSupport) {
                        Object supplierObject = args[0];

                        try {
                            Method methodGetOaid = supplierObject.getClass().getDeclaredMethod("getOAID");
                            oaid = (String) methodGetOaid.invoke(supplierObject);
                            LogUtil.log("methodGetOaid invoke oaid = " + oaid);

                            Method isSupportRequestOAIDPermissionMethod = supplierObject.getClass().getDeclaredMethod("isSupportRequestOAIDPermission");
                            boolean isSupportRequestOAIDPermission = (boolean) isSupportRequestOAIDPermissionMethod.invoke(supplierObject);
                            LogUtil.log("isSupportRequestOAIDPermission = " + isSupportRequestOAIDPermission);

                            Method isLimitedMethod = supplierObject.getClass().getDeclaredMethod("isLimited");
                            boolean isLimited = (boolean) isLimitedMethod.invoke(supplierObject);
                            LogUtil.log("isLimited = " + isLimited);

                            Method isSupportedMethod = supplierObject.getClass().getDeclaredMethod("isSupported");
                            boolean isSupported = (boolean) isSupportedMethod.invoke(supplierObject);
                            LogUtil.log("isSupported = " + isSupported);

                            // A permission request happens only on the first pass
                            // (isRequestPermission true) and only when the supplier says the ID is
                            // supported and limited and the request is supported. The OAID already
                            // read is passed along as the fallback.
                            if (isRequestPermission && isSupported && isLimited && isSupportRequestOAIDPermission) {
                                requestOAIDPermission(context, pemKey, oaid, listener);
                                // Returns without notifying, because requestOAIDPermission or its
                                // re-entered oaidSdkInit will report.
                                return null;
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    LogUtil.log("oaid = " + oaid);

                    if (listener != null) {
                        listener.onGetOaid(oaid);
                    }
                    return null;
                }
            };

            Object idListener = Proxy.newProxyInstance(Oaid240Util.class.getClassLoader(),
                                                       new Class[]{cIIdentifierListener}, handler);

            if (!isCertInit) {
                Method methodInitCert = cMdidSdkHelper.getDeclaredMethod("InitCert", Context.class, String.class);
                isCertInit = (boolean) methodInitCert.invoke(cMdidSdkHelper, context, pemKey);
                LogUtil.log("isCertInit = " + isCertInit);

                // On a certificate failure the method returns early, so checkOaidCode is skipped.
                if (!isCertInit) {
                    LogUtil.log("证书初始化失败");
                    if (listener != null) {
                        listener.onGetOaid("");
                    }
                    return;
                }
            }

            Method methodInitSdk = cMdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, cIIdentifierListener);

            // The four boolean flags are passed exactly as they stand, and the proxy receives the
            // result.
            resultCode = (int) methodInitSdk.invoke(cMdidSdkHelper, context, true, true, false, false, idListener);
            LogUtil.log("code = " + resultCode);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onGetOaid("");
            }
        }

        // Uses the InfoCode constants of this layout, which include a certificate error that the
        // older check lacks.
        OaidManager.checkOaidCode(resultCode, listener);
    }

    /**
     * Asks the SDK for OAID permission. When the permission callback fires for any method,
     * oaidSdkInit runs again with isRequestPermission false, so the second pass reports whatever
     * it reads instead of asking again.
     */
    static void requestOAIDPermission(final Context context, final String pemKey, final String defaultOaid, final OaidListener listener) {
        try {
            Class cMdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class cIPermissionCallbackListener = Class.forName("com.bun.miitmdid.interfaces.IPermissionCallbackListener");

            OaidHandler permissonHandler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    LogUtil.log("requestOAIDPermission 回调");
                    oaidSdkInit(context, pemKey, false, listener);
                    return null;
                }
            };

            Object permissionListener = Proxy.newProxyInstance(Oaid240Util.class.getClassLoader(),
                                                               new Class[]{cIPermissionCallbackListener}, permissonHandler);

            Method method = cMdidSdkHelper.getDeclaredMethod("requestOAIDPermission", Context.class, cIPermissionCallbackListener);

            method.invoke(cMdidSdkHelper, context, permissionListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            // If the permission call cannot be made, the OAID read before asking is reported
            // instead of an empty string.
            if (listener != null) {
                listener.onGetOaid(defaultOaid);
            }
        }
    }
}
