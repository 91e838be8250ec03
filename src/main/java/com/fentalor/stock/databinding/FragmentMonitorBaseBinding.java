/*
 * Inflates or binds the fragment_monitor_base layout and exposes its tab strip, view stub and
 * pager as typed fields. Both inflate overloads end in bind, which looks up each required child by
 * id and either returns a binding with every field set or throws, naming the first id it could not
 * find. The root view is itself a StateLayout, so getRoot() and the stateLayout field always
 * return the same object.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.view.MonitorScrollViewPager;
import com.fentalor.stock.module.quote.monitor.view.MonitorSlidingTabLayout;
import com.fentalor.stock.views.state.StateLayout;

public final class FragmentMonitorBaseBinding implements ViewBinding {
    @NonNull
    private final StateLayout rootView;

    @NonNull
    public final MonitorSlidingTabLayout monitorTab;

    @NonNull
    public final StateLayout stateLayout;

    /**
     * Holds the ViewStub itself, not any view it is later inflated into.
     */
    @NonNull
    public final ViewStub stubLevelTip;

    @NonNull
    public final MonitorScrollViewPager viewPager;

    /**
     * Private, so every instance comes from bind, which has already checked that each argument is
     * non-null.
     */
    private FragmentMonitorBaseBinding(@NonNull StateLayout rootView,
            @NonNull MonitorSlidingTabLayout monitorTab, @NonNull StateLayout stateLayout,
            @NonNull ViewStub stubLevelTip, @NonNull MonitorScrollViewPager viewPager) {
        this.rootView = rootView;
        this.monitorTab = monitorTab;
        this.stateLayout = stateLayout;
        this.stubLevelTip = stubLevelTip;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes from the XML are not turned into layout
     * params.
     */
    @NonNull
    public static FragmentMonitorBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against parent without attaching lets the inflater build layout params from
     * parent. addView then attaches the root, which needs a non-null parent whenever
     * attachToParent is true.
     */
    @NonNull
    public static FragmentMonitorBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_monitor_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonitorBaseBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // id is set before each lookup so that a break carries exactly the id that failed.
            id = R.id.monitor_tab;
            MonitorSlidingTabLayout monitorTab = ViewBindings.findChildViewById(rootView, id);
            if (monitorTab == null) {
                break missingId;
            }

            // The root is cast, not looked up; a root that is not a StateLayout throws
            // ClassCastException rather than the missing-view exception.
            StateLayout stateLayout = (StateLayout) rootView;

            id = R.id.stub_level_tip;
            ViewStub stubLevelTip = ViewBindings.findChildViewById(rootView, id);
            if (stubLevelTip == null) {
                break missingId;
            }

            id = R.id.view_pager;
            MonitorScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentMonitorBaseBinding((StateLayout) rootView, monitorTab, stateLayout,
                    stubLevelTip, viewPager);
        }
        // Reached only through a break. Example: with monitor_tab present and stub_level_tip
        // absent, id still holds R.id.stub_level_tip, so the message names it and view_pager is
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
