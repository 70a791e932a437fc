/*
 * Checks that OpenWatchAnalytic.init returns true only on its first call, leaves the default
 * uncaught exception handler alone on a phone, and registers a handler with WearableLink.
 */
package cn.jalrivo.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.jalrivo.HostApp;
import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.stub.WearableLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initRunsOnceAndRegistersTheHandlerWithTheLink() {
        // FEATURE_WATCH off makes this device a phone.
        HostApp.setWatch(false);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

        assertTrue(OpenWatchAnalytic.init(HostApp.app()));
        assertFalse(OpenWatchAnalytic.init(HostApp.app()));
        // A phone gets no CrashHandler.
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());

        // The registered AnalyticEventHandler takes the known path and refuses an unknown one.
        WearableLink.send(AnalyticPaths.EVENT_PATH, "{\"content\":[]}".getBytes());
        WearableLink.send("/unknown_path", "{\"content\":[]}".getBytes());
        // Two sends but an expected count of 1: only the message on the event path is accepted.
        assertEquals(1, WearableLink.deliver());
    }
}
