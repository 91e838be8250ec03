/*
 * Implements IViewInjector for one row: each setter finds the view by id in the holder's itemView,
 * changes one property and returns this so that calls chain.
 */
package com.fentalor.stock.views.recycler.inject;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** IViewInjector over one RecyclerView row; found views are cached by id. */
public class DefaultViewInjector implements IViewInjector {
    private final RecyclerView.ViewHolder holder;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The first lookup of an id is cached; an id missing from the row stores null and is searched
     * again on later calls. The cast to V is unchecked, so a wrong view type fails at the caller
     * with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = holder.itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    @Override
    public View itemView() {
        return holder.itemView;
    }

    @Override
    public int getItemPosition() {
        // Reads the holder's current position in its adapter; this is RecyclerView.NO_POSITION
        // while the row has none, for example after it is removed.
        return holder.getBindingAdapterPosition();
    }

    @Override
    public IViewInjector text(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        return this;
    }

    @Override
    public IViewInjector textColor(int id, int color) {
        TextView view = findViewById(id);
        view.setTextColor(color);
        return this;
    }

    @Override
    public IViewInjector image(int id, int res) {
        ImageView view = findViewById(id);
        view.setImageResource(res);
        return this;
    }

    @Override
    public IViewInjector visibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    /**
     * The three shorthands each go through visibility with one of View's constants.
     */
    @Override
    public IViewInjector visible(int id) {
        return visibility(id, View.VISIBLE);
    }

    @Override
    public IViewInjector invisible(int id) {
        return visibility(id, View.INVISIBLE);
    }

    @Override
    public IViewInjector gone(int id) {
        return visibility(id, View.GONE);
    }

    @Override
    public IViewInjector selected(int id, boolean selected) {
        findViewById(id).setSelected(selected);
        return this;
    }

    @Override
    public IViewInjector enable(int id, boolean enable) {
        findViewById(id).setEnabled(enable);
        return this;
    }

    /**
     * The listener stays on the recycled view until a later bind replaces it.
     */
    @Override
    public IViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}
