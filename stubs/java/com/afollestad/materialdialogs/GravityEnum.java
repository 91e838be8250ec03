// Stand-in for material-dialogs 0.9 (not served: its AAR needs the old support library): only members called.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START, CENTER, END;

    int getGravityInt() {
        return this == START ? Gravity.START | Gravity.CENTER_VERTICAL
                : this == CENTER ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL;
    }
}
