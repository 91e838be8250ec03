package com.fentalor.stock.module.trade.hold.model

import android.view.View

/** A built-in function of the asset page's function grid: its name, icon and what a tap opens. */
class FunctionEntry(val name: String, val icon: Int, val onClick: View.OnClickListener?)
