/*
 * Binds the R.layout.layout_stall_tick_land layout. It holds a ChangeAnimLayout, two
 * AppbarRecyclerView lists, a RadioGroup with two RadioButton entries and a SmartRefreshLayout,
 * all under a LinearLayout root. The inflate overloads build the tree and hand its root to bind.
 * bind looks up the seven views in field order and either returns a binding holding all of them or
 * throws, naming the first id it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView;
import com.fentalor.stock.views.ChangeAnimLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fields are final and never null once built, so callers can use any of the seven views without
 * checks.
 */
public final class LayoutStallTickLandBinding implements ViewBinding {
    /**
     * bind casts the view it receives to LinearLayout, so the layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ChangeAnimLayout animationLayout;
    @NonNull
    public final AppbarRecyclerView fivestallRecyclerView;
    @NonNull
    public final RadioGroup radioFallTick;
    @NonNull
    public final RadioButton radioStall;
    @NonNull
    public final RadioButton radioTick;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final AppbarRecyclerView tickRecyclerView;

    /**
     * Private, so the only route to an instance is bind after all seven lookups succeed.
     */
    private LayoutStallTickLandBinding(@NonNull LinearLayout rootView, @NonNull ChangeAnimLayout animationLayout, @NonNull AppbarRecyclerView fivestallRecyclerView, @NonNull RadioGroup radioFallTick, @NonNull RadioButton radioStall, @NonNull RadioButton radioTick, @NonNull SmartRefreshLayout refreshLayout, @NonNull AppbarRecyclerView tickRecyclerView) {
        this.rootView = rootView;
        this.animationLayout = animationLayout;
        this.fivestallRecyclerView = fivestallRecyclerView;
        this.radioFallTick = radioFallTick;
        this.radioStall = radioStall;
        this.radioTick = radioTick;
        this.refreshLayout = refreshLayout;
        this.tickRecyclerView = tickRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStallTickLandBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is returned unattached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStallTickLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given for layout params only. Attach stays false so the result is the layout's
        // root, not parent.
        View root = inflater.inflate(R.layout.layout_stall_tick_land, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and needs a non-null parent then.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStallTickLandBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error can name the missing view.
        int id;
        // Each failed lookup breaks past the constructor call to the throw below, with id holding
        // the id that failed.
        missingId: {
            id = R.id.animation_layout;
            // findChildViewById searches the subtrees of rootView's children. The result is cast
            // to ChangeAnimLayout at this assignment, so a differently typed view at this id
            // throws ClassCastException rather than yielding null.
            ChangeAnimLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
            if (animationLayout == null) {
                break missingId;
            }

            id = R.id.fivestall_recycler_view;
            AppbarRecyclerView fivestallRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fivestallRecyclerView == null) {
                break missingId;
            }

            id = R.id.radio_fall_tick;
            RadioGroup radioFallTick = ViewBindings.findChildViewById(rootView, id);
            if (radioFallTick == null) {
                break missingId;
            }

            // The two radio buttons are bound by their own ids, separately from the RadioGroup
            // above, so each must be found on its own.
            id = R.id.radio_stall;
            RadioButton radioStall = ViewBindings.findChildViewById(rootView, id);
            if (radioStall == null) {
                break missingId;
            }

            id = R.id.radio_tick;
            RadioButton radioTick = ViewBindings.findChildViewById(rootView, id);
            if (radioTick == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tick_recycler_view;
            AppbarRecyclerView tickRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (tickRecyclerView == null) {
                break missingId;
            }

            // Reached only after all seven views were found. The cast needs the bound root to be a
            // LinearLayout.
            return new LayoutStallTickLandBinding((LinearLayout) rootView, animationLayout,
                    fivestallRecyclerView, radioFallTick, radioStall, radioTick, refreshLayout,
                    tickRecyclerView);
        }
        // Full resource name of the first missing view, e.g. package:id/refresh_layout if that
        // lookup was the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Surfaced as NullPointerException at bind time, so a layout lacking any of these ids
        // fails before any field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
