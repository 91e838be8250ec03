package com.fentalor.stock.utils;

import android.net.Uri;
import com.yx.basic.bean.KeyValue;

/** Two values (posted on the bus as a tab choice), and the builder of the app's route Uris. */
public class Pair2<A, B> {
    public final A first;
    public final B second;

    /** What the pair is about (e.g. the warrant type of a tab choice); 0 when not given. */
    public final int type;

    public Pair2(A first, B second) {
        this(0, first, second);
    }

    public Pair2(int type, A first, B second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public int getType() {
        return type;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    /** "path?key=value&..." as the main screen reads it. */
    @SafeVarargs
    public static Uri buildUri(String path, KeyValue<String, String>... params) {
        Uri.Builder builder = new Uri.Builder().path(path);
        for (KeyValue<String, String> param : params) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}
