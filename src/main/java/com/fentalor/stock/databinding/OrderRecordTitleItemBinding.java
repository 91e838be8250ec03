/*
 * Binds a layout whose root is itself the single title TextView, so rootView and titleView are the
 * same object and no child lookup is needed. inflate creates the view detached, optionally adds it
 * to a parent, then calls bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class OrderRecordTitleItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView titleView;

    @NonNull
    public static OrderRecordTitleItemBinding bind(@NonNull View view) {
        // A null view ends with NullPointerException("rootView"); a root that is not a TextView
        // fails the cast with ClassCastException.
        if (view != null) {
            return new OrderRecordTitleItemBinding((TextView) view, (TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static OrderRecordTitleItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflated = layoutInflater.inflate(R.layout.order_record_title_item, viewGroup, false);
        if(attachToParent) {
            // Attaching with a null viewGroup throws NullPointerException.
            viewGroup.addView(inflated);
        }

        return OrderRecordTitleItemBinding.bind(inflated);
    }
    @NonNull
    public static OrderRecordTitleItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root receives no layout params from a container.
        return OrderRecordTitleItemBinding.inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    private OrderRecordTitleItemBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = textView;
        this.titleView = textView2;
    }
}
