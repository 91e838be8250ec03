/*
 * Inflates or binds fragment_multi_asset, a FrameLayout root whose children include a coordinator
 * with an app bar, a collapsing toolbar, a tab strip, a pager, a refresh layout, several text and
 * image views and a nested binding for an included collapse section. Both inflate overloads end in
 * bind, which resolves sixteen ids one after another. bind returns only when every lookup
 * succeeds; otherwise it throws with the name of the first missing id. Callers get each child
 * through these final fields rather than searching the tree again.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMultiAssetBinding implements ViewBinding {
    /**
     * Returned by getRoot(); it is the inflated root itself, cast in bind, not a child found by
     * id.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LimitFontScaleTextView accountTypeIv;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * A nested binding, not a View: bind finds the view under R.id.assets_collapse and hands it to
     * LayoutMultiAssetsCollapseBinding.bind, so the included section's children are reached
     * through this object.
     */
    @NonNull
    public final LayoutMultiAssetsCollapseBinding assetsCollapse;

    @NonNull
    public final FrameLayout containerTab;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ImageView cryptosAccountTypeIv;

    @NonNull
    public final LimitFontScaleTextView fundAccountTv;

    @NonNull
    public final ImageView ivAssetCardConfig;

    @NonNull
    public final ImageView ivSwitchTradeAccount;

    @NonNull
    public final NotificationBar notificationBar;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final YxSlidingTabLayout tabLayout;

    @NonNull
    public final LimitFontScaleTextView titleTv;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final LimitFontScaleTextView tvDormantLabel;

    /**
     * Filled from R.id.viewPager; R.id values are shared across the app, so FragmentNewsBinding
     * uses the same id constant with a different view type.
     */
    @NonNull
    public final ScrollViewPager viewPager;

    /**
     * Private and called only from bind. Its seventeen arguments, root plus sixteen children,
     * follow the lookup order in bind, so adding a view means changing the field, the constructor
     * and bind together.
     */
    private FragmentMultiAssetBinding(@NonNull FrameLayout rootView,
            @NonNull LimitFontScaleTextView accountTypeIv, @NonNull AppBarLayout appBar,
            @NonNull LayoutMultiAssetsCollapseBinding assetsCollapse,
            @NonNull FrameLayout containerTab, @NonNull CoordinatorLayout coordinator,
            @NonNull ImageView cryptosAccountTypeIv, @NonNull LimitFontScaleTextView fundAccountTv,
            @NonNull ImageView ivAssetCardConfig, @NonNull ImageView ivSwitchTradeAccount,
            @NonNull NotificationBar notificationBar, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull YxSlidingTabLayout tabLayout, @NonNull LimitFontScaleTextView titleTv,
            @NonNull CollapsingToolbarLayout toolbarLayout,
            @NonNull LimitFontScaleTextView tvDormantLabel, @NonNull ScrollViewPager viewPager) {
        this.rootView = rootView;
        this.accountTypeIv = accountTypeIv;
        this.appBar = appBar;
        this.assetsCollapse = assetsCollapse;
        this.containerTab = containerTab;
        this.coordinator = coordinator;
        this.cryptosAccountTypeIv = cryptosAccountTypeIv;
        this.fundAccountTv = fundAccountTv;
        this.ivAssetCardConfig = ivAssetCardConfig;
        this.ivSwitchTradeAccount = ivSwitchTradeAccount;
        this.notificationBar = notificationBar;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.titleTv = titleTv;
        this.toolbarLayout = toolbarLayout;
        this.tvDormantLabel = tvDormantLabel;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's layout_ attributes do not become layout params.
     */
    @NonNull
    public static FragmentMultiAssetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against parent without attaching lets the inflater create layout params from it.
     * addView attaches afterwards and needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static FragmentMultiAssetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_multi_asset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultiAssetBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // The sixteen lookups share one id variable. Example: if tab_layout and viewPager are both
        // missing, the break at tab_layout leaves id as R.id.tab_layout, and viewPager is never
        // searched.
        missingId: {
            id = R.id.account_type_iv;
            LimitFontScaleTextView accountTypeIv = ViewBindings.findChildViewById(rootView, id);
            if (accountTypeIv == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.assets_collapse;
            // Found as a plain View because it is passed straight to the nested binding's bind,
            // not stored.
            View assetsCollapse = ViewBindings.findChildViewById(rootView, id);
            if (assetsCollapse == null) {
                break missingId;
            }
            // The nested bind runs at once, before container_tab is checked; if it throws, the
            // remaining lookups never run.
            LayoutMultiAssetsCollapseBinding binding_assetsCollapse = LayoutMultiAssetsCollapseBinding.bind(assetsCollapse);

            id = R.id.container_tab;
            FrameLayout containerTab = ViewBindings.findChildViewById(rootView, id);
            if (containerTab == null) {
                break missingId;
            }

            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.cryptos_account_type_iv;
            ImageView cryptosAccountTypeIv = ViewBindings.findChildViewById(rootView, id);
            if (cryptosAccountTypeIv == null) {
                break missingId;
            }

            id = R.id.fund_account_tv;
            LimitFontScaleTextView fundAccountTv = ViewBindings.findChildViewById(rootView, id);
            if (fundAccountTv == null) {
                break missingId;
            }

            id = R.id.iv_asset_card_config;
            ImageView ivAssetCardConfig = ViewBindings.findChildViewById(rootView, id);
            if (ivAssetCardConfig == null) {
                break missingId;
            }

            id = R.id.iv_switch_trade_account;
            ImageView ivSwitchTradeAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchTradeAccount == null) {
                break missingId;
            }

            id = R.id.notification_bar;
            NotificationBar notificationBar = ViewBindings.findChildViewById(rootView, id);
            if (notificationBar == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            YxSlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.title_tv;
            LimitFontScaleTextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.tv_dormant_label;
            LimitFontScaleTextView tvDormantLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDormantLabel == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check; another root type throws
            // ClassCastException rather than the missing-view exception.
            return new FragmentMultiAssetBinding((FrameLayout) rootView, accountTypeIv, appBar,
                    binding_assetsCollapse, containerTab, coordinator, cryptosAccountTypeIv,
                    fundAccountTv, ivAssetCardConfig, ivSwitchTradeAccount, notificationBar,
                    refreshLayout, tabLayout, titleTv, toolbarLayout, tvDormantLabel, viewPager);
        }
        // Reached only after a break, so id names the first failed lookup in the order above, in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
