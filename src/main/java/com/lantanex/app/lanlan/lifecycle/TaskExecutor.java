/*
 * Runs submitted Runnables on one shared static thread pool with 5 core and 10 maximum threads,
 * queuing excess work in an unbounded queue.
 */
package com.lantanex.app.lanlan.lifecycle;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * With an unbounded queue, extra tasks wait in the queue once the 5 core threads are busy, so
     * the pool does not grow beyond them. The 5000 ms keep-alive applies only to threads above the
     * core count.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            5, 10, 5000, TimeUnit.MILLISECONDS, workQueue
    );

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
