package com.fentalor.stock.views.keyboard;

import android.widget.EditText;

/** Entry point of the in-app number pad: install it on a field, close whichever pad is open. */
public final class Keyboard {

    private static KeyboardController showing;

    private Keyboard() {
    }

    /** The field then opens the pad instead of the system keyboard when it gets focus. */
    public static KeyboardController install(EditText editText) {
        return new KeyboardController(editText);
    }

    /** Closes the open pad, if any. */
    public static void close() {
        if (showing != null) showing.close();
    }

    static void onShow(KeyboardController controller) {
        if (showing != null && showing != controller) showing.close();
        showing = controller;
    }

    static void onClose(KeyboardController controller) {
        if (showing == controller) showing = null;
    }
}
