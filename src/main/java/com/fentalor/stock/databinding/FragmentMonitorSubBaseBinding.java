/*
 * Inflates or binds fragment_monitor_sub_base: a LinearLayout root with a state layout, a recycler
 * view, its title row, a refresh layout and a group switch view. Both inflate overloads go through
 * bind, which checks the five child ids in turn and stops at the first one missing, throwing with
 * that id's resource name. Unlike FragmentMonitorBaseBinding, the StateLayout here is a child
 * found by id, not the root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.view.MonitorGroupSwitchView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMonitorSubBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StateLayout layoutState;

    /**
     * Filled from R.id.mRecyclerView, not from an id named recycler_view, so the field name and
     * the layout id differ.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The title row must be a LinearLayout in the layout; the result of findChildViewById is
     * checked against this type when assigned, so another type throws ClassCastException.
     */
    @NonNull
    public final LinearLayout recyclerViewTitle;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final MonitorGroupSwitchView switchView;

    /**
     * Private; instances come only from bind, with the arguments in the same order as the lookups
     * there.
     */
    private FragmentMonitorSubBaseBinding(@NonNull LinearLayout rootView,
            @NonNull StateLayout layoutState, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout recyclerViewTitle, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull MonitorGroupSwitchView switchView) {
        this.rootView = rootView;
        this.layoutState = layoutState;
        this.recyclerView = recyclerView;
        this.recyclerViewTitle = recyclerViewTitle;
        this.refreshLayout = refreshLayout;
        this.switchView = switchView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container layout params are applied to the root.
     */
    @NonNull
    public static FragmentMonitorSubBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used for layout params during inflation and is attached to only through addView,
     * which needs it non-null when attachToParent is true.
     */
    @NonNull
    public static FragmentMonitorSubBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_monitor_sub_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonitorSubBaseBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // The five lookups run in a fixed order, and each sets id first. Example: if layout_state
        // is found but mRecyclerView is not, the block breaks with R.id.mRecyclerView, and the
        // last three ids are never searched.
        missingId: {
            id = R.id.layout_state;
            StateLayout layoutState = ViewBindings.findChildViewById(rootView, id);
            if (layoutState == null) {
                break missingId;
            }

            id = R.id.mRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view_title;
            LinearLayout recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewTitle == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.switch_view;
            MonitorGroupSwitchView switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without a check.
            return new FragmentMonitorSubBaseBinding((LinearLayout) rootView, layoutState,
                    recyclerView, recyclerViewTitle, refreshLayout, switchView);
        }
        // getResourceName gives the package:type/entry form, such as one ending in id/switch_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
