package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import account.naming.AccountTypeResolver;

/**
 * Bottom list of currencies for the exchange screen. The sell side lists every source currency of
 * the pairs; the buy side lists the targets of the current sell currency (every currency when that
 * one has none).
 */
public class CurrencyPickerPopup {

    public interface OnCurrencySelectedListener {
        void onCurrencySelected(String currency);
    }

    private final PopupWindow window;
    private final List<String> mData;
    private OnCurrencySelectedListener listener;

    public CurrencyPickerPopup(Context context, String selected, Map<String, List<String>> pairs, String sourceCurrency, boolean sourceSide) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        Set<String> currencies = new LinkedHashSet<>();
        if (sourceSide) {
            currencies.addAll(pairs.keySet());
        } else if (pairs.get(sourceCurrency) != null) {
            currencies.addAll(pairs.get(sourceCurrency));
        } else {
            for (List<String> targets : pairs.values()) currencies.addAll(targets);
        }
        mData = new ArrayList<>(currencies);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fund_allocate_pop, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String currency = mData.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(AccountTypeResolver.getDisplayName(currency));
                holder.itemView.findViewById(R.id.iv_check).setVisibility(currency.equals(selected) ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    window.dismiss();
                    if (listener != null && !currency.equals(selected)) listener.onCurrencySelected(currency);
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    public void setOnCurrencySelectedListener(OnCurrencySelectedListener listener) {
        this.listener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }
}
