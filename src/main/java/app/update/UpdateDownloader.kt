/*
 * Downloads an update APK described by a CheckUpdateResponse into a fixed file under the update
 * directory. It then either reports to an UpdateListener or, with none attached, drives a
 * status-bar notification and opens the installer. start chooses between reusing an APK already on
 * disk and a fresh download; startDownload streams the body on the io scheduler through
 * DownloadSubscriber, which posts completion or failure to the UI thread. Each notify, progress
 * and completion step checks listener first and cancels the notification when one is set. A bus
 * subscription restarts the download when the network returns while no listener is attached.
 */
package app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.fentalor.stock.R
import com.fentalor.stock.base.HKApplication
import com.fentalor.stock.module.update.DownloadService
import com.fentalor.stock.module.update.api.CheckUpdateResponse
import com.fentalor.stock.utils.NotificationHelper
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.bean.NetStateChangedEvent
import com.yx.basic.common.Global
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.https.ProgressResponseBody
import com.yx.basic.utils.FileUtils
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.File
import java.text.DecimalFormat

/**
 * 下载更新回调控制类
 */
class UpdateDownloader(ctx: Context) : UpdateCallback {

    private val TAG = "UpgradeDownLoader"
    private val APK_SUFFIX = ".apk"
    private val CHANNEL_ID = "app_update"
    private val channelName = "更新升级"
    /**
     * A single id shared by every show and cancel call, so progress, failure and completion
     * replace one notification.
     */
    private val NOTIFICATION_ID = 0x1234
    private val context: Context = ctx.applicationContext

    /**
     * Binary size steps used by formatSize; 1536 bytes falls in the KB range and prints as 1.5KB.
     */
    private val KB = 1024L
    private val MB = 1024 * KB
    private val GB = 1024 * MB
    /**
     * Fixed from the companion updateDir, which sits under Global.APP_DIR.
     */
    private val downloadDir: File = File(updateDir)
    /**
     * The name never changes, so one downloaded APK is kept at a time and start can probe it for
     * reuse.
     */
    private var apkName = "update$APK_SUFFIX"

    /**
     * Volatile because progress callbacks on the io thread and the bus filter read it, while start
     * and clearListener write it.
     */
    @Volatile
    private var listener: UpdateListener? = null
    /**
     * The response being downloaded; start compares its versionNo to choose between a new download
     * and a restart, and onDownloadComplete clears it.
     */
    private var response: CheckUpdateResponse? = null

    /**
     * Only initialised by createNotification, so the no-listener paths that show notifications
     * rely on start having called it first.
     */
    private lateinit var notificationUtil: NotificationHelper
    private var contentIntent: PendingIntent? = null
    private lateinit var notificationBuilder: NotificationCompat.Builder

    /**
     * Handle to the running download subscription; it is disposed before each new download and on
     * cancel, so only the latest one is kept.
     */
    private var downloadDisposable: Disposable? = null

    companion object {
        /**
         * Shared by all instances and exposed to Java callers through getUpdateDir.
         */
        private val updateDir = "${Global.APP_DIR}/update"

        @JvmStatic
        fun getUpdateDir() = updateDir
    }

    /**
     * A null response is ignored. A new version first checks whether update.apk already holds this
     * app's package at that versionName. If so, it goes straight to completion; otherwise the
     * directory is wiped and a download starts. A version equal to the stored one only restarts
     * the download and keeps the existing notification.
     */
    override fun start(response: CheckUpdateResponse?, listener: UpdateListener?) {
        if (response == null) {
            return
        }
        // Set before any branch, so the callbacks fired below, including an immediate
        // onDownloadComplete, reach this listener.
        this.listener = listener
        // Compares versionNo only; a new response with the same version is not stored, so the
        // earlier filePath is reused.
        if (!TextUtils.equals(this.response?.versionNo ?: "", response.versionNo)) {
            this.response = response
            val apkFile = File(downloadDir, apkName)
            val info = FileUtils.getAPKInfo(apkFile.absolutePath, context)
            val hasApk: Boolean
            // A null info is treated as having no reusable APK.
            if (info == null) {
                hasApk = false
            } else {
                hasApk =
                    TextUtils.equals(info.packageName, BaseApplication.get().packageName)
                            && TextUtils.equals(info.versionName, response.versionNo)
            }
            if (!hasApk) {
                // Stops the earlier subscription before its target directory is cleared.
                disposeDownload()
                FileUtils.clearDirectory(downloadDir.absolutePath)
                createNotification()
                startDownload()
            } else {
                createNotification()
                onDownloadComplete(File(downloadDir, apkName))
            }
        } else {
            startDownload()
        }
    }

    /**
     * Stops the download, hands the directory clearing to SingleManager's thread pool instead of
     * running it inline, removes the notification and resets DownloadStats.
     */
    override fun cancel() {
        disposeDownload()
        SingleManager.getThreadPool().executeInSingle {
            FileUtils.clearDirectory(downloadDir.absolutePath)
        }
        cancelNotification()
        DownloadStats.reset()
    }

