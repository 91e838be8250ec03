/*
 * Wraps a list of login records, each holding a creation time and an IP details string.
 */
package com.yx.basic.model.http.api.user.response;

public class DeviceLoginBlogResponse {
    private java.util.List<DeviceLoginDetailModel> list;

    public java.util.List<DeviceLoginDetailModel> getList() {
        return list;
    }

    public void setList(java.util.List<DeviceLoginDetailModel> list) {
        this.list = list;
    }

    public static class DeviceLoginDetailModel {
        /**
         * createTime is a String here, unlike the long times in AdvertisementData, and this class
         * never parses it.
         */
        private String createTime;
        private String ipDetails;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIpDetails() {
            return ipDetails;
        }

        public void setIpDetails(String ipDetails) {
            this.ipDetails = ipDetails;
        }
    }
}
