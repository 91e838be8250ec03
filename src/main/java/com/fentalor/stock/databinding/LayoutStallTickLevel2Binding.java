/*
 * Gives typed access to the five required children of the layout_stall_tick_level2 layout, which
 * has a ConstraintLayout root. The inflate methods create the tree from the layout and hand it to
 * bind; bind can also be called on an existing tree. Lookups run in a fixed order, and the first
 * absent view ends the chain with an exception that names it, so a returned binding never has an
 * unset field.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView;
import com.fentalor.stock.views.ChangeAnimLayout;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class LayoutStallTickLevel2Binding implements ViewBinding {
    public final ChangeAnimLayout animationLayout;
    /**
     * layoutBmpInfo is itself a ConstraintLayout nested inside the root, distinct from the root
     * field.
     */
    public final ConstraintLayout layoutBmpInfo;
    public final SmartRefreshLayout refreshLayout;
    public final LimitFontScaleTextView textTickRecordMore;
    public final AppbarRecyclerView tickRecyclerView;
    private final ConstraintLayout root;

    private LayoutStallTickLevel2Binding(@NonNull ConstraintLayout root, @NonNull ChangeAnimLayout animationLayout, @NonNull ConstraintLayout layoutBmpInfo, @NonNull SmartRefreshLayout refreshLayout, @NonNull LimitFontScaleTextView textTickRecordMore, @NonNull AppbarRecyclerView tickRecyclerView) {
        this.root = root;
        this.animationLayout = animationLayout;
        this.layoutBmpInfo = layoutBmpInfo;
        this.refreshLayout = refreshLayout;
        this.textTickRecordMore = textTickRecordMore;
        this.tickRecyclerView = tickRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutStallTickLevel2Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStallTickLevel2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_stall_tick_level2, parent, false);
        // Attaching is done here rather than by the inflater, so the root is added to parent as
        // its last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStallTickLevel2Binding bind(@NonNull View rootView) {
        // Each id is stored before its lookup so the failure message can name whichever view was
        // absent.
        int id = R.id.animation_layout;
        ChangeAnimLayout animationLayout = (ChangeAnimLayout) ViewBindings.findChildViewById(rootView, id);
        if (animationLayout != null) {
            id = R.id.layout_bmp_info;
            ConstraintLayout layoutBmpInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBmpInfo != null) {
                id = R.id.refresh_layout;
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                    id = R.id.text_tick_record_more;
                    LimitFontScaleTextView textTickRecordMore = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                    if (textTickRecordMore != null) {
                        id = R.id.tick_recycler_view;
                        AppbarRecyclerView tickRecyclerView = (AppbarRecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (tickRecyclerView != null) {
                            // Children are passed to the constructor in the same order they were
                            // looked up.
                            return new LayoutStallTickLevel2Binding((ConstraintLayout) rootView, animationLayout, layoutBmpInfo, refreshLayout, textTickRecordMore, tickRecyclerView);
                        }
                    }
                }
            }
        }
        // For example, a tree with everything but text_tick_record_more fails after four
        // successful lookups and reports that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
