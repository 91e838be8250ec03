/*
 * Deserialised body of StockRemindLoader.getWarning, also reused as the base of
 * AllWarningResponse.StockAlerts; the two nested bean types mirror the price and pattern fields
 * that ModifyStockRemindRequestBody sends.
 */
package com.yx.basic.model.http.api.stock.remind.response;

import java.util.List;

/** A stock's alerts of the user: price alerts (stockNtfs) and pattern alerts (stockForms). */
public class StockWarningResponse {
    private List<StockNtfsBean> stockNtfs;
    private List<StockFormsBean> stockForms;

    public List<StockNtfsBean> getStockNtfs() {
        return stockNtfs;
    }

    public List<StockFormsBean> getStockForms() {
        return stockForms;
    }

    public static class StockNtfsBean {
        /**
         * Id to pass to DeleteNotifyRequest.setDelStockNtfs, or to
         * ModifyStockRemindRequestBody.setId to edit this alert.
         */
        private String id;
        /**
         * Read together with conditionValue, which stays a string rather than a number.
         */
        private int conditionShowType;
        private String conditionValue;
        private int notifyType;
        private int status;

        public String getId() {
            return id;
        }

        public int getConditionShowType() {
            return conditionShowType;
        }

        public String getConditionValue() {
            return conditionValue;
        }

        public int getNotifyType() {
            return notifyType;
        }

        /** 1 on, 2 off. */
        public int getStatus() {
            return status;
        }
    }

    public static class StockFormsBean {
        /**
         * Id for DeleteNotifyRequest.setDelStockForms or ModifyStockRemindRequestBody.setId.
         */
        private String id;
        private int formShowType;
        private int notifyType;
        private int status;

        public String getId() {
            return id;
        }

        public int getFormShowType() {
            return formShowType;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public int getStatus() {
            return status;
        }
    }
}
