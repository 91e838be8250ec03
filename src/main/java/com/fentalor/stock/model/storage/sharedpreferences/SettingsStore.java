/*
 * Gives the app a single preferences store named settings_store, created on first use with the
 * application context so it holds no screen.
 */
package com.fentalor.stock.model.storage.sharedpreferences;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SharedPrefsTools;

/** The user's settings preferences file (history area code, captcha auto-fill, order-book options...). */
public final class SettingsStore extends SharedPrefsTools {
    private static volatile SettingsStore instance;

    private SettingsStore() {
        super(BaseApplication.get(), "settings_store");
    }

    public static SettingsStore getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock. The second
        // check inside the lock stops two threads that both saw null from building two stores.
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }
}
