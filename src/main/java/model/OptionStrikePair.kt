package model

import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/** The call and the put of one strike price of an option chain. */
data class OptionStrikePair(val call: OptionChainData, val put: OptionChainData, val strikePrice: Double)
