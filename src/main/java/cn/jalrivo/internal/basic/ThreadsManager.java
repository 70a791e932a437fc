package cn.jalrivo.internal.basic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程
 */
public final class ThreadsManager {
    /** One thread, so tasks touching the same caches and files run in order. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadsManager() {
    }

    public static void execute(Runnable task) {
        // Tasks run one at a time, in submission order, on one shared thread.
        EXECUTOR.execute(task);
    }
}
