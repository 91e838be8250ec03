package com.fentalor.stock.module.trade.views

import android.content.Context

/** Drop-down of the validities an order may take (fill it with ValidityType.options). */
class ValidityPopup(context: Context) : OrderOptionPopupWindow<ValidityType.ValidityOption>(context)
