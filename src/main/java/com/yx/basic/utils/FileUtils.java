package com.yx.basic.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void clearDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearDirectory(f.getAbsolutePath());
            }
            f.delete();
        }
    }

    /** Deletes an existing file of that name and creates an empty one (with its parent dirs). */
    public static File generateFileByDeleteOldFile(File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }

    /** A content uri through the app's "<package>.provider" FileProvider (file uri before API 24). */
    public static Uri getUriForFile(File file, Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /** The package info of an apk file, or null when the file is missing or not an apk. */
    public static PackageInfo getAPKInfo(String path, Context context) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }
}
