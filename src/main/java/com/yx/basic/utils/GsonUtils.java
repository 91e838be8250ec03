/*
 * One shared Gson that writes NaN and infinite doubles instead of throwing on them.
 */
package com.yx.basic.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtils {
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
