/*
 * Declares an abstract DropDownPopup whose list rows use the same item_notice_pop layout and
 * notice_name_tv text view as the currency popup. Three package-level static accessors take a
 * popup and return its selected value, its item list and its bind list. The inner adapter sizes
 * itself from the item list. When binding, it reads the selected value and requires the bind-list
 * entry at that position to be non-null. Subclasses are built through a protected constructor that
 * passes null to DropDownPopup.
 */
package com.fentalor.stock.module.trade.hold.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.DropDownPopup;

import java.util.List;

public abstract class StopWinTypePopup extends DropDownPopup {

    static String getSelectedValue(StopWinTypePopup popup) {
        throw null;
    }

    static List getItemList(StopWinTypePopup popup) {
        throw null;
    }

    static List getBindList(StopWinTypePopup popup) {
        throw null;
    }

    protected StopWinTypePopup() {
        super(null);
    }

    public class AccountTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_pop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return StopWinTypePopup.getItemList(null).size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView nameView = holder.nameView;
            StopWinTypePopup.getSelectedValue(null);
            // A null entry at this position stops binding with a NullPointerException.
            java.util.Objects.requireNonNull(StopWinTypePopup.getBindList(null).get(position));
            throw null;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.notice_name_tv);
        }
    }
}
