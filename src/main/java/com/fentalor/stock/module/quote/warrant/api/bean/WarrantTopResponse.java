package com.fentalor.stock.module.quote.warrant.api.bean;

import java.util.List;

/** For an underlying: per warrant type, how many there are and the most traded one. */
public class WarrantTopResponse {
    public List<TopItem> list;

    public static class TopItem {
        /** 1 put, 2 call, 3 bull, 4 bear */
        public int type;
        public int count;
        public WarrantStock warrant;
    }
}
