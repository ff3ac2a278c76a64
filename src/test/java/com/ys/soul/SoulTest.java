/*
 * Runs Soul's GET and POST requests against a local MockWebServer, both asynchronously through an
 * XYJsonCallback and synchronously through execute(). setUp swaps Soul's OkHttpClient, weirdDoll,
 * for a copy with a 300 ms read timeout so that unanswered requests fail fast, and tearDown puts
 * the saved client back. Asynchronous tests use Recorder, which logs each callback and whether it
 * ran on the main thread, and its await pumps the main looper until onFinish arrives. The tests
 * then inspect the requests the server recorded.
 */
package com.ys.soul;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.ys.soul.adapter.Call;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.exception.HttpException;
import com.ys.soul.model.HttpHeaders;
import com.ys.soul.model.HttpParams;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoulTest {

    private MockWebServer web;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        web = new MockWebServer();
        web.start();
        Soul soul = Soul.litBonfire(RuntimeEnvironment.getApplication());
        client = soul.weirdDoll;
        // newBuilder keeps the original client's other settings and its pool; only the read
        // timeout changes, and the timeout test relies on it.
        soul.weirdDoll = client.newBuilder().readTimeout(300, TimeUnit.MILLISECONDS).build();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the saved client, so the short timeout and any pool a test set do not reach
        // later tests.
        Soul.bonfire().weirdDoll = client;
        web.shutdown();
    }

    /** Records what an asynchronous run reports, in order, and on which thread. */
    private static class Recorder<T> extends XYJsonCallback<T> {
        final List<String> events = new ArrayList<>();
        Response<T> result;
        /**
         * Starts true and is ANDed in note, so a single callback off the main thread leaves it
         * false for good.
         */
        boolean onMainThread = true;

        Recorder(TypeToken<T> typeToken) {
            super(typeToken, RuntimeEnvironment.getApplication());
        }

        private void note(String event) {
            events.add(event);
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onStart(Call<T> call) {
            note("start");
        }

        @Override
        public void onSuccess(Response<T> response) {
            result = response;
            note("success");
        }

        @Override
        public void onError(Response<T> response) {
            // The parent's onError runs first. The not-found test checks that the latest toast
            // then shows the exception's message.
            super.onError(response);
            result = response;
            note("error");
        }

        @Override
        public void onFinish(Request<T, ? extends Request> request) {
            note("finish");
        }

        /**
         * Polls for up to 5 s. idle() runs callbacks posted to the main looper, and the sleep
         * gives the network thread time. It also returns on timeout, and then the caller's
         * assertion on events fails.
         */
        Recorder<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!events.contains("finish") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private static Recorder<XYCommonResp<UserSession>> sessionRecorder() {
        // The anonymous TypeToken subclass keeps the generic type XYCommonResp<UserSession>, which
        // is handed to the callback to parse the JSON body.
        return new Recorder<>(new TypeToken<XYCommonResp<UserSession>>() {});
    }

    @Test
    public void asyncGetParsesJsonWithCommonParamsAndHeaders() throws Exception {
        HttpParams dye = new HttpParams();
        dye.put("appid", "1728");
        HttpHeaders brush = new HttpHeaders();
        brush.put("X-Sdk", "xy");
        // addDye and addBrush set parameters and headers that Soul adds to every request. The
        // request below also sets appid. The test expects the request's own value, own, as the
        // first appid in the URL, while the common header still arrives.
        Soul.bonfire().addDye(dye).addBrush(brush);
        web.enqueue(new MockResponse().setBody("{\"errno\":0,\"result\":{\"data\":\"d1\",\"key\":\"k1\"}}"));

        Recorder<XYCommonResp<UserSession>> recorder = sessionRecorder();
        Soul.loopGet(web.url("/pem").toString()).params("appid", "own").params("v", "2").execute(recorder);
        recorder.await();

        assertEquals(List.of("start", "success", "finish"), recorder.events);
        assertTrue(recorder.onMainThread);
        // For errno 0 the parsed response reports success, and result is read into UserSession, so
        // key is k1.
        assertTrue(recorder.result.body().isSuccess());
        assertEquals("k1", recorder.result.body().result.key);
        RecordedRequest request = web.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("own", request.getRequestUrl().queryParameter("appid"));
        assertEquals("2", request.getRequestUrl().queryParameter("v"));
        assertEquals("xy", request.getHeader("X-Sdk"));
    }

    @Test
    public void syncPostSendsAFormAndReadsText() throws Exception {
        web.enqueue(new MockResponse().setBody("created"));
        // Synchronous execute() returns the Response directly. The StringCallback is passed as the
        // converter that turns the body into a String, and the test needs nothing from its
        // onSuccess.
        Response<String> response = Soul.<String>loopPost(web.url("/role").toString())
                .params("name", "Hero")
                .converter(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                })
                .execute();
        assertEquals("created", response.body());
        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        // A POST with params sends them as a form body, in which name=Hero appears.
        assertTrue(request.getBody().readUtf8().contains("name=Hero"));
    }

    @Test
    public void notFoundAndServerErrorsBecomeErrors() throws Exception {
        // A fresh pool on a copy of the client, so the counts below include only this test's
        // connections.
        ConnectionPool pool = new ConnectionPool();
        Soul.bonfire().weirdDoll = Soul.bonfire().weirdDoll.newBuilder().connectionPool(pool).build();
        web.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        Recorder<XYCommonResp<UserSession>> recorder = sessionRecorder();
        Soul.loopGet(web.url("/gone").toString()).execute(recorder);
        recorder.await();
        // A 404 counts as an error rather than a success, and finish still follows.
        assertEquals(List.of("start", "error", "finish"), recorder.events);
        assertTrue(recorder.result.getException() instanceof HttpException);
        assertEquals(recorder.result.getException().getMessage(), ShadowToast.getTextOfLatestToast());

        web.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        // The synchronous path reports a 503 in the returned Response without throwing: the body
        // is null and the exception is an HttpException.
        Response<String> sync = Soul.<String>loopGet(web.url("/busy").toString()).execute();
        assertFalse(sync.isSuccessful());
        assertTrue(sync.getException() instanceof HttpException);
        assertNull(sync.body());
        // both error bodies were closed, so their one connection is back in the pool
        assertEquals(1, pool.connectionCount());
        assertEquals(1, pool.idleConnectionCount());
    }

    @Test
    public void aTimeoutIsRetriedUpToTheRetryCount() throws Exception {
        // NO_RESPONSE keeps the socket open without answering, so the first attempt hits the 300
        // ms read timeout. retryCount(1) allows one more attempt, which gets the second queued
        // response.
        web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        web.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        Recorder<XYCommonResp<UserSession>> recorder = sessionRecorder();
        Soul.loopGet(web.url("/slow").toString()).retryCount(1).execute(recorder);
        recorder.await();
        assertEquals(List.of("start", "success", "finish"), recorder.events);
        // Two requests reached the server: the one that timed out and its retry.
        assertEquals(2, web.getRequestCount());

        web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Response<String> sync = Soul.<String>loopGet(web.url("/slow").toString()).execute();
        assertTrue(sync.getException() instanceof SocketTimeoutException);
        // Without retryCount only one attempt is made, which takes the total from 2 to 3, and the
        // timeout comes back as the Response's exception.
        assertEquals(3, web.getRequestCount());
    }
}
