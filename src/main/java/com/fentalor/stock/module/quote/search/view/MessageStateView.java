/*
 * Fills the shared state layout with a message and, only when an action is given, a button that
 * runs it. With a null action the button is hidden and buttonRes is ignored, so callers may pass
 * 0.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalor.stock.R;

/** A message with an optional action button (retry opens the image source choice again). */
class MessageStateView extends StateView {
    MessageStateView(ViewGroup parent, int messageRes, int buttonRes, Runnable action) {
        super(parent, R.layout.view_photo_state);
        ((TextView) view.findViewById(R.id.tv_state_msg)).setText(messageRes);
        TextView button = view.findViewById(R.id.tv_state_action);
        if (action == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonRes);
            button.setOnClickListener(v -> action.run());
        }
    }
}
