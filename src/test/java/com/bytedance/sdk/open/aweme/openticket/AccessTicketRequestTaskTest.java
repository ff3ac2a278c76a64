/*
 * Tests the access-ticket flow: the registered host service gives an access code for an open id,
 * the task exchanges it at the passport endpoint on the loopback server, and the parsed
 * AccessTicketData is stored in shared preferences and given to every callback waiting on the same
 * client key and open id. The host answers on its own thread, held back by a latch, so a test can
 * line callers up while a request is still open. The error test checks the numeric code produced
 * at each point where the flow can stop.
 */
package com.bytedance.sdk.open.aweme.openticket;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenCallback;
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService;
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccessTicketRequestTaskTest {

    private LoopbackServer server;
    /**
     * Holds either an AccessTicketData or an "errCode errMsg" string, in the order the callbacks
     * fire.
     */
    private final List<Object> results = Collections.synchronizedList(new ArrayList<>());
    /** The host app's access codes, by open id; the host fails an open id it does not know. */
    private final CountDownLatch hostMayAnswer = new CountDownLatch(1);

    /**
     * Open ids starting with "user" get "code-" plus the id, except "user-empty", which gets an
     * empty code; any other id fails with code 7.
     */
    private final OpenHostTicketService host = (clientKey, openId, callback) -> new Thread(() -> {
        try {
            hostMayAnswer.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        if (openId.startsWith("user")) {
            callback.onSuccess(openId.equals("user-empty") ? "" : "code-" + openId);
        } else {
            callback.onFail(7, "no such user");
        }
    }).start();

    private final OpenCallback<AccessTicketData> recorder = new OpenCallback<AccessTicketData>() {
        @Override
        public void onSuccess(AccessTicketData data) {
            results.add(data);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            results.add(errCode + " " + errMsg);
        }
    };

    /**
     * The passport URL system property is set before the SDK context is initialised; the empty
     * OpenSdkTicketService only has to be present, since the error test shows that without it the
     * task stops with 40002.
     */
    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        System.setProperty("passport.url", server.url("/passport/open/get_access_ticket/"));
        DouYinSdkContext.inst().init(RuntimeEnvironment.getApplication());
        OpenServiceManager.getInst().registerService(OpenHostTicketService.class, host);
        OpenServiceManager.getInst().registerService(OpenSdkTicketService.class, new OpenSdkTicketService() {
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every request uses the client key "ck1", so stored entries are keyed "ck1-" plus the open
     * id.
     */
    private static void get(String openId, OpenCallback<AccessTicketData> callback) {
        AccessTicketRequestTask.AccessTicketTaskLauncher.getAccessTicket("ck1", openId, callback);
    }

    @Test
    public void theTicketIsRequestedParsedStoredAndGivenToEveryQueuedCallback() throws Exception {
        // The passport will issue a ticket, valid for 7200 s, for the code the host gives user1.
        server.passport.issue("code-user1", 7200);
        // The first request runs on its own thread so the test thread is free to make a second
        // request while the host is still held back.
        Thread first = new Thread(() -> get("user1", recorder));
        first.start();
        // Lets the first request reach the held host before the second caller arrives.
        Thread.sleep(200);
        // a second caller while the first request runs only queues its callback
        get("user1", recorder);
        // Neither callback has fired, because the host has not answered yet.
        assertEquals(0, results.size());
        hostMayAnswer.countDown();
        first.join(5000);

        assertEquals(2, results.size());
        // Both queued callbacks receive the very same data object from the single request.
        assertSame(results.get(0), results.get(1));
        AccessTicketData data = (AccessTicketData) results.get(0);
        assertEquals("ck1", data.clientKey);
        assertEquals("user1", data.openId);
        assertTrue(data.ticket, data.ticket.startsWith("act."));
        assertEquals(7200, data.expireTime);
        // Two callers caused only one passport request.
        assertEquals(1, server.passport.requests());
        // The stored entry is JSON under "ck1-user1" in the "open_sdk_access_ticket" preferences.
        JSONObject stored = new JSONObject(RuntimeEnvironment.getApplication()
                .getSharedPreferences("open_sdk_access_ticket", Context.MODE_PRIVATE).getString("ck1-user1", "{}"));
        assertEquals(data.ticket, stored.getString("ticket"));
    }

    /**
     * A caller that arrives while results are being handed out is not dropped: it starts its own
     * request and gets its own result.
     */
    @Test
    public void aCallbackQueuedWhileResultsAreHandedOutIsStillCalled() throws Exception {
        server.passport.issue("code-user5", 60);
        // Counts host calls; when it reaches zero the second request has reached the host.
        CountDownLatch asked = new CountDownLatch(2);
        CountDownLatch secondMayAnswer = new CountDownLatch(1);
        // The first host call answers at once; the second waits for secondMayAnswer, so the second
        // result arrives only after the test releases it.
        OpenServiceManager.getInst().registerService(OpenHostTicketService.class, (clientKey, openId, callback) -> new Thread(() -> {
            asked.countDown();
            try {
                if (asked.getCount() == 0) {
                    secondMayAnswer.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            callback.onSuccess("code-" + openId);
        }).start());
        Thread[] second = new Thread[1];
        get("user5", new OpenCallback<AccessTicketData>() {
            @Override
            public void onSuccess(AccessTicketData data) {
                results.add("first");
                // another caller queues its callback while this result is handed out
                second[0] = new Thread(() -> get("user5", recorder));
                second[0].start();
                try {
                    // Holding the first callback until the host has been asked twice shows that
                    // the second caller started a new request while this result was still being
                    // handed out.
                    asked.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        });
        // Releases the second host answer so the second caller's request can finish.
        secondMayAnswer.countDown();
        second[0].join(5000);
        assertEquals(2, results.size());
        assertEquals("first", results.get(0));
        assertEquals("user5", ((AccessTicketData) results.get(1)).openId);
    }

    /**
     * Each way the flow can stop gives its own code, and only a request with a non-empty access
     * code reaches the passport.
     */
    @Test
    public void errorPathsGiveTheirCodes() throws Exception {
        // The host answers at once here, so each result is in place when the next assertion reads
        // it.
        hostMayAnswer.countDown();
        get("stranger", recorder);
        // The host's own failure code and message are passed through unchanged.
        assertEquals("7 no such user", results.get(0));
        get("user-empty", recorder);
        // An empty access code fails with 41102 before any passport request is made.
        assertEquals("41102 access_code is empty", results.get(1));
        get("user2", recorder);
        // No ticket was issued for user2's code, so the passport's refusal becomes 10008.
        assertEquals("10008 access_code invalid", results.get(2));

        // With the server stopped the passport call cannot be answered, which gives 40005.
        server.stop();
        server.passport.issue("code-user3", 60);
        get("user3", recorder);
        assertEquals("40005 response error", results.get(3));

        // Without an OpenSdkTicketService the task fails with 40002, checked before the host
        // service.
        OpenServiceManager.getInst().registerService(OpenSdkTicketService.class, null);
        get("user4", recorder);
        assertEquals("40002 please init sdk", results.get(4));
        // Without a host service the task fails with 40003.
        OpenServiceManager.getInst().registerService(OpenHostTicketService.class, null);
        get("user4", recorder);
        assertEquals("40003 please implement OpenHostTicketService", results.get(5));
        assertEquals(1, server.passport.requests()); // only user2's code reached the passport
    }
}
