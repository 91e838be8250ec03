/*
 * Builds intents for picking and cropping images, turns a picker result into local files, and
 * converts files to URIs. Activity.pickImage starts the single-pick intent for a result. The
 * caller's result handler then passes the returned Intent to getFilesFormIntent, which hands clip
 * data or a single URI to ImageUtils for saving and reports through the caller's listener.
 * cropImageIntent, getPicturesAppDir and toUri are standalone helpers that share no state.
 */
package com.yx.basic.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.yx.basic.common.webview.GetFilePathFromUri
import com.yx.basic.utils.ImageUtils

import java.io.File

object SystemAPI {

    /**
     * intent for picking image request
     */
    @JvmStatic
    fun buildPickImagesIntent(multiple: Boolean): Intent {
        // Single selection queries the external image store directly. Multiple selection uses
        // GET_CONTENT with the allow-multiple extra, wrapped in a chooser that has no title.
        if (!multiple) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            return intent
        }

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return Intent.createChooser(intent, null)
    }

    /**
     * crop an image into specified size
     */
    @JvmStatic
    fun Uri.cropImageIntent(
        context: Context,
        outImageUri: Uri,
        aspectX: Int,
        aspectY: Int,
        outputX: Int,
        outputY: Int
    ): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        // From API 24, file URIs cannot be shared, so the intent carries read and write grant
        // flags for content URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(this, "image/*")
        intent.putExtra("crop", true)
        intent.putExtra("aspectX", aspectX)
        intent.putExtra("aspectY", aspectY)

        intent.putExtra("outputX", outputX)
        intent.putExtra("outputY", outputY)
        intent.putExtra("scale", true)

        // With return-data false, the cropped image is written to outImageUri and not returned as
        // a bitmap inside the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)

        // Grant flags on an Intent cover only its data and clip URIs, not the output extra. So
        // every activity that can resolve the crop intent gets an explicit read and write grant on
        // outImageUri.
        val resInfoList =
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                outImageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return intent
    }

    @JvmStatic
    fun Activity.getFilesFormIntent(
        data: Intent,
        listener: ImageUtils.OnSaveImagesListener
    ) {
        val clipData = data.clipData
        val uri = data.data
        // Clip data is checked first because multi-select results arrive there. A single pick only
        // sets data.
        when {
            clipData != null ->
                ImageUtils.saveFilesToLocal(this, clipData, listener, false)
            uri != null -> {
                //get absolute path from uri
                val path = GetFilePathFromUri.getFileAbsolutePath(this, uri)
                // The default name is kept when the path cannot be resolved or has no file
                // extension.
                var fileName = newImageName()
                if (!TextUtils.isEmpty(path)) {
                    //get file type
                    val index = path!!.lastIndexOf(".")
                    // A dot counts as an extension only if it follows the last separator. For
                    // "/x.y/photo", the dot sits at index 2 and the separator at 4, so the default
                    // name stays. For "/x/p.png", the name becomes "<millis>.png".
                    if (index > path.lastIndexOf(File.separatorChar)) {
                        fileName = "${System.currentTimeMillis()}${path.substring(index)}"
                    }
                }

                ImageUtils.savePictureToLocal(
                    this, fileName, uri,
                    object : ImageUtils.OnSaveImageListener {
                        override fun onSuccess(file: File) {
                            // The saved file is checked again before success is reported. A
                            // missing file turns into a failure.
                            if (!file.exists()) {
                                listener.onFailed("File is not found!")
                                return
                            }
                            listener.onSuccess(arrayListOf(file))
                        }

                        override fun onFailed(message: String) {
                            listener.onFailed(message)
                        }
                    }, false
                )
            }
            else -> listener.onFailed("No files! Please try again later.")
        }
    }

    @JvmStatic
    fun getPicturesAppDir(): String {
        // On Android 11 and above, returns the public Pictures directory plus "fentalor/". The
        // result always ends with a separator.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A separator is added only when missing, so ".../Pictures" becomes
            // ".../Pictures/fentalor/" without a doubled slash.
            val defaultPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
            val separator = File.separator
            (if (defaultPath.endsWith(separator)) defaultPath else "${defaultPath}${separator}") + "fentalor${separator}"
        } else {
            // Android < 11
            Global.PICTURE_DIR
        }
    }

    private fun newImageName(): String {
        return "pic_${System.currentTimeMillis()}.jpeg"
    }

    @JvmStatic
    fun Activity.pickImage(requestCode: Int) {
        startActivityForResult(buildPickImagesIntent(false), requestCode)
    }

    /**
     * convert a file object to its content uri
     * @param context context
     * @return content uri
     */
    @JvmStatic
    fun File.toUri(context: Context, isDirFile: Boolean): Uri {
        return if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(context, context.applicationInfo.packageName + ".provider", this)
        } else {
            Uri.fromFile(this)
        }
    }
}
