/*
 * Binds four text views from R.layout.layout_speed, stored in the fields speedX05, speedX1,
 * speedX15 and speedX2. inflate places the layout's views directly inside the given parent and
 * then binds that parent, so the binding's root is the caller's container. bind checks the four
 * ids in field order and throws on the first one it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LayoutSpeedBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView speedX05;
    @NonNull
    public final TextView speedX1;
    @NonNull
    public final TextView speedX15;
    @NonNull
    public final TextView speedX2;

    private LayoutSpeedBinding(@NonNull View rootView, @NonNull TextView speedX05, @NonNull TextView speedX1, @NonNull TextView speedX15, @NonNull TextView speedX2) {
        this.rootView = rootView;
        this.speedX05 = speedX05;
        this.speedX1 = speedX1;
        this.speedX15 = speedX15;
        this.speedX2 = speedX2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSpeedBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Explicit check because @NonNull is only an annotation. A null parent throws here with
        // the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching during inflation makes the inflater return parent, which is why parent, not
        // the result, is passed to bind.
        inflater.inflate(R.layout.layout_speed, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutSpeedBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error can name the missing view.
        int id;
        // Every null lookup breaks to the end of this block, leaving id set to the view that was
        // not found.
        missingId: {
            id = R.id.speed_x0_5;
            // Searches the subtrees of rootView's children. Null here means no descendant has this
            // id.
            TextView speedX05 = ViewBindings.findChildViewById(rootView, id);
            if (speedX05 == null) {
                break missingId;
            }

            id = R.id.speed_x1;
            TextView speedX1 = ViewBindings.findChildViewById(rootView, id);
            if (speedX1 == null) {
                break missingId;
            }

            id = R.id.speed_x1_5;
            TextView speedX15 = ViewBindings.findChildViewById(rootView, id);
            if (speedX15 == null) {
                break missingId;
            }

            id = R.id.speed_x2;
            TextView speedX2 = ViewBindings.findChildViewById(rootView, id);
            if (speedX2 == null) {
                break missingId;
            }

            // Reached only when all four text views exist. The root stays an uncast View, so no
            // container type is required.
            return new LayoutSpeedBinding(rootView, speedX05, speedX1, speedX15, speedX2);
        }
        // The resolved name appears in the message, e.g. package:id/speed_x1_5 when that view is
        // the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
