/*
 * Writes a quote-page visit to the app log at once. It then stores the visit as an ElkLog row from
 * SingleManager's thread pool, so the insert does not run on the caller's thread.
 */
package com.yx.basic.utils.log.quoteaccess

import com.yx.basic.common.SingleManager
import com.yx.basic.utils.log.ElkLog
import com.yx.basic.utils.log.ElkLogDao
import com.yx.basic.utils.log.YXLog

/** Records which quote pages a user opened (page, access level, stock) as ElkLog events. */
object QuoteAccessTracker {
    private const val TYPE = "QuoteAccess"

    @JvmOverloads
    fun track(page: String, access: String? = null, stockId: String? = null) {
        val uuid = SingleManager.getUserInfo().uuid
        YXLog.i(TYPE, "$page access=$access stock=$stockId uuid=$uuid")
        SingleManager.getThreadPool().execute {
            ElkLogDao.insert(ElkLog().apply {
                type = TYPE
                code = access
                url = page
                // A null stockId is dropped, which leaves only the uuid text.
                desc = listOfNotNull(stockId, uuid.toString()).joinToString(",")
            })
        }
    }
}
