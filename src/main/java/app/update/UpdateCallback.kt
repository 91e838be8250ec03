package app.update

import com.fentalor.stock.module.update.api.CheckUpdateResponse

/** A running update download: start (or reuse a downloaded APK), cancel, or leave it to the notification. */
interface UpdateCallback {
    fun start(response: CheckUpdateResponse?, listener: UpdateListener?)

    fun cancel()

    fun clearListener()
}
