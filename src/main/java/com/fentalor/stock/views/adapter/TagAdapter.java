package com.fentalor.stock.views.adapter;

import android.view.View;

import com.fentalor.stock.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/** Supplies the tag views of a TagFlowLayout. */
public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    /** Called when the tag at position becomes selected. */
    public void onSelected(int position, View view) {
        view.setSelected(true);
    }

    /** Called when the tag at position loses its selection. */
    public void unSelected(int position, View view) {
        view.setSelected(false);
    }
}
