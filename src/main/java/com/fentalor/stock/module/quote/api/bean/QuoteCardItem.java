package com.fentalor.stock.module.quote.api.bean;

/** The daily-analysis card of the HK page. */
public class QuoteCardItem {
}
