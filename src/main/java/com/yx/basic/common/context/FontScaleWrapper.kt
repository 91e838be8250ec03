/*
 * Stores a font scale level in shared preferences and maps it to a factor from a three-entry
 * table, then applies that factor to Contexts and TextViews. saveFontScaleLevel writes the level.
 * currentFontScale reads it back only when the font size feature is supported and the key exists,
 * and otherwise gives 1.0. wrapFontScaleContext builds a Context using that scale. limitFontScale
 * shrinks a TextView's text when the system scale exceeds a level's factor.
 */
@file:JvmName("FontScaleWrapper")

package com.yx.basic.common.context

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.yx.basic.common.SharedPrefsTools
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature

import com.yx.basic.utils.SharedPrefsUtils

/**
 * Level n maps to index n-1, so only levels 1 to 3 select an entry.
 */
private val FONT_SCALE_ARRAY = arrayOf(1.0f, 1.125f, 1.25f)

private val spTools: SharedPrefsTools by lazy { SharedPrefsUtils.getTools() }
private const val GLOBAL_FONT_SCALE_LEVEL_KEY = "GLOBAL_FONT_SCALE_LEVEL_KEY"

/**
 * 根据字体等级，获取全局字体Level
 */
val currentFontScaleLevel: Int
    get() {
        // A missing key, or any stored value below 1, reads as 1.
        return Math.max(spTools.getInteger(GLOBAL_FONT_SCALE_LEVEL_KEY, 1), 1)
    }

/**
 * 根据字体等级，获取全局缩放倍数
 */
fun getFontScaleByLevel(level: Int): Float {
    // An out-of-range level such as 0 or 4 throws an index exception, which is caught here and
    // falls back to 1.0.
    return runCatching {
        FONT_SCALE_ARRAY[level - 1]
    }.getOrElse {
        FONT_SCALE_ARRAY[0]
    }
}

/**
 * 获取应用的大字体缩放等级
 * @return float 字体缩放的系数
 */
val currentFontScale: Float
    get() = if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_FONTSIZE)) {
        if (spTools.hasKey(GLOBAL_FONT_SCALE_LEVEL_KEY)) {
            runCatching { FONT_SCALE_ARRAY[currentFontScaleLevel - 1] }.getOrElse {
                FONT_SCALE_ARRAY[0]
            }
        } else {
            FONT_SCALE_ARRAY[0]
        }
    } else {
        FONT_SCALE_ARRAY[0]
    }

fun saveFontScaleLevel(fontScaleLevel: Int) {
    spTools.saveInteger(GLOBAL_FONT_SCALE_LEVEL_KEY, fontScaleLevel)
}

fun wrapFontScaleContext(context: Context, fontScale: Float): Context {
    var newContext = context
    val currentFontScale = newContext.resources.configuration.fontScale
    Log.i("FontScaleWrapper", "currentFontScale: $currentFontScale, newFontScale:$fontScale")
    // A new context is created only when the scale differs, otherwise the same context is
    // returned. Copying the configuration keeps all other settings.
    if (currentFontScale != fontScale) {
        val configuration = Configuration(newContext.resources.configuration)
        configuration.fontScale = fontScale
        newContext = context.createConfigurationContext(configuration)
    }
    return newContext
}

fun wrapFontScaleContext(context: Context): Context {
    val fontScale = currentFontScale
    return wrapFontScaleContext(context, fontScale)
}


fun TextView.limitFontScale(fontScaleLevel: Int, callback: (Float) -> Unit) {
    val textSize = textSize
    val newFontScale = getFontScaleByLevel(fontScaleLevel)
    val currentFontScale = resources.configuration.fontScale
    // The method acts only when the system scale is larger. With system scale 1.3 and level 2
    // (1.125), a 39px textSize gives 39 / 1.3 * 1.125 = 33.75px for the callback. textSize already
    // includes the system scale, so dividing by it removes that scale. Autosize bounds are scaled
    // the same way and truncated to whole numbers.
    if (currentFontScale > newFontScale) {
        if (autoSizeMinTextSize > 0 && autoSizeMaxTextSize > 0) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                (autoSizeMinTextSize / currentFontScale * newFontScale).toInt(),  // minimum size
                (autoSizeMaxTextSize / currentFontScale * newFontScale).toInt(),   // maximum size
                1,  // the amount of granularity you want to use
                0
            )
            // Layout is requested in a post so the new autosize bounds take effect on the next
            // pass.
            post { requestLayout() }
        }
        // scale the text size down to the requested level
        callback.invoke(textSize / currentFontScale * newFontScale)
    }
}
