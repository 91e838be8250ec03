/*
 * Tab layout that can show the selected tab's text in bold, switched on by the
 * yx_textBoldWhenSelected XML attribute or at runtime through setTextBoldWhenSelected. Enabling
 * registers one selection listener, guarded by boldListenerAdded, and posts a pass that bolds the
 * selected tab and resets the others. Disabling leaves the listener in place: the flag blocks its
 * bolding branch, and every tab is reset to normal.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.view.allViews
import com.fentalor.stock.R
import com.yxzq.support.skin.widget.design.SkinMaterialTabLayout

/**
 * DESC：Tab 切換時，是否字體加粗由 XML 控制
 */

class YxTabLayout : SkinMaterialTabLayout {

    // 是否 Tab 被選中時字體加粗
    private var textBoldWhenSelected = false

    // 是否已添加內部監聽器，避免重複添加
    private var boldListenerAdded = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // 讀取 XML 中定義的屬性
        context.obtainStyledAttributes(attrs, R.styleable.YxTabLayoutExtra).apply {
            textBoldWhenSelected =
                getBoolean(R.styleable.YxTabLayoutExtra_yx_textBoldWhenSelected, false)
            // TypedArray must be recycled once the attribute has been read.
            recycle()
        }

        // 初始化時若啟用字體加粗功能，則綁定監聽器
        if (textBoldWhenSelected) {
            enableTextBoldWhenSelected()
        }
    }

    // 啟用選中加粗功能，內部會註冊 TabSelectedListener
    private fun enableTextBoldWhenSelected() {
        // Turning the feature off and on again would otherwise add a second listener.
        if (!boldListenerAdded) {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (textBoldWhenSelected) {
                        setTabBold(tab, true)
                    }
                }

                // Unselecting always resets to normal, even while the feature is off, which
                // matches the reset done on disabling.
                override fun onTabUnselected(tab: Tab) {
                    setTabBold(tab, false)
                }

                override fun onTabReselected(tab: Tab?) {
                }
            })
            boldListenerAdded = true
        }
        // 確保初始狀態下，當前 Tab 是加粗的，其他都不加粗
        post {
            // Posted so it runs after the current UI-thread work, by which time tabs added right
            // after construction are present.
            syncTabBoldState()
        }
    }

    // 對單個 tab 設定粗體/未黨體
    private fun setTabBold(tab: Tab?, bold: Boolean) {
        tab?.view?.run {
            // Only the first TextView found in the tab view's tree is changed. A null typeface
            // with a style falls back to the default family in that style.
            allViews?.filterIsInstance<TextView>()?.firstOrNull()?.apply {
                setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    // 根據當前選中位置，更新所有 tab 的粗體狀態
    private fun syncTabBoldState() {
        // With no tab selected this is -1, so every tab is set to normal.
        val selectedPos = selectedTabPosition
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            setTabBold(tab, i == selectedPos)
        }
    }

    // 供代碼動態調用：設置是否使用粗體
    fun setTextBoldWhenSelected(enabled: Boolean) {
        // Setting the same value again does nothing, so no duplicate sync or reset pass is run.
        if (textBoldWhenSelected == enabled) return // 沒有状态变化，直接返回

        textBoldWhenSelected = enabled
        if (enabled) {
            enableTextBoldWhenSelected()
        } else {
            // 代碼停掉功能，但不移除已註冊的 listener ，只是不再觸發加粗
            // 同时還原為常規字體
            for (i in 0 until tabCount) {
                setTabBold(getTabAt(i), false)
            }
        }
    }
}
