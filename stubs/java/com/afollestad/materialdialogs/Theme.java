// Stand-in for material-dialogs 0.9 (not served: its AAR needs the old support library): only members called.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
