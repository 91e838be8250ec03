package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/**
 * Minute lines of the Stock Connect flows (HKSCHS south, HSSCHK north, HKSCSH/HKSCSZ, SHSCHK/SZSCHK)
 * and of the indexes (HSI, 000001, 399001); values are scaled by 10^priceBase.
 */
public class CapitalFlowKlineResponse {
    private List<CodeKlineListBean> codeKlineList;

    public List<CodeKlineListBean> getCodeKlineList() {
        return codeKlineList;
    }

    @Override
    public String toString() {
        return "CapitalFlowKlineResponse{codes=" + (codeKlineList == null ? 0 : codeKlineList.size()) + "}";
    }

    public static class CodeKlineListBean {
        private String code;
        private int priceBase;
        private List<KlineListBean> klineList;

        public String getCode() { return code; }
        public int getPriceBase() { return priceBase; }
        public List<KlineListBean> getKlineList() { return klineList; }

        public static class KlineListBean {
            private long time;
            private long price;
            private long amount;

            public long getTime() { return time; }
            public long getPrice() { return price; }
            public long getAmount() { return amount; }
        }
    }
}
