/*
 * Runs every timer on one daemon thread, so the ticks of all timers run one after another and the
 * thread never keeps the process alive. startTimer returns an opaque handle that stopTimer and
 * getInterval read back.
 */
package com.yx.quote.domainmodel.callback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Repeating timers of the quote engine; a timer object is the handle returned by startTimer. */
public class DomainModelTimer {
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "domainmodel_timer");
        t.setDaemon(true);
        return t;
    });

    private static final class TimerObject {
        final long interval;
        ScheduledFuture<?> future;

        TimerObject(long interval) {
            this.interval = interval;
        }
    }

    public Object startTimer(long interval, long delay, Runnable task) {
        TimerObject timer = new TimerObject(interval);
        // the first tick (after delay) sends the first request of a timed watch
        timer.future = executor.scheduleAtFixedRate(() -> {
            // scheduleAtFixedRate drops all later runs once a run throws, so catching here keeps
            // the timer repeating.
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }, Math.max(0, delay), interval, TimeUnit.MILLISECONDS);
        return timer;
    }

    public void stopTimer(Object timerObject) {
        // cancel(false) lets a tick that is already running finish.
        if (timerObject instanceof TimerObject && ((TimerObject) timerObject).future != null) {
            ((TimerObject) timerObject).future.cancel(false);
        }
    }

    public long getInterval(Object timerObject) {
        return timerObject instanceof TimerObject ? ((TimerObject) timerObject).interval : Long.MAX_VALUE;
    }
}
