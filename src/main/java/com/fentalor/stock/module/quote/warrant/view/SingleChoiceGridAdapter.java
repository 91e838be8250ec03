package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalor.stock.R;

import java.util.List;

/** Grid cells of which exactly one is selected (position 0 by default); a tap selects a cell. */
public class SingleChoiceGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> items;
    private int selection;

    public SingleChoiceGridAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_warrant_multi_condition, parent, false);
        }
        TextView label = convertView.findViewById(R.id.text);
        label.setText(items.get(position));
        label.setSelected(position == selection);
        label.setOnClickListener(v -> setSelection(position));
        return convertView;
    }
}
