/*
 * Inflates or binds fragment_monitor_optional and exposes its refresh layout, state layout and
 * recycler view. It resolves the same three ids as FragmentMonitorHoldBinding, m_refreshLayout,
 * mStateLayout and recycler_view, and differs only in the layout resource it inflates. bind checks
 * the ids in that order and throws on the first one missing.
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
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMonitorOptionalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SmartRefreshLayout mRefreshLayout;

    @NonNull
    public final StateLayout mStateLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; bind is the only caller, once every lookup has returned non-null.
     */
    private FragmentMonitorOptionalBinding(@NonNull LinearLayout rootView,
            @NonNull SmartRefreshLayout mRefreshLayout, @NonNull StateLayout mStateLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.mRefreshLayout = mRefreshLayout;
        this.mStateLayout = mStateLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ attributes are not applied as layout params.
     */
    @NonNull
    public static FragmentMonitorOptionalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only to build layout params; addView performs the attach, so parent
     * must be non-null if attachToParent is true.
     */
    @NonNull
    public static FragmentMonitorOptionalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_monitor_optional, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonitorOptionalBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Lookups run in a fixed order. Example: if m_refreshLayout and recycler_view are both
        // absent, only m_refreshLayout is reported, because the first break ends the block.
        missingId: {
            id = R.id.m_refreshLayout;
            SmartRefreshLayout mRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (mRefreshLayout == null) {
                break missingId;
            }

            id = R.id.mStateLayout;
            StateLayout mStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (mStateLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The LinearLayout cast is unchecked; another root type throws ClassCastException
            // here.
            return new FragmentMonitorOptionalBinding((LinearLayout) rootView, mRefreshLayout,
                    mStateLayout, recyclerView);
        }
        // Turns the failing id into its resource name for the message, for example one ending in
        // id/mStateLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
