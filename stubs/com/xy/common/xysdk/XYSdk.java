package com.xy.common.xysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the XY account and payment service (sign-in and billing). It is not the SDK's own
 * client (XYLoginCenter and the ui helpers, whose bodies are hidden) and does not call it.
 * Sign-in is a small dialog that takes an account name; payments answer unpaid unless a test's own
 * call to setPaid marks them paid; an update is reported only when a test's own call to
 * setLatestVersionCode names a version newer than the app's. Role and event reports are logged.
 */
public class XYSdk {
    private static final String TAG = "XYSdk";

    private static XYUpdateCallback updateCallback;
    private static XYLoginCallback loginCallback;
    private static XYUserInfo user;
    private static boolean paid;
    private static int latestVersionCode;

    /**
     * For tests only: payments complete from now on (true) or answer unpaid (false).
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * For tests only: the version code the service offers; newer than the app's means an update.
     */
    public static void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    public static void init(Context context, String id, boolean debug) {
        Log.d(TAG, "init appId=" + id + " debug=" + debug);
    }

    public static void setUpdateCallBack(Activity activity, XYUpdateCallback callback) {
        updateCallback = callback;
    }

    public static void checkUpdate(Activity activity) {
        int current = 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            current = info.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "no package info", e);
        }
        boolean isUpdate = latestVersionCode > current;
        Log.d(TAG, "checkUpdate app=" + current + " latest=" + latestVersionCode + " update=" + isUpdate);
        if (updateCallback != null) {
            updateCallback.onUpdateStatus(isUpdate);
        }
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void setCloseFloatBall() {
    }

    /**
     * Shows the sign-in dialog. A typed account signs in with a new token; an empty one is
     * answered with onLoginError and the dialog stays; Cancel gives onLoginCancel.
     */
    public static void login(final Activity activity, final XYLoginCallback callback) {
        loginCallback = callback;
        final EditText account = new EditText(activity);
        account.setHint("account");
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("Sign in", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onLoginCancel();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    callback.onLoginError("account is empty");
                    return;
                }
                dialog.dismiss();
                XYUserInfo info = new XYUserInfo(name, name, "", "",
                        String.valueOf(System.currentTimeMillis()), UUID.randomUUID().toString());
                info.account = name;
                user = info;
                callback.onLoginSuccess(info);
            }
        });
    }

    public static void logout(Activity activity) {
        user = null;
    }

    /**
     * Shows the signed-in account; Sign out ends the session and tells the login callback.
     */
    public static void getXYUserCenter(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("User center")
                .setMessage(user == null ? "Not signed in" : "Signed in as " + user.account)
                .setPositiveButton("Sign out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        logout(activity);
                        if (loginCallback != null) {
                            loginCallback.onLogout();
                        }
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }

    public static void recharge(Activity activity, XYPayCallback callback, String productPrice, String extra,
                                String productId, String productName, String serverId, String serverName,
                                String uid, String roleId, String roleName, String level, String notifyUrl,
                                String ext1, String ext2) {
        if (!paid) {
            Log.d(TAG, "recharge " + productId + " unpaid");
            callback.onPayError("unpaid");
            return;
        }
        JSONObject order = new JSONObject();
        try {
            order.put("productId", productId);
            order.put("productName", productName);
            order.put("productPrice", productPrice);
            order.put("extra", extra);
            order.put("serverId", serverId);
            order.put("serverName", serverName);
            order.put("uid", uid);
            order.put("roleId", roleId);
            order.put("roleName", roleName);
            order.put("level", level);
            order.put("notifyUrl", notifyUrl);
        } catch (JSONException e) {
            callback.onPayError(e.toString());
            return;
        }
        Log.d(TAG, "recharge paid " + order);
        callback.onPayComplete(order.toString());
    }

    public static void createRole(Activity activity, String uid, String sid, String sidName, String roleId,
                                  String roleName, String createTime, int roleSum, String ext1) {
        Log.d(TAG, "createRole uid=" + uid + " sid=" + sid + " sidName=" + sidName + " roleId=" + roleId
                + " roleName=" + roleName + " createTime=" + createTime + " roleSum=" + roleSum + " ext1=" + ext1);
    }

    public static void playLog(Activity activity, String uid, String sid, String sidName, String roleId,
                               String roleName, String level, String ext1) {
        Log.d(TAG, "playLog uid=" + uid + " sid=" + sid + " sidName=" + sidName + " roleId=" + roleId
                + " roleName=" + roleName + " level=" + level + " ext1=" + ext1);
    }

    public static void updateRoleGrade(Activity activity, String uid, String sid, String sidName, String roleId,
                                       String roleName, String level, int itemType, String itemId, String ext1) {
        Log.d(TAG, "updateRoleGrade uid=" + uid + " sid=" + sid + " sidName=" + sidName + " roleId=" + roleId
                + " roleName=" + roleName + " level=" + level + " itemType=" + itemType + " itemId=" + itemId
                + " ext1=" + ext1);
    }

    public static void gameTutorial(Activity activity, String uid, String sid, String sidName, String roleId,
                                    String roleName, String createTime, String ext1) {
        Log.d(TAG, "gameTutorial uid=" + uid + " sid=" + sid + " sidName=" + sidName + " roleId=" + roleId
                + " roleName=" + roleName + " createTime=" + createTime + " ext1=" + ext1);
    }

    public static void onEvent(Activity activity, String type, String sdkuid, String serverId, String roleId,
                               String roleName, JSONObject params) {
        Log.d(TAG, "onEvent type=" + type + " sdkuid=" + sdkuid + " serverId=" + serverId + " roleId=" + roleId
                + " roleName=" + roleName + " params=" + params);
    }

    /**
     * Asks whether to leave the game.
     */
    public static void exit(Activity activity, final XYExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExitSuccess();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
