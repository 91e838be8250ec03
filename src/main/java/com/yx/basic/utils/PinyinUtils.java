/*
 * Turns a name into the upper-cased first letters of its Chinese characters' pinyin, keeping latin
 * letters and digits. It uses one ICU transliterator that is made on first use and shared by every
 * call.
 */
package com.yx.basic.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/** Pinyin initials of a (Chinese) name, for sorting and searching. */
public final class PinyinUtils {
    /**
     * Made on first use inside the synchronized toLatin, so it is only read and written under the
     * class lock.
     */
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    /** "腾讯控股" gives "TXKG"; latin letters and digits are kept, upper-cased. */
    public static String getPinYinHeadChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each Han character is transliterated on its own so that only its first letter is
            // kept. Punctuation and spaces match neither branch and are dropped.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String py = toLatin(String.valueOf(c));
                if (!py.isEmpty()) {
                    sb.append(py.charAt(0));
                }
            } else if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    private static synchronized String toLatin(String s) {
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(s).trim();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
