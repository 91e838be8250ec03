/*
 * Shows the in-app pad in a PopupWindow at the bottom of the field's Activity and writes its key
 * presses into the EditText. Focus drives the pad: gaining focus calls show, losing it calls
 * close, and a click reopens a pad that was dismissed while focus stayed. show reports to Keyboard
 * so another open pad closes first, and the dismiss listener is where state is cleared and both
 * Keyboard and the listener are told.
 */
package com.fentalor.stock.views.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Binds the in-app number pad to one EditText: the pad replaces the system keyboard while the
 * field has focus, types into it, and tells the listener when it opens, closes or hands over to
 * the system keyboard.
 */
public class KeyboardController {

    public interface Listener {
        /** The user asked for the system keyboard; the pad is already closed. */
        void onSystemKeyboard();

        /** The pad is opening: the listener may add panels to view.extendLayout. */
        void onShowExtend(KeyboardView view);

        void onClose();
    }

    private final EditText editText;
    private Listener listener;
    private PopupWindow popup;

    KeyboardController(EditText editText) {
        this.editText = editText;
        // Focus no longer opens the system keyboard, so the pad can take its place.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) show();
            else close();
        });
        editText.setOnClickListener(v -> {
            if (!isShowing()) show();
        });
    }

    public KeyboardController setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Nothing opens when no Activity is behind the field's context or it is finishing.
     * onShowExtend runs before the popup is built, so panels added to extendLayout are part of the
     * popup's content from the start.
     */
    public void show() {
        if (isShowing()) return;
        Activity activity = activityOf(editText.getContext());
        if (activity == null || activity.isFinishing()) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        Keyboard.onShow(this);
        KeyboardView view = new KeyboardView(activity, this::onKey);
        if (listener != null) listener.onShowExtend(view);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
        // Not focusable, so the EditText keeps focus and its cursor while keys are tapped.
        popup.setFocusable(false);
        // Runs on every dismiss, whatever caused it, so popup is reset and isShowing turns false.
        popup.setOnDismissListener(() -> {
            popup = null;
            Keyboard.onClose(this);
            if (listener != null) listener.onClose();
        });
        View root = activity.getWindow().getDecorView();
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    public void close() {
        if (popup != null) popup.dismiss();
    }

    /**
     * A negative selection start is clamped to 0, and end is kept at least start. Example: "12.5"
     * with the cursor at 4 deletes index 3, giving "12."; typing "9" over selection 1..3 of
     * "12345" gives "1945".
     */
    private void onKey(String key) {
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        switch (key) {
            case KeyboardView.KEY_DELETE:
                if (end > start) text.delete(start, end);
                else if (start > 0) text.delete(start - 1, start);
                break;
            case KeyboardView.KEY_SYSTEM:
                close();
                if (listener != null) listener.onSystemKeyboard();
                break;
            case KeyboardView.KEY_HIDE:
            case KeyboardView.KEY_DONE:
                close();
                editText.clearFocus();
                break;
            default:
                text.replace(start, end, key);
        }
    }

    /**
     * Unwraps ContextWrapper bases until an Activity appears; a chain that ends without one gives
     * null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
