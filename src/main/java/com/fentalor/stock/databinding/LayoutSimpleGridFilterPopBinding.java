/*
 * Binds the grid filter popup layout. Both inflate overloads build the tree from
 * R.layout.layout_simple_grid_filter_pop and then pass its root to bind. bind looks up the grid,
 * confirm and reset views once and stores them in final fields, so callers can use them without
 * further lookups. bind either returns a binding with all three views or throws, naming the first
 * id it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.warrant.view.FullGridView;

public final class LayoutSimpleGridFilterPopBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FullGridView gridView;
    @NonNull
    public final TextView confirmView;
    @NonNull
    public final TextView resetView;

    private LayoutSimpleGridFilterPopBinding(@NonNull FrameLayout rootView, @NonNull FullGridView gridView, @NonNull TextView confirmView, @NonNull TextView resetView) {
        this.rootView = rootView;
        this.gridView = gridView;
        this.confirmView = confirmView;
        this.resetView = resetView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSimpleGridFilterPopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left unattached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleGridFilterPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for parent
        // while still returning the layout's own root. Attaching inside the inflater would return
        // parent instead.
        View root = inflater.inflate(R.layout.layout_simple_grid_filter_pop, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleGridFilterPopBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error can name the missing view.
        int id;
        // A failed lookup breaks out of this block past the return, so id still holds the id that
        // was not found.
        missingId: {
            id = R.id.layout_grid_view;
            FullGridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView resetView = ViewBindings.findChildViewById(rootView, id);
            if (resetView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view handed to bind is not a FrameLayout.
            return new LayoutSimpleGridFilterPopBinding((FrameLayout) rootView, gridView, confirmView,
                    resetView);
        }
        // getResourceName gives the full resource name, e.g. package:id/tv_confirm when the
        // confirm view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
