package tradekit

import android.app.Activity
import com.fentalor.stock.R
import com.fentalor.stock.views.dialog.YXDialog

/** The risk warning before a derivative or virtual-asset order; the order goes on only after confirming. */
object DerivativesRiskDialog {

    @JvmStatic
    fun show(activity: Activity, onConfirm: () -> Unit) {
        YXDialog.newBuilder(activity)
            .title(activity.getString(R.string.trade_sub_derivatives_risk_title))
            .message(activity.getString(R.string.trade_sub_derivatives_risk_content))
            .cancelText(activity.getString(R.string.cancel))
            .confirmText(activity.getString(R.string.confirm))
            .confirmListener { onConfirm() }
            .show()
    }
}
