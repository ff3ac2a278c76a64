/*
 * Splash screen that runs when the SDK calls onSplashFinish. It configures event reporting, sends
 * one "activation" event carrying device and network details, then shows a full-screen image.
 * After three seconds it asks the SDK for an update status. The update callback opens MainActivity
 * and closes the splash only when no update is reported. The device id comes from DeviceIdUtil,
 * and reporting goes through DirectReportUtil, whose project config must be set before any event
 * is sent.
 */
package com.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYSplashActivty;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoSplash extends XYSplashActivty {

    /**
     * Left empty, so nothing is prepared before the splash runs.
     */
    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {
    }


    /**
     * Replaces the whole content view with one image. The Handler built here binds to the calling
     * thread's Looper, so the delayed update check runs back on that same thread.
     */
    private void showFullScreenImage() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.a);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(Color.BLACK);

        setContentView(imageView);

        // The 3000 ms delay is how long the image stays up before the update check starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdateAndOpenGame();
            }
        }, 3000);
    }
    private void checkUpdateAndOpenGame() {
        // The callback is registered before checkUpdate is called, so the status produced by that
        // call has a listener waiting for it.
        XYSdk.setUpdateCallBack(this, new XYUpdateCallback() {
            @Override
            public void onUpdateStatus(boolean isUpdate) {
                // When an update is reported, nothing happens here and the splash image stays on
                // screen.
                if (!isUpdate) {
                    Intent intent = new Intent(DemoSplash.this, MainActivity.class);
                    startActivity(intent);
                    // Closing the splash means Back from MainActivity does not return to it.
                    finish();
                }
            }
        });

        XYSdk.checkUpdate(this);
    }

    @Override
    public void onSplashFinish() {

        // The key, channel and secret are passed to setProjectConfig below, before the report
        // call, so reporting is configured first.
        String appKey = "YOUR_APP_KEY";
        String channel = "YOUR_CHANNEL"; // 渠道参数
        String appSecret = "YOUR_APP_SECRET"; // 密钥参数

        DirectReportUtil.setProjectConfig(appKey, appSecret, channel);
        String gameVersion = getGameVersion(this);
        String clientIp = getClientIP();
        String model = android.os.Build.MODEL;
        String osVer = android.os.Build.VERSION.RELEASE;
        String nettype = getNetworkType(this);
        String res = getResolution(this);

        // Every value is gathered before the JSON is built. Each helper returns a fallback string
        // instead of throwing, except getResolution, which needs an Activity.
        JSONObject params = new JSONObject();
        try {
            // 事件类型作为参数
            params.put("event", "load_sdk");
            params.put("game_version", gameVersion);
            params.put("client_ip", clientIp);
            params.put("_model", model);
            params.put("_osver", osVer);
            params.put("_nettype", nettype);
            params.put("_res", res);

            // The event goes under the "activation" name, and the empty strings fill the remaining
            // arguments. The device id comes from DeviceIdUtil, which stays stable across calls
            // while its stores hold a value.
            DirectReportUtil.reportEventAsync(this, "", "activation", DeviceIdUtil.getDeviceId(this), "", "", "", params);
        } catch (JSONException e) {
            // Only a failing put lands here, and then no event is sent. The image is still shown
            // afterwards.
            Log.e("EgretInterface", "Failed to create tutorial event params", e);
        }

        showFullScreenImage();

    }

    /**
     * Any failure, such as a missing package entry, gives "unknown". A null versionName is passed
     * through unchanged.
     */
    private String getGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * First resolves the local host name and returns the first address that is not loopback and
     * has no ':', which means an IPv4 address. If that yields nothing or throws, it falls back to
     * the Wi-Fi IP. A Wi-Fi value of 0 means no address, so "unknown" is returned.
     */
    private String getClientIP() {
        try {
            java.net.InetAddress[] addresses = java.net.InetAddress.getAllByName(java.net.InetAddress.getLocalHost().getHostName());
            for (java.net.InetAddress address : addresses) {
                if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') == -1) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        android.net.wifi.WifiManager wifiManager =
                (android.net.wifi.WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        if (ipAddress != 0) return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        return "unknown";
    }

    /**
     * Only a connected network of type Wi-Fi or mobile is named. Anything else, including having
     * no active network, gives "UNKNOWN".
     */
    private String getNetworkType(Context context) {
        android.net.ConnectivityManager cm =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) return "WIFI";
            if (info.getType() == android.net.ConnectivityManager.TYPE_MOBILE) return "MOBILE";
        }
        return "UNKNOWN";
    }

    /**
     * The context is cast to Activity, so callers must pass one, as onSplashFinish does with this.
     * The result is the default display's pixel size, for example "1080x2340".
     */
    private String getResolution(Context context) {
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        ((android.app.Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
