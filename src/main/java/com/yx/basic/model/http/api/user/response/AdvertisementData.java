/*
 * Wraps a list of ad entries; each Data gives an id, a creation time, an effective start and end,
 * an image URL and a jump type with its URL. The list stays null until setList runs, and entries
 * are read only through their getters.
 */
package com.yx.basic.model.http.api.user.response;

public class AdvertisementData {
    private java.util.List<Data> list;

    public java.util.List<Data> getList() {
        return list;
    }

    public void setList(java.util.List<Data> list) {
        this.list = list;
    }

    public static class Data {
        private long id;
        /**
         * The three times are longs that read 0 when missing; nothing in this class fixes their
         * unit.
         */
        private long createTime;
        private long effectiveStart;
        /**
         * Nothing here checks that effectiveStart is not after effectiveEnd, or compares either
         * with the current time.
         */
        private long effectiveEnd;
        private String imageUrl;
        /**
         * An int read 0 when unset, stored beside jumpUrl; this class doesn't tie the two
         * together.
         */
        private int jumpType;
        private String jumpUrl;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getEffectiveStart() {
            return effectiveStart;
        }

        public void setEffectiveStart(long effectiveStart) {
            this.effectiveStart = effectiveStart;
        }

        public long getEffectiveEnd() {
            return effectiveEnd;
        }

        public void setEffectiveEnd(long effectiveEnd) {
            this.effectiveEnd = effectiveEnd;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
