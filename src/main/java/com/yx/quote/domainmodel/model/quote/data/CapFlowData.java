/*
 * Holds one stock's flow figures for the day as plain public fields with matching getters and no
 * calculation, so each value, netin included, is exactly what was stored and is not derived from
 * in and out here.
 */
package com.yx.quote.domainmodel.model.quote.data;

/** Today's capital flow of a stock: inflow/outflow by order size (big, medium, small). */
public class CapFlowData {
    public double in;
    public double out;
    public double netin;
    public double bin;
    public double min;
    public double sin;
    public double bout;
    public double mout;
    public double sout;

    public double getIn() {
        return in;
    }

    public double getOut() {
        return out;
    }

    public double getNetin() {
        return netin;
    }

    public double getBin() {
        return bin;
    }

    public double getMin() {
        return min;
    }

    public double getSin() {
        return sin;
    }

    public double getBout() {
        return bout;
    }

    public double getMout() {
        return mout;
    }

    public double getSout() {
        return sout;
    }
}
