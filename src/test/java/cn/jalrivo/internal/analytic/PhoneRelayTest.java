/*
 * Tests the phone side: an AnalyticEventHandler is handed watch records as the link would, and an
 * AnalyticsServer captures what is posted. It checks the added phone fields, that a failed post is
 * cached and sent again with the next one, and that an unknown path or a missing appkey posts
 * nothing.
 */
package cn.jalrivo.internal.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jalrivo.HostApp;
import cn.jalrivo.internal.communication.event.AbsEventHandler;
import cn.jalrivo.stub.AnalyticsServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRelayTest {
    /**
     * The server path event records are expected under.
     */
    private static final String EVENTS = "/ums/logeventdata";

    private AnalyticsServer server;
    private AbsEventHandler handler;

    @Before
    public void setUp() throws Exception {
        // A server for each test, with its URL written into the meta-data that Config.getServerUrl
        // reads.
        server = new AnalyticsServer(0);
        HostApp.setMetaData("key1", "channel1", server.url());
        // The device is set up as a phone.
        HostApp.setWatch(false);
        handler = new AnalyticEventHandler().setContext(HostApp.app());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands the phone what the watch sent, as the link does, and waits for the upload. */
    private void receive(String path, String record) throws Exception {
        // The handler must accept the path; awaitBackground then drains ThreadsManager's queue
        // before the server is read.
        assertTrue(handler.handleDataChanged(path, ("{\"content\":[" + record + "]}").getBytes("UTF-8")));
        HostApp.awaitBackground();
    }

    @Test
    public void recordsReachTheServerWithThePhoneFields() throws Exception {
        receive(AnalyticPaths.EVENT_PATH,
                "{\"event_category\":\"e1\",\"event_name\":\"tap\",\"event_aac\":2,\"watch_udid\":\"w1\"}");
        // The app start record produces the logclientdata post whose mobile_infos is checked
        // below.
        receive(AnalyticPaths.APP_START_PATH, "{\"watch_udid\":\"w1\"}");

        List<JSONObject> events = server.records(EVENTS);
        assertEquals(1, events.size());
        JSONObject event = events.get(0);
        assertEquals("tap", event.getString("event_name"));
        assertEquals(2, event.getInt("event_aac"));
        assertEquals("w1", event.getString("watch_udid"));
        assertEquals("key1", event.getString("appkey"));
        assertEquals("channel1", event.getString("channel"));
        assertEquals("1.0.8", event.getString("sdk_version"));
        assertFalse(event.getString("mobile_udid").isEmpty());
        JSONObject mobile = server.records("/ums/logclientdata").get(0).getJSONObject("mobile_infos");
        assertEquals("android", mobile.getString("os_type"));
        // Resolution is expected as width*height in digits, for example 320*320.
        assertTrue(mobile.getString("resolution").matches("\\d+\\*\\d+"));
    }

    @Test
    public void failedPostIsCachedAndMergedIntoTheNextThenCleared() throws Exception {
        // With the server stopped, this post fails and its record must be kept.
        server.stop();
        receive(AnalyticPaths.EVENT_PATH, "{\"event_name\":\"down\"}");

        // The restarted server is registered again through meta-data.
        server = new AnalyticsServer(0);
        HostApp.setMetaData("key1", "channel1", server.url());
        receive(AnalyticPaths.EVENT_PATH, "{\"event_name\":\"up\"}");
        receive(AnalyticPaths.EVENT_PATH, "{\"event_name\":\"later\"}");

        List<JSONObject> events = server.records(EVENTS);
        assertEquals(3, events.size());
        // Order up, down, later: the cached record goes out after the new one, and the third post
        // carries only its own record.
        assertEquals("up", events.get(0).getString("event_name"));
        assertEquals("down", events.get(1).getString("event_name"));
        assertEquals("later", events.get(2).getString("event_name"));
    }

    @Test
    public void unknownPathAndMissingAppKeyPostNothing() throws Exception {
        assertFalse(handler.handleDataChanged("/unknown_path", "{\"content\":[{}]}".getBytes("UTF-8")));

        // A null appkey makes Config.getAppKey return null for this upload.
        HostApp.setMetaData(null, "channel1", server.url());
        receive(AnalyticPaths.EVENT_PATH, "{\"event_name\":\"tap\"}");
        HostApp.setMetaData("key1", "channel1", server.url());
        receive(AnalyticPaths.EVENT_PATH, "{\"event_name\":\"next\"}");

        // Data without an appkey is dropped, not cached.
        assertEquals(1, server.records(EVENTS).size());
        // Only next arrives: tap was neither posted nor merged into the later upload.
        assertEquals("next", server.records(EVENTS).get(0).getString("event_name"));
    }
}
