/*
 * Carries the group-buy orders of subscription records. Each OrderListBean pairs an order id with
 * its status, a description, whether it can still be bought and its button text.
 */
package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/** Group-buy orders of subscription records; status 1-3 is an open group. */
public class GroupBuyResponse {
    public List<OrderListBean> order_list;

    public static class OrderListBean {
        public String order_id_str;
        public int status;
        public String desc;
        public boolean can_buy;
        public String btn_text;

        public String getDesc() { return desc; }
        public boolean isCanBuy() { return can_buy; }
        public String getBtnText() { return btn_text; }
    }
}
