/*
 * Identifies a security by market and code, and the id market + code is the single value behind
 * equals, hashCode and toString. splitId turns an id back into its two parts by matching known
 * market prefixes. As a Parcelable it writes market then code and reads them back in that same
 * order.
 */
package com.yx.quote.domainmodel.model.secu;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** A security's market ("hk", "us", "sh", "sz", ...) and code; its id is market + code, e.g. "hk00700". */
public class SecuID implements Parcelable {
    /**
     * Matched in this order by splitId, so "usoption" comes before "us"; otherwise an id starting
     * with "usoption" would split at "us".
     */
    private static final String[] MARKETS = {"usoption", "cryptos", "hk", "us", "sh", "sz", "sg", "jp", "hs"};

    protected String market;
    protected String code;

    public SecuID() {
    }

    /**
     * Only here is market lowercased and null turned into ""; setMarket stores its value as given,
     * and equals compares ids exactly.
     */
    public SecuID(String market, String code) {
        this.market = market == null ? "" : market.toLowerCase();
        this.code = code == null ? "" : code;
    }

    protected SecuID(Parcel in) {
        market = in.readString();
        code = in.readString();
    }

    /** Splits an id such as "hk00700" into market and code. */
    public static String[] splitId(String id) {
        if (id == null) {
            return new String[]{"", ""};
        }
        String lower = id.toLowerCase();
        for (String m : MARKETS) {
            if (lower.startsWith(m)) {
                // The market comes from the lowercased id but the code keeps its original case,
                // e.g. "HK00700" gives ["hk", "00700"]; an id with no known prefix gives ["", id].
                return new String[]{m, id.substring(m.length())};
            }
        }
        return new String[]{"", id};
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }

    public String getStockId() {
        return getId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SecuID && TextUtils.equals(getId(), ((SecuID) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(market);
        dest.writeString(code);
    }

    public static final Creator<SecuID> CREATOR = new Creator<SecuID>() {
        @Override
        public SecuID createFromParcel(Parcel in) {
            return new SecuID(in);
        }

        @Override
        public SecuID[] newArray(int size) {
            return new SecuID[size];
        }
    };
}
