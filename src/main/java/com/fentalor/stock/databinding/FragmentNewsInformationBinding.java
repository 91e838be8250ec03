/*
 * Inflates or binds fragment_news_information: a LinearLayout root holding a FrameLayout container
 * and an included title section. The root doubles as the container field, and the title section is
 * wrapped in its own NewsTitleLayoutBinding. bind checks fragmentContainer, then title_layout, and
 * throws with the first id missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class FragmentNewsInformationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.fragmentContainer; it is a child, unlike container, which is the root
     * itself.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final LinearLayout container;

    /**
     * A nested binding built by passing the view found under R.id.title_layout to
     * NewsTitleLayoutBinding.bind; the title section's children are reached through it.
     */
    @NonNull
    public final NewsTitleLayoutBinding titleLayout;

    /**
     * Private; bind is its only caller and passes the cast root as both rootView and container.
     */
    private FragmentNewsInformationBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout container,
            @NonNull NewsTitleLayoutBinding titleLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.container = container;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not applied as layout params.
     */
    @NonNull
    public static FragmentNewsInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only to build layout params during inflation; addView then attaches, which
     * needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static FragmentNewsInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_news_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsInformationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The cast sits between the two lookups and does not change id. A root that is not a
            // LinearLayout throws ClassCastException here, not the missing-view exception.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Runs only after title_layout was found; if this nested bind throws, its exception
            // reaches the caller directly.
            NewsTitleLayoutBinding binding_titleLayout = NewsTitleLayoutBinding.bind(titleLayout);

            return new FragmentNewsInformationBinding((LinearLayout) rootView, fragmentContainer,
                    container, binding_titleLayout);
        }
        // Example: if fragmentContainer exists but title_layout does not, id holds
        // R.id.title_layout and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
