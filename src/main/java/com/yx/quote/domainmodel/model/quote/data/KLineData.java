/*
 * Holds one bar's values and derives its change and percent change from close and pclose.
 */
package com.yx.quote.domainmodel.model.quote.data;

/** One K-line bar. */
public class KLineData {
    public long time;
    public double open;
    public double close;
    public double high;
    public double low;
    public double pclose;
    public long volume;
    public double amount;

    public long getTime() {
        return time;
    }

    public double getOpen() {
        return open;
    }

    public double getClose() {
        return close;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getPclose() {
        return pclose;
    }

    public long getVolume() {
        return volume;
    }

    public double getAmount() {
        return amount;
    }

    public double getChange() {
        return close - pclose;
    }

    /**
     * Returns 0 when pclose is 0 instead of dividing by zero; e.g. pclose 10 and close 11 give (11
     * - 10) * 100 / 10 = 10.0, while getChange gives 1.0.
     */
    public double getRoc() {
        return pclose == 0 ? 0 : (close - pclose) * 100 / pclose;
    }
}
