/*
 * Keeps a relative web page path as a compile-time constant, reachable without an instance.
 */
package com.yx.basic.common

class H5UrlPath {
    companion object {
        /**
         * 零股交易开通
         */
        const val OPEN_FRACTIONAL_ACCOUNT = "/account/apply/odd-lots.html#/"
    }
}
