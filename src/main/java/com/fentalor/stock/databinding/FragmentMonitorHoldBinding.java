/*
 * Inflates or binds fragment_monitor_hold, whose LinearLayout root holds a refresh layout, a state
 * layout and a recycler view. Either inflate overload ends in bind, which resolves the three
 * children in a fixed order and throws on the first one absent, so a returned binding never holds
 * a null field.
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

public final class FragmentMonitorHoldBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under R.id.m_refreshLayout, while the state layout below uses R.id.mStateLayout;
     * the two ids are spelled differently.
     */
    @NonNull
    public final SmartRefreshLayout mRefreshLayout;

    @NonNull
    public final StateLayout mStateLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; bind is the only caller, after all three lookups succeed.
     */
    private FragmentMonitorHoldBinding(@NonNull LinearLayout rootView,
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
     * Passes no parent, so the root gets no layout params built from a container.
     */
    @NonNull
    public static FragmentMonitorHoldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMonitorHoldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from it.
        // The explicit addView that follows requires a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_monitor_hold, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonitorHoldBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Each step stores the id before searching, so a break reports the id that failed.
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

            // The root is cast to LinearLayout without a check; a root of any other type fails
            // with ClassCastException instead of the missing-view exception.
            return new FragmentMonitorHoldBinding((LinearLayout) rootView, mRefreshLayout,
                    mStateLayout, recyclerView);
        }
        // getResourceName returns the full package:type/entry name. For example, a missing
        // recycler_view gives a message ending in id/recycler_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
