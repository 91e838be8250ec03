/*
 * Wraps a RecyclerView so that a skin change reaches its background through applySkin, which
 * passes the call to a BackgroundTintHelper built from the view's XML attributes.
 */
package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yxzq.support.skin.widget.BackgroundTintHelper;

import com.yxzq.support.skin.widget.SkinnableView;

public class SkinRecyclerView extends RecyclerView implements SkinnableView {

    private BackgroundTintHelper mBackgroundTintHelper;

    public SkinRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SkinRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In a layout editor preview isInEditMode is true, so no helper is created, the field
        // stays null, and applySkin does nothing.
        if (!isInEditMode()) {
            mBackgroundTintHelper = new BackgroundTintHelper(this);
            mBackgroundTintHelper.loadFromAttributes(attrs, defStyle);
        }
    }


    @Override
    public void applySkin() {
        // Null only in edit mode.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
