package app.update;

import java.io.File;

/** Follows an update download (UpdateDownloader) on the screen that started it. */
public interface UpdateListener {
    void onStart();

    void onProgress(long currentSize, long totalSize);

    void onDownloadSuccess(File file);

    void onDownloadFailure(String url, Throwable ex, String reason);
}
