/*
 * Shows a date dialog set to the current expiry, or to today when current is null or gives no
 * date. The dialog only allows today through maxDays later, and the chosen day comes back as
 * yyyy-MM-dd text.
 */
package tradekit

import android.app.Activity
import android.app.DatePickerDialog
import com.yx.basic.utils.DateUtil
import java.util.Calendar

/** Picks the expiry date (yyyy-MM-dd) of a GTD order: from today up to maxDays ahead. */
object ExpireDatePicker {
    private const val PATTERN = "yyyy-MM-dd"

    @JvmStatic
    fun show(activity: Activity, current: String?, maxDays: Int, onPicked: (String) -> Unit) {
        val selected = Calendar.getInstance()
        current?.let { DateUtil.generateDate(it, PATTERN) }?.let { selected.time = it }
        val dialog = DatePickerDialog(activity, { _, year, month, day ->
            val picked = Calendar.getInstance().apply { set(year, month, day) }
            onPicked(DateUtil.formatDate(picked, PATTERN))
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH))
        val today = Calendar.getInstance()
        dialog.datePicker.minDate = today.timeInMillis
        // apply changes today itself, so minDate has to be read first on the line above; with
        // maxDays 30 the last day allowed is 30 days from now.
        dialog.datePicker.maxDate = today.apply { add(Calendar.DAY_OF_YEAR, maxDays) }.timeInMillis
        dialog.show()
    }
}
