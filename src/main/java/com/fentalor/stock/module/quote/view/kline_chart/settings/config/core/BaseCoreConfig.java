package com.fentalor.stock.module.quote.view.kline_chart.settings.config.core;

import com.yx.basic.utils.SharedPrefsUtils;

/**
 * One K-line indicator's settings, kept in the app preferences under "kline_config_" + key: the
 * defaults are set first, then the stored data (if any) is loaded over them. save() writes them
 * back when a setter changed something (dirty).
 */
public abstract class BaseCoreConfig {
    protected static final String TAG = "CoreConfig";
    private static final String PREFIX = "kline_config_";

    protected final String key;
    protected boolean dirty;

    protected BaseCoreConfig(String key) {
        this.key = key;
        setDefaults();
        loadData(SharedPrefsUtils.getTools().getString(PREFIX + key, ""));
    }

    public abstract String saveData();

    protected abstract void loadData(String stringData);

    protected abstract void setDefaults();

    public void save() {
        if (dirty) {
            SharedPrefsUtils.getTools().saveString(PREFIX + key, saveData());
            dirty = false;
        }
    }
}
