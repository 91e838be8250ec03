package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * A stock's main business breakdowns, one per classification ("Business", "Product", "Industry",
 * "Region"), each with its report periods (newest first as served) and the parts of each period.
 */
public class MainbusinessResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String classification;
        public List<LstMainbusinessBean> lst_mainbusiness;
        /** The report periods' names, in the order of lst_mainbusiness. */
        public List<String> lst_report;
        /** The period shown (set by the page, not served). */
        public int checkedIndex;

        public static class LstMainbusinessBean {
            public List<PartBean> list;

            public static class PartBean {
                public String mainbusiness;
                public double income;
                /** Share of the period's income, in percent. */
                public double rate;
                public String curr_name;
            }
        }
    }
}
