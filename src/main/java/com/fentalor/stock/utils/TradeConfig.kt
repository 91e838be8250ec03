package com.fentalor.stock.utils

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.yx.basic.common.SingleManager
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
    private var modifyInfo: ModifyInfo? = null
    private var sideInfo: SideInfo? = null
    private var count: Double = 0.0
    private var orderRef: OrderRef? = null
    private var accountType: AccountTypeInfo? = null
    private var margin: MarginInfo? = null
    private var fieldsLocked = false
    private var oddLotEnabled = false

    /** The smart order being edited or preset: its id, trigger and entrust prices, and the holding's cost price. */
    var smartInfo: SmartInfo? = null

    /** Prices preset from a holding (take profit / stop loss / trailing spread) and the side they apply to. */
    var priceInfo: PriceInfo? = null

    /** The open order this screen starts from (its side, price and pre/after-hours setting). */
    var refInfo: RefInfo? = null

    /** The screen is a sheet over another page: only the order book tab, closed after a submit. */
    var isDialogMode = false
    var isCloseAfterSubmit = false

    /** Market-price orders re-query the max quantity on each quote instead of recomputing the order. */
    var isQuickQuery = false

    /** Time in force of the order: its key ("12", "GTD", ...) and, for GTD, the expiry date yyyy-MM-dd. */
    class ValidityConfig(val key: String, val expiryDate: String = "")

    /** A condition order's type ("30", "40", ...) and how long it stays valid. */
    class ConditionConfig(val conditionType: String = "", private val validDate: String = "") {
        fun validDate(): String = validDate

        /** Condition types 3x buy, 4x sell. */
        fun getDirection(): String? = when {
            conditionType.startsWith("3") -> "B"
            conditionType.startsWith("4") -> "S"
            else -> null
        }
    }

    /** The trading session of the order ("N" normal, "NT" night). */
    class SessionInfo(private var session: String = "") {
        fun getSession(): String = session

        fun setSession(session: String) {
            this.session = session
        }
    }

    /** The open order being modified: its id, side ("B"/"S"), price and quantity. */
    class ModifyInfo(
        private val orderId: String,
        private val side: String,
        private val price: Double?,
        private val quantity: Double?,
        private val shortSell: Boolean = false,
    ) {
        fun getOrderId(): String = orderId

        fun getSide(): String = side

        fun getDirection(): String = side

        fun isShortSell(): Boolean = shortSell

        fun getPrice(): Double? = price

        fun getQuantity(): Double? = quantity
    }

    /** A side ("B"/"S") the screen opens with. */
    class SideInfo(private val side: String) {
        fun getSide(): String = side
    }

    class SmartInfo(
        val value: String? = null,
        val text: String? = null,
        val priceText: String? = null,
        val priceValue: String? = null,
        private val smartOrderId: String? = null,
        private val priceType: String? = null,
        private val triggerType: String? = null,
        private val triggerPriceText: String? = null,
        private val entrustPriceText: String? = null,
    ) {
        fun getSmartOrderId(): String? = smartOrderId

        fun getPriceType(): String? = priceType

        /** "1" the trigger is a ratio, else a price. */
        fun getTriggerType(): String? = triggerType

        fun getTriggerPriceText(): String? = triggerPriceText

        fun getEntrustPriceText(): String? = entrustPriceText
    }

    class PriceInfo(
        val side: String? = null,
        val price: Double? = null,
        private val priceText: String? = null,
        private val stopSurplus: Double = 0.0,
        private val stopLoss: Double = 0.0,
        private val triggerPrice: Double = 0.0,
        private val trailingSpread: String? = null,
        private val refId: String? = null,
    ) {
        /** The condition code of the order type the prices are for. */
        fun getPriceText(): String? = priceText

        fun getStopSurplus(): Double = stopSurplus

        fun getStopLoss(): Double = stopLoss

        fun getTriggerPrice(): Double = triggerPrice

        fun getTrailingSpread(): String? = trailingSpread

        fun getRefId(): String? = refId
    }

    class RefInfo(val refCode: String? = null, val price: Double? = null, val isPreAfterAllowed: Boolean = false)

    /** A reference to the order this one belongs to (e.g. the holding's stop order). */
    class OrderRef(private val refId: String) {
        fun getRefId(): String = refId
    }

    /** A fixed account type (cash / margin) and the side it trades. */
    class AccountTypeInfo(private val accountType: String, private val side: String) {
        fun getAccountType(): String = accountType

        fun sideCode(): String = side
    }

    class MarginInfo(val defaultSide: String)

    val orderInfo: ModifyInfo? get() = modifyInfo

    /** The order being modified or the open order the screen starts from: order type, side and validity stay its own. */
    val isFromOrder: Boolean get() = isModifyOrder()

    val hasSmartOrder: Boolean get() = isSmartOrder()

    /** A preset side is checked against the quote before the order is placed. */
    val needsSideCheck: Boolean get() = isPresetSide()

    fun getOrderRef(): OrderRef? = orderRef

    fun getCount(): Double = count

    fun setCount(count: Double) {
        this.count = count
    }

    fun defaultCount(): Double = getQuantity() ?: count

    fun isFieldsLocked(): Boolean = fieldsLocked

    fun setFieldsLocked(locked: Boolean) {
        fieldsLocked = locked
    }

    fun isReady(): Boolean = market.isNotEmpty() && code.isNotEmpty()

    fun hasPresetOrderType(): Boolean = orderType.isNotEmpty()

    fun presetOrderType(): String = orderType

    fun isOrderTypeFixed(): Boolean = isModifyOrder()

    fun isStallOnly(): Boolean = isDialogMode

    /** Modifying an open order: a plain one, or (secondary) a condition order. */
    fun isAlternateOrder(): Boolean = isModifyOrder() && condition == null

    fun isSecondaryOrder(): Boolean = isModifyOrder() && condition != null

    fun hasAccountType(): Boolean = accountType != null

    fun accountTypeInfo(): AccountTypeInfo? = accountType

    fun hasMarginInfo(): Boolean = margin != null

    fun marginInfo(): MarginInfo? = margin

    fun getMarketCode(): String = market

    fun isHkDailyMargin(): Boolean = "hk".equals(market, true) && SingleManager.getUserInfo().currentIsHKDailyMarginAccount()

    /** US orders of a US short (flow) account. */
    fun isUsFlow(): Boolean = "us".equals(market, true) && SingleManager.getUserInfo().currentIsUSShortAccount()

    fun isOddLotEnabled(): Boolean = oddLotEnabled

    fun getConditionInfo(): ConditionConfig? = condition

    fun getModifyInfo(): ModifyInfo? = modifyInfo

    fun setModifyInfo(modifyInfo: ModifyInfo?) {
        this.modifyInfo = modifyInfo
    }

    /** The screen modifies an open order instead of placing a new one. */
    fun isModifyOrder(): Boolean = modifyInfo != null

    fun isModify(): Boolean = isModifyOrder()

    /** While modifying, the order type and the side stay those of the order, and the allowed quantity range is shown. */
    fun isForbidEntrustOrder(): Boolean = isModifyOrder()

    fun isShowModifyRange(): Boolean = isModifyOrder()

    fun getQuantity(): Double? = modifyInfo?.getQuantity()

    fun getSideInfo(): SideInfo? = sideInfo

    fun setSideInfo(sideInfo: SideInfo?) {
        this.sideInfo = sideInfo
    }

    fun isPresetSide(): Boolean = sideInfo != null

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

    fun getSmartType(): String = smartType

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
