/*
 * Binds the views of the layout_multi_assets_collapse layout to typed, final fields, so callers
 * reach each child without calling findViewById themselves. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up thirty-three required children one at a time, in
 * a fixed order, and throws at the first one that is absent. Otherwise it passes them all to the
 * private constructor. Only bind calls that constructor, and only after every null check has
 * passed, so every field of an instance holds a non-null view. getRoot returns the LinearLayout
 * that the lookups were made under.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.MoneyTextView;
import com.fentalor.stock.views.skin.SkinRecyclerView;

/**
 * Each field is assigned once in the constructor and never again, so a caller may keep a field's
 * value for as long as it keeps the binding.
 */
public final class LayoutMultiAssetsCollapseBinding implements ViewBinding {
    /**
     * bind casts the view found under account_list to RecyclerView. The layout must give that id a
     * RecyclerView or a subclass, or the cast throws ClassCastException before the null check is
     * reached.
     */
    @NonNull
    public final RecyclerView accountList;
    @NonNull
    public final LinearLayout availableLoanLayout;
    @NonNull
    public final LinearLayout availablePurchaseLayout;
    /**
     * bottomAssetLayout is the only GridLayout field. Changing the view class behind
     * layout_bottom_asset means changing this type, the constructor parameter and the cast in bind
     * together.
     */
    @NonNull
    public final GridLayout bottomAssetLayout;
    @NonNull
    public final LinearLayout cashBalanceLayout;
    /**
     * cardTopBgView is typed as a plain View, so bind does no cast for it and accepts a view of
     * any class under view_card_top_bg.
     */
    @NonNull
    public final View cardTopBgView;
    @NonNull
    public final ImageView downMoreIcon;
    @NonNull
    public final LinearLayout freezeAmountLayout;
    @NonNull
    public final LinearLayout marginValueLayout;
    @NonNull
    public final LinearLayout marketValueLayout;
    @NonNull
    public final LimitFontScaleTextView moneyTypeText;
    /**
     * bind casts the operation_rv view to SkinRecyclerView. A plain RecyclerView under that id
     * would fail the cast, even though accountList accepts one.
     */
    @NonNull
    public final SkinRecyclerView operationList;
    @NonNull
    public final LimitFontScaleTextView powerPurchaseText;
    @NonNull
    public final ImageView questionIcon;
    /**
     * rootView is private and reached only through getRoot. It is the same object that was passed
     * to bind, held as a LinearLayout after the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView showStateIcon;
    @NonNull
    public final LinearLayout shortAssetFrozenLayout;
    @NonNull
    public final LinearLayout shortMarketValueLayout;
    @NonNull
    public final LinearLayout totalHoldBalanceLayout;
    @NonNull
    public final LimitFontScaleTextView totalAssetTitleText;
    @NonNull
    public final LinearLayout totalTodayProfitLayout;
    @NonNull
    public final LinearLayout usopMarginLayout;
    /**
     * totalAssetText is the only MoneyTextView field; every other text field here is a
     * LimitFontScaleTextView. A change to the view class behind total_asset_tv must be made here,
     * in the constructor and in the cast in bind.
     */
    @NonNull
    public final MoneyTextView totalAssetText;
    @NonNull
    public final LimitFontScaleTextView usopMarginText;

    /**
     * These ten fields share the LimitFontScaleTextView type with four fields declared above. The
     * compiler cannot catch any two of these fourteen being swapped in the constructor's argument
     * list.
     */
    @NonNull
    public final LimitFontScaleTextView assetsAnalysisText;
    @NonNull
    public final LimitFontScaleTextView creditAmountText;
    @NonNull
    public final LimitFontScaleTextView freezeAmountText;
    @NonNull
    public final LimitFontScaleTextView shortAssetFrozenText;
    @NonNull
    public final LimitFontScaleTextView shortMarketValueText;
    @NonNull
    public final LimitFontScaleTextView totalCashBalanceText;
    @NonNull
    public final LimitFontScaleTextView totalHoldBalanceText;
    @NonNull
    public final LimitFontScaleTextView totalMarginValueText;
    @NonNull
    public final LimitFontScaleTextView totalStockMarketValueText;
    @NonNull
    public final LimitFontScaleTextView totalTodayProfitText;

