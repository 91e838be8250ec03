/*
 * Maps the signal-switch settings answer into nested beans. The list key holds one
 * SignalSettingBean, which holds groups. Each group holds its signals with id, name and an on/off
 * value.
 */
package com.fentalor.stock.module.quote.monitor.api.response;

import java.util.List;

/** The signal switches of the monitor pushes, in groups. */
public class PushSignalSettingListResponse {
    /**
     * Despite its name this is a single object, not a list.
     */
    private SignalSettingBean list;

    public SignalSettingBean getList() {
        return list;
    }

    public static class SignalSettingBean {
        private List<GroupBean> group;

        public List<GroupBean> getGroup() {
            return group;
        }

        public static class GroupBean {
            private int groupId;
            private List<SignalBean> signal;

            public int getGroupId() {
                return groupId;
            }

            public List<SignalBean> getSignal() {
                return signal;
            }

            public static class SignalBean {
                private int signalId;
                private String signalName;
                /**
                 * Read by getDefult and writable by setDefult, so changes can be kept in the same
                 * bean.
                 */
                private int defult;
                /**
                 * Has a setter but no getter here; the group-level groupId is a separate field.
                 */
                private int groupId;

                public int getSignalId() {
                    return signalId;
                }

                public String getSignalName() {
                    return signalName;
                }

                public int getDefult() {
                    return defult;
                }

                public void setDefult(int defult) {
                    this.defult = defult;
                }

                public void setGroupId(int groupId) {
                    this.groupId = groupId;
                }
            }
        }
    }
}
