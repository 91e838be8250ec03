package com.yx.basic.model.optstock;

import com.yx.quote.domainmodel.base.DomainModelStream;

/** Told of each quote answer of the watchlist: a request's (whole list) or a push (some rows); null means "reload". */
public interface OnQuoteReceivedListener {
    void onQuoteReceived(DomainModelStream stream);
}
