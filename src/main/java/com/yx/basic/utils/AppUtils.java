/*
 * Android helpers for main-thread checks, camera and dialer intents, device identifiers and
 * relaunching the app. The camera intent gets its output uri from FileUtils.getUriForFile.
 * getDeviceId stores its generated id in shared preferences, so later calls return the same value.
 */
package com.yx.basic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.UUID;

public final class AppUtils {
    private static final String KEY_DEVICE_ID = "KEY_APP_DEVICE_ID";

    private AppUtils() {
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper and therefore false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** A camera intent that writes the photo to file (shared through the app's FileProvider). */
    public static Intent buildImageCaptureIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File parent = file.getParentFile();
        // The parent directory is created first so the camera app has a place to write the output
        // file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Uri uri = FileUtils.getUriForFile(file, context);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Both grants let the camera app read and write the content uri that it has no other
        // permission for.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(FragmentActivity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the system becomes the empty string, so callers can compare or concatenate
        // the result without a null check.
        return id == null ? "" : id;
    }

    /** A stable id for this installation: generated once and kept in the preferences. */
    public static String getDeviceId(Context context) {
        String id = SharedPrefsUtils.getTools().getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its four hyphens removed: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPrefsUtils.getTools().saveString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** Starts the launcher activity again in a fresh task. */
    public static void relaunchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities before the
        // launcher activity starts, so the app reopens on its entry screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
