package com.bytedance.android.openbroadcast.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.IBroadcastDialogCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastLocationView;
import com.bytedance.android.openlive.broadcast.api.IBroadcastRoomCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastViewCallback;
import com.bytedance.android.openlive.broadcast.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.api.IOuterBroadcastService;
import com.bytedance.android.openlive.broadcast.api.OnBroadcastCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.BaseResponse;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.SendStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

/**
 * Stand-in for the live-broadcast plug-in (com.zaltatro.broadcast.lite). It streams nothing: its
 * answers are built from what it is given, so a caller can see that each call arrived. Init
 * succeeds for a config with an app id and fails without one; like an Android plug-in, it tells
 * its outcome on the main thread.
 */
public class BroadcastPluginFacade {
    private static BroadcastInitConfig config;
    private static final Plugin PLUGIN = new Plugin();

    public static void initBroadcastInPlugin(BroadcastInitConfig initConfig, DouyinBroadcastApi.BroadcastInitCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(initConfig.appId)) {
            main.post(() -> callback.onInitializeFail("no app id"));
            return;
        }
        config = initConfig;
        main.post(callback::onInitializeSuccess);
    }

    public static IOuterBroadcastService getOuterBroadcastService() {
        return config == null ? null : PLUGIN;
    }

    public static IBroadcastAuth getBroadcastAuth() {
        return config == null ? null : PLUGIN;
    }

    public static IBroadcastApi getBroadcastImpl() {
        return config == null ? null : PLUGIN;
    }

    public static final class Plugin implements IBroadcastApi, IBroadcastAuth, IOuterBroadcastService {
        public Token token;
        public String liveVideoId;
        public boolean viewShowing;
        public Boolean bgShowing;
        public View locationView;

        private static <T extends BaseResponse> T ok(T resp) {
            resp.statusCode = 0;
            resp.prompts = "";
            return resp;
        }

        private static String describe(LiveAngle angle, CamType camType) {
            return (angle == null ? "default" : String.valueOf(angle.value)) + "-"
                    + (camType == null ? "default" : String.valueOf(camType.value));
        }

        private StartLiveResp start(String room) {
            StartLiveResp resp = ok(new StartLiveResp());
            liveVideoId = room;
            resp.openRoomId = room;
            resp.rtmpPushUrl = "rtmp://push.stand-in/" + config.appId + "/" + room;
            return resp;
        }

        @Override
        public StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType) {
            return start("room-" + describe(liveAngle, camType));
        }

        @Override
        public void startBroadcast(LiveAngle liveAngle, CamType camType, OnBroadcastCallback callback) {
            callback.onStartBroadcast(startBroadcast(liveAngle, camType));
        }

        @Override
        public StartLiveResp startGameBroadcast(boolean isMirror) {
            return start("game-" + (isMirror ? "mirror" : "plain"));
        }

        @Override
        public void startGameBroadcast(boolean isMirror, OnBroadcastCallback callback) {
            callback.onStartBroadcast(startGameBroadcast(isMirror));
        }

        @Override
        public void startBroadcastWithDialog(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastDialogCallback callback) {
            callback.onStartBroadcast(start("dialog-" + describe(liveAngle, camType)));
        }

        @Override
        public void startGameBroadcastWithDialog(Activity activity, IBroadcastDialogCallback callback) {
            callback.onStartBroadcast(start("dialog-game"));
        }

        @Override
        public ILiveOuterBroadcastView createBroadcastView(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastViewCallback callback) {
            final FrameLayout view = new FrameLayout(activity);
            callback.onStartBroadcast(start("view-" + describe(liveAngle, camType)));
            return () -> view;
        }

        @Override
        public void startBroadcastPage(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastRoomCallback callback) {
            callback.onStartBroadcast(start("page-" + describe(liveAngle, camType)));
        }

        private <T extends BaseResponse> T forVideo(T resp, String videoId) {
            if (videoId == null || !videoId.equals(liveVideoId)) {
                resp.statusCode = 404;
                resp.prompts = "no live video " + videoId;
                return resp;
            }
            return ok(resp);
        }

        @Override
        public EndLiveResp turnOffBroadcast(String videoId) {
            EndLiveResp resp = forVideo(new EndLiveResp(), videoId);
            resp.videoId = videoId;
            if (resp.statusCode == 0) {
                liveVideoId = null;
            }
            return resp;
        }

        @Override
        public SendStatusResp pauseBroadcast(String videoId) {
            SendStatusResp resp = forVideo(new SendStatusResp(), videoId);
            resp.videoId = videoId;
            return resp;
        }

        @Override
        public SendStatusResp resumeBroadcast(String videoId) {
            return pauseBroadcast(videoId);
        }

        @Override
        public void login(Activity activity, AccountAuthCallback callback) {
            login(activity, false, false, callback);
        }

        @Override
        public void login(Activity activity, boolean writeInDouyinLogin, boolean isShowHelpLinkAfterLogin, AccountAuthCallback callback) {
            token = new Token();
            token.openId = "open-" + config.appId;
            token.accessToken = "token-" + System.nanoTime();
            token.expireTime = System.currentTimeMillis() + 3_600_000L;
            callback.onSuccess(token);
        }

        @Override
        public AccountInfoResp getAccountInfo() {
            if (token == null) {
                return null;
            }
            AccountInfoResp resp = ok(new AccountInfoResp());
            resp.openId = token.openId;
            resp.nickName = config.appName;
            return resp;
        }

        @Override
        public void quitLogin() {
            token = null;
        }

        @Override
        public boolean isAuthorized() {
            return token != null;
        }

        @Override
        public Token getAccessToken() {
            return token;
        }

        @Override
        public void refreshToken(AccountAuthCallback callback) {
            if (token == null) {
                callback.onFailed("not authorized");
                return;
            }
            token.accessToken = "token-" + System.nanoTime();
            callback.onSuccess(token);
        }

        @Override
        public void showBroadcastView() {
            viewShowing = true;
        }

        @Override
        public void showBroadcastViewBg(Boolean isBgShowing) {
            bgShowing = isBgShowing;
        }

        @Override
        public void exitView() {
            viewShowing = false;
        }

        @Override
        public void initBroadcastLocationView(Activity activity, Bundle args) {
            locationView = new FrameLayout(activity);
            locationView.setTag(args);
        }

        @Override
        public IBroadcastLocationView getBroadcastLocationView() {
            final View view = locationView;
            return view == null ? null : () -> view;
        }
    }
}
