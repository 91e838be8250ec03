package com.yx.basic.model.setting.api.entity

/**
 * The app's global settings: the server URLs (quote/info, trade/user, web), the quote poll
 * frequencies in seconds and the feature switches (feature code -> on), as served by the settings call.
 */
class GlobalSetting {
    var serverUrls: ServerUrls = ServerUrls()
    var quoteResendFreq: Int = 3
    var delayQuoteRealtimeFreq: Int = 15
    var timeSharingFreq: Int = 5
    var rankPallFreq: Int = 5
    var marketRankRefreshFreq: Int = 5
    var trendFreq: Int = 60
    var currencyFreq: Int = 10
    var features: MutableMap<String, Boolean> = mutableMapOf()

    class ServerUrls {
        var quoteInfoCenter: UrlBean = UrlBean()
        var jyCenter: UrlBean = UrlBean()
        var webCenter: UrlBean = UrlBean()
        var webCenterInner: UrlBean = UrlBean()
    }

    class UrlBean(var url: String = "")
}
