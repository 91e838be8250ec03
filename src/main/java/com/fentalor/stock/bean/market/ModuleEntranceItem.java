/*
 * Immutable value for one entrance tile of a market page grid, set once in the constructor and
 * read through getters. It carries both an icon URL and a local icon resource id, along with the
 * jump type, the jump URL and a click listener.
 */
package com.fentalor.stock.bean.market;

import android.view.View;

/** An entrance of a market page grid: its name, icon, jump (type and url) and tap action. */
public class ModuleEntranceItem {
    private final String moduleName;
    private final String iconUrl;
    private final int jumpType;
    private final String jumpUrl;
    private final View.OnClickListener clickListener;
    private final int iconResId;

    /**
     * Values are stored as given, with no null or range checks.
     */
    public ModuleEntranceItem(String moduleName, String iconUrl, int jumpType, String jumpUrl,
                              View.OnClickListener clickListener, int iconResId) {
        this.moduleName = moduleName;
        this.iconUrl = iconUrl;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
        this.clickListener = clickListener;
        this.iconResId = iconResId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getIconResId() {
        return iconResId;
    }
}
