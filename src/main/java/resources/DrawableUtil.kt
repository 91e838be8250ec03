/*
 * Exposes ContextCompat's color, color state list and drawable lookups as top-level functions
 * taking the context first.
 */
package resources

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Resource lookups through the context's theme (facade DrawableUtilKt). */
fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun getColorStateList(context: Context, colorRes: Int): ColorStateList? =
    ContextCompat.getColorStateList(context, colorRes)

/**
 * Unlike getColor, this and getColorStateList return nullable results, as ContextCompat does, so
 * callers must check for null.
 */
fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
