/*
 * Base for the quote popups. The constructor fixes wrap-content size, focus, outside-tap dismissal
 * and a white background, and subclasses supply their content through setData. When alphaBack is
 * set, showing through showAsDropDown(View) dims the host Activity's window to 0.6 alpha. The
 * dismiss listener set here restores it to 1.0.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list popup of the quote pages: focusable, closed by a tap outside, and with
 * setAlphaBack(true) the screen behind is dimmed while it shows.
 */
public abstract class PopupWindowBase extends PopupWindow {
    protected final Context context;
    private boolean alphaBack;

    public PopupWindowBase(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // This listener restores full alpha on any dismiss; a later setOnDismissListener call
        // replaces it, and the dim would then stay.
        setOnDismissListener(() -> setBackAlpha(1f));
    }

    /** The choices the popup lists. */
    public abstract void setData(List<?> data);

    public void setAlphaBack(boolean alphaBack) {
        this.alphaBack = alphaBack;
    }

    /**
     * Only this one-argument overload dims the window; other show calls do not pass through it.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setBackAlpha(0.6f);
    }

    private void setBackAlpha(float alpha) {
        Context c = context;
        // Walks down the base contexts to reach the Activity whose window gets the alpha; if none
        // is found, nothing changes.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!alphaBack || !(c instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) c).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) c).getWindow().setAttributes(lp);
    }
}