    /**
     * Creates a new helper and builder on each call. The builder is kept so that later progress,
     * failure and completion updates only change its text, ongoing flag and intent before showing
     * it.
     */
    private fun createNotification() {
        this.notificationUtil = NotificationHelper(CHANNEL_ID, channelName)
        this.notificationBuilder = notificationUtil.createBuilder()
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and later require an explicit mutability flag on a PendingIntent;
                // FLAG_UPDATE_CURRENT refreshes an existing one with request code 1.
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        // While downloading, tapping the notification opens the app's launch activity, falling
        // back to a bare Intent limited to this package; onDownloadComplete later swaps in the
        // install intent.
        notificationBuilder.setSmallIcon(
            if (Global.isReleaseBuildMode())
                R.mipmap.logo
            else
                R.mipmap.logo_debug
        ).setTicker(
            ResourceUtils.getString(R.string.downloading) +
                    ResourceUtils.getString(R.string.app_name)
        ).setContentTitle(
            ResourceUtils.getString(R.string.downloading) +
                    ResourceUtils.getString(R.string.app_name)
        ).setContentText("0MB (0%)").setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setContentIntent(
                PendingIntent.getActivity(
                    BaseApplication.get(),
                    1,
                    BaseApplication.get().packageManager.getLaunchIntentForPackage(BaseApplication.get().packageName)
                        ?: Intent().setPackage(BaseApplication.get().packageName),
                    flag
                )
            ).build()
    }

    /**
     * Detaching the listener sends later progress and results to the notification instead.
     */
    @Synchronized
    override fun clearListener() {
        listener = null
        DownloadStats.reset()
    }

    private fun disposeDownload() {
        downloadDisposable?.dispose()
        downloadDisposable = null
    }

    /**
     * When connectivity comes back and no listener is attached, the download restarts on the main
     * thread from the stored response.
     */
    private val busDisposable = SingleManager.getRxBus()
        .toObservable(NetStateChangedEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .filter { netEvent ->
            netEvent.isAvailable && listener == null
        }.subscribe({
            startDownload()
        }, { it.printStackTrace() })

    fun getResponse(): CheckUpdateResponse? = response

    /**
     * Fails at once when there is no stored response or its filePath is null or empty. Otherwise
     * it builds a fresh Retrofit client, replaces any running download, and writes the body on the
     * io scheduler through DownloadSubscriber. Network errors are posted to the UI thread as
     * failures.
     */
    private fun startDownload() {
        val dir = downloadDir.absolutePath
        val fileName = apkName
        val url = response?.filePath
        if (response == null || url.isNullOrEmpty()) {
            notifyFailure("", null, "File Path is Empty")
            return
        }
        val retrofit = Retrofit.Builder()
            .baseUrl("https://downloads.example")
            .client(OkHttpClient.Builder().build())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        val upgradeApis = retrofit.create(DownloadService::class.java)
        disposeDownload()
        downloadDisposable = upgradeApis.downloadFile(response!!.filePath)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                DownloadSubscriber(dir, fileName, this),
                Consumer<Throwable> { throwable ->
                    SingleManager.getHandlerTools().postToUi {
                        notifyFailure(
                            getResponse()!!.filePath,
                            throwable,
                            throwable.message
                        )
                    }
                }
            )
        // Runs right after subscribing, while the download itself continues asynchronously.
        notifyStart()
    }

    @Synchronized
    private fun cancelNotification() {
        // The helper exists only after createNotification, so calling this earlier does nothing.
        if (::notificationUtil.isInitialized) {
            notificationUtil.cancelNotification(NOTIFICATION_ID)
        }
    }

    private fun notifyStart() {
        listener?.run {
            cancelNotification()
            onStart()
        }
    }

    /**
     * With a listener, the notification is cleared and the listener receives the failure. Without
     * one, the notification shows the message, stops being ongoing and plays the default sound.
     */
    private fun notifyFailure(url: String?, e: Throwable?, message: String?) {
        listener?.run {
            cancelNotification()
            onDownloadFailure(url, e, message)
        } ?: kotlin.run {
            notificationUtil.showNotification(
                NOTIFICATION_ID,
                notificationBuilder.setContentText(
                    ResourceUtils.getString(R.string.download_fail) + " [" + message + "]"
                ).setOngoing(false).setDefaults(NotificationCompat.DEFAULT_SOUND).build()
            )
        }
    }

    /**
     * Called from the body-reading path, not posted to the UI thread. Without a listener, 1536 of
     * 3072 bytes shows as 1.5KB/3.0KB (50.0%).
     */
    private fun updateProgress(read: Long, total: Long) {
        listener?.run {
            cancelNotification()
            onProgress(read, total)
        } ?: kotlin.run {
            notificationUtil.showNotification(
                NOTIFICATION_ID,
                notificationBuilder.setContentText(
                    formatProgress(
                        read,
                        total
                    )
                ).build()
            )
        }
    }

