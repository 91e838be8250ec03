/*
 * Shows picked image paths in a grid, followed by an add tile while fewer than five images are
 * held. The list comes from the caller and is changed directly when an image is deleted. Image
 * taps open PhotoViewActivity with the whole list. A tap on the add tile goes to the
 * AddClickListener set by the owner.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.views.SquareImgView;
import com.yx.basic.base.BaseApplication;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private ArrayList pictures;
    private Context context;
    private AddClickListener addClickListener;

    public ImageAdapter(Context context, ArrayList pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public int getItemCount() {
        // For example, 2 images give 3 items with the add tile last; 5 images give 5 items and no
        // add tile.
        return Math.min(this.pictures.size() + 1, 5);
    }

    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Positions below the list size are images; the one position after them is the add tile.
        if (position < this.pictures.size()) {
            holder.deleteView.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(BaseApplication.get(), (String) this.pictures.get(position), holder.imageView);
            holder.imageView.setOnClickListener(v -> PhotoViewActivity.start(BaseApplication.getTopActivity(), pictures, position));
            // Deleting removes from the shared list and rebinds every holder, so the positions
            // captured in these lambdas are refreshed after each delete.
            holder.deleteView.setOnClickListener(v -> removeImageAt(position, v));
        } else {
            // The add tile resets the picture and hides the delete icon, because a recycled holder
            // may still show an earlier image.
            holder.imageView.setImageDrawable(ResourceUtils.getDrawable(this.context, R.drawable.icon_add_pic));
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.imageView.setOnClickListener(v -> onAddClicked(v));
        }
    }

    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void setAddClickListener(AddClickListener listener) {
        this.addClickListener = listener;
    }

    private void removeImageAt(int index, View view) {
        this.pictures.remove(index);
        notifyDataSetChanged();
    }

    private void onAddClicked(View view) {
        // Taps do nothing until the owner sets a listener.
        if (this.addClickListener != null) {
            this.addClickListener.onAddClick();
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteView;
        SquareImgView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = (SquareImgView) itemView.findViewById(R.id.pic_iv);
            this.deleteView = (ImageView) itemView.findViewById(R.id.delete_iv);
        }
    }

    public interface AddClickListener {
        void onAddClick();
    }
}
