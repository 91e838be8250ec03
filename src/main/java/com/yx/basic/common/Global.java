/*
 * Holds build-wide values and the app's directory paths, which stay empty strings until init runs
 * with a context. init keeps the application context, which the language, debug-flag and channel
 * lookups then read. The channel is looked up once and cached.
 */
package com.yx.basic.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yx.basic.utils.LocalLanguageManage;

import java.io.File;

/** Build-wide values (app type, channel, build mode) and the app's directories. */
public final class Global {
    /** This build's organization app type (Organization values are compared against it). */
    private static final int APP_TYPE = 76;
    private static final String DEFAULT_CHANNEL = "official";

    public static String APP_DIR = "";
    public static String PICTURE_DIR = "";
    public static String NATIVE_CAMERA_CACHE = "";
    public static String DOWNLOAD_DIR = "";
    public static String CACHE_DIR = "";

    private static Context appContext;
    private static String channel;

    private Global() {
    }

    /** Sets the directories (each ends with a separator) and creates them. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // External app storage can be unavailable, in which case getExternalFilesDir returns null
        // and the internal files directory is used.
        File base = appContext.getExternalFilesDir(null);
        if (base == null) {
            base = appContext.getFilesDir();
        }
        APP_DIR = dir(base, "");
        PICTURE_DIR = dir(base, "picture");
        NATIVE_CAMERA_CACHE = dir(base, "camera");
        DOWNLOAD_DIR = dir(base, "download");
        CACHE_DIR = dir(appContext.getCacheDir(), "");
    }

    private static String dir(File parent, String name) {
        // An empty name means the parent itself; for example, parent /data/x/files and name
        // picture give /data/x/files/picture/.
        File f = name.isEmpty() ? parent : new File(parent, name);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath() + File.separator;
    }

    public static int getAppType() {
        return APP_TYPE;
    }

    /** 1 simplified Chinese, 2 traditional Chinese (HK), 3 English. */
    public static int getAppLangType() {
        return LocalLanguageManage.getSelectLanguage(appContext);
    }

    public static boolean isDebugBuildMode() {
        // Reads the manifest's debuggable flag; before init there is no context, so the build
        // counts as release.
        return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isReleaseBuildMode() {
        return !isDebugBuildMode();
    }

    /** The distribution channel named by the manifest's CHANNEL meta-data. */
    public static String getChannel() {
        if (channel == null) {
            // The default is stored first, so a failed or absent lookup is not retried on later
            // calls.
            channel = DEFAULT_CHANNEL;
            if (appContext != null) {
                try {
                    ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(
                            appContext.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle meta = info.metaData;
                    // The meta-data value can be a number or another non-string type, so
                    // String.valueOf turns it into text; a missing value keeps the default.
                    if (meta != null && meta.get("CHANNEL") != null) {
                        channel = String.valueOf(meta.get("CHANNEL"));
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                    // keep the default channel
                }
            }
        }
        return channel;
    }

    public static String getApkChannel() {
        return getChannel();
    }
}