    /**
     * The parameters follow a different order from the field declarations. bind passes its
     * arguments by position in exactly this order. Because eleven children are LinearLayouts and
     * fourteen are LimitFontScaleTextViews, swapping two arguments of the same type still
     * compiles, but it silently puts views in the wrong fields.
     */
    private LayoutMultiAssetsCollapseBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView accountList, @NonNull ImageView downMoreIcon, @NonNull ImageView questionIcon, @NonNull ImageView showStateIcon, @NonNull LinearLayout availableLoanLayout, @NonNull LinearLayout availablePurchaseLayout, @NonNull GridLayout bottomAssetLayout, @NonNull LinearLayout cashBalanceLayout, @NonNull LinearLayout freezeAmountLayout, @NonNull LinearLayout marginValueLayout, @NonNull LinearLayout marketValueLayout, @NonNull LinearLayout shortAssetFrozenLayout, @NonNull LinearLayout shortMarketValueLayout, @NonNull LinearLayout totalHoldBalanceLayout, @NonNull LinearLayout totalTodayProfitLayout, @NonNull LinearLayout usopMarginLayout, @NonNull LimitFontScaleTextView moneyTypeText, @NonNull SkinRecyclerView operationList, @NonNull LimitFontScaleTextView totalAssetTitleText, @NonNull MoneyTextView totalAssetText, @NonNull LimitFontScaleTextView assetsAnalysisText, @NonNull LimitFontScaleTextView creditAmountText, @NonNull LimitFontScaleTextView freezeAmountText, @NonNull LimitFontScaleTextView powerPurchaseText, @NonNull LimitFontScaleTextView shortAssetFrozenText, @NonNull LimitFontScaleTextView shortMarketValueText, @NonNull LimitFontScaleTextView totalCashBalanceText, @NonNull LimitFontScaleTextView totalHoldBalanceText, @NonNull LimitFontScaleTextView totalMarginValueText, @NonNull LimitFontScaleTextView totalStockMarketValueText, @NonNull LimitFontScaleTextView totalTodayProfitText, @NonNull LimitFontScaleTextView usopMarginText, @NonNull View cardTopBgView) {
        // The constructor only stores references and does no checks of its own. It relies on bind
        // having rejected every null before calling it.
        this.rootView = rootView;
        this.accountList = accountList;
        this.downMoreIcon = downMoreIcon;
        this.questionIcon = questionIcon;
        this.showStateIcon = showStateIcon;
        this.availableLoanLayout = availableLoanLayout;
        this.availablePurchaseLayout = availablePurchaseLayout;
        this.bottomAssetLayout = bottomAssetLayout;
        this.cashBalanceLayout = cashBalanceLayout;
        this.freezeAmountLayout = freezeAmountLayout;
        this.marginValueLayout = marginValueLayout;
        this.marketValueLayout = marketValueLayout;
        this.shortAssetFrozenLayout = shortAssetFrozenLayout;
        this.shortMarketValueLayout = shortMarketValueLayout;
        this.totalHoldBalanceLayout = totalHoldBalanceLayout;
        this.totalTodayProfitLayout = totalTodayProfitLayout;
        this.usopMarginLayout = usopMarginLayout;
        this.moneyTypeText = moneyTypeText;
        this.operationList = operationList;
        this.totalAssetTitleText = totalAssetTitleText;
        this.totalAssetText = totalAssetText;
        this.assetsAnalysisText = assetsAnalysisText;
        this.creditAmountText = creditAmountText;
        this.freezeAmountText = freezeAmountText;
        this.powerPurchaseText = powerPurchaseText;
        this.shortAssetFrozenText = shortAssetFrozenText;
        this.shortMarketValueText = shortMarketValueText;
        this.totalCashBalanceText = totalCashBalanceText;
        this.totalHoldBalanceText = totalHoldBalanceText;
        this.totalMarginValueText = totalMarginValueText;
        this.totalStockMarketValueText = totalStockMarketValueText;
        this.totalTodayProfitText = totalTodayProfitText;
        this.usopMarginText = usopMarginText;
        this.cardTopBgView = cardTopBgView;
    }

    /**
     * The return type is narrowed from View to LinearLayout through a covariant override, so
     * callers get the root as a LinearLayout without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * bind works on any view tree that is already inflated, not only one made by inflate. The root
     * must be a LinearLayout, because bind casts it before calling the constructor. Each child is
     * found with ViewBindings.findChildViewById, which searches the root's descendants but never
     * matches the root itself.
     */
    @NonNull
    public static LayoutMultiAssetsCollapseBinding bind(@NonNull View rootView) {
        // id is set to each resource id just before that id is looked up, so if a lookup returns
        // null, control falls out of the nested ifs with id still naming the view that failed. For
        // example, if account_list and down_more_iv are found but iv_question is absent, id ends
        // as R.id.iv_question and the exception names that view. The lookups after it never run,
        // so only the first absent view is ever reported.
        int id = R.id.account_list;
        // findChildViewById returns null when nothing matches, which is what each following if
        // tests. The cast is applied to its result first, so a view of the wrong class under a
        // matching id throws ClassCastException instead of producing the missing-view message.
        RecyclerView accountList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.account_list);
        if (accountList != null) {
            id = R.id.down_more_iv;
            ImageView downMoreIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.down_more_iv);
            if (downMoreIcon != null) {
                id = R.id.iv_question;
                ImageView questionIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_question);
                if (questionIcon != null) {
                    id = R.id.iv_show_state;
                    ImageView showStateIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_show_state);
                    if (showStateIcon != null) {
                        id = R.id.layout_available_loan;
                        LinearLayout availableLoanLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_available_loan);
                        if (availableLoanLayout != null) {
                            id = R.id.layout_available_purchase;
                            LinearLayout availablePurchaseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_available_purchase);
                            if (availablePurchaseLayout != null) {
                                id = R.id.layout_bottom_asset;
                                GridLayout bottomAssetLayout = (GridLayout) ViewBindings.findChildViewById(rootView, R.id.layout_bottom_asset);
                                if (bottomAssetLayout != null) {
                                    id = R.id.layout_cash_balance;
                                    LinearLayout cashBalanceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_cash_balance);
                                    if (cashBalanceLayout != null) {
                                        id = R.id.layout_freeze_amount;
                                        LinearLayout freezeAmountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_freeze_amount);
                                        if (freezeAmountLayout != null) {
                                            id = R.id.layout_margin_value;
                                            LinearLayout marginValueLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_margin_value);
                                            if (marginValueLayout != null) {
                                                id = R.id.layout_market_value;
                                                LinearLayout marketValueLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_market_value);
                                                if (marketValueLayout != null) {
                                                    id = R.id.layout_short_asset_frozen;
                                                    LinearLayout shortAssetFrozenLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_short_asset_frozen);
                                                    if (shortAssetFrozenLayout != null) {
                                                        id = R.id.layout_short_market_value;
                                                        LinearLayout shortMarketValueLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_short_market_value);
                                                        if (shortMarketValueLayout != null) {
                                                            id = R.id.layout_total_hold_balance;
                                                            LinearLayout totalHoldBalanceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_total_hold_balance);
                                                            if (totalHoldBalanceLayout != null) {
                                                                id = R.id.layout_total_today_profit;
                                                                LinearLayout totalTodayProfitLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_total_today_profit);
                                                                if (totalTodayProfitLayout != null) {
                                                                    id = R.id.layout_usop_margin;
                                                                    LinearLayout usopMarginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_usop_margin);
                                                                    if (usopMarginLayout != null) {
                                                                        id = R.id.money_type_tv;
                                                                        LimitFontScaleTextView moneyTypeText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.money_type_tv);
                                                                        if (moneyTypeText != null) {
                                                                            id = R.id.operation_rv;
                                                                            SkinRecyclerView operationList = (SkinRecyclerView) ViewBindings.findChildViewById(rootView, R.id.operation_rv);
                                                                            if (operationList != null) {
                                                                                id = R.id.total_asset_title_tv;
                                                                                LimitFontScaleTextView totalAssetTitleText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.total_asset_title_tv);
                                                                                if (totalAssetTitleText != null) {
                                                                                    id = R.id.total_asset_tv;
                                                                                    MoneyTextView totalAssetText = (MoneyTextView) ViewBindings.findChildViewById(rootView, R.id.total_asset_tv);
                                                                                    if (totalAssetText != null) {
                                                                                        id = R.id.tvAssetsAnalysis;
                                                                                        LimitFontScaleTextView assetsAnalysisText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tvAssetsAnalysis);
                                                                                        if (assetsAnalysisText != null) {
                                                                                            id = R.id.tv_credit_amount;
                                                                                            LimitFontScaleTextView creditAmountText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_credit_amount);
                                                                                            if (creditAmountText != null) {
                                                                                                id = R.id.tv_freeze_amount;
                                                                                                LimitFontScaleTextView freezeAmountText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_freeze_amount);
                                                                                                if (freezeAmountText != null) {
                                                                                                    id = R.id.tv_power_purchase;
                                                                                                    LimitFontScaleTextView powerPurchaseText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_power_purchase);
                                                                                                    if (powerPurchaseText != null) {
                                                                                                        id = R.id.tv_short_asset_frozen;
                                                                                                        LimitFontScaleTextView shortAssetFrozenText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_short_asset_frozen);
                                                                                                        if (shortAssetFrozenText != null) {
                                                                                                            id = R.id.tv_short_market_value;
                                                                                                            LimitFontScaleTextView shortMarketValueText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_short_market_value);
                                                                                                            if (shortMarketValueText != null) {
                                                                                                                id = R.id.tv_total_cash_balance;
                                                                                                                LimitFontScaleTextView totalCashBalanceText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_total_cash_balance);
                                                                                                                if (totalCashBalanceText != null) {
                                                                                                                    id = R.id.tv_total_hold_balance;
                                                                                                                    LimitFontScaleTextView totalHoldBalanceText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_total_hold_balance);
                                                                                                                    if (totalHoldBalanceText != null) {
                                                                                                                        id = R.id.tv_total_margin_value;
                                                                                                                        LimitFontScaleTextView totalMarginValueText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_total_margin_value);
                                                                                                                        if (totalMarginValueText != null) {
                                                                                                                            id = R.id.tv_total_stock_market_value;
                                                                                                                            LimitFontScaleTextView totalStockMarketValueText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_total_stock_market_value);
                                                                                                                            if (totalStockMarketValueText != null) {
                                                                                                                                id = R.id.tv_total_today_profit;
                                                                                                                                LimitFontScaleTextView totalTodayProfitText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_total_today_profit);
                                                                                                                                if (totalTodayProfitText != null) {
                                                                                                                                    id = R.id.tv_usop_margin;
                                                                                                                                    LimitFontScaleTextView usopMarginText = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, R.id.tv_usop_margin);
                                                                                                                                    if (usopMarginText != null) {
                                                                                                                                        id = R.id.view_card_top_bg;
                                                                                                                                        // This lookup has no cast, because the field is a
                                                                                                                                        // plain View; it can fail only when the id is
                                                                                                                                        // absent.
                                                                                                                                        View cardTopBgView = ViewBindings.findChildViewById(rootView, R.id.view_card_top_bg);
                                                                                                                                        if (cardTopBgView != null) {
                                                                                                                                            // This line is reached only when all thirty-three
                                                                                                                                            // lookups have succeeded. rootView is cast to
                                                                                                                                            // LinearLayout here, after every child lookup, so a
                                                                                                                                            // root of another class passes every null check and
                                                                                                                                            // only then throws ClassCastException.
                                                                                                                                            return new LayoutMultiAssetsCollapseBinding((LinearLayout) rootView, accountList, downMoreIcon, questionIcon, showStateIcon, availableLoanLayout, availablePurchaseLayout, bottomAssetLayout, cashBalanceLayout, freezeAmountLayout, marginValueLayout, marketValueLayout, shortAssetFrozenLayout, shortMarketValueLayout, totalHoldBalanceLayout, totalTodayProfitLayout, usopMarginLayout, moneyTypeText, operationList, totalAssetTitleText, totalAssetText, assetsAnalysisText, creditAmountText, freezeAmountText, powerPurchaseText, shortAssetFrozenText, shortMarketValueText, totalCashBalanceText, totalHoldBalanceText, totalMarginValueText, totalStockMarketValueText, totalTodayProfitText, usopMarginText, cardTopBgView);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line runs whenever any lookup returned null. getResourceName turns the integer id
        // into its package:type/entry name, so the message names the layout id instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown even though nothing was dereferenced. A caller that
        // wants to handle an incomplete layout must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This overload uses no parent, so the root gets no layout params from one and is not attached
     * anywhere. The caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static LayoutMultiAssetsCollapseBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, because it is dereferenced to add
     * the root. When attachToParent is false, viewGroup may be null, and it then serves only for
     * layout params.
     */
    @NonNull
    public static LayoutMultiAssetsCollapseBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always passed as false, so inflate returns the layout's own root and not
        // the parent. A non-null parent still lets the inflater build the root's layout params
        // from it.
        View root = layoutInflater.inflate(R.layout.layout_multi_assets_collapse, viewGroup, false);
        // Attaching happens only after inflation, so the view passed to bind is the layout's root
        // whether or not it was added to viewGroup.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after any addView, so with attachToParent true, a missing child throws only
        // after the root has already been added to viewGroup.
        return bind(root);
    }
}
