/*
 * Fetches the splash advertisement through ConfigLoader on an RxJava IO thread, keeps only the
 * first list entry, writes its image to an app-specific file and stores the entry as Gson JSON in
 * shared preferences under a single key. getSavedAd reads that JSON back and isAdInEffectivePeriod
 * checks its time window, so both return something useful only after loadSplashAd has stored an
 * ad. Each ad slot is tracked by saving today's "yyyy-MM-dd" string under a key built from the
 * slot id, then comparing it with the current date. The config loader and the preferences are
 * created lazily on first use.
 */
package app.advert

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log

import com.fentalor.stock.module.config.api.ConfigLoader
import com.fentalor.stock.utils.GlideImageLoader
import com.yx.basic.model.http.api.user.response.AdvertisementData
import com.yx.basic.utils.GsonUtils
import com.yx.basic.utils.SharedPrefsUtils

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

import com.yx.basic.utils.DateUtil

/**
 * 启动页广告管理
 * 负责拉取、缓存启动广告并记录广告位的展示日期
 */
object SplashAdManager {
    private val TAG = this::class.java.simpleName
    private val configLoaderHolder = lazy { ConfigLoader() }
    private val prefsHolder = lazy { SharedPrefsUtils.getTools() }

    /**
     * 保存广告信息到本地SharedPreferences
     */
    private fun saveAdvertisement(data: AdvertisementData.Data?) {
        data?:return
        // 使用Gson将对象转为JSON字符串
        val jsonString = GsonUtils.getGson().toJson(data)
        // Returning here leaves any previously stored JSON in place.
        if (jsonString.isNullOrEmpty()) return
        // 保存到SharedPreferences
        prefs.saveString("splashAdvertisementKey", jsonString)
    }


    /**
     * 清除缓存的广告数据
     */
    private fun removeSavedAdData() {
        // 清除SharedPreferences中的广告数据
        prefs.remove("splashAdvertisementKey")
    }

    /**
     * 标记启动页今日已展示
     */
    @JvmStatic
    fun markSplashShown() {
        // -99 为启动页广告位标识
        markShownToday(-99)
    }

    /**
     * 检查启动页今日是否已展示
     */
    @JvmStatic
    fun isSplashShownToday(): Boolean {
        return wasShownToday(-99)
    }

    /**
     * 检查广告是否处于有效期内
     */
    @JvmStatic
    fun isAdInEffectivePeriod(): Boolean {
        return try {
            val data = getSavedAd() ?: return false
            // The bounds come as epoch millis, 0 when open-ended.
            val startTime = data.getEffectiveStart()
            val endTime = data.getEffectiveEnd()
            // Example: start 1000 and end 2000 give true only for 1001 to 1999, while start 0 and
            // end 2000 accept any time before 2000.
            val currentTime = System.currentTimeMillis()
            // Both bounds are exclusive.
            (startTime <= 0 || currentTime > startTime) && (endTime <= 0 || currentTime < endTime)
        } catch (e: Exception) {
            // Any exception, including one thrown while parsing the stored JSON in getSavedAd,
            // counts as outside the period.
            e.printStackTrace()
            false
        }
    }

    /**
     * Delegates to the lazy holder, so ConfigLoader is built the first time loadSplashAd or
     * subscribeBanner reads it.
     */
    private val configLoader by configLoaderHolder

    private val prefs by prefsHolder

    /**
     * 标记某个广告位今天已经展示过
     * @param id 广告位标识
     */
    @JvmStatic
    fun markShownToday(id: Int) {
        val currentDate = DateUtil.formatDateToStr(Date(), "yyyy-MM-dd")
        // One value per slot id, so each call overwrites the date from the previous call.
        prefs.saveString("ADVERTISING_PRE_$id", currentDate)
    }

    /**
     * 检查某个广告位今天是否已经展示过
     * @param id 广告位标识
     */
    @JvmStatic
    fun wasShownToday(id: Int): Boolean {
        val currentDate = DateUtil.formatDateToStr(Date(), "yyyy-MM-dd")
        val savedDate = prefs.getString("ADVERTISING_PRE_$id", "")
        // An earlier day's string never matches, so the flag resets each day without any cleanup.
        return currentDate == savedDate
    }

    /**
     * 构建广告数据的唯一标识
     */
    private fun buildAdKey(data: AdvertisementData.Data?): String {
        // For a null ad every part renders as "null", which never matches the key of an ad with a
        // non-null image URL, so a missing saved ad always forces a download.
        return "${data?.getId()}_${data?.getCreateTime()}_${data?.getEffectiveStart()}_${data?.getEffectiveEnd()}_${data?.getImageUrl()}_${data?.getJumpType()}_${data?.getJumpUrl()}"
    }

