/*
 * Binds the item_warrant_flow layout: a ConstraintLayout root containing a Guideline, two plain
 * views and five text views. Inflation goes through inflate, which always delegates to bind. bind
 * resolves the eight children one after another, each nested inside the previous null check, so
 * the constructor runs only once all eight are non-null. Callers then read the public fields
 * directly, and getRoot returns the same ConstraintLayout that was inflated.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ItemWarrantFlowBinding implements ViewBinding {
    /**
     * bind casts the line_center lookup to Guideline, so that id must belong to a Guideline in the
     * layout or binding fails with ClassCastException.
     */
    @NonNull
    public final Guideline lineCenter;
    @NonNull
    public final View lineTop;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvIndexTitle1;
    @NonNull
    public final TextView tvIndexTitle2;
    @NonNull
    public final TextView tvIndexValue1;
    @NonNull
    public final TextView tvIndexValue2;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vBlock;

    /**
     * Receives the root and the eight children in the same order bind looked them up. All fields
     * are final, so a binding never points at different views after creation.
     */
    private ItemWarrantFlowBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline lineCenter, @NonNull View lineTop, @NonNull TextView tvIndexTitle1, @NonNull TextView tvIndexTitle2, @NonNull TextView tvIndexValue1, @NonNull TextView tvIndexValue2, @NonNull TextView tvTitle, @NonNull View vBlock) {
        this.rootView = rootView;
        this.lineCenter = lineCenter;
        this.lineTop = lineTop;
        this.tvIndexTitle1 = tvIndexTitle1;
        this.tvIndexTitle2 = tvIndexTitle2;
        this.tvIndexValue1 = tvIndexValue1;
        this.tvIndexValue2 = tvIndexValue2;
        this.tvTitle = tvTitle;
        this.vBlock = vBlock;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantFlowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWarrantFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here even when a parent is given. Attachment follows through addView, so
        // the returned binding is the same whether the view is attached or not.
        View root = inflater.inflate(R.layout.item_warrant_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWarrantFlowBinding bind(@NonNull View rootView) {
        // id of the view currently being looked up, reported if it is missing
        int id = R.id.line_center;
        Guideline lineCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (lineCenter != null) {
            id = R.id.line_top;
            // line_top and, later, v_block are read without a cast, so they may be any View
            // subclass and stay typed as plain View.
            View lineTop = ViewBindings.findChildViewById(rootView, id);
            if (lineTop != null) {
                id = R.id.tv_index_title_1;
                TextView tvIndexTitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvIndexTitle1 != null) {
                    id = R.id.tv_index_title_2;
                    TextView tvIndexTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvIndexTitle2 != null) {
                        id = R.id.tv_index_value_1;
                        TextView tvIndexValue1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvIndexValue1 != null) {
                            id = R.id.tv_index_value_2;
                            TextView tvIndexValue2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvIndexValue2 != null) {
                                id = R.id.tv_title;
                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvTitle != null) {
                                    id = R.id.v_block;
                                    View vBlock = ViewBindings.findChildViewById(rootView, id);
                                    if (vBlock != null) {
                                        return new ItemWarrantFlowBinding((ConstraintLayout) rootView, lineCenter, lineTop, tvIndexTitle1, tvIndexTitle2, tvIndexValue1, tvIndexValue2, tvTitle, vBlock);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Eight lookups give eight possible failure points, and the message names only the first
        // missing id. If tv_title is absent, for example, the message names tv_title and v_block
        // is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
