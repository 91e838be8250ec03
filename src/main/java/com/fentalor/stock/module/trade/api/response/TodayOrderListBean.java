/*
 * Holds one order from the trade server and turns it into an OrderItem row plus cancel and modify
 * actions for that row. buildOrderItem formats the fields and wires the row's tap to the order
 * detail screen. buildCancelMarketAction and buildModifyAction return null when the order may not
 * be changed; otherwise they return a callback that shows a confirm or edit dialog. Confirmed
 * cancels run one at a time through cancel, and each cancel outcome, success or failure, ends in
 * changed, which runs the caller's callback and posts refresh events on the Rx bus.
 */
package com.fentalor.stock.module.trade.api.response;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fentalor.stock.R;
import com.fentalor.stock.events.AssetsRefreshEvent;
import com.fentalor.stock.events.RefreshEvent;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.module.trade.order.OrderDetailActivity;
import com.fentalor.stock.module.trade.order.item.OrderItem;
import com.fentalor.stock.utils.NumberFormatUtil;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** One order as the trade server lists it (today's orders and order records), and the list rows built from it. */
public class TodayOrderListBean {
    /** status: 1 open (pending), 2 filled, 3 cancelled. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_FILLED = 2;
    public static final int STATUS_CANCELLED = 3;

    public String orderId;
    public String market;
    public String symbol;
    public String name;
    public String entrustSide;
    public String entrustProp;
    public Double entrustPrice;
    public double entrustQty;
    public double businessQty;
    public double businessAvgPrice;
    public String orderValidity;
    public int status;
    public String statusName;
    public String createDate;
    /** 1 when the order may still be modified / cancelled. */
    public int modifyFlag;
    /**
     * cancelFlag 1 makes the row selectable and lets buildCancelMarketAction return an action; any
     * other value disables both.
     */
    public int cancelFlag;

    /**
     * Same test as isPendingStatus: only status 1 counts as active, so any unlisted status code is
     * treated as final.
     */
    public boolean isActive() {
        return status == STATUS_PENDING;
    }

    public boolean isPendingStatus() {
        return status == STATUS_PENDING;
    }

    public boolean isFilledStatus() {
        return status == STATUS_FILLED;
    }

    public boolean isCanceledStatus() {
        return status == STATUS_CANCELLED;
    }

    /**
     * Reads only modifyFlag; buildModifyAction does not call it and checks a caller-given flag
     * plus isActive instead.
     */
    public boolean isSupportModify() {
        return modifyFlag == 1;
    }

    /** The rows of today's lists: the order row first. */
    public List<Object> buildOrderItem(Activity activity) {
        // Copies the single-row list into a List<Object>, widening the element type; today is
        // true, so the time is shown rather than the date.
        return new ArrayList<>(buildOrderItem(activity, true));
    }

    /** The rows of this order; today false shows the order's date instead of its time. */
    public List<OrderItem> buildOrderItem(Activity activity, boolean today) {
        OrderItem item = new OrderItem(orderId, symbol, market, name, null, null);
        // Any entrustSide other than "B", including null, is shown as a sell with the sell colour.
        boolean buy = "B".equals(entrustSide);
        item.setPrice(entrustPrice == null ? "--" : NumberFormatUtil.formatPrice(entrustPrice));
        item.setQuantity(NumberFormatUtil.formatQuantity(entrustQty));
        item.setFilledQuantity(NumberFormatUtil.formatQuantity(businessQty));
        // The amount is price times ordered quantity, not filled quantity: price 12.5 and quantity
        // 200 give 2500, formatted to 2 decimals; a null price shows "--".
        item.setAmount(entrustPrice == null ? "--" : NumberFormatUtil.formatAmount(entrustPrice * entrustQty, 2));
        item.setSide(activity.getString(buy ? R.string.trade_hold_side_buy : R.string.trade_hold_side_sell));
        item.setSideColor(buy ? R.color.trade_hold_buy : R.color.trade_hold_sell);
        item.setStatusText(statusName == null ? "" : statusName);
        item.setPriceType(entrustProp == null ? "" : entrustProp);
        item.setTimeInForce(orderValidity == null ? "" : orderValidity);
        String date = createDate == null ? "" : createDate;
        // For today's rows the first 11 characters are dropped, so a "yyyy-MM-dd HH:mm:ss" string
        // shows only "HH:mm:ss"; a string of 11 characters or fewer is shown whole.
        item.setDateText(today && date.length() > 11 ? date.substring(11) : date);
        item.setUsOption("usoption".equalsIgnoreCase(market));
        item.setSuccessful(status == STATUS_FILLED);
        // Final means any status other than pending, so filled and cancelled both count.
        item.setFinal(!isActive());
        item.setSelectable(cancelFlag == 1);
        item.setDetailAction(() -> {
            OrderDetailActivity.start(activity, market, orderId);
            return Unit.INSTANCE;
        });
        List<OrderItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    /** The cancel action of a row (null when the order cannot be cancelled). */
    public Function1<Boolean, Unit> buildCancelMarketAction(Activity activity, Function0<Unit> onDone) {
        return buildCancelMarketAction(activity, null, onDone, null);
    }

    /**
     * Asks, then cancels this order, or with true every open order of its market among orders.
     * onDone runs after the server took the cancel; onDismiss when the user declined.
     */
    public Function1<Boolean, Unit> buildCancelMarketAction(Activity activity, List<?> orders,
                                                            Function0<Unit> onDone, Function0<Unit> onDismiss) {
        // Checked once when the action is built; the flag is not read again when the action runs.
        if (cancelFlag != 1) {
            return null;
        }
        return all -> {
            List<TodayOrderListBean> targets = new ArrayList<>();
            // With all true but a null list, this falls to the else branch and cancels only this
            // order, though the message still uses the cancel-all text with a count of 1.
            if (all && orders != null) {
                for (Object o : orders) {
                    if (o instanceof TodayOrderListBean) {
                        TodayOrderListBean b = (TodayOrderListBean) o;
                        // The market match ignores case and requires cancelFlag 1, and this order
                        // is included when it sits in orders; a null market on this order selects
                        // nothing, so confirming only refreshes.
                        if (b.cancelFlag == 1 && market != null && market.equalsIgnoreCase(b.market)) {
                            targets.add(b);
                        }
                    }
                }
            } else {
                targets.add(this);
            }
            // All mode shows the target count; otherwise the message shows the name, falling back
            // to symbol when the name is null.
            String message = all ? activity.getString(R.string.trade_hold_cancel_all_confirm, targets.size())
                    : activity.getString(R.string.trade_hold_cancel_confirm, name == null ? symbol : name);
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> cancel(activity, targets, 0, onDone))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        if (onDismiss != null) {
                            onDismiss.invoke();
                        }
                    })
                    .show();
            return Unit.INSTANCE;
        };
    }

    private static void cancel(Activity activity, List<TodayOrderListBean> targets, int index, Function0<Unit> onDone) {
        // Past the last target, completion is reported once; an empty target list reaches here at
        // once.
        if (index >= targets.size()) {
            changed(onDone);
            return;
        }
        // Each cancel is sent only after the previous one succeeded, so requests never overlap and
        // the order of targets is kept.
        TradeLoader.get().cancelOrder(targets.get(index).orderId).subscribe(response -> {
            if (response.isSuccess()) {
                cancel(activity, targets, index + 1, onDone);
            } else {
                // A refused cancel stops the chain: later targets are not sent, yet onDone and the
                // refresh still run.
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                changed(onDone);
            }
        }, e -> {
            // A request error ends the chain the same way as a refusal.
            Toast.makeText(activity, R.string.trade_hold_request_failed, Toast.LENGTH_SHORT).show();
            changed(onDone);
        });
    }

    private static void changed(Function0<Unit> onDone) {
        if (onDone != null) {
            onDone.invoke();
        }
        // Both events are posted even when onDone is null, so listeners refresh after every cancel
        // chain and every successful modify.
        SingleManager.getRxBus().post(new RefreshEvent());
        SingleManager.getRxBus().post(new AssetsRefreshEvent());
    }

    /**
     * Same as the three-argument form with no onModified callback.
     */
    public Function0<Unit> buildModifyAction(Activity activity, boolean supportModify) {
        return buildModifyAction(activity, supportModify, null);
    }

    /** The modify action of a row (null when not supported): asks for the new price and quantity and sends them. */
    public Function0<Unit> buildModifyAction(Activity activity, boolean supportModify, Function0<Unit> onModified) {
        // Needs both the caller's flag and pending status; isSupportModify is not consulted here.
        if (!supportModify || !isActive()) {
            return null;
        }
        return () -> {
            EditText price = new EditText(activity);
            price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            price.setHint(R.string.trade_hold_price);
            // The fields start with the current price and quantity, formatted the same way as in
            // the row.
            price.setText(entrustPrice == null ? "" : NumberFormatUtil.formatPrice(entrustPrice));
            EditText qty = new EditText(activity);
            qty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            qty.setHint(R.string.trade_hold_quantity);
            qty.setText(NumberFormatUtil.formatQuantity(entrustQty));
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(price);
            layout.addView(qty);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.trade_hold_modify_title)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        ModifyOrderRequest request = new ModifyOrderRequest();
                        request.setOrderId(orderId);
                        request.setEntrustPrice(parse(price.getText().toString()));
                        // Text that does not parse becomes null and is still sent; the dialog does
                        // not check the values before sending.
                        request.setEntrustQty(parse(qty.getText().toString()));
                        TradeLoader.get().modifyOrder(request).subscribe((BaseResponse<EntrustOrderResponse> response) -> {
                            if (response.isSuccess()) {
                                // Only success refreshes; a refusal or an error just shows a toast
                                // and leaves the lists as they were.
                                changed(onModified);
                            } else {
                                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }, e -> Toast.makeText(activity, R.string.trade_hold_request_failed, Toast.LENGTH_SHORT).show());
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return Unit.INSTANCE;
        };
    }

    private static Double parse(String text) {
        try {
            // Trims spaces before parsing; an empty string or "1,000" throws NumberFormatException
            // and becomes null.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
