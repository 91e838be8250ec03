package com.fentalor.stock.module.quote.monitor.api.request;

import java.util.List;

/** The open signal switches per group; groups left out have every signal off. */
public class MonitorSignalSettingRequestBody {
    private List<SignalSettingListBean> list;

    public void setList(List<SignalSettingListBean> list) {
        this.list = list;
    }

    public static class SignalSettingListBean {
        private Integer groupId;
        private List<Integer> signalId;

        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }

        public void setSignalId(List<Integer> signalId) {
            this.signalId = signalId;
        }
    }
}
