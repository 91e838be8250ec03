/*
 * Wraps a list of device entries; each TokenRespV0Model holds device id, name and info strings and
 * implements android.os.Parcelable, so it can be written to a Parcel and rebuilt from one. The
 * list itself is a plain field, null until set.
 */
package com.yx.basic.model.http.api.user.response;

public class LoginDeviceInfoResponse {
    private java.util.List<TokenRespV0Model> list;

    public java.util.List<TokenRespV0Model> getList() {
        return list;
    }

    public void setList(java.util.List<TokenRespV0Model> list) {
        this.list = list;
    }

    public static class TokenRespV0Model implements android.os.Parcelable {
        private String deviceID;
        private String deviceName;
        private String deviceInfo;

        public TokenRespV0Model() {
        }

        /**
         * Reads deviceID, deviceName, deviceInfo in that order, the same order writeToParcel
         * writes them; Parcel values are read by position, so reordering either side shifts each
         * string into the wrong field.
         */
        protected TokenRespV0Model(android.os.Parcel in) {
            deviceID = in.readString();
            deviceName = in.readString();
            deviceInfo = in.readString();
        }

        /**
         * Android rebuilds Parcelable objects through this public static CREATOR field; the bare
         * name Creator resolves to Parcelable.Creator because this class implements that
         * interface.
         */
        public static final Creator<TokenRespV0Model> CREATOR = new Creator<TokenRespV0Model>() {
            @Override
            public TokenRespV0Model createFromParcel(android.os.Parcel in) {
                return new TokenRespV0Model(in);
            }

            @Override
            public TokenRespV0Model[] newArray(int size) {
                // Returns an array of the given size with every slot null.
                return new TokenRespV0Model[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 declares that the parcel holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // This write order must stay deviceID, deviceName, deviceInfo to match the reading
            // constructor.
            dest.writeString(deviceID);
            dest.writeString(deviceName);
            dest.writeString(deviceInfo);
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }
}
