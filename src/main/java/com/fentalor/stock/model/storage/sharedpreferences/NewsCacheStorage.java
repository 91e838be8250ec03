/*
 * Keeps the latest banner list and one news page per feed tab as JSON strings in the shared
 * preferences. Each save serializes the given list with the shared Gson and overwrites the value
 * saved before it. Each load returns the raw JSON, or an empty string when nothing was saved, and
 * the caller does the parsing.
 */
package com.fentalor.stock.model.storage.sharedpreferences;

import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.SharedPrefsUtils;

import java.util.List;

/** The last news page of each feed tab and the last banners, kept as JSON in the preferences. */
public final class NewsCacheStorage {
    private static final String KEY_BANNER = "news_cache_banner";
    /**
     * The tab id is added to this prefix, so each tab has its own key: tab 3 is stored under
     * news_cache_tab_3.
     */
    private static final String KEY_NEWS = "news_cache_tab_";

    private NewsCacheStorage() {
    }

    public static String loadBannerCache() {
        return SharedPrefsUtils.getTools().getString(KEY_BANNER, "");
    }

    public static void saveBannerCache(List<?> banners) {
        SharedPrefsUtils.getTools().saveString(KEY_BANNER, SingleManager.getGson().toJson(banners));
    }

    public static String loadNewsCache(int tabId) {
        return SharedPrefsUtils.getTools().getString(KEY_NEWS + tabId, "");
    }

    public static void saveNewsCache(List<?> news, int tabId) {
        SharedPrefsUtils.getTools().saveString(KEY_NEWS + tabId, SingleManager.getGson().toJson(news));
    }
}
