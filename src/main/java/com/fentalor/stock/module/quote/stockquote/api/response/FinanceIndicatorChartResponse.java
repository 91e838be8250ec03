/*
 * Maps the finance indicator JSON through Gson: the array named "list" fills indicatorBeans. Each
 * IndicatorBean pairs eight per-year indicators, kept as the server's text, with their
 * year-over-year change as a double, plus the year and a currency code. It has only getters, so
 * the values come solely from parsing.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Key indicators of a stock per fiscal year for one fiscal quarter, newest first: each value as the
 * server's text and its year-over-year change (a fraction).
 */
public class FinanceIndicatorChartResponse {
    /**
     * The JSON key stays "list" even though the field is named otherwise; renaming the field is
     * harmless, but changing the key breaks parsing.
     */
    @SerializedName("list")
    private List<IndicatorBean> indicatorBeans;

    public List<IndicatorBean> getIndicatorBeans() {
        return indicatorBeans;
    }

    public static class IndicatorBean {
        /**
         * Primitive fields missing from the JSON stay at 0 under Gson, so a missing year reads as
         * 0.
         */
        private int year;
        private int currType;
        /**
         * Values stay as text, so the server's formatting passes through unchanged and a missing
         * value stays null.
         */
        private String roeAnnual;
        /**
         * A year-over-year change as a fraction: 0.12 reads as +12% and -0.05 as -5%; a missing
         * change parses as 0.0.
         */
        private double roeAnnualYoy;
        private String roaAnnual;
        private double roaAnnualYoy;
        private String peAnnual;
        private double peAnnualYoy;
        private String pbAnnual;
        private double pbAnnualYoy;
        private String epsAnnual;
        private double epsAnnualYoy;
        private String bpsAnnual;
        private double bpsAnnualYoy;
        private String ocfpsAnnual;
        private double ocfpsAnnualYoy;
        private String grpsAnnual;
        private double grpsAnnualYoy;

        public int getYear() {
            return year;
        }

        /** See CurrencyType. */
        public int getCurrType() {
            return currType;
        }

        public String getRoeAnnual() {
            return roeAnnual;
        }

        public double getRoeAnnualYoy() {
            return roeAnnualYoy;
        }

        public String getRoaAnnual() {
            return roaAnnual;
        }

        public double getRoaAnnualYoy() {
            return roaAnnualYoy;
        }

        public String getPeAnnual() {
            return peAnnual;
        }

        public double getPeAnnualYoy() {
            return peAnnualYoy;
        }

        public String getPbAnnual() {
            return pbAnnual;
        }

        public double getPbAnnualYoy() {
            return pbAnnualYoy;
        }

        public String getEpsAnnual() {
            return epsAnnual;
        }

        public double getEpsAnnualYoy() {
            return epsAnnualYoy;
        }

        public String getBpsAnnual() {
            return bpsAnnual;
        }

        public double getBpsAnnualYoy() {
            return bpsAnnualYoy;
        }

        public String getOcfpsAnnual() {
            return ocfpsAnnual;
        }

        public double getOcfpsAnnualYoy() {
            return ocfpsAnnualYoy;
        }

        public String getGrpsAnnual() {
            return grpsAnnual;
        }

        public double getGrpsAnnualYoy() {
            return grpsAnnualYoy;
        }
    }
}
