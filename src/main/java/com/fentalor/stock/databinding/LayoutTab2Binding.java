/*
 * Binds the layout_tab_2 layout, a RelativeLayout root holding a MsgView from the
 * com.flyco.tablayout library and an AutoSizeAppCompatTextView. bind looks up rtv_msg_tip and then
 * tv_tab_title, and builds the binding only when both exist; otherwise it throws with the name of
 * the first missing ID.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.widget.MsgView;
import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class LayoutTab2Binding implements ViewBinding {
    @NonNull
    public final MsgView msgTip;
    /**
     * The view given to bind, cast to RelativeLayout and returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AutoSizeAppCompatTextView tabTitleTv;

    private LayoutTab2Binding(@NonNull RelativeLayout rootView, @NonNull MsgView msgTip, @NonNull AutoSizeAppCompatTextView tabTitleTv) {
        this.rootView = rootView;
        this.msgTip = msgTip;
        this.tabTitleTv = tabTitleTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutTab2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTab2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tab_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTab2Binding bind(@NonNull View rootView) {
        // The msg tip is searched first; if it is absent, i stays at R.id.rtv_msg_tip and the
        // title view is never looked up.
        int i = R.id.rtv_msg_tip;
        MsgView msgTip = (MsgView) ViewBindings.findChildViewById(rootView, i);
        if (msgTip != null) {
            i = R.id.tv_tab_title;
            AutoSizeAppCompatTextView tabTitleTv = (AutoSizeAppCompatTextView) ViewBindings.findChildViewById(rootView, i);
            if (tabTitleTv != null) {
                // The root cast throws ClassCastException unless the layout's top view is a
                // RelativeLayout.
                return new LayoutTab2Binding((RelativeLayout) rootView, msgTip, tabTitleTv);
            }
        }
        // getResourceName maps the failing ID back to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
