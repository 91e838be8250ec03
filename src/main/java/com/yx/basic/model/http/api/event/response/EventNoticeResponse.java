/*
 * Deserialised list of event notes; each note keeps its type, title and date as raw strings, so
 * callers must parse the date and map the type themselves.
 */
package com.yx.basic.model.http.api.event.response;

import java.util.List;

/** A stock's coming and recent corporate events (results, dividends, meetings). */
public class EventNoticeResponse {
    private List<EventNote> noteList;

    public List<EventNote> getNoteList() {
        return noteList;
    }

    public static class EventNote {
        private String type;
        private String title;
        private String date;

        public String getType() {
            return type;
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
