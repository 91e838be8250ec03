package com.yx.basic.common.webview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file system path behind a picked file's uri, when there is one. */
public final class GetFilePathFromUri {
    private GetFilePathFromUri() {
    }

    /** The absolute path for a file:// uri or a media content uri; null when it cannot be found. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor c = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (i >= 0) {
                        return c.getString(i);
                    }
                }
            } catch (RuntimeException ignored) {
                // no data column for this provider
            }
        }
        return null;
    }
}
