/*
 * Posts runnables to the main thread's queue through one shared handler, either at once or after a
 * delay; removeCallbacksFromUi withdraws every pending post of that runnable.
 */
package com.yx.basic.common;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the UI thread. */
public class HandlerTools {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void postToUi(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void postDelayToUi(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacksFromUi(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }
}
