package biometric

import java.util.Calendar
import java.util.Date

object DateHelper {
    /** A Calendar field (Calendar.DAY_OF_YEAR = 6, ...) of the date. */
    @JvmStatic
    fun getDateField(date: Date, field: Int): Int = Calendar.getInstance().apply { time = date }.get(field)
}
