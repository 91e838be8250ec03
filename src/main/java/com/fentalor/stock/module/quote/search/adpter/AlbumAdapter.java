/*
 * Backs a picture grid whose selection is one list owned by the adapter. getSelectedImages and the
 * listener both hand out that same list rather than a copy. Each tap goes through onTap, which
 * changes the list, redraws the whole grid and reports the selection. setData swaps the pictures
 * and drops every selection.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.GlideImageLoader;
import com.yx.basic.common.album.data.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid. In choice mode a tap selects that picture alone and reports it at once;
 * otherwise taps toggle pictures (at most maxSize) and every change is reported.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public interface OnImagesSelectedListener {
        void onImagesSelected(ArrayList<AlbumFile> selected);
    }

    private final Context context;
    private final boolean choiceMode;
    private final int maxSize;
    /**
     * Both lists are filled with addAll, so later changes to the caller's lists do not reach the
     * adapter.
     */
    private final List<AlbumFile> data = new ArrayList<>();
    private final ArrayList<AlbumFile> selected = new ArrayList<>();
    private OnImagesSelectedListener listener;

    public AlbumAdapter(List<AlbumFile> data, Context context, boolean choiceMode, int maxSize, List<AlbumFile> selected) {
        this.context = context;
        this.choiceMode = choiceMode;
        this.maxSize = maxSize;
        if (data != null) this.data.addAll(data);
        if (selected != null) this.selected.addAll(selected);
    }

    public void setData(List<AlbumFile> files) {
        data.clear();
        // The old selection is dropped with the old data, so the new pictures start with nothing
        // ticked.
        selected.clear();
        if (files != null) data.addAll(files);
        notifyDataSetChanged();
    }

    public ArrayList<AlbumFile> getSelectedImages() {
        // Returns the live list; changing it changes the selection the grid draws.
        return selected;
    }

    public void setOnImagesSelectedListener(OnImagesSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AlbumFile file = data.get(position);
        GlideImageLoader.loadFileImage(context, new File(file.getPath()), holder.image);
        // In choice mode the tick is hidden because a tap is reported at once.
        holder.check.setVisibility(choiceMode ? View.GONE : View.VISIBLE);
        holder.check.setSelected(selected.contains(file));
        holder.itemView.setOnClickListener(v -> onTap(file));
    }

    private void onTap(AlbumFile file) {
        // Choice mode replaces the selection with the tapped file, even one already selected, so
        // every tap is reported.
        if (choiceMode) {
            selected.clear();
            selected.add(file);
        } else if (selected.contains(file)) {
            selected.remove(file);
        } else if (selected.size() < maxSize) {
            selected.add(file);
        } else {
            return;
        }
        // The whole grid is redrawn because in choice mode the change also clears another cell's
        // tick.
        notifyDataSetChanged();
        if (listener != null) listener.onImagesSelected(selected);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_album_image);
            check = itemView.findViewById(R.id.iv_album_check);
        }
    }
}
