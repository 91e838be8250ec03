package com.fentalor.stock.module.trade.api.response

/** The config server's "other" settings group: the extra functions shown on the asset page. */
class SystemConfigOtherResponse {
    var moreFunctions: List<MoreFunction>? = null

    /** A server-configured function: jumpType 1 opens the link in the browser, 2 as an in-app route, else in the web view. */
    class MoreFunction {
        var name: String? = null
        var logo: String? = null
        var logoDarkMode: String? = null
        var link: String? = null
        var jumpType: Int = 0

        val isJumpBrowser: Boolean get() = jumpType == 1
        val isJumpNative: Boolean get() = jumpType == 2
    }
}
