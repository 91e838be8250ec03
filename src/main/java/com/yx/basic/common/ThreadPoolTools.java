/*
 * Three executors whose threads are daemons, so queued work never keeps the process alive: execute
 * runs tasks in parallel on a cached pool, while executeInSingle and executeInComputeSingle each
 * run their tasks one at a time, in submission order, on a thread of their own.
 */
package com.yx.basic.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background executors: a shared pool, one serial I/O thread and one serial compute thread. */
public class ThreadPoolTools {
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> named(r, "yx-pool"));
    private final ExecutorService single = Executors.newSingleThreadExecutor(r -> named(r, "yx-single"));
    private final ExecutorService computeSingle = Executors.newSingleThreadExecutor(r -> named(r, "yx-compute"));

    private static Thread named(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void executeInSingle(Runnable runnable) {
        single.execute(runnable);
    }

    public void executeInComputeSingle(Runnable runnable) {
        computeSingle.execute(runnable);
    }
}
