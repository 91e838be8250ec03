/*
 * Holds a list of brokers, each a code and a name. Each broker is Parcelable, so it can be carried
 * in a Bundle or Intent. writeToParcel and the Parcel constructor must keep the same field order,
 * code then name.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Brokers (participants) holding or trading a stock. */
public class EconomicResponse {
    private List<Economic> list;

    public List<Economic> getList() {
        return list;
    }

    public static class Economic implements Parcelable {
        private String brokerCode;
        private String brokerName;

        /**
         * A no-argument constructor for parsers and plain creation; both fields start null.
         */
        public Economic() {
        }

        /**
         * Reads in the order writeToParcel wrote; swapping either side would swap code and name on
         * the way back.
         */
        protected Economic(Parcel in) {
            brokerCode = in.readString();
            brokerName = in.readString();
        }

        public String getBrokerCode() {
            return brokerCode;
        }

        public void setBrokerCode(String brokerCode) {
            this.brokerCode = brokerCode;
        }

        public String getBrokerName() {
            return brokerName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(brokerCode);
            dest.writeString(brokerName);
        }

        @Override
        public int describeContents() {
            // Nothing here holds file descriptors, so no content flags are set.
            return 0;
        }

        /**
         * Android looks up this CREATOR field by name to rebuild brokers, and arrays of brokers,
         * from a Parcel.
         */
        public static final Creator<Economic> CREATOR = new Creator<Economic>() {
            @Override
            public Economic createFromParcel(Parcel in) {
                return new Economic(in);
            }

            @Override
            public Economic[] newArray(int size) {
                return new Economic[size];
            }
        };
    }
}