    /**
     * 加载启动页广告
     */
    @JvmStatic
    fun loadSplashAd(context: Context): Disposable {
        // Unsuccessful or null responses are filtered out, so they neither clear nor update the
        // cache, and errors reach an empty handler. The caller owns the returned Disposable, for
        // example to pass to disposeQuietly.
        return (configLoader.querySplashImg()
            .filter { response -> response?.isSuccess == true }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                val response = data.data
                val resp = response?.list
                val firstAd = if (response != null && resp != null) {
                    resp.getOrNull(0)
                } else {
                    null
                }
                // A missing or empty list removes the stored JSON, after which getSavedAd returns
                // null and isAdInEffectivePeriod returns false.
                if (firstAd == null) {
                    // 没有广告数据，清理缓存
                    removeSavedAdData()
                    return@subscribe
                }
                // 缓存广告数据
                cacheAdvertisementData(context, firstAd)
            }, {
            }))

    }

    /**
     * The result is not read by loadSplashAd.
     */
    private fun cacheAdvertisementData(context: Context, adData: AdvertisementData.Data): Boolean {
        var cached = false
        val imageUrl = adData.getImageUrl()
        if (imageUrl.isNullOrEmpty()) {
            return cached // 没有图片URL，不处理
        }

        // 检查是否需要下载图片
        val imgFile = getSplashImageFile(context)
        val savedAd = getSavedAd()
        val currentAdKey = buildAdKey(adData)
        val savedAdKey = buildAdKey(savedAd)

        // 如果图片已存在且广告数据未变化，跳过下载
        if (imgFile.exists() && TextUtils.equals(currentAdKey, savedAdKey)) {
            return cached
        }

        // The JSON is saved only after the image is written, so on failure the old JSON stays, the
        // keys still differ next time, and the download is retried.
        if(downloadImageToFile(context, imageUrl, imgFile)){
            // 保存广告信息到SharedPreferences
            saveAdvertisement(adData)
        }

        return true
    }

    @JvmStatic
    fun getSavedAd(): AdvertisementData.Data? {
        val jsonString = prefs.getString("splashAdvertisementKey")
        if (jsonString.isNullOrEmpty()) {
            return null
        }
        // Parses the JSON written by saveAdvertisement.
        return GsonUtils.getGson().fromJson(jsonString, AdvertisementData.Data::class.java)
    }


    /**
     * 获取启动页图片文件路径
     */
    @JvmStatic
    fun getSplashImageFile(context: Context): File {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        val baseDir =
            context.getExternalFilesDir(null) ?: context.filesDir // fallback to app's private dir
        var folderPath = baseDir.absolutePath
        // 确保路径以分隔符结尾
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator
        }
        // 自定义文件夹路径
        folderPath += "fentalor${File.separator}"
        // 创建图片文件对象
        val directory = File(folderPath, "splashAdImg.png")
        val parentFolder = directory.parentFile
        // Creates the folder only when it is missing; the file itself may still not exist, which
        // is why cacheAdvertisementData checks exists().
        parentFolder?.takeIf { !it.exists() }?.mkdirs()
        return directory
    }

    /**
     * 下载图片并保存到指定文件
     */
    private fun downloadImageToFile(context: Context, imageUrl: String, targetFile: File): Boolean {
        val bitmap = GlideImageLoader.downloadBitmap(context.applicationContext, imageUrl)
        // A null bitmap from the loader makes this return false without touching the file.
        return saveBitmapToFile(bitmap, targetFile)
    }

    /**
     * 保存Bitmap到文件
     */
    private fun saveBitmapToFile(bitmap: Bitmap?, file: File): Boolean {
        if (bitmap == null) return false

        return try {
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // has no effect.
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
            Log.d(TAG, "Image saved to: ${file.absolutePath}")
            true
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "Failed to save image: ${e.stackTraceToString()}")
            false
        }
    }

    /**
     * 安静地释放资源
     * @param resource 需要释放的 Disposable 资源
     * 如果资源不为空且未被释放，则释放该资源
     */
    fun disposeQuietly(resource: Disposable?) {
        // Null or already disposed resources are a no-op.
        resource
            ?.takeIf { !it.isDisposed }
            ?.dispose()
    }

    fun subscribeBanner(i: Int, onNext: Consumer<Any>, onError: Consumer<Throwable>): Disposable {
        // No scheduler is applied here, so the callbacks run on whatever thread queryBanner's
        // stream emits on.
        return configLoader.queryBanner(i)
            .filter { res -> res?.isSuccess == true }
            .subscribe(onNext, onError)
    }
}
