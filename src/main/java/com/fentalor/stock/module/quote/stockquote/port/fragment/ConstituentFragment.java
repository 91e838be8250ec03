/*
 * Loads the constituent window by watching a multiple-rank quote stream for the stock's plate
 * code, using the current sort, offset and pageSize. Each loadData call disposes the previous
 * subscription, and when one was still running the new one starts 300 ms later. The user's quote
 * permission for the market decides whether rows are marked delayed and which poll frequency is
 * used. Results are taken only when their start index matches the current offset, and they drive
 * both the rows and the state layout.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.StockRankListLandActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

public class ConstituentFragment extends BaseConsituentFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        // Overrides the base handler so the landscape list gets this fragment's plate code and the
        // from_consituent flag.
        view.findViewById(R.id.iv_toland).setOnClickListener(v -> openLandRankListWithPlate(v));
    }

    @Override
    protected void loadData() {
        YXLog.e(TAG, "request > " + offset);
        boolean isLoading = false;
        // isLoading records that an earlier watch was still active; its replacement is then
        // delayed by 300 ms.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            isLoading = true;
        }
        int permission = SingleManager.getUserInfo().getQuotePermission(viewModel.stock.getMarket());
        int freq = GlobalSettingManager.get().getRankPallFreq();

        // At permission 1 or below the adapter shows rows as delayed and freq 0 is passed to
        // beginWatchStream in place of the global rank setting.
        if (permission <= 1) {
            adapter.setDelayed(true);
            freq = 0;
        } else {
            adapter.setDelayed(false);
        }
        // Direction is sent as 1 for descending and 0 for ascending; offset and pageSize pick the
        // window.
        MultipleRankStream stream = QuoteManager.buildMultipleRankStream(viewModel.stock.getMarket(), buildPlateCode(viewModel.stock), sortType, !sortAscending ? 1 : 0, offset, pageSize, 0, permission);
        Observable<MultipleRankStream> observable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq);
        if (isLoading) {
            observable = observable.delaySubscription(300, TimeUnit.MILLISECONDS);
        }
        // Results are handled on the main thread because both handlers update views and the
        // adapter.
        disposable = observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRankResult, this::onRankError);

    }

    private void onRankError(Throwable throwable) {
        // Rows already on screen are kept after an error; only an empty list switches to the error
        // or timeout view, chosen by connectivity. The toast is shown in every case.
        if (dataList.size() > 0) {
            stateHelper.showSuccess();
        } else {
            if (NetUtil.isNetWorkConnected(getContext())) {
                stateHelper.showError();
            } else {
                stateHelper.showTimeout();
            }
        }
        Tip.showToastById(R.string.network_error);
        YXLog.e(TAG, throwable.getLocalizedMessage());
    }

    private void onRankResult(MultipleRankStream result) {
        if (result.isSuccessed()) {

            // A reply for an older window is dropped: if offset moved from 10 to 15 before the
            // reply for 10 arrived, its getFrom is 10 and dataList stays unchanged.
            if (result.getSingleRankInfo() != null && result.getSingleRank().getFrom() == offset) {
                dataList.clear();
                dataList.addAll(result.getSingleRankInfo());
                // Without the server count, total is at least one page: 7 rows give max(20, 7) =
                // 20.
                total = useServerTotal ? result.getSingleRank().getTotal() : Math.max(pageSize, dataList.size());
                refreshAdapter();
            }

        }
        // An empty list shows the empty view after a successful reply and the error view after a
        // failed one.
        if (dataList.size() == 0) {
            if (result.isSuccessed()) {
                stateHelper.showEmpty();
            } else {
                stateHelper.showError();
            }
        } else {
            stateHelper.showSuccess();
        }
    }


    private void openLandRankListWithPlate(View v) {
        Intent intent = new Intent(mActivity, StockRankListLandActivity.class);
        intent.putExtra("market", viewModel.stock.getMarket());
        intent.putExtra("platecode", buildPlateCode(viewModel.stock));
        intent.putExtra("from_consituent", true);
        startActivity(intent);
    }

    private String buildPlateCode(Stock stock) {

        // US stocks use the "IndexComp_" prefix plus the code; all others use the code plus
        // "_ALL".
        return stock.isUSStock() ? "IndexComp_" + stock.getCode() : (stock.getCode() + "_ALL");
    }
}
