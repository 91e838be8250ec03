/*
 * Keeps the skin mode in the app-wide preferences and tells whether night colours should show. In
 * follow-the-system mode it reads the application's current night flag.
 */
package com.yx.basic.utils;

import android.content.res.Configuration;

import com.yx.basic.base.BaseApplication;

/** Skin mode kept in the preferences: 0 white, 1 night, 2 follow the system. */
public final class SkinUtil {
    private static final String KEY_SKIN_MODE = "KEY_SKIN_MODE";

    private SkinUtil() {
    }

    public static int getSkinMode() {
        return SharedPrefsUtils.getTools().getInteger(KEY_SKIN_MODE, 0);
    }

    public static void saveSkinMode(int mode) {
        SharedPrefsUtils.getTools().saveInteger(KEY_SKIN_MODE, mode);
    }

    public static boolean isSkinNightMode() {
        int mode = getSkinMode();
        // Mode 2 ignores the saved choice and masks uiMode to its night bits. Any mode other than
        // 1 or 2, including the default 0, gives day.
        if (mode == 2) {
            int night = BaseApplication.get().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return mode == 1;
    }
}
