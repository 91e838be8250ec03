/*
 * Holds a coupon count; hasQuoteCoupon derives a yes or no from it.
 */
package com.yx.basic.model.http.api.user.response;

public class QuoteCouponResponse {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * True only for a positive count: 3 gives true, while 0 and any negative value give false.
     */
    public boolean hasQuoteCoupon() {
        return count > 0;
    }
}
