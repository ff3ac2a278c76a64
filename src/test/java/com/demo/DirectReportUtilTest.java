/*
 * Exercises DirectReportUtil against a loopback data centre. Before each test, setUp registers
 * topic "topic1" with secret "secret1" and points the "report.url" system property at the server's
 * /collect path. reportEvent then posts there, and the server either records the event or counts
 * it as rejected. Two further tests pin the pure helpers getSign and formatTimestamp without any
 * network.
 */
package com.demo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import loopback.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DirectReportUtilTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        server.dataCentre.addProject("topic1", "secret1");
        System.setProperty("report.url", server.url("/collect"));
    }

    @After
    public void tearDown() {
        // A new LoopbackServer is made per test, so each one is stopped here to keep servers from
        // piling up across tests.
        server.stop();
    }

    @Test
    public void signedReportCarriesCleanedFieldsDefaultsAndUniqueId() throws Exception {
        DirectReportUtil.setProjectConfig("proj1", "secret1", "topic1");
        JSONObject custom = new JSONObject();
        custom.put("note", " a\n b\t  c ");
        custom.put("gameid", 7);
        custom.put("count", 3);
        // The asserts below show the cleaning rules. " u\r\n1 " becomes "u1" and "r\t9" becomes
        // "r9", while "dev  1" collapses to "dev 1". The empty and null role arguments are left
        // out of properties entirely. Custom fields are merged into properties, with " a\n b\t  c
        // " trimmed and collapsed to "a b c" and numbers keeping their numeric type.
        DirectReportUtil.reportEvent(RuntimeEnvironment.getApplication(), " u\r\n1 ", "pay", "dev  1", "r\t9", "", null, custom);

        // Waits up to 5000 ms for the server to hold an event named "pay".
        JSONObject event = server.dataCentre.await("pay", 5000);
        assertNotNull(event);
        assertEquals("u1", event.getString("ouid"));
        assertEquals("proj1", event.getString("project"));
        assertEquals("dev 1", event.getString("did"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("r9", properties.getString("roleid"));
        assertFalse(properties.has("rolename"));
        assertFalse(properties.has("level"));
        assertEquals("a b c", properties.getString("note"));
        assertEquals(7, properties.getInt("gameid"));
        assertEquals(3, properties.getInt("count"));
        // channel, terminal and sourceSid were not passed in, so these values are defaults added
        // by the report itself.
        assertEquals(10101, properties.getInt("channel"));
        assertEquals("android", properties.getString("terminal"));
        assertEquals(1010100001, properties.getInt("sourceSid"));
        // unique_id must equal DeviceIdUtil's id for the same application context.
        assertEquals(DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication()), properties.getString("unique_id"));
        assertEquals(0, server.dataCentre.rejected());
    }

    @Test
    public void reportWithAnotherProjectsTokenIsRejected() throws Exception {
        // The secret does not match the one registered for topic1, so the server's check fails:
        // one rejection and no stored event.
        DirectReportUtil.setProjectConfig("proj1", "wrong", "topic1");
        DirectReportUtil.reportEvent(RuntimeEnvironment.getApplication(), "u", "pay", "d", "", "", "", null);
        assertEquals(1, server.dataCentre.rejected());
        assertEquals(0, server.dataCentre.events().size());
    }

    @Test
    public void signIsMd5OfTokenTopicVersionTokenData() {
        // Pins getSign's digest for these four inputs, so any change to how it joins or hashes
        // them fails here.
        assertEquals("acdb5f86c6858123fcd14cf70af05f83", DirectReportUtil.getSign("tok", "top", "2", "[{}]"));
    }

    @Test
    public void timestampsAreFormattedInGmtPlus8() {
        // Epoch zero printed as 08:00 shows a fixed GMT+8 zone and a pattern with milliseconds.
        assertEquals("1970-01-01 08:00:00.000", DirectReportUtil.formatTimestamp(0));
    }
}
