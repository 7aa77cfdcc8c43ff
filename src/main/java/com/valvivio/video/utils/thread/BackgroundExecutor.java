/*
 * Builds one shared pool on first use. The pool has a fixed number of threads that end when idle,
 * and execute queues work without making the caller wait.
 */
package com.valvivio.video.utils.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool of background threads for work that must stay off the main thread (copying
 * assets, caching gift resources, reading video thumbnails). Its threads are daemons and end when
 * idle.
 */
public class BackgroundExecutor {

    /**
     * The processor count clamped to 2..4: 1 core gives 2, 3 give 3, 8 give 4.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static volatile BackgroundExecutor instance;

    private final ThreadPoolExecutor executor;

    private BackgroundExecutor() {
        // Core and maximum size are equal and the queue is unbounded, so tasks beyond the pool
        // size wait in order rather than starting extra threads.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "background-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Even core threads end after 30 idle seconds; the next task starts new ones.
        executor.allowCoreThreadTimeOut(true);
    }

    public static BackgroundExecutor getInstance() {
        // Checked again under the lock so that racing callers build only one instance; volatile
        // publishes it fully built.
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
