/*
 * Gives central access to Android resources (dimensions, colors, strings, string and int arrays,
 * drawables and fonts). It also has helpers that size and place compound drawables on a TextView
 * and pick colors or drawables out of state lists. Each method that takes no Context uses the top
 * activity from BaseApplication and falls back to the application when none is open, so themed
 * values follow the visible screen where possible. Formatting methods fetch the pattern string and
 * pass it to String.format. Errors from reflection and font loading are logged under the tag
 * ResUtils instead of being thrown.
 */
package com.fentalor.stock.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.utils.log.YXLog;

import java.lang.reflect.Method;

import resources.DrawableUtilKt;

public abstract class ResourceUtils {
    /**
     * The result is in pixels, as Resources.getDimension returns it.
     */
    public static float getDimension(int resId) {
        ContextWrapper topActivity = BaseApplication.getTopActivity();
        return getDimension(topActivity == null ? BaseApplication.get() : topActivity, resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getColor(Context context, int colorRes) {
        return DrawableUtilKt.getColor(context, colorRes);
    }

    public static int getColor(int colorRes) {
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return getColor(context, colorRes);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return DrawableUtilKt.getColorStateList(context, colorRes);
    }

    public static String getAppName() {
        return getString(R.string.app_name);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * With a single argument this overload is chosen over getString(int, Object...), so the string
     * is returned as stored. The varargs overload runs it through String.format, where a literal %
     * must be written as %%.
     */
    public static String getString(int resId) {
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return getString(context, resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static String[] getStringArray(int resId) {
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return getStringArray(context, resId);
    }

    public static int[] getIntArray(Context context, int resId) {
        return context.getResources().getIntArray(resId);
    }

    public static int[] getColorArray(Context context, int resId) {
        // Read through a TypedArray so items given as colour references resolve as well.
        android.content.res.TypedArray array = context.getResources().obtainTypedArray(resId);
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            // An entry with no value yields 0.
            values[i] = array.getColor(i, 0);
        }
        // The TypedArray must be recycled once it has been read; by this point its values are
        // already copied into the int array.
        array.recycle();
        return values;
    }

    /**
     * Alias of getStringArray(int), with the same fallback context.
     */
    public static String[] getStringArray2(int resId) {
        return getStringArray(resId);
    }

    /**
     * Alias of getColor(int).
     */
    public static int getResColor(int colorRes) {
        return getColor(colorRes);
    }

    /**
     * Forwards to formatTopString, as the varargs getString does.
     */
    public static String getFormatString(int resId, Object... args) {
        return formatTopString(resId, args);
    }

    public static String getString(int resId, Object... args) {
        return formatTopString(resId, args);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return DrawableUtilKt.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return getDrawable(context, drawableRes);
    }

    /**
     * Bounds are needed because setCompoundDrawables draws each drawable at its own bounds. A null
     * drawable is returned unchanged.
     */
    public static Drawable getBoundedDrawable(Context context, int drawableRes, int width, int height) {
        Drawable drawable = getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    // Returns {default, enabled, selected/pressed/checked} drawables read via reflection
    public static Drawable[] splitStateDrawables(StateListDrawable stateListDrawable) {
        Drawable[] drawables = new Drawable[3];
        try {
            // The three methods are looked up by name on StateListDrawable. If any lookup or call
            // fails, the exception is caught below and the array comes back with only the slots
            // filled so far, which may be none.
            Method getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", Integer.TYPE);
            Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", Integer.TYPE);
            int stateCount = (Integer) getStateCount.invoke(stateListDrawable);
            for (int i = 0; i < stateCount; i++) {
                int[] state = (int[]) getStateSet.invoke(stateListDrawable, i);
                // An entry with an empty state set is the fallback item and fills slot 0.
                if (state == null || state.length == 0) {
                    drawables[0] = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                } else {
                    // Each attribute is checked on its own, so an entry listing both enabled and
                    // pressed fills slots 1 and 2, and later entries overwrite earlier ones in the
                    // same slot. Negated states are stored as negative ids and match neither test.
                    for (int condition : state) {
                        if (condition == android.R.attr.state_enabled) {
                            drawables[1] = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                        } else if (condition == android.R.attr.state_selected || condition == android.R.attr.state_pressed || condition == android.R.attr.state_checked) {
                            drawables[2] = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            YXLog.e("ResUtils", e);
        }
        return drawables;
    }

    /**
     * Replaces only the left drawable; the other three are read first and passed back unchanged.
     * The set methods below follow the same pattern for their own slot.
     */
    public static void setLeftDrawable(Context context, TextView textView, int resId, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(getBoundedDrawable(context, resId, width, height), drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Bounds are set on the drawable object that was passed in, so anything else holding that same
     * object sees the new size.
     */
    public static void setLeftDrawable(Context context, TextView textView, Drawable drawable, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    public static void setTopDrawable(Context context, TextView textView, int resId, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], getBoundedDrawable(context, resId, width, height), drawables[2], drawables[3]);
    }

    public static void setRightDrawable(Context context, TextView textView, int resId, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], getBoundedDrawable(context, resId, width, height), drawables[3]);
    }

    public static void setRightDrawable(Context context, TextView textView, Drawable drawable, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * String.format uses the default locale, and the pattern is processed even when no args are
     * given, so %% still becomes %.
     */
    public static String formatTopString(int resId, Object... args) {
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return getFormattedString(context, resId, args);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        return String.format(getString(context, resId), args);
    }

    public static Typeface getTypeface(int fontId) {
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return getTypeface(context, fontId);
    }

    /**
     * A load error is logged and, like a null result, ends in Typeface.DEFAULT, so this method
     * never returns null.
     */
    public static Typeface getTypeface(Context context, int fontId) {
        Typeface typeface = null;
        try {
            typeface = ResourcesCompat.getFont(context, fontId);
        } catch (Exception e) {
            YXLog.e("ResUtils", e);
        }
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    /**
     * Looks for a distinct color in the order selected, pressed, checked, and stops at the first
     * one that differs from the default. If none differs it returns the default, and a null list
     * gives 0. Example: with default gray, selected gray and pressed blue, the result is blue.
     */
    public static int getSelectedColor(ColorStateList cs) {
        if (cs != null) {
            int color = cs.getDefaultColor();
            int selectedColor = cs.getColorForState(new int[]{android.R.attr.state_selected}, color);
            if (selectedColor == color) {
                selectedColor = cs.getColorForState(new int[]{android.R.attr.state_pressed}, selectedColor);
            }
            if (selectedColor == color) {
                selectedColor = cs.getColorForState(new int[]{android.R.attr.state_checked}, selectedColor);
            }
            return selectedColor;
        }
        return 0;
    }

    /**
     * alphaRatio should lie in 0..1. The cast truncates, so 0.5 gives alpha 127 rather than 128,
     * and the resource color's own alpha is discarded.
     */
    public static int getColorWithAlpha(Context context, int colorRes, float alphaRatio) {
        int color = getColor(context, colorRes);
        return Color.argb((int) (alphaRatio * 255f), Color.red(color), Color.green(color), Color.blue(color));
    }
}
