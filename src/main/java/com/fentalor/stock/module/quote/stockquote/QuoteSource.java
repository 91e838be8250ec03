package com.fentalor.stock.module.quote.stockquote;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/** A quote of the detail page and whether it answered a request (refresh) or came from the watch. */
public class QuoteSource {
    private final QuoteInfo data;
    private final boolean request;

    public QuoteSource(QuoteInfo data, boolean request) {
        this.data = data;
        this.request = request;
    }

    public QuoteInfo getData() {
        return data;
    }

    public boolean isRequest() {
        return request;
    }
}
