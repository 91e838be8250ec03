/*
 * Keeps a per-news opened flag as a boolean preference whose key is PREFIX plus the news id,
 * reached through one shared instance. markAsRead stores true and getReadState reads the flag
 * back, defaulting to false when nothing was stored.
 */
package com.fentalor.stock.module.information.views;

import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.yx.basic.utils.SharedPrefsUtils;

/** Remembers which news the user opened (kept in the app's preferences). */
public final class NewsReadHelper {
    private static final NewsReadHelper INSTANCE = new NewsReadHelper();
    private static final String PREFIX = "news_read_";

    public static final class ReadState {
        private final boolean read;

        ReadState(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return read;
        }
    }

    public static NewsReadHelper getInstance() {
        return INSTANCE;
    }

    public ReadState getReadState(NewsBean news) {
        // A null id short-circuits to unread without reading preferences.
        return new ReadState(news.getNewsId() != null && SharedPrefsUtils.getTools().getBoolean(PREFIX + news.getNewsId(), false));
    }

    public void markAsRead(NewsBean news) {
        if (news.getNewsId() != null) {
            SharedPrefsUtils.getTools().saveBoolean(PREFIX + news.getNewsId(), true);
        }
    }
}
