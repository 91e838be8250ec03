/*
 * Gives app-wide access to shared instances. The bus, handler and thread pool are built when the
 * class loads. The user, watchlist and Gson come from their own holders, and the feature strategy
 * and router can be swapped through setters. The ID generator and the per-class singles are
 * created lazily on first request.
 */
package com.yx.basic.common;

import com.google.gson.Gson;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.feature.FeatureStrategy;
import com.yx.basic.common.feature.IFeatureStrategy;
import com.yx.basic.common.goto_native.MisaVexTools;
import com.yx.basic.model.optstock.OptStockManager;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/** App-wide holders: users, event bus, feature switches, router, threads and other single instances. */
public final class SingleManager {
    private static final RxBus RX_BUS = new RxBus();
    private static final HandlerTools HANDLER_TOOLS = new HandlerTools();
    private static final ThreadPoolTools THREAD_POOL = new ThreadPoolTools();
    private static final Map<Class<?>, Object> SINGLES = new HashMap<>();
    /**
     * Starts as the default FeatureStrategy and can be replaced at any time; volatile makes a
     * replacement visible to other threads.
     */
    private static volatile IFeatureStrategy featureStrategy = new FeatureStrategy();
    /**
     * Null until setMisaVexTools is called, so getMisaVexTools returns null before then.
     */
    private static volatile MisaVexTools misaVexTools;
    private static volatile SnowflakeIdTools snowflakeIdTools;

    private SingleManager() {
    }

    public static UserManager getUserManager() {
        return UserManager.get();
    }

    /** The current user (a visitor when nobody is logged in). */
    public static UserInfo getUserInfo() {
        return UserManager.get().getCurrentUser();
    }

    /** The user's watchlist (groups, stocks, sort and their live quotes). */
    public static OptStockManager getOptStockManager() {
        return OptStockManager.getInstance();
    }

    public static RxBus getRxBus() {
        return RX_BUS;
    }

    public static Gson getGson() {
        return GsonUtils.getGson();
    }

    public static IFeatureStrategy getFeatureStrategy() {
        return featureStrategy;
    }

    public static void setFeatureStrategy(IFeatureStrategy strategy) {
        featureStrategy = strategy;
    }

    /** The app's router, registered by the application at start. */
    public static MisaVexTools getMisaVexTools() {
        return misaVexTools;
    }

    public static void setMisaVexTools(MisaVexTools tools) {
        misaVexTools = tools;
    }

    public static HandlerTools getHandlerTools() {
        return HANDLER_TOOLS;
    }

    public static ThreadPoolTools getThreadPool() {
        return THREAD_POOL;
    }

    public static SnowflakeIdTools getSnowflakeIdTools() {
        // Double-checked locking: the volatile field lets the unlocked first check skip the lock
        // once the instance exists, and the second check inside the lock stops two threads from
        // both creating one.
        if (snowflakeIdTools == null) {
            synchronized (SingleManager.class) {
                if (snowflakeIdTools == null) {
                    BaseApplication app = BaseApplication.get();
                    // The worker value comes from the device ID's hash code, or is 0 when no
                    // application instance exists yet.
                    long worker = app == null ? 0 : AppUtils.getDeviceId(app).hashCode();
                    snowflakeIdTools = new SnowflakeIdTools(worker);
                }
            }
        }
        return snowflakeIdTools;
    }

    /** One shared instance per class, made with its no-argument constructor on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getSingle(Class<T> clazz) {
        Object single = SINGLES.get(clazz);
        if (single == null) {
            try {
                // The class needs an accessible no-argument constructor; otherwise the reflective
                // failure is rethrown as IllegalStateException and nothing is cached, so a later
                // call tries again.
                single = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
            SINGLES.put(clazz, single);
        }
        return (T) single;
    }
}
