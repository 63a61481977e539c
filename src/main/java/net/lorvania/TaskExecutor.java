/*
 * Runs background tasks on one shared static thread pool; the holder singleton adds no state of
 * its own.
 */
package net.lorvania;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池任务执行器
 */

public class TaskExecutor {
    public static ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(20);// 这里的等待队列最大不能超过 maxPoolSize，
    /**
     * Up to 10 threads start first, then 20 tasks wait in the queue, then threads grow to 50; past
     * that the oldest waiting task is dropped.
     */
    public static AbstractExecutorService executor = new ThreadPoolExecutor(10, 50, 15L, TimeUnit.SECONDS,
            workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    public static class InstanceHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static synchronized TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
