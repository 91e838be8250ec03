/*
 * Collects event-name and parameter keys in a set, so a repeated pair is stored only once. The set
 * is emptied whenever it reaches 30 entries, and both methods lock on the instance.
 */
package com.fentalor.stock.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class EventDedupCache {
    private Set keys = new HashSet();

    public synchronized void add(String eventName, String params) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Null or empty params share the "undefined" suffix, so ("a", null) and ("a", "") produce
        // the same key, "a:undefined".
        if (TextUtils.isEmpty(params)) {
            keys.add(eventName + ":undefined");
        } else {
            keys.add(eventName + ":" + params);
        }
        // The size is checked after the add; a duplicate key does not grow the set, so it never
        // triggers the clear.
        if (keys.size() >= 30) {
            clear();
        }
    }

    public synchronized void clear() {
        if (keys.isEmpty()) {
            return;
        }
        keys.clear();
    }
}
