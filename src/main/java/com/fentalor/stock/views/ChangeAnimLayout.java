/*
 * Adds the CHANGING type to LayoutTransition's defaults. Size and position changes of children
 * that are neither added nor removed are then animated too.
 */
package com.fentalor.stock.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Vertical container that animates its children's size and visibility changes. */
public class ChangeAnimLayout extends LinearLayout {
    public ChangeAnimLayout(Context context) {
        this(context, null);
    }

    public ChangeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        setLayoutTransition(transition);
    }
}
