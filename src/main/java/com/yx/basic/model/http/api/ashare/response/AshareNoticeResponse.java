/*
 * Deserialised shape of one announcement page: a single list of entries, each holding an id, title
 * and date string, read only through getters since no setters exist.
 */
package com.yx.basic.model.http.api.ashare.response;

import java.util.List;

/** One page of an A-share stock's announcements, newest first. */
public class AshareNoticeResponse {
    private List<AshareNotice> list;

    public List<AshareNotice> getList() {
        return list;
    }

    public static class AshareNotice {
        private String id;
        private String title;
        private String date;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /** yyyy-MM-dd. */
        public String getDate() {
            return date;
        }
    }
}
