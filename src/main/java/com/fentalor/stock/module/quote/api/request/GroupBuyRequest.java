/*
 * Builds the body of a group-buy query: biz_order_list starts empty, and callers add one
 * BizOrderListBean per order id with its business type.
 */
package com.fentalor.stock.module.quote.api.request;

import java.util.ArrayList;
import java.util.List;

/** Asks for the group-buy orders of subscription records. */
public class GroupBuyRequest {
    public List<BizOrderListBean> biz_order_list = new ArrayList<>();

    public static class BizOrderListBean {
        public String order_id_str;
        public int biz_type;

        public BizOrderListBean(String orderId, int bizType) {
            this.order_id_str = orderId;
            this.biz_type = bizType;
        }
    }
}
