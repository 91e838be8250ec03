package com.fentalor.stock.module.quote.stockquote.finance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceReportResponse;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** The finance tab's stock and its statements' main lines per report period (shared by the chart and list panes). */
public class StockFinanceViewModel extends ViewModel {
    private static final String TAG = "StockFinanceViewModel";
    public Stock stock;
    /** Null until loaded; an empty list when the stock has no statements. */
    public final MutableLiveData<List<FinanceReportResponse.ReportBean>> reportLiveData = new MutableLiveData<>();
    private final NewsHttpLoader loader = new NewsHttpLoader();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Loads the statements once; later calls keep what was loaded. */
    public void loadReport() {
        if (stock == null || reportLiveData.getValue() != null) {
            return;
        }
        disposables.add(loader.getFinanceReport(stock.getId()).subscribe(r -> {
            List<FinanceReportResponse.ReportBean> list = r.isSuccess() && r.getData() != null ? r.getData().list : null;
            reportLiveData.setValue(list == null ? new java.util.ArrayList<>() : list);
        }, e -> YXLog.e(TAG, e)));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