    /**
     * Clears the stored response, so a later start compares against no stored version. Without a
     * listener, the notification's tap action becomes the install intent and it stops being
     * ongoing. The installer is also opened right away.
     */
    private fun onDownloadComplete(file: File) {
        response = null
        listener?.run {
            cancelNotification()
            onDownloadSuccess(file)
        } ?: kotlin.run {
            val flag =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            contentIntent = PendingIntent.getActivity(context, 1, createInstallIntent(), flag)
            notificationUtil.showNotification(
                NOTIFICATION_ID,
                notificationBuilder.setContentIntent(contentIntent).setOngoing(false)
                    .setContentText(ResourceUtils.getString(R.string.download_finish))
                    .setDefaults(NotificationCompat.DEFAULT_SOUND).build()
            )
            startInstall(true)
        }
    }

    /**
     * Wraps the body so each read reports read and total bytes to updateProgress while okio
     * streams it into the file, and use closes the sink. Any Exception is logged and returned as
     * false, which makes the caller post a write failure.
     */
    private fun writeResponseBody(responseBody: ResponseBody, file: File): Boolean {
        try {
            ProgressResponseBody(responseBody) { read, total, _ ->
                updateProgress(read, total)
            }.also { progressResponseBody ->
                // the update folder does not exist before the first download
                file.parentFile?.mkdirs()
                val bufferedSink = file.sink().buffer()
                bufferedSink.use { it.writeAll(progressResponseBody.source()) }
            }
            return true
        } catch (e: Exception) {
            YXLog.e(TAG, e)
            return false
        }
    }

    private fun formatProgress(
        read: Long,
        total: Long
    ) = "${formatSize(read)}/${formatSize(total)} ${formatPercent(read, total)}"

    private fun formatPercent(
        read: Long,
        total: Long
    ): String {
        // One decimal place: 512 of 2048 gives (25.0%). A zero total gives (0.0%) instead of
        // dividing by zero.
        return "(${
            if (total != 0L) {
                DecimalFormat("0.0").format(
                    read.toDouble() / total * 100
                )
            } else {
                "0.0"
            }
        }%)"
    }

    /**
     * Integer division truncates to one decimal: 1536 bytes gives 1536*10/1024 = 15, and 15/10.0
     * gives 1.5KB; 1600 bytes also gives 15, so also 1.5KB. Values under 1KB keep one decimal, for
     * example 500.0B. Negative input matches no range and yields an empty string.
     */
    fun formatSize(number: Long): String {
        val result: String = when (number) {
            in 0..KB - 1 -> {
                "${(number * 10f / 10.0)}B"
            }
            in KB..MB - 1 -> {
                "${((number * 10 / KB).toFloat() / 10.0)}KB"
            }
            in MB..GB - 1 -> {
                "${((number * 10 / MB).toFloat() / 10.0)}MB"
            }
            in GB..Long.MAX_VALUE -> {
                "${((number * 10 / GB).toFloat() / 10.0)}GB"
            }
            else -> {
                ""
            }
        }
        return result
    }

    /**
     * Only the no-listener completion path calls this, always with true.
     */
    private fun startInstall(isDoInstall: Boolean) {
        if (isDoInstall) {
            val intent = createInstallIntent()
            intent?.let {
                context.startActivity(it)
            }
        }
    }

    //获取安装 intent
    private fun createInstallIntent(): Intent? {
        // Targets the downloaded update.apk; setDataAndType returns the intent itself, so it
        // becomes the value of the try.
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            // Needed because the activity is started from context, which holds the application
            // context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(
                FileUtils.getUriForFile(
                    File(downloadDir, apkName),
                    BaseApplication.get()
                ), "application/vnd.android.package-archive"
            )
        } catch (e: Throwable) {
            YXLog.e(TAG, e)
            null
        }
    }

    /**
     * Consumes the download body on the io scheduler and reaches the outer object's private
     * members through downloader.
     */
    private class DownloadSubscriber(
        private val dir: String,
        private val fileName: String,
        private val downloader: UpdateDownloader
    ) : Consumer<ResponseBody> {

        override fun accept(t: ResponseBody) {
            writeResponse(t)
        }


        fun writeResponse(response: ResponseBody) {
            File(dir, fileName).run {
                if (downloader.writeResponseBody(response, this)) {
                    // Completion is posted to the UI thread after a one-second delay and uses the
                    // outer downloadDir and apkName, the same values passed in as dir and fileName
                    // by startDownload.
                    SingleManager.getHandlerTools().postDelayToUi({
                        downloader.onDownloadComplete(File(downloader.downloadDir, downloader.apkName))
                    }, 1000L)
                } else {
                    // A write error becomes a failure on the UI thread that carries the stored
                    // response's filePath.
                    SingleManager.getHandlerTools().postToUi {
                        downloader.notifyFailure(
                            downloader.getResponse()!!.filePath,
                            null,
                            "Write to disk error"
                        )
                    }
                }
            }
        }
    }
}
