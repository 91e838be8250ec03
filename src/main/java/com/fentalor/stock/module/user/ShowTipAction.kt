/*
 * Error callback that ignores the code and shows the message as a toast.
 */
package com.fentalor.stock.module.user

import com.fentalor.stock.utils.tip.Tip

object ShowTipAction : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, message: String?) {
        Tip.showToastMessage(message)
    }
}
