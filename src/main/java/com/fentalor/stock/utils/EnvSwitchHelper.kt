package com.fentalor.stock.utils

import com.yx.basic.common.SingleManager

/**
 * After the server environment was switched, the session of the old environment is dropped
 * before the caller goes on (UserUtil restarts into MainActivity).
 */
class EnvSwitchHelper {
    companion object {
        fun onEnvChanged(callback: Runnable) {
            SingleManager.getUserInfo().clearUserInfo()
            callback.run()
        }
    }
}
