/*
 * Tests, under Robolectric, that a thread crash leaves a crash file in the cache's
 * OpenWatchCrashLog folder, and that a later CrashHandler install sends it to the phone over the
 * link. A successful send deletes the file, while a failed one keeps it. setUp swaps in a host
 * handler that lists that folder when the crash happens, registers a static recorder as the phone
 * side, clears it and marks the app as a watch. tearDown puts the JVM's earlier handler back.
 */
package cn.jalrivo.internal.analytic.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jalrivo.HostApp;
import cn.jalrivo.analytic.OpenWatchAnalytic;
import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.internal.communication.CommunicationConfig;
import cn.jalrivo.stub.WearableLink;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {
    /**
     * Read when the test object is built, before setUp replaces it, so tearDown can restore it.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final IgnoreCrash host = new IgnoreCrash();
    /** Registered once: the SDK's statics outlive a test method. */
    private static final HostApp.LinkRecorder phone = new HostApp.LinkRecorder();

    @Before
    public void setUp() {
        // The host's own handler, which CrashHandler hands the crash on to.
        Thread.setDefaultUncaughtExceptionHandler(host);
        CommunicationConfig.initIfNeed(HostApp.app(), phone);
        // The recorder is static, so the paths and bodies from earlier tests must be cleared here.
        phone.paths.clear();
        phone.bodies.clear();
        HostApp.setWatch(true);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashIsWrittenThenSentAndDeletedAtTheNextInstall() throws Exception {
        OpenWatchAnalytic.init(HostApp.app());
        File crash = crash();
        String name = crash.getName();

        new CrashHandler().install(HostApp.app());
        // The send runs in the background, so deliver only finds the message once that work has
        // finished.
        HostApp.awaitBackground();
        assertEquals(1, WearableLink.deliver());

        assertEquals(AnalyticPaths.CRASH_PATH, phone.paths.get(0));
        JSONObject record = phone.firstRecord(AnalyticPaths.CRASH_PATH);
        assertEquals("java.lang.IllegalStateException: boom", record.getString("reason"));
        assertEquals(Boom.class.getName(), record.getString("classname"));
        // client_date must equal the part of the file name between its first '-' and its last '.',
        // so a name "c-123.log" gives "123".
        assertEquals(name.substring(name.indexOf('-') + 1, name.lastIndexOf('.')),
                String.valueOf(record.getLong("client_date")));
        assertFalse(crash.exists());
    }

    @Test
    public void crashFileStaysWhenItsSendFails() throws Exception {
        new CrashHandler().install(HostApp.app());
        File crash = crash();

        // While disconnected, send returns false and keeps nothing. Reconnecting before deliver
        // then leaves nothing waiting, so 0 are taken.
        WearableLink.setConnected(false);
        new CrashHandler().install(HostApp.app());
        HostApp.awaitBackground();
        WearableLink.setConnected(true);

        assertTrue(crash.exists());
        assertEquals(0, WearableLink.deliver());
    }

    /**
     * Crashes a thread and returns the one crash file that the installed handler wrote before the
     * host's handler, which ends the process, was called.
     */
    private File crash() throws InterruptedException {
        Thread thread = new Thread(new Boom());
        thread.start();
        thread.join();
        assertEquals(1, host.filesAtCrash.length);
        return host.filesAtCrash[0];
    }

    static final class Boom implements Runnable {
        @Override
        public void run() {
            throw new IllegalStateException("boom");
        }
    }

    static final class IgnoreCrash implements Thread.UncaughtExceptionHandler {
        File[] filesAtCrash;

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // listFiles gives null when the folder is missing, and crash() then fails on the
            // length check.
            filesAtCrash = new File(HostApp.app().getCacheDir(), "OpenWatchCrashLog").listFiles();
        }
    }
}
