/*
 * Runs WorkoutActivity through start and stop under a round screen, first as a phone and then as a
 * watch. The phone run must send nothing; the watch run, leaving the app before the stop, must
 * send exactly one app start, one activity state and one app use message.
 */
package cn.jalrivo.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jalrivo.HostApp;
import cn.jalrivo.example.WatchAppExample.WorkoutActivity;
import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.internal.communication.CommunicationConfig;
import cn.jalrivo.stub.WearableLink;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "round")
public class ScreenTrackingTest {

    @Test
    public void watchReportsDeviceActivityAndAppUsePhoneNothing() throws Exception {
        HostApp.LinkRecorder phone = new HostApp.LinkRecorder();
        CommunicationConfig.initIfNeed(HostApp.app(), phone);
        // The OS name set here is what watch_infos os_type must later equal.
        WearableLink.setOsName("test-watch-os");

        HostApp.setWatch(false);
        // As a phone, the lifecycle calls must put nothing on the link.
        Robolectric.buildActivity(WorkoutActivity.class).setup().pause().stop();
        // Draining the single background thread lets queued work finish before the count.
        HostApp.awaitBackground();
        assertEquals(0, WearableLink.deliver());

        HostApp.setWatch(true);
        ActivityController<WorkoutActivity> screen = Robolectric.buildActivity(WorkoutActivity.class).setup();
        // The process is marked background before the stop, so the stop counts as leaving the app
        // and is_app_exit_from is expected true.
        HostApp.leaveApp();
        screen.pause().stop();
        HostApp.awaitBackground();
        WearableLink.deliver();

        // The device infos go out once the OS name arrives, so the order of the three varies.
        assertEquals(new HashSet<String>(Arrays.asList(AnalyticPaths.APP_START_PATH,
                AnalyticPaths.ACTIVITY_STATE_PATH, AnalyticPaths.APP_USE_PATH)),
                new HashSet<String>(phone.paths));
        assertEquals(3, phone.paths.size());
        JSONObject activity = phone.firstRecord(AnalyticPaths.ACTIVITY_STATE_PATH);
        assertEquals(WorkoutActivity.class.getName(), activity.getString("activity"));
        assertTrue(activity.getBoolean("is_app_exit_from"));
        JSONObject appUse = phone.firstRecord(AnalyticPaths.APP_USE_PATH);
        // App use must begin no later than the activity inside it.
        assertTrue(appUse.getLong("start_millis") <= activity.getLong("start_millis"));
        JSONObject watch = phone.firstRecord(AnalyticPaths.APP_START_PATH).getJSONObject("watch_infos");
        // 0 is ShapeDetector's round code, matching the round qualifier.
        assertEquals(0, watch.getInt("shape"));
        assertEquals("test-watch-os", watch.getString("os_type"));
    }
}
