/*
 * Gives the process one shared cached thread pool: execute passes each runnable to it, which
 * reuses an idle thread or starts a new one, with no fixed limit on threads.
 */
package com.telvozo.core.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultThreadPool {

    private static final DefaultThreadPool INSTANCE = new DefaultThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static DefaultThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
