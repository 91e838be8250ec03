package com.fentalor.stock.module.quote.monitor.api.response;

import java.util.List;

/** The monitor push settings: per type (2 push window, 4 channel) the entries with their status. */
public class PushSettingListResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        private List<ListSubBean> list;

        public int getType() {
            return type;
        }

        public List<ListSubBean> getList() {
            return list;
        }

        public static class ListSubBean {
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
