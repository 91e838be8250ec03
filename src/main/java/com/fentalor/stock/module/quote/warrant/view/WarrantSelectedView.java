package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ItemWarrantTypeBinding;
import com.fentalor.stock.events.WarrantTypeEvent;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantStock;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse;
import com.yx.basic.common.SingleManager;

/**
 * One card per warrant type of the underlying: the type, how many there are ("more" adds the type
 * to the list filter) and its most traded warrant with strike, call price and effective gearing.
 */
public class WarrantSelectedView extends LinearLayout {

    public WarrantSelectedView(Context context) {
        this(context, null);
    }

    public WarrantSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** showCbAd false leaves out the CBBC (bull/bear) cards. Nothing to show hides the view. */
    public void bindData(WarrantTopResponse response, String stockId, boolean showCbAd) {
        removeAllViews();
        String[] typeNames = getResources().getStringArray(R.array.warrant_type_names);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        if (response != null && response.list != null) {
            for (WarrantTopResponse.TopItem item : response.list) {
                if (item.warrant == null || item.type < 1 || item.type > typeNames.length || (!showCbAd && item.type >= 3)) {
                    continue;
                }
                LinearLayout card = new LinearLayout(getContext());
                card.setOrientation(VERTICAL);
                card.setPadding(padding, padding, padding, padding);
                addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                ItemWarrantTypeBinding binding = ItemWarrantTypeBinding.inflate(LayoutInflater.from(getContext()), card);
                WarrantStock warrant = item.warrant;
                binding.tvType.setText(typeNames[item.type - 1]);
                binding.tvMore.setText(getResources().getString(R.string.warrant_more_format, item.count));
                binding.tvMore.setOnClickListener(v -> SingleManager.getRxBus().post(new WarrantTypeEvent(item.type)));
                binding.tvWarrantName.setText(warrant.name);
                binding.tvWarrantCode.setText(warrant.code);
                binding.tvExercisePrice.setText(getResources().getString(R.string.warrant_strike_format, String.valueOf(warrant.strike_price)));
                binding.tvCallPrice.setVisibility(item.type >= 3 ? VISIBLE : GONE);
                binding.tvCallPrice.setText(getResources().getString(R.string.warrant_call_price_format, String.valueOf(warrant.call_price)));
                binding.tvActualLever.setText(getResources().getString(R.string.warrant_gearing_format, String.valueOf(warrant.effective_gearing)));
                card.setOnClickListener(v -> StockDetailActivity.startActivity(getContext(), "hk", warrant.code));
            }
        }
        setTag(stockId);
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
