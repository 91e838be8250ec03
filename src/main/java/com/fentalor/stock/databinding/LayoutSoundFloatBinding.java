/*
 * Binds four views from R.layout.layout_sound_float: a cover image, two image buttons and a
 * background view. Unlike a standalone layout, inflate adds the layout's views straight into the
 * given parent and binds parent itself. getRoot therefore returns that parent, not a new view.
 * bind fails with an exception naming the first of the four ids it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LayoutSoundFloatBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivPlayClose;
    @NonNull
    public final ImageView ivPlayPause;
    @NonNull
    public final View viewFloatBg;

    private LayoutSoundFloatBinding(@NonNull View rootView, @NonNull ImageView ivCover, @NonNull ImageView ivPlayClose, @NonNull ImageView ivPlayPause, @NonNull View viewFloatBg) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivPlayClose = ivPlayClose;
        this.ivPlayPause = ivPlayPause;
        this.viewFloatBg = viewFloatBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSoundFloatBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so a null parent is rejected
        // explicitly here.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to parent and returns parent, so its result
        // is dropped and parent itself is bound.
        inflater.inflate(R.layout.layout_sound_float, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutSoundFloatBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error can name the missing view.
        int id;
        // A missing view breaks out of this block, skipping the constructor with id still set to
        // the failed lookup.
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_play_close;
            ImageView ivPlayClose = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayClose == null) {
                break missingId;
            }

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.view_float_bg;
            View viewFloatBg = ViewBindings.findChildViewById(rootView, id);
            if (viewFloatBg == null) {
                break missingId;
            }

            // rootView is kept as a plain View with no cast, so any view whose subtree holds all
            // four ids can be bound.
            return new LayoutSoundFloatBinding(rootView, ivCover, ivPlayClose, ivPlayPause, viewFloatBg);
        }
        // Turns the failed id into its full name for the message, e.g. package:id/iv_play_pause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
