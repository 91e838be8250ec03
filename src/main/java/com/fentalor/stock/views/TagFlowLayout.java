/*
 * A flow layout that builds one child view per adapter item and forwards taps on those views to a
 * single listener. setAdapter rebuilds every child from the adapter. The click handlers look up
 * the listener only when a tap happens, so the listener can be set before or after the adapter.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentalor.stock.views.adapter.TagAdapter;

/** FlowLayout whose tags come from a {@link TagAdapter}; reports taps on a tag. */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects a non-null adapter, since getCount is called on it; old tags are removed first, so
     * calling again replaces them rather than appending.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = getTagView(adapter, i);
            // A copy per iteration, so each tag's lambda reports its own index.
            final int position = i;
            tag.setOnClickListener(v -> {
                // The field is read at tap time, so a listener set later still gets taps on tags
                // built earlier.
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
    }

    /**
     * The type parameter captures the adapter's wildcard, so getItem's result matches getView's
     * item parameter.
     */
    private <T> View getTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }
}
