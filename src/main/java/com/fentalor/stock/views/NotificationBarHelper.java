/*
 * Static attach and detach hooks for a marquee listener; both have empty bodies.
 */
package com.fentalor.stock.views;

public abstract class NotificationBarHelper {

    public static void attach(NotificationBar.MarqueeListener listener, Object arg0, int arg1) {
    }

    public static void detach(NotificationBar.MarqueeListener listener, Object arg0, int arg1) {
    }
}
