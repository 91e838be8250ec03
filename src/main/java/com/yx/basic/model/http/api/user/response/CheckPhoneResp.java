/*
 * Wraps a list of phone-check entries, one CheckPhoneBean each, each tagged with an int user type.
 * The list can hold several entries, and nothing here picks one for a given userType.
 */
package com.yx.basic.model.http.api.user.response;

public class CheckPhoneResp {
    private java.util.List<CheckPhoneBean> list;

    public java.util.List<CheckPhoneBean> getList() {
        return list;
    }

    public void setList(java.util.List<CheckPhoneBean> list) {
        this.list = list;
    }

    public static class CheckPhoneBean {
        /**
         * The three booleans default to false, so a missing value reads as not registered, not set
         * and not a new device.
         */
        private int userType;
        private boolean registered;
        /**
         * A field named set yields the bean accessor pair isSet and setSet.
         */
        private boolean set;
        private boolean newDevice;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        public boolean isSet() {
            return set;
        }

        public void setSet(boolean set) {
            this.set = set;
        }

        public boolean isNewDevice() {
            return newDevice;
        }

        public void setNewDevice(boolean newDevice) {
            this.newDevice = newDevice;
        }
    }
}
