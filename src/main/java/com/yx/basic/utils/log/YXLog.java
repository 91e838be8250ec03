/*
 * Sends log lines to logcat and, for the i, w and e levels, also to one file in the application's
 * files directory. The v and d methods stop at logcat. The other methods call write, which gets
 * the file from getLogFile and does nothing before the application exists. The class lock
 * serializes writes, and the file starts over once it reaches its size cap.
 */
package com.yx.basic.utils.log;

import android.util.Log;

import com.yx.basic.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: every line goes to logcat and, from level INFO up, to the log file that
 * LogUploadService uploads.
 */
public final class YXLog {
    private static final String LOG_FILE = "yxlog.txt";
    /**
     * 2 * 1024 * 1024 is 2,097,152 bytes, and write checks the current file length against it.
     */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    private YXLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void e(String tag, Throwable t) {
        e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        write("E", tag, msg + " " + Log.getStackTraceString(t));
    }

    /** The file the log lines are written to, or null before the application exists. */
    public static File getLogFile() {
        BaseApplication app = BaseApplication.get();
        return app == null ? null : new File(app.getFilesDir(), LOG_FILE);
    }

    private static synchronized void write(String level, String tag, String msg) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        // The writer appends while the file is missing or under the cap. At 2,097,152 bytes or
        // more, FileWriter opens without append, which truncates the file so it holds only the new
        // line.
        boolean append = !file.exists() || file.length() < MAX_FILE_SIZE;
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }
}
