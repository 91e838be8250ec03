package com.fentalor.stock.utils

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.yx.basic.utils.SkinUtil

/**
 * A trade screen's preset: the order (market, code, order type, smart type, validity, condition,
 * session) that a trade screen opens with; handed to it as a Parcelable. Its companion holds the
 * trade and quote screens' display settings (status bar mode, background pictures, bottom sheets).
 */
class TradeConfig() : Parcelable {
    private var orderType: String = ""
    private var market: String = ""
    private var code: String = ""
    private var smartType: String = ""
    private var validity: ValidityConfig? = null
    private var condition: ConditionConfig? = null
    private var sessionInfo: SessionInfo? = null

    /** Time in force of the order: its key ("12", "GTD", ...) and, for GTD, the expiry date yyyy-MM-dd. */
    class ValidityConfig(val key: String, val expiryDate: String = "")

    /** A condition order's type ("30", "40", ...) and how long it stays valid. */
    class ConditionConfig(val conditionType: String = "", private val validDate: String = "") {
        fun validDate(): String = validDate
    }

    /** The trading session of the order ("N" normal, "NT" night). */
    class SessionInfo(private var session: String = "") {
        fun getSession(): String = session

        fun setSession(session: String) {
            this.session = session
        }
    }

    fun getOrderType(): String = orderType

    fun setOrderType(orderType: String) {
        this.orderType = orderType
    }

    fun getMarket(): String = market

    fun setMarket(market: String) {
        this.market = market
    }

    fun getCode(): String = code

    fun setCode(code: String) {
        this.code = code
    }

    fun setSmartType(smartType: String) {
        this.smartType = smartType
    }

    fun isSmartOrder(): Boolean = smartType.isNotEmpty()

    fun setValidity(validity: ValidityConfig) {
        this.validity = validity
    }

    fun getValidity(): String = validity?.key ?: ""

    val validityKey: String? get() = validity?.key

    fun getExpiryDate(): String = validity?.expiryDate ?: ""

    val expireDate: String? get() = validity?.expiryDate?.takeIf { it.isNotEmpty() }

    fun setCondition(condition: ConditionConfig) {
        this.condition = condition
    }

    fun conditionConfig(): ConditionConfig? = condition

    fun getSessionInfo(): SessionInfo? = sessionInfo

    fun setSessionInfo(sessionInfo: SessionInfo?) {
        this.sessionInfo = sessionInfo
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GSON.toJson(this))
    }

    /** The app-wide display settings of the trade and quote screens. */
    val isBgIconEnabled: Boolean
        get() = !SkinUtil.isSkinNightMode()

    fun isLightMode(): Boolean = !SkinUtil.isSkinNightMode()

    companion object {
        private val GSON = Gson()
        private val SETTINGS = TradeConfig()

        @JvmStatic
        fun getInstance(): TradeConfig = SETTINGS

        /** Opens the sheet fully (and skips the half-open state) and/or lets its own background show through. */
        @JvmStatic
        fun initBottomSheetDialog(dialog: BottomSheetDialog, expanded: Boolean, transparent: Boolean) {
            dialog.setOnShowListener {
                val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener
                if (transparent) {
                    sheet.setBackgroundColor(Color.TRANSPARENT)
                }
                if (expanded) {
                    val behavior = BottomSheetBehavior.from<View>(sheet)
                    behavior.skipCollapsed = true
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<TradeConfig> {
            override fun createFromParcel(source: Parcel): TradeConfig = GSON.fromJson(source.readString(), TradeConfig::class.java)

            override fun newArray(size: Int): Array<TradeConfig?> = arrayOfNulls(size)
        }
    }
}
