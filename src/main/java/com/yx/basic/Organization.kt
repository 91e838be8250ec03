/*
 * True when this Organization's appType equals the app type from Global.
 */
package com.yx.basic

import com.yx.basic.common.Global

fun Organization.checkType(): Boolean {
    return Global.getAppType() == appType
}
