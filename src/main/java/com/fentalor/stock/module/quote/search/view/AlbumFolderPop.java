/*
 * Shows picture folders as a full-width scrolling popup, one row per folder labelled with its name
 * and file count, for example Camera (42). A row tap only calls the listener, so the popup stays
 * open until the caller or an outside tap closes it.
 */
package com.fentalor.stock.module.quote.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.common.album.data.AlbumFolder;

import java.util.List;

/** Drop-down list of picture folders (name and count); a tap reports the folder. */
public class AlbumFolderPop extends PopupWindow {
    public interface OnFolderSelectedListener {
        void onFolderSelected(AlbumFolder folder);
    }

    public AlbumFolderPop(Context context, List<AlbumFolder> folders, OnFolderSelectedListener listener) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null list gives an empty popup. Rows call the listener without a check, so it must not
        // be null.
        if (folders != null) {
            for (AlbumFolder folder : folders) {
                TextView row = (TextView) inflater.inflate(R.layout.item_album_folder, list, false);
                row.setText(folder.getName() + " (" + folder.getAlbumFiles().size() + ")");
                row.setOnClickListener(v -> listener.onFolderSelected(folder));
                list.addView(row);
            }
        }
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is set so that outside touches can close the popup; focusable lets the
        // popup take key events such as back.
        setBackgroundDrawable(context.getDrawable(android.R.color.white));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
