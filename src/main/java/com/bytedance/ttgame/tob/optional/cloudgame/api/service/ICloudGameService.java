/*
 * Defines the public cloud-game service: login and logout, token and age queries, payment, two-way
 * custom messaging, cloud-environment checks, authorization, and device, extra and risk
 * information. Long-running operations report back through callbacks, while simple queries return
 * their values directly. For game-account login, the deprecated single call points to a two-step
 * order: first fetch the GPToken, then log in with the account info.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.cache.ICloudCacheProvider;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler;

import org.json.JSONObject;

@Public
public interface ICloudGameService extends ILifecycleService {
    /**
     * Takes only a callback and no account info, unlike the game-account login pair, and reports
     * its outcome through that callback.
     */
    void login(CloudGameLoginCallback callback);

    /**
     * @see ICloudGameService#loginByGameAccountGPTokenBefore
     * @see ICloudGameService#loginByGameAccountGPTokenAfter
     */
    @Deprecated
    void loginByGameAccount(CloudGameLoginInfo info, CloudGameLoginCallback callback);

    /**
     * 登录游戏账号前获取GPToken
     * @param callback :获取GPToken的结果回调
     */
    void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback);

    /**
     * 获取GPToken后登录游戏账号
     * @param info :登录需要的信息
     * @param callback :登录的结果回调
     */
    void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback);
    /**
     * 登出游戏账号
     * @param callback : 登出的结果回调
     */
    void logoutByGameAccount(CloudGameLoginCallback callback);

    /**
     * These three queries return at once instead of through a callback, giving whatever login
     * state the implementation holds when they are called.
     */
    boolean isLogin();

    String getAccessToken();

    int getAgeType();
    
    /**
     * Unlike getDeviceInfo, which returns a String directly, the encrypted device info arrives
     * asynchronously through the callback.
     */
    void getEncryptDeviceInfo(CloudGameCallback<String> callback);

    void pay(CloudGamePayInfo info, CloudGamePayCallback callback);

    /**
     * Registration and removal both take a MessageHandler, so a caller removes a handler by
     * passing back the same instance it registered.
     */
    void registerMessageHandler(MessageHandler handler);

    void unregisterMessageHandler(MessageHandler handler);

    /**
     * The message type is usually one of the GameCustomMessage constants, and the result is
     * reported through the MessageCallback.
     */
    void sendMessage(GameCustomMessage msg, MessageCallback callback);

    /**
     * Returns the launch scene as a plain String with no fixed set of values declared here.
     */
    String getCloudGameLaunchScene();

    /**
     * Pairs with isRunningCloud below: one leaves the cloud environment and the other only asks
     * whether the code is running in it.
     */
    void exitCloud();

    boolean isRunningCloud();

    /**
     * 获取ICloudCacheProvider对象
     */
    ICloudCacheProvider getCloudCacheProvider();

    /**
     * 授权接口
     * @param callback 授权结果的回调，结果包含授权码authCode和授权的权限grantedPermissions
     */
    void cloudAuthorize(String url, CloudGameCallback<CloudGameAuthResponse> callback, String succMsg, JSONObject failMsg);

    /**
     * 获取设备信息
     */
    String getDeviceInfo();

    /**
     * 获取CP额外参数
     */
    String getCpExtra();

    /*
    * 获取风控信息
    * */
    String getRiskControlInfo();
}
