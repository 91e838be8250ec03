package com.yx.basic.model.optstock.api.response;

import java.util.List;

/** The commodity page: categories (a header row each) and their stocks (grid cells). */
public class CommodityResponse {
    public List<CommodityCategory> list;

    public static class CommodityCategory {
        public String name;
        public List<CommodityStock> stocks;
    }

    public static class CommodityStock {
        public String market;
        public String code;
        public String name;
    }
}
