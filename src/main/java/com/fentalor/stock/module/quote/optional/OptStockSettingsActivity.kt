/*
 * Runs the settings screen for the optional-stock list, where the user sets the line colour, list
 * mode, name/code display mode and smart sort. onCreate inflates the binding and calls initViews,
 * which first shows the stored values without posting bus events, then attaches click listeners
 * that call the same update methods with posting turned on. List and name/code modes are saved
 * through OptListAction and posted on the Rx bus. The line colour is kept on the shared user info
 * and, for logged-in users, changes only after the server accepts it.
 */
package com.fentalor.stock.module.quote.optional

import android.graphics.Color
import android.os.Bundle
import com.fentalor.stock.events.LineColorChangeEvent
import com.fentalor.stock.module.quote.optional.event.NameCodeModeEvent
import com.fentalor.stock.module.quote.optional.event.ListModeEvent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityOptStockSettingsBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.request.UserConfigRequest
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.model.optstock.OptListAction
import com.yx.basic.common.rx.ResponseObserver

class OptStockSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityOptStockSettingsBinding
    /**
     * Built on first use, which happens only when a logged-in user changes the line colour.
     */
    private val userLoaderLazy by lazy { UserLoader() }

    private fun getUserLoader(): UserLoader {
        return userLoaderLazy
    }

    /**
     * Clears all four views and then selects one option and its check, so one pair is always
     * selected. Any value other than 1 selects option 0, but the raw value is still saved and
     * posted: a value of 5 shows option 0 and saves 5. isNeedPost is false during the initial
     * load, so listeners get no event when nothing has changed.
     */
    private fun updateNameCodeMode(nameCodeMode: Int, isNeedPost: Boolean) {
        binding.nameCodeOption0.isSelected = false
        binding.nameCodeCheck0.isSelected = false
        binding.nameCodeOption1.isSelected = false
        binding.nameCodeCheck1.isSelected = false
        if (nameCodeMode == 1) {
            binding.nameCodeOption1.isSelected = true
            binding.nameCodeCheck1.isSelected = true
        } else {
            binding.nameCodeOption0.isSelected = true
            binding.nameCodeCheck0.isSelected = true
        }
        OptListAction.saveOptListNameCodeMode(nameCodeMode)
        if (isNeedPost) {
            SingleManager.getRxBus().post(NameCodeModeEvent(nameCodeMode))
        }
    }

    /**
     * Reads lineColorHk from user info each time it runs, so callers must update that value first.
     * Both initViews and the success path of setLineColor rely on this.
     */
    private fun applyLineColorTheme() {
        binding.lineColorRedOption.isSelected = false
        binding.lineColorRedCheck.isSelected = false
        binding.lineColorGreenOption.isSelected = false
        binding.lineColorGreenCheck.isSelected = false

        // line color 1 shows the red chart preview, anything else the green one
        if (SingleManager.getUserInfo().lineColorHk == 1) {
            binding.lineColorRedOption.isSelected = true
            binding.lineColorRedCheck.isSelected = true
            binding.lineColorPreview.setImageResource(R.drawable.icon_chart_simple_red)
        } else {
            binding.lineColorGreenOption.isSelected = true
            binding.lineColorGreenCheck.isSelected = true
            binding.lineColorPreview.setImageResource(R.drawable.icon_chart_simple_green)
        }

        // The samples show a rise (+1.00%) in the chosen rise colour: white on it, then the bare text in it.
        binding.sampleText1.setTextColor(Color.WHITE)
        // The rise colour is read again on every call, so each run of this method repaints the
        // samples.
        binding.sampleBackground1.setBackgroundColor(StockAppUtils.getRiseColor())

        binding.sampleText2.setTextColor(Color.WHITE)
        binding.sampleBackground2.setBackgroundColor(StockAppUtils.getRiseColor())

        binding.sampleText3.setTextColor(Color.WHITE)
        binding.sampleBackground3.setBackgroundColor(StockAppUtils.getRiseColor())

        binding.sampleText4.setTextColor(StockAppUtils.getRiseColor())
    }

    private fun initViews() {
        applyLineColorTheme()
        // Passing false means opening the screen saves the stored modes back unchanged and posts
        // nothing.
        updateListMode(OptListAction.getOptListMode(), false)
        updateNameCodeMode(OptListAction.getOptListNameCodeMode(), false)

        binding.smartSortSwitch.setThumbDrawable(ResourceUtils.getDrawable(R.drawable.selector_setting_switch_thumb))
        binding.smartSortSwitch.setTrackDrawable(ResourceUtils.getDrawable(R.drawable.selector_setting_switch_track))
        // The stored state is set before the listener is attached, so setting it here does not
        // write the value back.
        binding.smartSortSwitch.isChecked = SingleManager.getOptStockManager().isSmartSort
        binding.smartSortSwitch.setOnCheckedChangeListener { _, isChecked ->
            SingleManager.getOptStockManager().isSmartSort = isChecked
        }

        // Red sends 1 and green sends 2, which matches applyLineColorTheme treating 1 as red and
        // any other value as green.
        binding.lineColorRedOption.setOnClickListener {
            setLineColor(1)
        }
        binding.lineColorGreenOption.setOnClickListener {
            setLineColor(2)
        }
        binding.listModeOption0.setOnClickListener {
            updateListMode(0, true)
        }
        binding.listModeOption1.setOnClickListener {
            updateListMode(1, true)
        }
        binding.listModeOption2.setOnClickListener {
            updateListMode(2, true)
        }
        binding.nameCodeOption0.setOnClickListener {
            updateNameCodeMode(0, true)
        }
        binding.nameCodeOption1.setOnClickListener {
            updateNameCodeMode(1, true)
        }
    }

    /**
     * Uses the same clear-then-select pattern as updateNameCodeMode. Values other than 1 or 2
     * display option 0 but are saved and posted as given.
     */
    private fun updateListMode(listMode: Int, isNeedPost: Boolean) {
        binding.listModeOption0.isSelected = false
        binding.listModeCheck0.isSelected = false
        binding.listModeOption1.isSelected = false
        binding.listModeCheck1.isSelected = false
        binding.listModeOption2.isSelected = false
        binding.listModeCheck2.isSelected = false

        if (listMode == 1) {
            binding.listModeOption1.isSelected = true
            binding.listModeCheck1.isSelected = true
        } else if (listMode == 2) {
            binding.listModeOption2.isSelected = true
            binding.listModeCheck2.isSelected = true
        } else {
            binding.listModeOption0.isSelected = true
            binding.listModeCheck0.isSelected = true
        }

        OptListAction.saveOptListMode(listMode)

        if (isNeedPost) {
            SingleManager.getRxBus().post(ListModeEvent(listMode))
        }
    }

    private fun setLineColor(lineColor: Int) {
        // Tapping the colour that is already selected sends no request and posts no event.
        if (lineColor == SingleManager.getUserInfo().lineColorHk) {
            return
        }

        // The lambda parameter shadows the outer lineColor and takes the value passed by its
        // caller. The event carries lineColorHk read back from user info after the assignment.
        val onLineColorChanged: (Int) -> Unit = { lineColor ->
            SingleManager.getUserInfo().lineColorHk = lineColor
            applyLineColorTheme()

            SingleManager.getRxBus().post(LineColorChangeEvent(SingleManager.getUserInfo().lineColorHk))
        }

        // guests only change the local setting; logged-in users sync it to the server first
        if (!SingleManager.getUserInfo().isLogin) {
            onLineColorChanged.invoke(lineColor)
            return
        }
        val request = UserConfigRequest()
        request.lineColorHk = lineColor
        // The request is tied to the activity lifecycle. Local state changes only in the
        // subscriber when the server reports success, so on failure the old colour stays selected.
        getUserLoader().modifyUserConfig(request).compose(bindToLifecycle())
                .compose(WithLoading(this))
                .subscribe(LineColorUpdateSubscriber(onLineColorChanged, lineColor))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOptStockSettingsBinding.inflate(layoutInflater)
        // initViews must run after the binding is set, because every step in it goes through the
        // binding.
        setContentView(binding.getRoot())
        initViews()
    }

    /**
     * Holds the requested colour until the response arrives. On success it applies the colour
     * through the callback; otherwise it shows the response message as a toast, and user info
     * stays unchanged.
     */
    class LineColorUpdateSubscriber(private val callback: (Int) -> Unit, private val lineColor: Int) : ResponseObserver<BaseResponse<*>>() {

        override fun onNext(response: BaseResponse<*>) {
            if (response.isSuccess) {
                callback.invoke(lineColor)
            } else {
                Tip.showToastMessage(response.msg)
            }
        }
    }
}
