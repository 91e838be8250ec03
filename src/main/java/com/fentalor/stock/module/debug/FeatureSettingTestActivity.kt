/*
 * Lets a tester switch each Feature flag on or off and save the result as a debug navigation
 * config, which takes effect after the app restarts. onCreate loads the current config into
 * debugConfig. loadFeatures turns it into one FeatureItem per Feature, and applyFilter copies the
 * items that match the search box into filteredItems for the list. Toggling a row writes straight
 * into debugConfig.function and sets configChanged. Leaving the screen then asks for confirmation,
 * saves debugConfig as JSON and relaunches the app, while the reset button rebuilds debugConfig
 * from initialConfig.
 */
package com.fentalor.stock.module.debug

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityFeatureSettingTestBinding
import com.fentalor.stock.module.config.bean.NavigationConfigResponse
import com.fentalor.stock.utils.TradeConfigManager
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.CommonNextItemSwitchView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.base.BaseApplication
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.feature.Feature
import com.yx.basic.utils.AppUtils
import com.yx.basic.utils.Check

class FeatureSettingTestActivity : BaseBindActivity<ActivityFeatureSettingTestBinding>() {
    /**
     * One list row; checked is mutable because the row's click handler flips it in place before
     * writing it into debugConfig.
     */
    private data class FeatureItem(
        val code: String,
        var checked: Boolean
    )

    /**
     * Loaded on first use only, so every reset from the title bar copies the same config.
     */
    private val initialConfig by lazy {
        TradeConfigManager.loadNavigationConfig()
    }
    private val gson by lazy {
        Gson()
    }
    private lateinit var debugConfig: NavigationConfigResponse
    /**
     * Once true it stays true for the life of the screen, so leaving asks before saving even if
     * every toggle was switched back.
     */
    private var configChanged = false

    /**
     * featureItems holds every Feature; filteredItems holds the shown subset and is refilled in
     * place by applyFilter.
     */
    private val featureItems = ArrayList<FeatureItem>()
    private val filteredItems = ArrayList<FeatureItem>()

    private lateinit var adapter: SlimAdapter

    /**
     * Each space-separated word is quoted with Regex.escape and inserted into the regex, so it
     * matches literally. For example, "a b" matches like "(?i).*a.*b.*". An empty query matches
     * every item.
     */
    private fun applyFilter(q: String) {
        // Case-insensitive pattern that matches all space-separated words in order
        var pattern = "(?i).*"
        val delimiter = " "
        for (part in q.split(delimiter)) {
            pattern += "${Regex.escape(part)}.*"
        }

        filteredItems.clear()
        filteredItems.addAll(featureItems.filter {
            Regex(pattern).matches(it.code)
        })
        // The whole list is rebound because any number of rows may have appeared or disappeared.
        adapter.notifyDataSetChanged()
    }

    private fun updateFunction(
        key: String,
        value: Boolean
    ) {
        configChanged = true
        // The reset path gives debugConfig its own copied map, so these writes never reach
        // initialConfig's map.
        debugConfig.function[key] = value
    }

    private fun restartApp() {
        // With no top activity, nothing is finished or relaunched.
        if (BaseApplication.getTopActivity() == null) {
            return
        }
        val activityList = BaseApplication.get().liveActivityList
        if (Check.isNotEmpty(activityList)) {
            // Every live activity not already finishing or destroyed is closed before the
            // relaunch, this one included.
            for (act in activityList!!) {
                if (!act.isFinishing && !act.isDestroyed) {
                    act.finish()
                }
            }
        }
        AppUtils.relaunchApp(this)
    }

    override fun onBackPressed() {
        // Back goes through the same handler as the title bar's left button, so it also gets the
        // save prompt.
        mViewBinding.titleBar.leftView.performClick()
    }

    private fun loadFeatures(config: NavigationConfigResponse) {
        featureItems.clear()
        Feature.values().forEach { feature ->
            val code = feature.code
            // A Feature code with no entry in the config's function map is shown as off.
            val checked = config.function[code] ?: false
            featureItems += FeatureItem(code!!, checked)
        }
        // Reapplying the current search text keeps the list filtered after a reset; this call uses
        // adapter, so it must run after adapter is created.
        applyFilter(mViewBinding.etSearch.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding.titleBar.setRightViewOnClickListener {
            // A reset counts as a change, so leaving afterwards prompts to save.
            configChanged = true
            // Copying the map as well as the object keeps later toggles out of initialConfig, so
            // the reset can be repeated.
            debugConfig = initialConfig.copy(function = initialConfig.function.toMutableMap())
            loadFeatures(debugConfig)
        }
        mViewBinding.titleBar.leftView.setOnClickListener {
            if (configChanged) {
                Tip.showDialogWithCancel(
                    this,
                    "确认更改功能配置，需要重启应用？",
                    getString(R.string.ok),
                    {
                        // debugConfig is saved only on confirmation; cancel runs no action, and
                        // the screen stays open with the edits kept.
                        val debugJson = gson.toJson(debugConfig)
                        TradeConfigManager.saveNavigationConfigDebug(debugJson)
                        restartApp()
                    },
                    getString(R.string.cancel),
                    null
                )
            } else {
                finish()
            }
        }
        mViewBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val inputStr = mViewBinding.etSearch.text.toString()
                applyFilter(inputStr)
            }
        })
        mViewBinding.btnClear.setOnClickListener {
            mViewBinding.etSearch.setText("")
        }
        adapter = SlimAdapter.create()
            .register(R.layout.item_feature_setting_test, FeatureItem::class.java) { data, injector ->
                val position = injector.itemPosition
                val switchView = injector.findViewById(R.id.feature_switch) as CommonNextItemSwitchView
                switchView.setTitle(data.code)
                switchView.setSwitchChecked(data.checked)
                injector.clicked(R.id.feature_click) { _ ->
                    data.checked = !data.checked
                    updateFunction(data.code, data.checked)
                    adapter.notifyItemChanged(position)
                }
            }
            .attachTo(mViewBinding.recyclerView)
            .updateData(filteredItems)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mViewBinding.recyclerView.setAdapter(adapter)

        // The screen starts from getNavigationConfig, while a reset starts from initialConfig,
        // which comes from loadNavigationConfig.
        debugConfig = TradeConfigManager.getNavigationConfig()
        loadFeatures(debugConfig)
    }
}
