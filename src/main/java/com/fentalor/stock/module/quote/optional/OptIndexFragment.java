/*
 * Shows three index quotes for one market, taken from PlateViewHelper and kept current through a
 * realtime stream from QuoteManager. The market code comes from the arguments built by
 * newInstance. refreshQuote runs when the page becomes visible and after the statement screen
 * returns. It cancels the previous stream, applies the US-market permission checks, picks a level
 * and resend frequency, and binds each update to the three item views. Hiding the page disposes
 * the stream. The action button on the no-permission layout sends the user to login, to the trade
 * link or to the statement screen, depending on the same user state.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.PlateViewHelper;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.UsQuoteStatementActivity;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.misavex.MisaVexRouter;

import com.yx.basic.utils.SkinUtil;

import com.jakewharton.rxbinding4.view.RxView;

public class OptIndexFragment extends BaseFragment {


    private PlateViewHelper plateViewHelper;
    private View plateItem1;
    private View plateItem2;
    private View plateItem3;
    private String marketCode;
    private View noPermissionLayout;
    private ImageView bgImage;
    private TextView tipText;
    private TextView actionButton;
    private Disposable subscription;

    public OptIndexFragment() {
    }

    public static OptIndexFragment newInstance(String market) {
        OptIndexFragment fragment = new OptIndexFragment();
        Bundle args = new Bundle();
        args.putString("key_market", market);
        fragment.setArguments(args);
        return fragment;
    }

    private static void onBgClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opt_plate;
    }

    @Override
    protected void initBaseView(View rootView) {
        super.initBaseView(rootView);
        if (getArguments() == null) {
            return;
        }
        // Falls back to "hk" when the arguments lack the market key.
        marketCode = getArguments().getString("key_market", "hk");
        plateViewHelper = new PlateViewHelper(getActivity(), marketCode);

        plateItem1 = rootView.findViewById(R.id.plate_item_1);
        plateItem2 = rootView.findViewById(R.id.plate_item_2);
        plateItem3 = rootView.findViewById(R.id.plate_item_3);

        noPermissionLayout = rootView.findViewById(R.id.no_permission_layout);
        bgImage = rootView.findViewById(R.id.bg_iv);
        tipText = rootView.findViewById(R.id.tip_tv);
        actionButton = rootView.findViewById(R.id.btn_tv);

        bgImage.setOnClickListener(OptIndexFragment::onBgClick);
        // throttleFirst passes the first tap and drops further taps within the next 500 ms.
        RxView.clicks(actionButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit clickEvent) {
                super.onNext(clickEvent);
                // The checks run in order: login, then opened account, then the bit with value 2
                // of the extend status. A user missing only that bit is sent to the statement
                // screen, and its result triggers refreshQuote.
                if (!SingleManager.getUserInfo().isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                if (!SingleManager.getUserInfo().isOpenedAccount()) {
                    MisaVexRouter.startGotoUrl(OptIndexFragment.this.mActivity, "fentaLor-goto://main_trade");

                    return;
                }

                if ((SingleManager.getUserInfo().getExtendStatus() & 2) != 2) {
                    UsQuoteStatementActivity.startForResult(requireActivity(), this::onLoginResult);
                } else {
                    MisaVexRouter.startGotoUrl(OptIndexFragment.this.mActivity, "fentaLor-goto://main_trade");
                }
            }

            private void onLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                refreshQuote();
            }
        });
    }

    @Override
    protected void onVisibleChange(boolean isVisibleChange) {
        // Becoming visible restarts the stream; hiding only cancels it and leaves the last bound
        // values on screen.
        if (isVisibleChange) {
            refreshQuote();
        } else {
            dispose();
        }
    }

    private void dispose() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void refreshQuote() {
        // The earlier stream is cancelled first, so at most one subscription updates the item
        // views.
        dispose();
        if ("us".equals(marketCode)) {
            // Each US refresh hides the no-permission layout first; whichever check fails below
            // shows it again.
            noPermissionLayout.setVisibility(View.GONE);

            if (!SingleManager.getUserInfo().isOpenedAccount()) {
                showNoPermission(
                        ResourceUtils.getString(R.string.us_index_quote_open_account_tip),
                        ResourceUtils.getString(R.string.quote_open_account)
                );
                return;
            }

            boolean hkAuthorize = (SingleManager.getUserInfo().getExtendStatus() & 2) == 2;
            if (!hkAuthorize) {
                showNoPermission(
                        ResourceUtils.getString(R.string.quote_declare_tips),
                        ResourceUtils.getString(R.string.quote_declare)
                );
                return;
            }

            // When the US index permission is below the highest available level, the method
            // returns without a tip and without a stream.
            if (SingleManager.getUserInfo().getUSIndexQuotePermission() < SingleManager.getUserInfo().getHighestUSIndexQuotePermission()) {
                return;
            }

            // Past the check above, only a US index permission of exactly 2 goes on to streaming;
            // any other value shows the open-account tip.
            if (SingleManager.getUserInfo().getUSIndexQuotePermission() != 2) {
                showNoPermission(
                        ResourceUtils.getString(R.string.us_index_quote_open_account_tip),
                        ResourceUtils.getString(R.string.quote_open_account)
                );
                return;
            }
        }

        int level = SingleManager.getUserInfo().getQuotePermission(marketCode);

        // For "us" the market permission is replaced by the US index permission, which is 2 once
        // the checks above pass.
        if ("us".equals(marketCode)) {
            level = SingleManager.getUserInfo().getUSIndexQuotePermission();
        }

        // Level 1 is folded into 0 before the stream is built, so a level-1 user gets the delayed
        // frequency and no push subscription.
        if (level == 1) level = 0;
        RealtimeStream stream = QuoteManager.buildRealtimeStream(
                Arrays.asList(plateViewHelper.getStocks()), 1, level
        );
        int resendFreq;
        // Level 0 uses the delayed-quote frequency with subscription off. Any other level, which
        // is 2 or more after folding, uses the normal resend frequency with subscription on.
        if (level == 0) {
            resendFreq = GlobalSettingManager.get().getDelayQuoteRealtimeFreq();
            stream.setSubscribeEnable(false);
        } else if (level == 1) {
            resendFreq = 0;
            stream.setSubscribeEnable(false);
        } else {
            resendFreq = GlobalSettingManager.get().getQuoteResendFreq();
            stream.setSubscribeEnable(true);
        }
        // Only updates that succeeded, come from the data source and carry non-null infos reach
        // the views, which are bound on the main thread at indexes 0, 1 and 2.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, resendFreq)
                .filter(OptIndexFragment::isValidStream)
                .filter(OptIndexFragment::hasInfos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        plateViewHelper.setInfos(realtimeStream.getInfos());
                        plateViewHelper.bindItem(0, plateItem1);
                        plateViewHelper.bindItem(1, plateItem2);
                        plateViewHelper.bindItem(2, plateItem3);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Keeping the Disposable lets dispose() cancel this stream when the page
                        // hides or the next refresh starts.
                        subscription = d;
                    }
                });
    }

    private static boolean hasInfos(RealtimeStream realtimeStream) {
        return realtimeStream.getInfos() != null;
    }

    private static boolean isValidStream(RealtimeStream realtimeStream) {
        return realtimeStream.isSuccessed() && realtimeStream.isDataSource();
    }

    private void showNoPermission(String tip, String btnText) {
        // The tip and button text are set on each call, so the same layout serves the open-account
        // and declaration cases.
        noPermissionLayout.setVisibility(View.VISIBLE);
        // The background image is loaded only in the day skin. Otherwise the layout shows without it.
        if (!SkinUtil.isSkinNightMode()) {
            GlideImageLoader.loadResourceIdImage(getContext(), R.drawable.us_index_no_permission, bgImage);
        }
        tipText.setText(tip);
        actionButton.setText(btnText);
    }
}
