/*
 * Null-tolerant emptiness and equality checks. Every isEmpty overload treats null as empty, and
 * every isNotEmpty overload is the exact negation of its isEmpty.
 */
package com.yx.basic.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

public final class Check {
    private Check() {
    }

    public static boolean isEmpty(CharSequence s) {
        // True for null or zero length only; a string of spaces is not empty.
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isEquals(Object a, Object b) {
        // Two nulls are equal, and a null never equals a non-null; otherwise the result is
        // whatever a.equals(b) returns.
        return a == null ? b == null : a.equals(b);
    }
}
