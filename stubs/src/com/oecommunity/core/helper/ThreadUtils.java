/* Stand-in for the door SDK's (com.oecommunity.core) worker threads. */
package com.oecommunity.core.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "oe-sdk");
        t.setDaemon(true);
        return t;
    });

    public static void executeThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
