/*
 * Popup base that dims the host Activity while it is shown. showAtLocation and the four-argument
 * showAsDropDown lower the window alpha to getDimAmount(), and dismiss sets it back to 1. Each
 * step runs only when dimBackground is true and the context is an Activity. Subclasses call
 * configureWindow and initDismissListener to set up the window and route dismissal to onDismiss.
 */
package com.fentalor.stock.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yx.basic.utils.UIUtil;

import java.lang.ref.WeakReference;

public abstract class DimBackgroundPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    protected boolean dimBackground = true;
    protected Context context;
    /**
     * Held weakly so the popup does not keep the last anchor view alive; it is set only by the
     * four-argument showAsDropDown.
     */
    public WeakReference anchorRef;

    public DimBackgroundPopup(Context context) {
        this.context = context;
    }

    /**
     * Alpha for the dimmed background; subclasses override it to change the level.
     */
    protected float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void dismiss() {
        // Restores through the constructor's context, while dimming used the context of the shown
        // view.
        if (dimBackground) {
            if (context instanceof Activity) {
                UIUtil.setBackgroundAlpha((Activity) context, 1f);
            }
        }
        super.dismiss();
    }

    protected void initDismissListener() {
        setOnDismissListener(this);
    }

    protected void configureWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup that is outside-touchable closes on outside touches, and the input
        // method settings let a soft keyboard show and pan the content.
        setOutsideTouchable(true);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);

    }
    @Override
    public void showAtLocation(View view, int a, int b, int c) {
        if (dimBackground) {
            if (view.getContext() instanceof Activity) {
                UIUtil.setBackgroundAlpha((Activity) view.getContext(), getDimAmount());
            }
        }
        super.showAtLocation(view, a, b, c);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (dimBackground) {
            if (anchor.getContext() instanceof Activity) {
                UIUtil.setBackgroundAlpha((Activity) anchor.getContext(), getDimAmount());
            }
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        anchorRef = new WeakReference(anchor);
    }
}
