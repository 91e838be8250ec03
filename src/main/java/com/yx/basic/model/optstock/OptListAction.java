/*
 * Reads and writes two watchlist display settings as integers in the app's preferences, one key
 * each. Values are saved as given, with no range check.
 */
package com.yx.basic.model.optstock;

import com.yx.basic.utils.SharedPrefsUtils;

/** The watchlist's display settings, kept in the app's preferences: list mode (0, 1, 2) and name/code mode (0, 1). */
public final class OptListAction {
    private static final String KEY_LIST_MODE = "opt_list_mode";
    private static final String KEY_NAME_CODE_MODE = "opt_list_name_code_mode";

    private OptListAction() {
    }

    /**
     * Returns 0 when the key was never saved. The name/code getter below does the same.
     */
    public static int getOptListMode() {
        return SharedPrefsUtils.getTools().getInteger(KEY_LIST_MODE, 0);
    }

    public static void saveOptListMode(int mode) {
        SharedPrefsUtils.getTools().saveInteger(KEY_LIST_MODE, mode);
    }

    public static int getOptListNameCodeMode() {
        return SharedPrefsUtils.getTools().getInteger(KEY_NAME_CODE_MODE, 0);
    }

    public static void saveOptListNameCodeMode(int mode) {
        SharedPrefsUtils.getTools().saveInteger(KEY_NAME_CODE_MODE, mode);
    }
}
