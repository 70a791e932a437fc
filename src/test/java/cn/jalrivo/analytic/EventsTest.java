/*
 * Drives OpenWatchAnalytic on a simulated watch and checks what the phone side receives. A
 * LinkRecorder registered with CommunicationConfig plays the phone; each test clears its records,
 * marks the device a watch, sends events, and calls WearableLink.deliver to hand queued messages
 * over before asserting on paths and JSON bodies.
 */
package cn.jalrivo.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.jalrivo.HostApp;
import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.internal.communication.CommunicationConfig;
import cn.jalrivo.stub.WearableLink;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /** Registered once: the SDK's statics outlive a test method. */
    private static final HostApp.LinkRecorder phone = new HostApp.LinkRecorder();

    @Before
    public void setUp() {
        // Each setUp adds the same recorder again; because it always returns true, the earliest
        // entry takes every message, so each message is recorded once.
        CommunicationConfig.initIfNeed(HostApp.app(), phone);
        phone.paths.clear();
        phone.bodies.clear();
        HostApp.setWatch(true);
    }

    @Test
    public void eventIsSentToThePhone() throws Exception {
        OpenWatchAnalytic.onEventForWearable(HostApp.app(), "e1", "tap", 2);
        // deliver is expected to report 1, the single message sent.
        assertEquals(1, WearableLink.deliver());

        assertEquals(AnalyticPaths.EVENT_PATH, phone.paths.get(0));
        JSONObject event = phone.firstRecord(AnalyticPaths.EVENT_PATH);
        assertEquals("e1", event.getString("event_category"));
        assertEquals("tap", event.getString("event_name"));
        // event_aac carries the third argument, 2.
        assertEquals(2, event.getInt("event_aac"));
        assertFalse(event.getString("watch_udid").isEmpty());
    }

    @Test
    public void failedSendIsCachedAndMergedIntoTheNextThenCleared() throws Exception {
        // With the link down the first event cannot be sent and, as the assertions below require,
        // is kept for the next send.
        WearableLink.setConnected(false);
        OpenWatchAnalytic.onEventForWearable(HostApp.app(), "e1", "offline");
        WearableLink.setConnected(true);
        OpenWatchAnalytic.onEventForWearable(HostApp.app(), "e1", "online");
        OpenWatchAnalytic.onEventForWearable(HostApp.app(), "e1", "later");
        // Two messages: the first carries the cached offline record ahead of online, and the
        // second holds only later, which shows the cache was cleared.
        assertEquals(2, WearableLink.deliver());

        JSONArray merged = phone.bodies.get(0).getJSONArray("content");
        assertEquals(2, merged.length());
        assertEquals("offline", merged.getJSONObject(0).getString("event_name"));
        assertEquals("online", merged.getJSONObject(1).getString("event_name"));
        JSONArray next = phone.bodies.get(1).getJSONArray("content");
        assertEquals(1, next.length());
        assertEquals("later", next.getJSONObject(0).getString("event_name"));
    }
}
