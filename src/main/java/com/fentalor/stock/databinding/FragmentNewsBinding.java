/*
 * Inflates or binds fragment_news: a LinearLayout root with a sliding tab strip and a
 * SkinCompatViewPager. The root is also exposed as the container field, so container and getRoot()
 * return the same object. bind resolves the two child ids in order and throws with the first
 * missing one.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.yxzq.support.skin.widget.SkinCompatViewPager;

public final class FragmentNewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set from the cast root in bind, not from a lookup, so it is identical to the value getRoot()
     * returns.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final YxSlidingTabLayout slidingTabLayout;

    @NonNull
    public final SkinCompatViewPager viewPager;

    /**
     * Private; bind is the only caller, and it passes the root twice, as rootView and as
     * container.
     */
    private FragmentNewsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull YxSlidingTabLayout slidingTabLayout, @NonNull SkinCompatViewPager viewPager) {
        this.rootView = rootView;
        this.container = container;
        this.slidingTabLayout = slidingTabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so no container layout params reach the root.
     */
    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent serves for layout params during inflation; the attach happens through addView, which
     * needs parent non-null when attachToParent is true.
     */
    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The cast comes before any id assignment, and the first break is only possible after
            // id holds R.id.sliding_tab_layout. A root that is not a LinearLayout throws
            // ClassCastException here.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.sliding_tab_layout;
            YxSlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (slidingTabLayout == null) {
                break missingId;
            }

            // The same app-wide id constant that FragmentMultiAssetBinding uses, here expected to
            // be a SkinCompatViewPager.
            id = R.id.viewPager;
            SkinCompatViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentNewsBinding((LinearLayout) rootView, container, slidingTabLayout,
                    viewPager);
        }
        // Example: if sliding_tab_layout exists but viewPager does not, id still holds
        // R.id.viewPager and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
