package app.update

import com.fentalor.stock.module.update.api.CheckUpdateResponse
import com.yx.basic.base.BaseApplication

/** The app's one update download (an UpdateDownloader) for the update dialog. */
class DownloadManager private constructor() {
    private val downloader: UpdateCallback by lazy { UpdateDownloader(BaseApplication.get()) }

    fun download(response: CheckUpdateResponse?, listener: UpdateListener?) = downloader.start(response, listener)

    /** Stops and drops the download. */
    fun cancelDownload() = downloader.cancel()

    /** Keeps downloading in the background, shown in a notification. */
    fun stopDownload() = downloader.clearListener()

    companion object {
        private val manager by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = manager
    }
}
