package com.fentalor.stock.module.quote.monitor.api.request;

import java.util.List;

/** Sets one monitor push setting type (2 push window, 4 channel) to the given entries. */
public class MonitorPushSettingRequestBody {
    private final int type;
    private final List<PushSettingListBean> list;

    public MonitorPushSettingRequestBody(int type, List<PushSettingListBean> list) {
        this.type = type;
        this.list = list;
    }

    public static class PushSettingListBean {
        private int status;

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
