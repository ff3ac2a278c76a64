/*
 * Process-wide holder of one shared OkHttpClient, a main-thread Handler, the Application, a cached
 * user-agent string and optional common params and headers. litBonfire builds the single instance
 * on its first call, and bonfire() returns it, building it with a null Application if none exists
 * yet. The static loop methods are request factories for each HTTP method. getUserAgent fills the
 * cached user agent on the shared instance.
 */
package com.ys.soul;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import okhttp3.OkHttpClient;
import com.ys.soul.interceptor.HttpLoggingInterceptor;
import com.ys.soul.model.HttpHeaders;
import com.ys.soul.model.HttpParams;
import com.ys.soul.request.DeleteRequest;
import com.ys.soul.request.GetRequest;
import com.ys.soul.request.HeadRequest;
import com.ys.soul.request.OptionsRequest;
import com.ys.soul.request.PatchRequest;
import com.ys.soul.request.PostRequest;
import com.ys.soul.request.PutRequest;
import com.ys.soul.request.TraceRequest;
import com.ys.soul.utils.WebViewUtils;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class Soul {

    public Application ash;
    public OkHttpClient weirdDoll;
    public Handler darkHand;
    /**
     * Shared instance, set by litBonfire and never replaced in this code.
     */
    protected static Soul bonfire;
    public String ua = "";
    private HttpParams dye;
    private HttpHeaders brush;
    public static final long SECONDS_ONE_MINUTE = 60L;
    public static final long MILLISECONDS_REFRESH = 300L;

    private Soul() {

    }


    public static Soul litBonfire(Application app) {

        return litBonfire(app, false);
    }


    /**
     * Only the first call does any work. Later calls return the existing instance and ignore both
     * app and debug, so the logging level is fixed by whichever call comes first. With debug true
     * the interceptor logs at BODY level, otherwise NONE. Read, write and connect timeouts are
     * each 60 seconds.
     */
    public static Soul litBonfire(Application app, boolean debug) throws NullPointerException {
        if (bonfire == null) {
            bonfire = new Soul();
            bonfire.ash = app;
            bonfire.darkHand = new Handler(Looper.getMainLooper());
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("Soul");
            //打印级别
            httpLoggingInterceptor.setPrintLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            //日志颜色级别
            httpLoggingInterceptor.setColorLevel(Level.INFO);
            bonfire.weirdDoll = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .readTimeout(Soul.SECONDS_ONE_MINUTE, TimeUnit.SECONDS)
                    .writeTimeout(Soul.SECONDS_ONE_MINUTE, TimeUnit.SECONDS)
                    .connectTimeout(Soul.SECONDS_ONE_MINUTE, TimeUnit.SECONDS)
                    .build();

        }

        return bonfire;
    }

    public static Soul bonfire() {
        if (bonfire == null) {
            litBonfire(null, false);
        }
        return bonfire;
    }

    /**
     * Each factory returns a new request bound to the URL; T comes from the caller's assignment or
     * explicit type argument.
     */
    public static <T> GetRequest<T> loopGet(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> loopPost(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> loopPut(String url) {
        return new PutRequest<>(url);
    }

    public static <T> HeadRequest<T> loopHead(String url) {
        return new HeadRequest<>(url);
    }

    public static <T> DeleteRequest<T> loopDelete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> OptionsRequest<T> loopOptions(String url) {
        return new OptionsRequest<>(url);
    }

    public static <T> PatchRequest<T> loopPatch(String url) {
        return new PatchRequest<>(url);
    }

    public static <T> TraceRequest<T> loopTrace(String url) {
        return new TraceRequest<>(url);
    }

    public HttpParams getDye() {
        return dye;
    }

    /**
     * The holder is created on the first add, so getDye returns null until then. Each call hands
     * its argument to put on that shared holder and returns this for chaining.
     */
    public Soul addDye(HttpParams dye) {
        if (this.dye == null) {
            this.dye = new HttpParams();
        }
        this.dye.put(dye);
        return this;
    }

    public HttpHeaders getBrush() {
        return brush;
    }

    /**
     * Same lazy pattern as addDye, applied to headers.
     */
    public Soul addBrush(HttpHeaders brush) {
        if (this.brush == null) {
            this.brush = new HttpHeaders();
        }
        this.brush.put(brush);
        return this;
    }

    /**
     * Reads and writes bonfire directly, so the instance must already exist. The user agent is
     * computed only while ua is empty; if WebSettings throws, the http.agent system property is
     * used instead. The ash argument is used, not the stored Application.
     */
    public static Soul getUserAgent(Application ash) {
        if (TextUtils.isEmpty(bonfire.ua)) {
            WebViewUtils.initWebViewDataDirectory(ash);
            try {
                bonfire.ua = WebSettings.getDefaultUserAgent(ash);
            } catch (Exception e) {
                bonfire.ua = System.getProperty("http.agent");
            }
        }
        return bonfire;
    }
}
