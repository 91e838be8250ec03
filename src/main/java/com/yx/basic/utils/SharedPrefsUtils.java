package com.yx.basic.utils;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SharedPrefsTools;

/** The app-wide preferences file. */
public final class SharedPrefsUtils {
    private static final String PREFS_NAME = "yx_shared_prefs";
    private static volatile SharedPrefsTools tools;
    private static volatile BaseApplication owner;

    private SharedPrefsUtils() {
    }

    /** The preferences of the running application (made again when a new application starts). */
    public static SharedPrefsTools getTools() {
        BaseApplication app = BaseApplication.get();
        if (tools == null || owner != app) {
            synchronized (SharedPrefsUtils.class) {
                if (tools == null || owner != app) {
                    tools = new SharedPrefsTools(app, PREFS_NAME);
                    owner = app;
                }
            }
        }
        return tools;
    }
}
