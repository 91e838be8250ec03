package com.fentalor.stock.module.trade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.views.TitleBar
import com.yx.basic.base.BaseActivity
import com.yx.basic.utils.SharedPrefsUtils

/**
 * Edits the custom quantity shortcuts of the order page: up to four quantities each for HK, US,
 * A-share stocks and US options. Saving stores them and returns RESULT_OK.
 */
class CustomQuantityActivity : BaseActivity() {

    /** The saved shortcuts; an empty slot is 0. */
    class Quantities(private val groups: Map<String, LongArray>) {
        fun hkQuantities(): LongArray = groups.getValue(GROUP_HK)
        fun usQuantities(): LongArray = groups.getValue(GROUP_US)
        fun cnQuantities(): LongArray = groups.getValue(GROUP_CN)
        fun usOptionQuantities(): LongArray = groups.getValue(GROUP_US_OPTION)
    }

    private val inputs = mutableMapOf<String, List<EditText>>()

    override fun getLayoutId(): Int = R.layout.trade_sub_activity_custom_quantity

    override fun initBaseView() {
        super.initBaseView()
        findViewById<TitleBar>(R.id.trade_sub_title_bar).apply {
            setTitle(getString(R.string.trade_sub_custom_quantity_title))
            setLeftViewOnClickListener { finish() }
        }
        val container = findViewById<LinearLayout>(R.id.trade_sub_quantity_groups)
        for ((group, label) in GROUP_LABELS) {
            container.addView(TextView(this).apply { setText(label) })
            val row = LinearLayout(this)
            val values = load(group)
            inputs[group] = values.map { value ->
                EditText(this).apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    if (value > 0) setText(value.toString())
                    row.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                }
            }
            container.addView(row)
        }
        findViewById<android.view.View>(R.id.trade_sub_save).setOnClickListener {
            for ((group, edits) in inputs) {
                save(group, edits.map { it.text.toString().toLongOrNull() ?: 0L })
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val GROUP_HK = "hk"
        private const val GROUP_US = "us"
        private const val GROUP_CN = "cn"
        private const val GROUP_US_OPTION = "usoption"
        private const val SLOTS = 4
        private val GROUP_LABELS = linkedMapOf(
            GROUP_HK to R.string.trade_sub_custom_quantity_hk,
            GROUP_US to R.string.trade_sub_custom_quantity_us,
            GROUP_CN to R.string.trade_sub_custom_quantity_cn,
            GROUP_US_OPTION to R.string.trade_sub_custom_quantity_us_option,
        )

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, CustomQuantityActivity::class.java)

        @JvmStatic
        fun savedQuantities(): Quantities = Quantities(GROUP_LABELS.keys.associateWith { load(it) })

        /** Positive quantities first, empty slots (0) last, four slots in all. */
        private fun load(group: String): LongArray {
            val text = SharedPrefsUtils.getTools().getString(key(group), "")
            val values = text.split(',').mapNotNull { it.trim().toLongOrNull() }.filter { it > 0 }.take(SLOTS)
            return LongArray(SLOTS) { values.getOrElse(it) { 0L } }
        }

        private fun save(group: String, values: List<Long>) {
            SharedPrefsUtils.getTools().saveString(key(group), values.filter { it > 0 }.joinToString(","))
        }

        private fun key(group: String) = "KEY_TRADE_CUSTOM_QUANTITY_$group"
    }
}
