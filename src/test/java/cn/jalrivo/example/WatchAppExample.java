package cn.jalrivo.example;

import android.app.Activity;
import android.app.Application;

import cn.jalrivo.HostApp;
import cn.jalrivo.analytic.OpenWatchAnalytic;
import cn.jalrivo.stub.AnalyticsServer;
import cn.jalrivo.stub.WearableLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of Back end: a watch app and its phone app using the SDK, with the paired device
 * and the analytics server played by the stand-ins in stubs/. Run it with
 * mvn -B -q test -Dtest=WatchAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class WatchAppExample {

    /** The watch app's one screen, reporting its start and stop as the SDK asks. */
    public static class WorkoutActivity extends Activity {
        @Override
        protected void onStart() {
            super.onStart();
            OpenWatchAnalytic.onStartForWearable(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            OpenWatchAnalytic.onStopForWearable(this);
        }
    }

    @Test
    public void run() throws Exception {
        // Its url() becomes the SERVER meta-data, so the phone side posts here.
        AnalyticsServer server = new AnalyticsServer(0);
        HostApp.setMetaData("example-appkey", "example-channel", server.url());
        WearableLink.setOsName("example-watch-os 2.0");

        System.out.println("== the watch app");
        HostApp.setWatch(true);
        Application app = HostApp.app();
        OpenWatchAnalytic.init(app);
        ActivityController<WorkoutActivity> screen =
                Robolectric.buildActivity(WorkoutActivity.class).setup();
        OpenWatchAnalytic.onEventForWearable(app, "workout", "start");
        OpenWatchAnalytic.onEventForWearable(app, "workout", "lap", 3);
        // Backgrounded before stop, as when the user exits the app.
        HostApp.leaveApp();
        screen.pause().stop();
        // Waits until the watch's sends have been queued on the link.
        HostApp.awaitBackground();

        System.out.println("== the phone app, as the link hands it what the watch sent");
        // With FEATURE_WATCH off, the same process handles the delivered data as the phone.
        HostApp.setWatch(false);
        WearableLink.deliver();
        // The phone uploads on the background thread, so this waits before the server stops.
        HostApp.awaitBackground();
        server.stop();
    }
}
