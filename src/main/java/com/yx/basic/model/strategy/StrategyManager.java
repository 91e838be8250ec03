/*
 * Keeps the followed strategy codes and their versions in memory, in insertion order. The first
 * getInstance() restores them from preferences as JSON, and save() writes them back only when it
 * is called. sync() sends the codes to the server as one comma-joined string. The map is guarded
 * by the instance monitor, but the network call runs outside the lock.
 */
package com.yx.basic.model.strategy;

import com.google.gson.reflect.TypeToken;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.strategy.StrategyLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.log.YXLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The strategies the user follows (code -> version): kept locally, merged into the server's subscriptions by sync(). */
public final class StrategyManager {
    private static final String KEY = "subscribed_strategies";
    private static StrategyManager instance;
    /**
     * LinkedHashMap keeps the order in which codes were first added, for both the joined id string
     * and the saved JSON. Adding a code again only replaces its version; the code keeps its place.
     */
    private final Map<String, Integer> strategies = new LinkedHashMap<>();

    private StrategyManager() {
        try {
            // Empty stored text makes Gson return null, which the check below handles. Malformed
            // JSON throws, is logged, and leaves the map empty instead of failing getInstance().
            Map<String, Integer> saved = SingleManager.getGson().fromJson(SharedPrefsUtils.getTools().getString(KEY, ""),
                    new TypeToken<LinkedHashMap<String, Integer>>() {}.getType());
            if (saved != null) {
                strategies.putAll(saved);
            }
        } catch (RuntimeException e) {
            YXLog.e("StrategyManager", e);
        }
    }

    public static synchronized StrategyManager getInstance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    /**
     * Changes memory only; nothing is kept across restarts until save() runs.
     */
    public synchronized void addStrategy(String code, int version) {
        strategies.put(code, version);
    }

    public synchronized void save() {
        SharedPrefsUtils.getTools().saveString(KEY, SingleManager.getGson().toJson(strategies));
    }

    /** Merges the followed strategies into the logged-in user's subscriptions (nothing to do for guests or none). */
    public void sync() {
        String ids;
        synchronized (this) {
            // The keys are joined under the lock so a concurrent addStrategy cannot change the key
            // set while it is being iterated; codes A and B give "A,B".
            ids = String.join(",", strategies.keySet());
        }
        if (ids.isEmpty() || !SingleManager.getUserInfo().isLogin()) {
            return;
        }
        new StrategyLoader().mergeSubscribeStrategy(ids).subscribe(new NextObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                // Only failures are logged; the local map stays the same whatever the server
                // answers.
                if (!response.isSuccess()) {
                    YXLog.e("StrategyManager", response.getMsg());
                }
            }
        });
    }
}
