/*
 * Hosts an Egret game inside one Android activity and connects it to the XYSdk account, payment
 * and analytics calls. Startup runs as follows: onCreate starts the SDK, builds the engine through
 * initEgret and sends a load_sdk report. It then calls performLogin, which shows a full-screen
 * cover image and opens the SDK login. A successful login stores the token and user id, builds the
 * engine again, and loadGame starts it with a launch URL that carries those values. JavaScript
 * reaches native code through named interfaces registered in setExternalInterfaces, and many of
 * them answer by calling a matching "...Done" interface back. The loadGameDone call removes the
 * cover image and sends a load_end report.
 */
package com.demo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYPayCallback;

import java.net.InetAddress;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below is shared between the lifecycle methods, the login callback and the JS
 * interface callbacks, so a value set in one path is read in the others.
 */
public class MainActivity extends Activity {

    /**
     * The running engine instance, which initEgret replaces on each call. Every JS callback reads
     * it through the field, so a reply always goes to the newest instance.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Base page URL; loadGame appends the query string to it and does not change the field itself.
     */
    private String mGameUrl = "https://static.game.example/client/index.html";

    // Overlay image related fields
    private ImageView overlayImageView;
    /**
     * The FrameLayout that holds the cover image, which removeOverlayImage later takes the image
     * out of. It is reassigned each time addOverlayImage runs.
     */
    private FrameLayout containerLayout;

    // 测试模式开关
    private static final boolean TEST_MODE = false;

    // token和userId字段
    private String XYToken;
    /**
     * XYToken and XYUserId stay null until onLoginSuccess assigns them. Code that runs before a
     * login, such as the load_sdk report, sees null.
     */
    private String XYUserId;
    /**
     * Set once in onCreate, before login, so that every launch URL and both load reports carry the
     * same value.
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the SDK must be set up before any XYSdk call, and the engine
        // must exist before performLogin can add the cover over it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 先初始化SDK
        XYSdk.onCreate(this);

        XYSdk.setCloseFloatBall();

        // 初始化引擎并注册交互接口
        initEgret();

        // Computed after initEgret but before the report and the login, so it is ready when
        // loadGame builds the launch URL.
        deviceId = DeviceIdUtil.getDeviceId(this);
        Log.d("EgretInterface", "deviceId is = "+ deviceId);
        // 配置数据中心项目参数
        DirectReportUtil.setProjectConfig("YOUR_PROJECT_NAME", "YOUR_PROJECT_SECRET", "YOUR_PROJECT_NAME");

        // These values are collected again in loadGameDone for the load_end report; both reports
        // use the same field names.
        String game_version = getGameVersion(this);
        String client_ip = getClientIP();
        String model = android.os.Build.MODEL;
        String osver = android.os.Build.VERSION.RELEASE;
        String nettype = getNetworkType(this);
        String res = getResolution(this);

        // 组装事件参数
        JSONObject params = new JSONObject();
        try {
            params.put("event", "load_sdk");
            params.put("game_version", game_version);
            params.put("client_ip", client_ip);
            params.put("_model", model);
            params.put("_osver", osver);
            params.put("_nettype", nettype);
            params.put("_res", res);
            // The report is sent before performLogin runs, so the user-id argument here is still
            // the field's default null. Only the JSONObject put calls can throw, and a throw skips
            // the report.
            DirectReportUtil.reportEventAsync(this, XYUserId, "load_sdk", deviceId, "", "", "", params);
        } catch (JSONException e) {
            Log.e("EgretInterface", "Failed to create tutorial event params", e);
        }


        // 直接进行登录
        performLogin();

    }

    /**
     * Initialize egret game engine
     */
    private void initEgret() {
        // An engine built before, by onCreate or an earlier login, is ended before it is replaced.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        // Each call creates a fresh engine and then registers every JS interface on it, so
        // interfaces never carry over from an older instance.
        nativeAndroid = new EgretNativeAndroid(this);
        // When the GL check fails, the method toasts and returns before the config is set and
        // before any JS interface is registered.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // The config is written here, before loadGame calls initialize with the launch URL.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // Register JS interfaces
        setExternalInterfaces();
    }

