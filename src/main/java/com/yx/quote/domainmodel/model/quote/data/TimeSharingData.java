/*
 * Holds one minute of the intraday line and derives its percent change from price and pclose.
 */
package com.yx.quote.domainmodel.model.quote.data;

/** One minute of a time-sharing (intraday) line. */
public class TimeSharingData {
    public long time;
    public double price;
    public double avg_price;
    public long volume;
    public double amount;
    public double pclose;

    public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public double getAvg_price() {
        return avg_price;
    }

    public long getVolume() {
        return volume;
    }

    public double getAmount() {
        return amount;
    }

    public double getPclose() {
        return pclose;
    }

    /** Change against the previous close, in percent. */
    public double getRoc() {
        // Returns 0 when pclose is 0; e.g. pclose 20 and price 19 give (19 - 20) * 100 / 20 =
        // -5.0.
        return pclose == 0 ? 0 : (price - pclose) * 100 / pclose;
    }
}
