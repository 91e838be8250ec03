package com.yx.basic.utils;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SharedPrefsTools;

/** The app-wide preferences file. */
public final class SharedPrefsUtils {
    private static final String PREFS_NAME = "yx_shared_prefs";
    private static volatile SharedPrefsTools tools;

    private SharedPrefsUtils() {
    }

    public static SharedPrefsTools getTools() {
        if (tools == null) {
            synchronized (SharedPrefsUtils.class) {
                if (tools == null) {
                    tools = new SharedPrefsTools(BaseApplication.get(), PREFS_NAME);
                }
            }
        }
        return tools;
    }
}
