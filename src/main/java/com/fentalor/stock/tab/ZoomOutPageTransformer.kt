package com.fentalor.stock.tab

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

class ZoomOutPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        view.apply {
            val pageWidth = width
            val pageHeight = height
            when {
                position < -1 -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    alpha = 0f
                }
                position <= 1 -> { // [-1,1]
                    // Scale drops linearly with distance from centre, floored at 0.85: position
                    // 0.1 gives 0.9, and 0.5 or more gives 0.85. Alpha maps scale 0.85..1 onto
                    // 0.6..1, so scale 0.9 gives about 0.733.
                    val scaleFactor = max(0.85f, 1 - abs(position))
                    // 缩放后会多出一些黑色区域,看着不舒服,把page左右平移动来遮挡黑色区域
                    val vertMargin = pageHeight * (1 - scaleFactor) / 2
                    val horzMargin = pageWidth * (1 - scaleFactor) / 2
                    // Left pages shift right and right pages shift left, pulling both toward the
                    // centre over the gap left by scaling.
                    translationX = if (position < 0) {
                        horzMargin - vertMargin / 2
                    } else {
                        -horzMargin + vertMargin / 2
                    }

                    // Scale the page down (between 0.85 and 1)缩放返回滑动的view
                    scaleX = scaleFactor
                    scaleY = scaleFactor

                    // Fade the page relative to its size.
                    alpha = 0.6f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.6f)
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right. 已经滑过右边
                    alpha = 0f
                }
            }
        }
    }

    companion object
}
