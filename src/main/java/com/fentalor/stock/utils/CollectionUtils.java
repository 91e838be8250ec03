/*
 * Null-tolerant list helpers. Each treats a null collection as empty: filter and mapList return a
 * new empty ArrayList, find returns null, and forEach does nothing. Elements are cast to the
 * lambda's type without a check, so raw or wildcard collections can be passed straight in. An
 * element of another type then fails with ClassCastException only when the lambda uses it.
 */
package com.fentalor.stock.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/** Small list helpers; element types follow the caller's lambda (the lists may be raw). */
@SuppressWarnings("unchecked")
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Keeps the original order. The result is always a fresh ArrayList, so the caller may change
     * it without touching the source.
     */
    public static <T> List<T> filter(Collection<?> list, Predicate<T> predicate) {
        List<T> out = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                if (predicate.test((T) item)) {
                    out.add((T) item);
                }
            }
        }
        return out;
    }

    /**
     * Returns the first match in iteration order. A null result means either no match or a
     * matching null element.
     */
    public static <T> T find(Collection<?> list, Predicate<T> predicate) {
        if (list != null) {
            for (Object item : list) {
                if (predicate.test((T) item)) {
                    return (T) item;
                }
            }
        }
        return null;
    }

    public static <T> void forEach(Collection<?> list, Consumer<T> action) {
        if (list != null) {
            for (Object item : list) {
                action.accept((T) item);
            }
        }
    }

    /**
     * Each element is mapped in order. Null results from the mapper are kept, so the output has as
     * many entries as the input.
     */
    public static <T, R> List<R> mapList(Collection<?> list, Function<T, R> mapper) {
        List<R> out = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                out.add(mapper.apply((T) item));
            }
        }
        return out;
    }

    /**
     * Delegates to mapList unchanged.
     */
    public static <T, R> List<R> map(Collection<?> list, Function<T, R> mapper) {
        return mapList(list, mapper);
    }

    public static <T> T firstOrNull(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Sorts in place by natural order with Collections.sort, which is stable. A null list is left
     * alone.
     */
    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list != null) {
            Collections.sort(list);
        }
    }
}
