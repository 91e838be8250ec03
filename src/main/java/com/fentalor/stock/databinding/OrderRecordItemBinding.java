/*
 * Wraps one order record row: a LinearLayout root holding a date label, a bottom divider and an
 * operations bar with detail, edit, revoke and share entries, each with a container and a label.
 * Both inflate overloads inflate the layout detached and then call bind. bind resolves all eleven
 * child views by ID before building the object, so a binding exists only when every reference is
 * non-null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class OrderRecordItemBinding implements ViewBinding {
    @NonNull
    public final TextView layoutDetail;
    @NonNull
    public final TextView layoutEdit;
    @NonNull
    public final LinearLayout layoutOp;
    @NonNull
    public final TextView layoutRevoke;
    @NonNull
    public final AutoSizeAppCompatTextView layoutShare;
    @NonNull
    public final View lineBottom;
    @NonNull
    public final LinearLayout mDetailLayout;
    @NonNull
    public final LinearLayout mEditLayout;
    @NonNull
    public final LinearLayout mRevokeLayout;
    @NonNull
    public final LinearLayout mShareLayout;
    /**
     * This is the same object as the view passed to bind, cast to LinearLayout; getRoot returns
     * it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvDate;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Parameters come in the same order that bind looks the views up: root, then detail, edit, op
     * bar, revoke, share, divider, the four containers and the date. Several share a type, so
     * swapping two of them would still compile but bind the wrong views.
     */
    private OrderRecordItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull TextView textView3, @NonNull AutoSizeAppCompatTextView autoSizeAppCompatTextView, @NonNull View view, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6, @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.layoutDetail = textView;
        this.layoutEdit = textView2;
        this.layoutOp = linearLayout2;
        this.layoutRevoke = textView3;
        this.layoutShare = autoSizeAppCompatTextView;
        this.lineBottom = view;
        this.mDetailLayout = linearLayout3;
        this.mEditLayout = linearLayout4;
        this.mRevokeLayout = linearLayout5;
        this.mShareLayout = linearLayout6;
        this.tvDate = textView4;
    }

    @NonNull
    public static OrderRecordItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OrderRecordItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the parent only supplies layout params. The returned view is
        // therefore the layout's own root, which is what bind needs; attaching is done separately
        // below.
        View inflate = layoutInflater.inflate(R.layout.order_record_item, viewGroup, false);
        if (z) {
            // Asking to attach with a null viewGroup throws NullPointerException here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OrderRecordItemBinding bind(@NonNull View view) {
        // Each lookup stores its ID in i before searching, so when one returns null the nested
        // checks fall through with i naming that view. For example, a layout without mEditLayout
        // leads to the exception naming mEditLayout, and the later IDs are never searched.
        int i = R.id.layout_detail;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.layout_edit;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.layout_op;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.layout_revoke;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = R.id.layout_share;
                        AutoSizeAppCompatTextView autoSizeAppCompatTextView = (AutoSizeAppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (autoSizeAppCompatTextView != null) {
                            i = R.id.line_bottom;
                            // line_bottom is bound as a plain View, so any view type with that ID
                            // is accepted.
                            View findChildViewById = ViewBindings.findChildViewById(view, i);
                            if (findChildViewById != null) {
                                i = R.id.mDetailLayout;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (linearLayout2 != null) {
                                    i = R.id.mEditLayout;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (linearLayout3 != null) {
                                        i = R.id.mRevokeLayout;
                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (linearLayout4 != null) {
                                            i = R.id.mShareLayout;
                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (linearLayout5 != null) {
                                                i = R.id.tv_date;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView4 != null) {
                                                    // The cast requires the layout's root to be a
                                                    // LinearLayout; any other root type throws
                                                    // ClassCastException here.
                                                    return new OrderRecordItemBinding((LinearLayout) view, textView, textView2, linearLayout, textView3, autoSizeAppCompatTextView, findChildViewById, linearLayout2, linearLayout3, linearLayout4, linearLayout5, textView4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
