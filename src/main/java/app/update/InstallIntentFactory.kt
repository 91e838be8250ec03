/*
 * Builds an ACTION_VIEW intent that hands an APK file to the package installer, using the URI from
 * FileUtils.getUriForFile; any error while building it is logged and turns into a null result.
 */
package app.update

import android.content.Intent
import android.os.Build
import com.yx.basic.base.BaseApplication
import com.yx.basic.utils.FileUtils
import com.yx.basic.utils.log.YXLog
import java.io.File

object InstallIntentFactory {

    fun createInstallIntent(file: File): Intent? {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On Android N and later, this lets the receiving installer read the file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(
                FileUtils.getUriForFile(file, BaseApplication.get()),
                "application/vnd.android.package-archive",
            )
            intent
        } catch (e: Throwable) {
            YXLog.e("getInstallIntent", e)
            null
        }
    }
}
