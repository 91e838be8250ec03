package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/** The hot stock picker's categories: stocks (category_type 1) or strategies. */
public class HotStockDtoResponse {
    public List<SelfStockCategoryListBean> self_stock_category_list;

    public static class SelfStockCategoryListBean {
        public String category_title;
        public String category_subtitle;
        public int category_type;
        public List<ContentListBean> content_list;
    }

    /** code: a stock id (market + code) or a strategy code; selected 1 = picked by default. */
    public static class ContentListBean {
        public String code;
        public String name;
        public int version;
        public String logo_url;
        public String annual_return;
        public int selected;
    }
}
