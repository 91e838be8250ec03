/*
 * Gives the process one shared instance that records activities as the lifecycle callbacks report
 * them. A list of live activities, guarded by its own lock, tracks creation and destruction.
 * topActivity moves to each created or resumed activity and falls back to the newest survivor when
 * it is destroyed. A default-network callback posts NetStateChangedEvent on the RxBus, which base
 * screens implementing INetStateable subscribe to.
 */
package com.yx.basic.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;

import com.yx.basic.bean.NetStateChangedEvent;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's application: keeps the live activities (top = last resumed or created), sets up
 * the app directories and posts NetStateChangedEvent when the network comes or goes.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private final List<Activity> liveActivities = new ArrayList<>();
    private Activity topActivity;

    public static BaseApplication get() {
        return instance;
    }

    /** The activity the user sees (or last saw), or null when none is alive. */
    public static Activity getTopActivity() {
        BaseApplication app = instance;
        return app == null ? null : app.topActivity;
    }

    /** The activities created and not yet destroyed, oldest first. */
    public List<Activity> getLiveActivityList() {
        synchronized (liveActivities) {
            // A copy taken under the lock, so callers can iterate it while activities are created
            // or destroyed.
            return new ArrayList<>(liveActivities);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set this early so get() works for code that runs before onCreate; onCreate sets it
        // again.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Global.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        watchNetwork();
    }

    private void watchNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        try {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Any available network counts as connected.
                    SingleManager.getRxBus().post(new NetStateChangedEvent(true));
                }

                @Override
                public void onLost(Network network) {
                    // On loss the event carries what NetUtil reports now, not a fixed false, since
                    // the device may already be connected another way.
                    SingleManager.getRxBus().post(new NetStateChangedEvent(NetUtil.isNetWorkConnected(BaseApplication.this)));
                }
            });
        } catch (RuntimeException ignored) {
            // no network callback on this device: screens still ask NetUtil directly
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (liveActivities) {
                liveActivities.add(activity);
            }
            // A new activity becomes top at creation, before it is resumed, so it is already top
            // while its onCreate runs.
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (liveActivities) {
                liveActivities.remove(activity);
                if (topActivity == activity) {
                    // Falls back to the most recently created survivor. For example, with A then B
                    // alive and B on top, destroying B makes A the top activity, and destroying
                    // the last one leaves null.
                    topActivity = liveActivities.isEmpty() ? null : liveActivities.get(liveActivities.size() - 1);
                }
            }
        }
    }
}
