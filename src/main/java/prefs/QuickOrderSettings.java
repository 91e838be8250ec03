package prefs;

import com.yx.basic.utils.SharedPrefsUtils;

/** Whether a quick order asks for confirmation first (on unless the user turned it off). */
public final class QuickOrderSettings {
    private static final String KEY_CONFIRM = "key_quick_order_confirm";

    private QuickOrderSettings() {
    }

    public static boolean isConfirmEnabled() {
        return SharedPrefsUtils.getTools().getBoolean(KEY_CONFIRM, true);
    }

    public static void setConfirmEnabled(boolean enabled) {
        SharedPrefsUtils.getTools().saveBoolean(KEY_CONFIRM, enabled);
    }
}
