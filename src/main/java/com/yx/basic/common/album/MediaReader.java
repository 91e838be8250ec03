/*
 * Queries the external image store newest first and builds an "All" folder, followed by one folder
 * per bucket name in the order in which each bucket's newest picture appears. Rows without a path,
 * or whose file no longer exists, are dropped, and the size and MIME filters drop pictures only
 * when filterVisibility is set.
 */
package com.yx.basic.common.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.album.data.AlbumFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the device's pictures from the media store, grouped by folder. */
public class MediaReader {

    /** True for values to leave out. */
    public interface Filter<T> {
        boolean filter(T value);
    }

    /**
     * Column order matters: getAllImage reads these columns by index 0 to 4 in this order.
     */
    private static final String[] IMAGES = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
    };

    private final Context context;
    private final Filter<Long> sizeFilter;
    private final Filter<String> mimeFilter;
    private final Filter<Long> durationFilter;
    private final boolean filterVisibility;

    public MediaReader(Context context, Filter<Long> sizeFilter, Filter<String> mimeFilter,
                       Filter<Long> durationFilter, boolean filterVisibility) {
        this.context = context;
        this.sizeFilter = sizeFilter;
        this.mimeFilter = mimeFilter;
        this.durationFilter = durationFilter;
        this.filterVisibility = filterVisibility;
    }

    /** The first folder holds every picture (newest first); the device folders follow. */
    public ArrayList<AlbumFolder> getAllImage() {
        AlbumFolder all = new AlbumFolder();
        all.setName("All");
        // LinkedHashMap keeps the folders in first-seen order, which with the descending sort
        // means ordered by their newest picture.
        Map<String, AlbumFolder> folders = new LinkedHashMap<>();
        // try-with-resources closes the cursor; a null cursor from the resolver just yields no
        // rows.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGES, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                AlbumFile file = new AlbumFile();
                file.setPath(c.getString(0));
                file.setBucketName(c.getString(1));
                file.setMimeType(c.getString(2));
                file.setAddDate(c.getLong(3));
                file.setSize(c.getLong(4));
                if (file.getPath() == null || !new File(file.getPath()).exists()) {
                    continue;
                }
                // A filter returning true means leave the file out; a null filter never excludes
                // anything.
                boolean hidden = (sizeFilter != null && sizeFilter.filter(file.getSize()))
                        || (mimeFilter != null && mimeFilter.filter(file.getMimeType()));
                // Without filterVisibility, files caught by a filter are still listed.
                if (hidden && filterVisibility) {
                    continue;
                }
                all.addAlbumFile(file);
                // Pictures without a bucket name share one folder whose name is empty.
                String bucket = file.getBucketName() == null ? "" : file.getBucketName();
                AlbumFolder folder = folders.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.setName(bucket);
                    folders.put(bucket, folder);
                }
                folder.addAlbumFile(file);
            }
        } catch (SecurityException ignored) {
            // no permission to read the pictures: nothing to show
        }
        // After a SecurityException the result still starts with "All", holding only the rows read
        // before it, often none.
        ArrayList<AlbumFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }
}
