/*
 * Saves images on the SingleManager thread pool and reports the outcome through listener
 * callbacks, so callers must switch to the UI thread themselves. Uri sources are streamed by copy
 * into targetDir, and bitmaps are written there as JPEG. scaleImage is a lazy Observable on the
 * RxJava io scheduler that emits a file path. publicDir selects either SystemAPI's pictures
 * directory or Global.PICTURE_DIR.
 */
package com.yx.basic.utils;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.SystemAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Copies picked/captured pictures into the app's picture directory; listeners are called off the UI thread. */
public final class ImageUtils {

    public interface OnSaveImageListener {
        void onSuccess(File file);

        void onFailed(String message);
    }

    public interface OnSaveImagesListener {
        void onSuccess(List<File> files);

        void onFailed(String message);
    }

    private ImageUtils() {
    }

    private static File targetDir(boolean publicDir) {
        // The directory is created on demand. If it cannot be created, opening the file then
        // throws FileNotFoundException, which is an IOException.
        String dir = publicDir ? SystemAPI.getPicturesAppDir() : Global.PICTURE_DIR;
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    private static File copy(Context context, Uri uri, File target) throws IOException {
        // try-with-resources closes both streams even when copying fails. A null input stream
        // means the resolver could not open the uri, and it is turned into an IOException.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return target;
    }

    /** Copies the picture at uri to fileName in the picture directory (publicDir: the shared Pictures folder). */
    public static void savePictureToLocal(Context context, String fileName, Uri uri,
                                          OnSaveImageListener listener, boolean publicDir) {
        // Only the application context is captured, so the background task keeps no reference to
        // the calling activity.
        Context app = context.getApplicationContext();
        SingleManager.getThreadPool().execute(() -> {
            try {
                listener.onSuccess(copy(app, uri, new File(targetDir(publicDir), fileName)));
            } catch (IOException | RuntimeException e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the listener.
                listener.onFailed(String.valueOf(e.getMessage()));
            }
        });
    }

    /** Writes the bitmap as JPEG to fileName in the app's picture directory. */
    public static void savePictureToLocal(Context context, Bitmap bitmap, String fileName, OnSaveImageListener listener) {
        savePictureToLocal(context, bitmap, fileName, listener, false);
    }

    /** Writes the bitmap as JPEG to fileName in the picture directory (publicDir: the shared Pictures folder). */
    public static void savePictureToLocal(Context context, Bitmap bitmap, String fileName, OnSaveImageListener listener,
                                          boolean publicDir) {
        SingleManager.getThreadPool().execute(() -> {
            // The null check runs on the pool thread, so a missing bitmap is also reported
            // asynchronously.
            if (bitmap == null) {
                listener.onFailed("No picture");
                return;
            }
            File file = new File(targetDir(publicDir), fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90, written under the file name as given, so the caller chooses
                // the extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                listener.onSuccess(file);
            } catch (IOException e) {
                listener.onFailed(String.valueOf(e.getMessage()));
            }
        });
    }

    /** Copies every picture of a multiple selection. */
    public static void saveFilesToLocal(Context context, ClipData clipData, OnSaveImagesListener listener, boolean publicDir) {
        Context app = context.getApplicationContext();
        SingleManager.getThreadPool().execute(() -> {
            List<File> files = new ArrayList<>();
            try {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri == null) {
                        continue;
                    }
                    // Names combine the current millis with the item index, so items of one
                    // selection never collide even when the clock has not moved.
                    String name = "pic_" + System.currentTimeMillis() + "_" + i + ".jpeg";
                    files.add(copy(app, uri, new File(targetDir(publicDir), name)));
                }
            } catch (IOException | RuntimeException e) {
                listener.onFailed(String.valueOf(e.getMessage()));
                return;
            }
            // Reached as a failure when every item lacked a uri.
            if (files.isEmpty()) {
                listener.onFailed("No files! Please try again later.");
            } else {
                listener.onSuccess(files);
            }
        });
    }

    /**
     * Emits the path of a JPEG no larger than maxBytes: the original when already small enough,
     * otherwise a down-sampled, re-compressed copy in the cache directory.
     */
    public static Observable<String> scaleImage(String path, long maxBytes) {
        return Observable.fromCallable(() -> {
            File src = new File(path);
            // A file already within maxBytes is emitted unchanged; a missing file has length 0 and
            // takes this path too.
            if (src.length() <= maxBytes) {
                return path;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int sample = 1;
            // Each doubling of the sample size cuts the pixel count by four, so the file size is
            // divided by sample squared. For 5 MB with a 1 MB limit: 5 becomes 1.25 at sample 2,
            // then 0.3125 at sample 4, which stops the loop.
            while (src.length() / ((long) sample * sample) > maxBytes) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // A file that cannot be decoded is returned by its original path.
            if (bitmap == null) {
                return path;
            }
            // The output name comes from the source's name, so scaling the same source again
            // overwrites the earlier copy.
            File out = new File(Global.CACHE_DIR, "scaled_" + src.getName());
            int quality = 90;
            // Writes at quality 90, then 80 and so on down to 20 at the lowest, stopping once the
            // file fits. The last attempt is kept even if it is still larger than maxBytes.
            do {
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                }
                quality -= 10;
            } while (out.length() > maxBytes && quality > 10);
            // Frees the pixel memory after the last compress; the bitmap must not be used after
            // this.
            bitmap.recycle();
            return out.getAbsolutePath();
        }).subscribeOn(Schedulers.io());
    }
}
