package com.yx.quote.domainmodel.model.quote.data;

/** Net capital inflow of one day. */
public class CapNetData {
    public long time;
    public double netin;

    public long getTime() {
        return time;
    }

    public double getNetin() {
        return netin;
    }
}
