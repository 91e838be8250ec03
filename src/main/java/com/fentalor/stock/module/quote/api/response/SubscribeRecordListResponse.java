package com.fentalor.stock.module.quote.api.response;

import com.fentalor.stock.module.quote.api.bean.SubscribeRecord;

import java.util.List;

/** A page of the user's IPO subscription records and their total count. */
public class SubscribeRecordListResponse {
    private List<SubscribeRecord> list;
    private int total;

    public List<SubscribeRecord> getList() { return list; }
    public int getTotal() { return total; }
}
