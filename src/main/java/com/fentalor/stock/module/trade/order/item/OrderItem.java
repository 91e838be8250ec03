/*
 * A changeable row model that list builders fill and order-list adapters read. It holds display
 * texts, flags, icon and colour resource ids, and nullable Kotlin function fields for the row's
 * actions. The constructor sets only the identity and the two icons; everything else is set
 * through setters after construction. clearActions resets every callback at once and leaves texts,
 * flags and colours as they are.
 */
package com.fentalor.stock.module.trade.order.item;

import android.graphics.drawable.Drawable;

import com.fentalor.stock.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * One order row of the order lists (today's orders, account cards, order records): texts, colours
 * and the row's actions. A null action hides its button. cancelAction(true) asks to cancel all
 * orders of the market; tradable sends a quick price change (item, price, not-sent, outcome).
 */
public class OrderItem {
    /**
     * The "" defaults are overwritten by the constructor, so a null passed in stays null.
     */
    private String orderId = "";
    private String symbol = "";
    private String market = "";
    /**
     * Has no default, so it is null unless the constructor receives a name.
     */
    private String name;
    /**
     * Numeric cells default to "--", so a value that is never set shows as a dash.
     */
    private String price = "--";
    private String quantity = "--";
    private String filledQuantity = "--";
    private String amount = "--";
    private String side = "";
    private String currency = "";
    private String statusText = "";
    private String priceType = "";
    private String timeInForce = "";
    private String dateText = "";
    private String groupKey = "";
    private boolean usOption;
    /**
     * This flag and the others below start false, except showTodayProfit.
     */
    private boolean titleBar;
    private boolean successful;
    /**
     * Exposed through isFinal and setFinal.
     */
    private boolean finalState;
    private boolean selectable;
    /**
     * The boolean behind isTradable and setTradable(boolean). The callback field tradable has its
     * own setTradable overload, told apart only by parameter type.
     */
    private boolean tradableRow;
    private boolean assetCardShown;
    /**
     * The only flag that starts true.
     */
    private boolean showTodayProfit = true;
    /**
     * Boxed Integers, so either icon may be null.
     */
    private Integer iconRes;
    private Integer filledIconRes;
    private Drawable background;
    /**
     * Typed as Object; nothing in this class reads or interprets it.
     */
    private Object decoration;
    /**
     * The colour fields hold R.color resource ids, not ARGB values, and must be resolved before
     * use. Market and currency default to the second text colour, the rest to the default text
     * colour.
     */
    private int nameColor = R.color.textColorDefault;
    private int marketColor = R.color.dark_second_text_color;
    private int priceColor = R.color.textColorDefault;
    private int quantityColor = R.color.textColorDefault;
    private int sideColor = R.color.textColorDefault;
    private int amountColor = R.color.textColorDefault;
    private int currencyColor = R.color.dark_second_text_color;
    /**
     * All action fields start null, and clearActions puts each of them back to null.
     */
    private Function1<Boolean, Unit> cancelAction;
    private Function0<Unit> modifyAction;
    private Function0<Unit> quoteAction;
    private Function0<Unit> transactionAction;
    private Function0<Unit> detailAction;
    private Function0<Unit> shareAction;
    private Function0<Unit> filledQuantityAction;
    private Function0<Unit> clickAction;
    /**
     * These are Kotlin function types; a Java lambda assigned here has to return Unit.INSTANCE.
     */
    private Function4<OrderItem, String, Function0<Unit>, Function1<Boolean, Unit>, Unit> tradable;

    /**
     * Leaves every text, flag, colour and action at its field default.
     */
    public OrderItem(String orderId, String symbol, String market, String name, Integer iconRes, Integer filledIconRes) {
        this.orderId = orderId;
        this.symbol = symbol;
        this.market = market;
        this.name = name;
        this.iconRes = iconRes;
        this.filledIconRes = filledIconRes;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFilledQuantity() {
        return filledQuantity;
    }

    public void setFilledQuantity(String filledQuantity) {
        this.filledQuantity = filledQuantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(String timeInForce) {
        this.timeInForce = timeInForce;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public boolean isUsOption() {
        return usOption;
    }

    public void setUsOption(boolean usOption) {
        this.usOption = usOption;
    }

    public boolean isTitleBar() {
        return titleBar;
    }

    public void setTitleBar(boolean titleBar) {
        this.titleBar = titleBar;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    /**
     * Reads finalState.
     */
    public boolean isFinal() {
        return finalState;
    }

    public void setFinal(boolean finalState) {
        this.finalState = finalState;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returns the row flag; getTradable returns the callback instead.
     */
    public boolean isTradable() {
        return tradableRow;
    }

    public void setTradable(boolean tradableRow) {
        this.tradableRow = tradableRow;
    }

    public boolean isAssetCardShown() {
        return assetCardShown;
    }

    public void setAssetCardShown(boolean assetCardShown) {
        this.assetCardShown = assetCardShown;
    }

    /**
     * A boolean getter with a get prefix, unlike the is-named flags above.
     */
    public boolean getShowTodayProfit() {
        return showTodayProfit;
    }

    public void setShowTodayProfit(boolean showTodayProfit) {
        this.showTodayProfit = showTodayProfit;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public void setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
    }

    public Integer getFilledIconRes() {
        return filledIconRes;
    }

    public void setFilledIconRes(Integer filledIconRes) {
        this.filledIconRes = filledIconRes;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Object getDecoration() {
        return decoration;
    }

    public void setDecoration(Object decoration) {
        this.decoration = decoration;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public int getMarketColor() {
        return marketColor;
    }

    public void setMarketColor(int marketColor) {
        this.marketColor = marketColor;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public int getQuantityColor() {
        return quantityColor;
    }

    public void setQuantityColor(int quantityColor) {
        this.quantityColor = quantityColor;
    }

    public int getSideColor() {
        return sideColor;
    }

    public void setSideColor(int sideColor) {
        this.sideColor = sideColor;
    }

    public int getAmountColor() {
        return amountColor;
    }

    public void setAmountColor(int amountColor) {
        this.amountColor = amountColor;
    }

    public int getCurrencyColor() {
        return currencyColor;
    }

    public void setCurrencyColor(int currencyColor) {
        this.currencyColor = currencyColor;
    }

    public Function1<Boolean, Unit> getCancelAction() {
        return cancelAction;
    }

    public void setCancelAction(Function1<Boolean, Unit> cancelAction) {
        this.cancelAction = cancelAction;
    }

    public Function0<Unit> getModifyAction() {
        return modifyAction;
    }

    public void setModifyAction(Function0<Unit> modifyAction) {
        this.modifyAction = modifyAction;
    }

    public Function0<Unit> getQuoteAction() {
        return quoteAction;
    }

    public void setQuoteAction(Function0<Unit> quoteAction) {
        this.quoteAction = quoteAction;
    }

    public Function0<Unit> getTransactionAction() {
        return transactionAction;
    }

    public void setTransactionAction(Function0<Unit> transactionAction) {
        this.transactionAction = transactionAction;
    }

    public Function0<Unit> getDetailAction() {
        return detailAction;
    }

    public void setDetailAction(Function0<Unit> detailAction) {
        this.detailAction = detailAction;
    }

    public Function0<Unit> getShareAction() {
        return shareAction;
    }

    public void setShareAction(Function0<Unit> shareAction) {
        this.shareAction = shareAction;
    }

    public Function0<Unit> getFilledQuantityAction() {
        return filledQuantityAction;
    }

    public void setFilledQuantityAction(Function0<Unit> filledQuantityAction) {
        this.filledQuantityAction = filledQuantityAction;
    }

    public Function0<Unit> getClickAction() {
        return clickAction;
    }

    public void setClickAction(Function0<Unit> clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * Returns the quick price-change callback, not the tradableRow flag read by isTradable.
     */
    public Function4<OrderItem, String, Function0<Unit>, Function1<Boolean, Unit>, Unit> getTradable() {
        return tradable;
    }

    public void setTradable(Function4<OrderItem, String, Function0<Unit>, Function1<Boolean, Unit>, Unit> tradable) {
        this.tradable = tradable;
    }

    /** Shows a new price after a quick adjustment went through. */
    public void updatePrice(String newPrice) {
        // Writes the same field as setPrice. Price colour and every other field stay unchanged.
        price = newPrice;
    }

    /**
     * Writes the same field as setDetailAction; whichever of the two runs last decides the action.
     */
    public void setOnDetailClick(Function0<Unit> action) {
        detailAction = action;
    }

    /** Drops every preset action. */
    public void clearActions() {
        // Only the nine action fields are reset. Texts, flags, icons and colours stay, so the row
        // still renders after this.
        cancelAction = null;
        modifyAction = null;
        quoteAction = null;
        transactionAction = null;
        detailAction = null;
        shareAction = null;
        filledQuantityAction = null;
        clickAction = null;
        // The callback is cleared, but the tradableRow flag keeps whatever value it had.
        tradable = null;
    }
}
