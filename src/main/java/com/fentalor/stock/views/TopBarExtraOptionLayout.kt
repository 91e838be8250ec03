/*
 * Shows a row of optional top-bar buttons inflated from a view binding. Five boolean XML
 * attributes decide which of the AI, customer, theme, search and message buttons appear. Clicks
 * open a fund-service dialog or start the skin, search or message-center screens. When the message
 * button is shown outside edit mode, a MessageCenter badge is attached to it in init and detached
 * when the view leaves the window.
 */
package com.fentalor.stock.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible

import app.msgcenter.MessageCenter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutTopBarExtraOptionBinding
import com.fentalor.stock.module.quote.search.SearchActivity
import com.fentalor.stock.module.user.MessageCenterActivity
import com.fentalor.stock.module.user.SkinSettingActivity
import com.fentalor.stock.utils.setOnClick
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.feature.FeatureFlag

/**
 * 导航栏附加按钮集
 */
class TopBarExtraOptionLayout(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Attaching to this layout adds the inflated views as children before the init block below
     * runs.
     */
    private val binding = LayoutTopBarExtraOptionBinding.inflate(LayoutInflater.from(context),
        this,
        true)

    init {
        // Every flag defaults to false, so a button not enabled in XML stays hidden.
        context.obtainStyledAttributes(attrs, R.styleable.TopBarExtraOptionLayout).apply {
            val showAi = getBoolean(R.styleable.TopBarExtraOptionLayout_TopBarExtraOptionLayout_showAi,
                false)
            val showCustomer =
                getBoolean(R.styleable.TopBarExtraOptionLayout_TopBarExtraOptionLayout_showCustomer,
                    false)
            val showTheme =
                getBoolean(R.styleable.TopBarExtraOptionLayout_TopBarExtraOptionLayout_showTheme,
                    false)
            val showSearch =
                getBoolean(R.styleable.TopBarExtraOptionLayout_TopBarExtraOptionLayout_showSearch,
                    false)
            val showMessage =
                getBoolean(R.styleable.TopBarExtraOptionLayout_TopBarExtraOptionLayout_showMessage,
                    false)
            recycle()

            //  Ai
            if (showAi) {
                // When enabled, the AI entry is handed to FeatureFlag.showAiEntry instead of being
                // made visible here.
                FeatureFlag.showAiEntry(binding.aiView)
            } else {
                binding.aiView.isVisible = false
            }

            binding.customerIv.isVisible = showCustomer
            binding.themeView.isVisible = showTheme
            binding.searchIv.isVisible = showSearch
            binding.messageIv.isVisible = showMessage

            // Handlers are registered even for hidden buttons. The Activity and BaseActivity casts
            // need the layout to be created with such a context; otherwise the click throws
            // ClassCastException.
            setOnClick(binding.customerIv) {
                Tip.showFundServiceDialog(context as Activity)
                    .show()
            }

            setOnClick(binding.themeView) {
                SkinSettingActivity.start(context)
            }

            setOnClick(binding.searchIv) {
                SearchActivity.start(context)
            }

            setOnClick(binding.messageIv) {
                MessageCenterActivity.start(context as BaseActivity)
            }

            // The isInEditMode check keeps the layout preview from reaching MessageCenter.
            if (!isInEditMode && showMessage) {
                MessageCenter.getInstance()
                    .attachBadgeWithOffset(binding.messageIv, 0, 2)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // This runs on every detach, whether or not a badge was attached in init.
        MessageCenter.getInstance()
            .detachBadge(binding.messageIv)
        super.onDetachedFromWindow()
    }
}
