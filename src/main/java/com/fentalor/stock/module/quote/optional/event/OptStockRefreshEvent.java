package com.fentalor.stock.module.quote.optional.event;

/** Posted on the RxBus when the watchlist's stocks were reloaded or re-sorted. */
public class OptStockRefreshEvent {
}
