/*
 * Sets a resource as the TextView's top drawable at its intrinsic size and clears the other sides.
 */
package com.fentalor.stock.utils

import android.widget.TextView

fun setTopDrawable(tv: TextView, dr: Int) {
    tv.setCompoundDrawablesWithIntrinsicBounds(0, dr, 0, 0)
}
