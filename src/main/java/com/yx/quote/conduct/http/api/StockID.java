package com.yx.quote.conduct.http.api;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

/** A market + code pair as the quote server's requests carry it. */
public class StockID extends SecuID {
    public StockID(String market, String code) {
        super(market, code);
    }

    public StockID(SecuID secuID) {
        super(secuID.getMarket(), secuID.getCode());
    }

    public Stock toStock() {
        return Stock.newStock(market, code);
    }
}
