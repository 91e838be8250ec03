package com.fentalor.stock.module.option.fragment

import androidx.lifecycle.LiveData
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/** What the chain list reads from its host: the underlying, its live quote and the chosen maturity. */
interface IOptionViewModel {
    val optionRelatedStock: LiveData<Stock>
    val optionRelatedQuote: LiveData<QuoteInfo?>
    val maturityDateLiveData: LiveData<Long>
    val maturityPeriodTypeLiveData: LiveData<Int>
    val optionChainLen: LiveData<Int>
}