    /**
     * Load game
     */
    private void loadGame() {
        // Builds launchUrl from the token, user id, a fixed gameId of 1728 and deviceId, each
        // value passed through Uri.encode. For example, token "a b", user "42" and device "d1"
        // give base + "?accessToken=a%20b&userId=42&gameId=1728&deviceId=d1". The start runs
        // through runOnUiThread because it changes views.
        if (nativeAndroid != null) {
            // Append tokens to the URL
            final  String launchUrl = mGameUrl + "?accessToken=" + Uri.encode(XYToken) + "&userId=" + Uri.encode(XYUserId) + "&gameId=1728&deviceId="+ Uri.encode(deviceId);

            Log.d("EgretInterface", "Loading game with URL: " + mGameUrl);

            // Start game
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If initialize returns false, the method stops after the toast: the view is
                    // not switched and no cover is added.
                    if (!nativeAndroid.initialize(launchUrl)) {
                        Log.e("EgretInterface", "Failed to initialize native game");
                        Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // setContentView replaces what the content area held before, including any
                    // cover that performLogin added, so a new cover is added right after.
                    setContentView(nativeAndroid.getRootFrameLayout());
                    Log.d("EgretInterface", "Game loaded successfully");

                    // Add overlay image after game view is set
                    addOverlayImage();
                }
            });
        }
    }

    /**
     * 添加覆盖图片
     */
    private void addOverlayImage() {
        // 获取当前的根视图
        View rootView = findViewById(android.R.id.content);
        
        // 如果根视图不是FrameLayout，需要包装一下
        if (rootView instanceof FrameLayout) {
            // When the content root is already a FrameLayout, it becomes the container as is, and
            // the image is stacked on top of the views already in it.
            containerLayout = (FrameLayout) rootView;
        } else {
            // 创建一个新的FrameLayout作为容器
            containerLayout = new FrameLayout(this);
            // This path moves the engine's root view into a new FrameLayout. It relies on that
            // root view already having a ViewGroup parent to be removed from.
            View currentView = nativeAndroid.getRootFrameLayout();
            ((ViewGroup) currentView.getParent()).removeView(currentView);
            containerLayout.addView(currentView);
            setContentView(containerLayout);
        }

        // 创建覆盖图片
        overlayImageView = new ImageView(this);
        // CENTER_CROP fills the whole container while keeping the image's aspect ratio, cropping
        // the edges that do not fit.
        overlayImageView.setImageResource(R.mipmap.bg);
        overlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // 设置布局参数（全屏）
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        // With MATCH_PARENT in both directions, and being added as the last child, the image
        // covers the whole game view until it is removed.
        overlayImageView.setLayoutParams(params);
        
        // 添加到容器顶层
        containerLayout.addView(overlayImageView);
        
        Log.d("EgretInterface", "Overlay image added successfully");
    }

    /**
     * 移除覆盖图片
     */
    private void removeOverlayImage() {
        // Only the image held in overlayImageView is removed. Because the field is cleared
        // afterwards, a second call does nothing.
        if (overlayImageView != null && containerLayout != null) {
            containerLayout.removeView(overlayImageView);
            overlayImageView = null;
            Log.d("EgretInterface", "Overlay image removed successfully");
        }
    }

    /**
     * 设置外部接口
     */
    private void setExternalInterfaces() {
        // Without an engine there is nothing to register on. initEgret always sets the field
        // before it calls here.
        if (nativeAndroid == null) {
            return;
        }

        // Shows any error text that the engine or the game sends to @onError as a long toast.
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretInterface", "@onError called with message: " + message);
                Toast.makeText(MainActivity.this, "Game error: " + message, Toast.LENGTH_LONG).show();
            }
        });

        // 注册支付接口
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Turns a JSON payment request from JS into an XYSdk.recharge call. The payment
                // result comes back to JS through onPaySuccess or onPayFailed.
                Log.d("EgretInterface", "doPay called with params: " + message);
                
                // Nine keys are required. Any missing one makes getString throw, which ends in the
                // catch below, where JS gets neither onPaySuccess nor onPayFailed.
                try {
                    JSONObject params = new JSONObject(message);
                    final String productId = params.getString("productId");
                    final String productName = params.getString("productName");
                    final String productPrice = params.getString("productPrice");
                    final String extra = params.getString("extra");
                    final String roleId = params.getString("roleId");
                    final String roleName = params.getString("roleName");
                    final String serverId = params.getString("serverId");
                    final String serverName = params.getString("serverName");
                    final String level = params.getString("level");
                    // notifyUrl is the only optional key; when it is absent, an empty string is
                    // passed.
                    final String notifyUrl = params.has("notifyUrl") ? params.getString("notifyUrl") : "";
                    
                    Log.d("EgretInterface", "Payment params - productId: " + productId + 
                          ", productName: " + productName + ", productPrice: " + productPrice +
                          ", notifyUrl: " + notifyUrl +
                          ", roleId: " + roleId + ", serverId: " + serverId);
                    
                    // 调用XYSdk支付接口
                    XYSdk.recharge(MainActivity.this, new XYPayCallback() {
                        // Each SDK result string is passed to JS unchanged: success data goes to
                        // onPaySuccess and the error text to onPayFailed.
                        @Override
                        public void onPayComplete(String data) {
                            Log.d("EgretInterface", "Payment completed with result: " + data);
                            if (nativeAndroid != null) {
                                // 调用JavaScript回调函数通知支付成功
                                nativeAndroid.callExternalInterface("onPaySuccess", data);
                                Log.d("EgretInterface", "Called JS callback: onPaySuccess with data: " + data);
                            }
                        }

                        @Override
                        public void onPayError(String error) {
                            Log.e("EgretInterface", "Payment failed with error: " + error);
                            if (nativeAndroid != null) {
                                // 调用JavaScript回调函数通知支付失败
                                nativeAndroid.callExternalInterface("onPayFailed", error);
                                Log.d("EgretInterface", "Called JS callback: onPayFailed with data: " + error);
                            }
                        }
                    }, productPrice, extra, productId, productName, serverId, serverName, XYUserId, roleId, roleName, level, notifyUrl, "", "");
                    
                } catch (JSONException e) {
                    // Only a toast and a log mark a parse failure; the game gets no reply for this
                    // request.
                    Log.e("EgretInterface", "Failed to parse payment params: " + message, e);
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "支付参数解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 注册创角接口
        nativeAndroid.setExternalInterface("createRole", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretInterface", "createRole called with params: " + message);
                
                // Unlike doCreateRole, this handler sends no Done reply, whether it succeeds or
                // fails.
                try {
                    JSONObject params = new JSONObject(message);
                    String uid = params.has("uid") ? params.getString("uid") : "";
                    // A missing sid defaults to "1", as it does in every role handler here; other
                    // missing strings become "".
                    String sid = params.has("sid") ? params.getString("sid") : "1";
                    String sidName = params.has("sidName") ? params.getString("sidName") : "";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    String createTime = params.has("createTime") ? params.getString("createTime") : "";
                    // getInt accepts a JSON number or a numeric string. A non-numeric value throws
                    // and ends in the toast below.
                    int roleSum = params.has("roleSum") ? params.getInt("roleSum") : 1;
                    String ext1 = params.has("ext1") ? params.getString("ext1") : "";
                    
                    Log.d("EgretInterface", "Creating role - uid: " + uid + ", sid: " + sid + 
                          ", sidName: " + sidName + ", roleId: " + roleId + ", roleName: " + roleName);
                    
                    // 调用创角接口
                    XYSdk.createRole(MainActivity.this, uid, sid, sidName, roleId, roleName, createTime, roleSum, ext1);
                    
                } catch (JSONException e) {
                    Log.e("EgretInterface", "Failed to parse role creation params: " + message, e);
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "角色创建参数解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // 注册游戏日志接口
        nativeAndroid.setExternalInterface("playLog", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretInterface", "playLog called with params: " + message);
                
                try {
                    // Same defaults as createRole; the parsed fields go straight to XYSdk.playLog,
                    // and JS gets no reply.
                    JSONObject params = new JSONObject(message);
                    String uid = params.has("uid") ? params.getString("uid") : "";
                    String sid = params.has("sid") ? params.getString("sid") : "1";
                    String sidName = params.has("sidName") ? params.getString("sidName") : "";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    String level = params.has("level") ? params.getString("level") : "";
                    String ext1 = params.has("ext1") ? params.getString("ext1") : "";
                    
                    Log.d("EgretInterface", "Logging game play - uid: " + uid + ", sid: " + sid + 
                          ", sidName: " + sidName + ", roleId: " + roleId + ", roleName: " + roleName + 
                          ", level: " + level);
                    
                    // 调用游戏日志接口
                    XYSdk.playLog(MainActivity.this, uid, sid, sidName, roleId, roleName, level, ext1);
                    
                } catch (JSONException e) {
                    Log.e("EgretInterface", "Failed to parse play log params: " + message, e);
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "游戏日志参数解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // 注册角色升级接口
        nativeAndroid.setExternalInterface("updateRoleGrade", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretInterface", "updateRoleGrade called with params: " + message);
                
                try {
                    // A level-up report with the same field defaults as playLog, plus itemType and
                    // itemId.
                    JSONObject params = new JSONObject(message);
                    String uid = params.has("uid") ? params.getString("uid") : "";
                    String sid = params.has("sid") ? params.getString("sid") : "1";
                    String sidName = params.has("sidName") ? params.getString("sidName") : "";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    String level = params.has("level") ? params.getString("level") : "";
                    // itemType defaults to 0 when absent; a present but non-numeric value makes
                    // parsing fail.
                    int itemType = params.has("itemType") ? params.getInt("itemType") : 0;
                    String itemId = params.has("itemId") ? params.getString("itemId") : "";
                    String ext1 = params.has("ext1") ? params.getString("ext1") : "";
                    
                    Log.d("EgretInterface", "Updating role - uid: " + uid + ", sid: " + sid + 
                          ", sidName: " + sidName + ", roleId: " + roleId + ", roleName: " + roleName + 
                          ", level: " + level + ", itemType: " + itemType + ", itemId: " + itemId);
                    
                    // 调用角色升级接口
                    XYSdk.updateRoleGrade(MainActivity.this, uid, sid, sidName, roleId, roleName, level, itemType, itemId, ext1);
                    
                } catch (JSONException e) {
                    Log.e("EgretInterface", "Failed to parse role update params: " + message, e);
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "角色升级参数解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 注册 doGetToken 接口
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doGetToken called");
                
                // 直接返回accessToken
                if (nativeAndroid != null) {
                    // The token is sent back as stored by the last successful login. The message
                    // argument is ignored.
                    nativeAndroid.callExternalInterface("doGetTokenDone", XYToken);
                    Log.d("EgretInterface", "Called JS callback: doGetTokenDone");
                }
            }
        });

        // 处理 openUserCenter 接口
        nativeAndroid.setExternalInterface("openUserCenter", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // Opens the SDK's user center. The message is ignored and no reply is sent.
                Log.d("EgretInterface", "openUserCenter called");
                
                // 调用XYSdk的获取用户中心接口
                XYSdk.getXYUserCenter(MainActivity.this);
            }
        });

        // 处理 doCancelLoading 接口
        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // Only logs; no reply is sent and nothing else changes.
                Log.d("EgretInterface", "doCancelLoading called");
            }
        });
        // 处理 doReLogin 接口
        nativeAndroid.setExternalInterface("doReLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // Logs out of the SDK and starts the login flow again. A later successful login
                // rebuilds the engine and reloads the game.
                Log.d("EgretInterface", "doReLogin called");
                
                // 先注销当前会话
                XYSdk.logout(MainActivity.this);
                
                // 重新进行登录
                performLogin();
            }
        });

        // 处理 doEventInfo 接口
        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doEventInfo called with params: " + message);
                
                try {
                    // The serverId default here is "1", matching the sid default in the role
                    // handlers.
                    JSONObject params = new JSONObject(message);
                    String type = params.has("type") ? params.getString("type") : "";
                    String sdkuid = params.has("sdkuid") ? params.getString("sdkuid") : "";
                    String serverId = params.has("serverId") ? params.getString("serverId") : "1";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    // The nested "params" must be a JSON object when present. A missing one is
                    // passed to XYSdk.onEvent as null.
                    JSONObject eventParams = params.has("params") ? params.getJSONObject("params") : null;
                    
                    Log.d("EgretInterface", "Event params - type: " + type + ", sdkuid: " + sdkuid + 
                          ", serverId: " + serverId + ", roleId: " + roleId + ", roleName: " + roleName);
                    
                    // 调用事件上报接口
                    XYSdk.onEvent(MainActivity.this, type, sdkuid, serverId, roleId, roleName, eventParams);
                    
                } catch (JSONException e) {
                    // A parse failure is only logged, with no toast and no reply to JS.
                    Log.e("EgretInterface", "Failed to parse event params: " + message, e);
                    e.printStackTrace();
                }
            }
        });

        // 处理 doAdShow 接口
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doAdShow called with params: " + message);
                
                try {
                    JSONObject params = new JSONObject(message);
                    // adType and info are both required. The handler calls no ad SDK: it echoes
                    // both values back with status "1".
                    String adType = params.getString("adType");
                    String info = params.getString("info");
                    
                    Log.d("EgretInterface", "Ad params - adType: " + adType + ", info: " + info);
                    
                    // 直接返回成功状态
                    JSONObject result = new JSONObject();
                    // For {"adType":"reward","info":"x"} the reply holds adType "reward", info "x"
                    // and status "1".
                    result.put("adType", adType);
                    result.put("info", info);
                    result.put("status", "1");
                    
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("doAdShowDone", result.toString());
                        Log.d("EgretInterface", "Called JS callback: doAdShowDone with result: " + result.toString());
                    }
                    
                } catch (JSONException e) {
                    Log.e("EgretInterface", "Failed to parse ad params: " + message, e);
                    e.printStackTrace();
                }
            }
        });

        // 处理 doSetPasteboard 接口
        nativeAndroid.setExternalInterface("doSetPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // The whole raw message becomes the clipboard text, under the label "Copied Text",
                // and "1" is always sent back.
                Log.d("EgretInterface", "doSetPasteboard called with text: " + message);
                
                // 获取系统剪贴板管理器
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                
                // 创建剪贴板数据对象
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", message);
                
                // 设置剪贴板内容
                clipboard.setPrimaryClip(clip);
                
                if (nativeAndroid != null) {
                    nativeAndroid.callExternalInterface("doSetPasteboardDone", "1");
                    Log.d("EgretInterface", "Called JS callback: doSetPasteboardDone with result: 1");
                }
            }
        });

        // 处理 doAdShowInfo 接口
        nativeAndroid.setExternalInterface("doAdShowInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doAdShowInfo called with count: " + message);
                
                // 仅解析数量并打印日志
                try {
                    // The count is only parsed and logged; a non-integer message logs the error
                    // and nothing else happens.
                    int count = Integer.parseInt(message);
                    Log.d("EgretInterface", "Setting preload ad count: " + count);
                } catch (NumberFormatException e) {
                    Log.e("EgretInterface", "Failed to parse ad count: " + message, e);
                    e.printStackTrace();
                }
            }
        });

        // 处理 doCreateRole 接口
        nativeAndroid.setExternalInterface("doCreateRole", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doCreateRole called with params: " + message);
                
                try {
                    // Unlike createRole, this handler answers doCreateRoleDone with "1" after the
                    // SDK call, or "0" on any exception.
                    JSONObject params = new JSONObject(message);
                    String uid = params.has("uid") ? params.getString("uid") : "";
                    String sid = params.has("sid") ? params.getString("sid") : "1";
                    String sidName = params.has("sidName") ? params.getString("sidName") : "";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    String createTime = params.has("createTime") ? params.getString("createTime") : "";
                    // roleSum is read as text and converted with Integer.parseInt. For example,
                    // "3" passes 3, while "abc" throws a NumberFormatException that the broad
                    // catch turns into "0".
                    String roleSum = params.has("roleSum") ? params.getString("roleSum") : "1";
                    String ext1 = params.has("ext1") ? params.getString("ext1") : "";
                    
                    Log.d("EgretInterface", "Creating role - uid: " + uid + ", sid: " + sid + 
                          ", roleId: " + roleId + ", roleName: " + roleName);
                    
                    // 调用创建角色接口
                    XYSdk.createRole(MainActivity.this, uid, sid, sidName, roleId, roleName, createTime, Integer.parseInt(roleSum), ext1);
                    
                    // 调用JavaScript回调函数通知创建成功
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("doCreateRoleDone", "1");
                        Log.d("EgretInterface", "Called JS callback: doCreateRoleDone with result: 1");
                    }
                    
                } catch (Exception e) {
                    // The catch is for Exception rather than JSONException, so number parse errors
                    // and any exception thrown by the SDK call also lead to "0".
                    Log.e("EgretInterface", "Failed to create role with params: " + message, e);
                    // 调用JavaScript回调函数通知创建失败
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("doCreateRoleDone", "0");
                        Log.d("EgretInterface", "Called JS callback: doCreateRoleDone with result: 0");
                    }
                }
            }
        });

        // 处理 doRoleUpdate 接口
        nativeAndroid.setExternalInterface("doRoleUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doRoleUpdate called with params: " + message);
                
                try {
                    // Same parsing as updateRoleGrade, with a "1" or "0" reply to
                    // doRoleUpdateDone.
                    JSONObject params = new JSONObject(message);
                    String uid = params.has("uid") ? params.getString("uid") : "";
                    String sid = params.has("sid") ? params.getString("sid") : "1";
                    String sidName = params.has("sidName") ? params.getString("sidName") : "";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    String level = params.has("level") ? params.getString("level") : "";
                    int itemType = params.has("itemType") ? params.getInt("itemType") : 0;
                    String itemId = params.has("itemId") ? params.getString("itemId") : "";
                    String ext1 = params.has("ext1") ? params.getString("ext1") : "";
                    
                    Log.d("EgretInterface", "Updating role - uid: " + uid + ", sid: " + sid + 
                          ", roleId: " + roleId + ", roleName: " + roleName + 
                          ", level: " + level + ", itemType: " + itemType + ", itemId: " + itemId);
                    
                    // 调用角色升级接口
                    XYSdk.updateRoleGrade(MainActivity.this, uid, sid, sidName, roleId, roleName, level, itemType, itemId, ext1);
                    
                    // 调用JavaScript回调函数通知升级成功
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("doRoleUpdateDone", "1");
                        Log.d("EgretInterface", "Called JS callback: doRoleUpdateDone with result: 1");
                    }
                    
                } catch (Exception e) {
                    Log.e("EgretInterface", "Failed to update role with params: " + message, e);
                    // 调用JavaScript回调函数通知升级失败
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("doRoleUpdateDone", "0");
                        Log.d("EgretInterface", "Called JS callback: doRoleUpdateDone with result: 0");
                    }
                }
            }
        });
        
        // 处理 doRoleTutorial 接口
        nativeAndroid.setExternalInterface("doRoleTutorial", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "doRoleTutorial called with params: " + message);
                
                try {
                    // The numeric sid and createTime are turned back into strings with
                    // String.valueOf before the call to XYSdk.gameTutorial.
                    JSONObject params = new JSONObject(message);
                    String uid = params.has("uid") ? params.getString("uid") : "";
                    // sid is read as a number and passed on as text: {"sid":"12"} gives "12". roleId
                    // is passed on as given; a missing roleId gives "1" and a missing createTime
                    // gives "0". A non-numeric sid or createTime throws, and JS receives
                    // doRoleTutorialDone "0".
                    int sid = params.has("sid") ? params.getInt("sid") : 1;
                    String sidName = params.has("sidName") ? params.getString("sidName") : "";
                    String roleId = params.has("roleId") ? params.getString("roleId") : "1";
                    String roleName = params.has("roleName") ? params.getString("roleName") : "";
                    long createTime = params.has("createTime") ? params.getLong("createTime") : 0;
                    String ext1 = params.has("ext1") ? params.getString("ext1") : "";
                    
                    Log.d("EgretInterface", "Completing tutorial - uid: " + uid + ", sid: " + sid + 
                          ", sidName: " + sidName + ", roleId: " + roleId + 
                          ", roleName: " + roleName + ", createTime: " + createTime + 
                          ", ext1: " + ext1);
                    
                    // 调用完成新手引导接口
                    XYSdk.gameTutorial(MainActivity.this, uid, String.valueOf(sid), sidName, roleId, roleName, String.valueOf(createTime), ext1);
                    
                    // 调用JavaScript回调函数通知完成成功
                    if (nativeAndroid != null) {
                        // The "1" reply is sent only after gameTutorial returns without throwing.
                        nativeAndroid.callExternalInterface("doRoleTutorialDone", "1");
                        Log.d("EgretInterface", "Called JS callback: doRoleTutorialDone with result: 1");
                    }
                    
                } catch (Exception e) {
                    Log.e("EgretInterface", "Failed to complete tutorial with params: " + message, e);
                    // 调用JavaScript回调函数通知完成失败
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("doRoleTutorialDone", "0");
                        Log.d("EgretInterface", "Called JS callback: doRoleTutorialDone with result: 0");
                    }
                }
            }
        });
        
        // The game calls this once it has finished loading. It removes the cover image and sends
        // the load_end report, which now carries the logged-in XYUserId.
        nativeAndroid.setExternalInterface("loadGameDone", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretInterface", "loadGameDone called with params: " + message);

                // Remove the overlay image when game starts
                removeOverlayImage();

                // The project config is set again before this report, with the same arguments as
                // in onCreate.
                DirectReportUtil.setProjectConfig("YOUR_PROJECT_NAME", "YOUR_PROJECT_SECRET", "YOUR_PROJECT_NAME");

                String game_version = getGameVersion(MainActivity.this);
                String client_ip = getClientIP();
                String model = android.os.Build.MODEL;
                String osver = android.os.Build.VERSION.RELEASE;
                String nettype = getNetworkType(MainActivity.this);
                String res = getResolution(MainActivity.this);

                // 组装事件参数
                JSONObject params = new JSONObject();
                try {
                    params.put("event", "load_end");
                    params.put("game_version", game_version);
                    params.put("client_ip", client_ip);
                    params.put("_model", model);
                    params.put("_osver", osver);
                    params.put("_nettype", nettype);
                    params.put("_res", res);
                    // Uses the same fields as the load_sdk report; only the event name differs.
                    DirectReportUtil.reportEventAsync(MainActivity.this, XYUserId, "load_end", deviceId, "", "", "", params);
                } catch (JSONException e) {
                    Log.e("EgretInterface", "Failed to create tutorial event params", e);
                }
            }
        });
    }

    /**
     * Sends XYSdk.createRole a fixed set of literal values. The JS handlers above build the same
     * call from a parsed message instead.
     */
    private void createRole() {
        String uid = "uid";
        String sid = "sid";
        String sidName = "sidName";
        String roleId = "roleId";
        String roleName = "roleName";
        String createTime = "createTime";
        int roleSum = 1;
        String ext1 = "";
        
        XYSdk.createRole(this, uid, sid, sidName, roleId, roleName, createTime, roleSum, ext1);
    }
    
    /**
     * Sends XYSdk.playLog a fixed set of literal values.
     */
    private void playLog() {
        String uid = "uid";
        String sid = "sid";
        String sidName = "sidName";
        String roleId = "roleId";
        String roleName = "roleName";
        String level = "level";
        String ext1 = "";
        
        XYSdk.playLog(this, uid, sid, sidName, roleId, roleName, level, ext1);
    }
    
    /**
     * Sends XYSdk.updateRoleGrade a fixed set of literal values, with an itemType of 0.
     */
    private void updateRoleGrade() {
        String uid = "uid";
        String sid = "sid";
        String sidName = "sidName";
        String roleId = "roleId";
        String roleName = "roleName";
        String level = "level";
        int itemType = 0;
        String itemId = "itemId";
        String ext1 = "";
        
        XYSdk.updateRoleGrade(this, uid, sid, sidName, roleId, roleName, level, itemType, itemId, ext1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 保持屏幕常亮（确保Activity恢复时有效）
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The SDK is resumed first, then the engine, which is only resumed when one exists.
        XYSdk.onResume(this);
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the start event on to the SDK only; the engine has no start step here.
        XYSdk.onStart(this);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the keep-on flag is cleared and both the SDK and the engine are
        // paused.
        super.onPause();
        // 当Activity暂停时清除屏幕常亮标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        XYSdk.onPause(this);
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first and then the engine exits. Any engine replaced earlier was already
        // ended by initEgret.
        super.onDestroy();
        XYSdk.onDestroy(this);
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the SDK, which may have asked for them.
        XYSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The system back action is not performed; leaving is handed to XYSdk.exit.
        XYSdk.exit(this, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                // The activity finishes only on a confirmed exit; onExitCancel leaves it running.
                finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    // 登录处理方法
    private void performLogin() {
        // The cover is shown before the login UI, so the game view stays hidden until
        // loadGameDone. Each call adds a new image, and overlayImageView points only to the newest
        // one.
        addOverlayImage();
        XYSdk.login(this, new XYLoginCallback() {
            @Override
            public void onLoginSuccess(XYUserInfo xyUserInfo) {
                // 获取登录信息
                // Token and id must be stored before loadGame, because the launch URL, doGetToken,
                // doPay and the load_end report all read these fields.
                XYToken = xyUserInfo.token;
                XYUserId = xyUserInfo.id;
                // After this the engine is built again, so each successful login ends the old
                // nativeAndroid, replaces it with a new instance and registers every JS interface
                // on it anew.
                Log.d("EgretInterface", "Login successful, user ID: " + xyUserInfo.id);
                // 初始化游戏引擎
                initEgret();
                // 加载游戏
                loadGame();
            }

            @Override
            public void onLoginCancel() {
                Log.d("EgretInterface", "Login cancelled by user");
                // Cancelling starts a new login at once, so login repeats until it succeeds or
                // fails with an error.
                performLogin();
            }

            @Override
            public void onLoginError(String error) {
                // An error is only logged; no new login is started, and the game is not loaded.
                Log.e("EgretInterface", "Login failed with error: " + error);
            }

            @Override
            public void onLogout() {
                Log.d("EgretInterface", "User logged out, initiating re-login");
                // A logout reported through this listener starts a new login, the same as
                // doReLogin.
                performLogin();
            }

            @Override
            public void refresh() {
                Log.d("EgretInterface", "Login refresh called");
            }

            @Override
            public void indexWeb() {
                Log.d("EgretInterface", "Index web called");
            }
        });
    }

    /**
     * 获取游戏版本号
     */
    private String getGameVersion(Context ctxt) {
        try {
            // Returns the versionName from the package info; any failure gives "unknown".
            return ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 获取客户端IP
     */
    private String getClientIP() {
        try {
            // 尝试获取本机IP
            InetAddress[] inetAddresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
            for (InetAddress addr : inetAddresses) {
                // Takes the first address that is not loopback and has no colon, so IPv6 addresses
                // are skipped.
                if (!addr.isLoopbackAddress() && addr.getHostAddress().indexOf(':') == -1) {
                    return addr.getHostAddress();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // 回退到WiFi地址
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            return String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        }
        // "unknown" is returned when neither lookup gives an address.
        return "unknown";
    }

    /**
     * 获取网络类型
     */
    private String getNetworkType(Context ctxt) {
        ConnectivityManager cm = (ConnectivityManager)ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active network is classified. Any other type, no network or a
        // disconnected one all give "UNKNOWN".
        if (info != null && info.isConnected()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
        }
        return "UNKNOWN";
    }

    /**
     * 获取分辨率
     */
    private String getResolution(Context ctxt) {
        // ctxt is cast to Activity, so callers must pass an Activity; both callers pass this
        // activity.
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        ((android.app.Activity)ctxt).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A 1080 by 2340 display gives "1080x2340".
        return width + "x" + height;
    }

}
