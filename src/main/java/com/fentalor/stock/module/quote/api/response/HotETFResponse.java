package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/** Hot ETF categories: first-level category and the pushed second-level one. */
public class HotETFResponse {
    public List<ListDTO> list;

    public static class ListDTO {
        public String id_level_one;
        public String level_one_name;
        public String id_level_two_push;
        public String level_two_name_push;
    }
}
