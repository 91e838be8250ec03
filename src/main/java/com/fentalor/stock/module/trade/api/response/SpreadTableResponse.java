/*
 * Holds tick-size tables keyed by stc, each a list of PriceGap, with a single priceBase scale
 * shared by all of them. A newly built instance holds empty lists rather than null.
 */
package com.fentalor.stock.module.trade.api.response;

import com.fentalor.stock.module.trade.bean.PriceGap;

import java.util.ArrayList;
import java.util.List;

/** Tick-size tables by spread-table code (stc); prices are scaled by 10^priceBase. */
public class SpreadTableResponse {
    /**
     * With priceBase 3, a scaled value of 500 stands for 0.5.
     */
    private int priceBase;
    private List<SpreadTabe> spreadTabe = new ArrayList<>();

    public int getPriceBase() {
        return priceBase;
    }

    public List<SpreadTabe> getSpreadTabe() {
        return spreadTabe;
    }

    public static class SpreadTabe {
        private int stc;
        private List<PriceGap> data = new ArrayList<>();

        public int getStc() {
            return stc;
        }

        public void setStc(int stc) {
            this.stc = stc;
        }

        public List<PriceGap> getData() {
            return data;
        }

        /**
         * Replaces the list reference instead of copying the entries.
         */
        public void setData(List<PriceGap> data) {
            this.data = data;
        }
    }
}
