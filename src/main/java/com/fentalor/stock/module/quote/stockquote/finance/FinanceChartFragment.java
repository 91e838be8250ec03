/*
 * Draws revenue as bars on the left axis and net profit as a line on the right axis, from the
 * report list in StockFinanceViewModel. The view model is scoped to the parent fragment when there
 * is one, so this pane shares one report and its data with the list pane. initContentView
 * subscribes first, then asks for the report. show turns the list into oldest-first series and
 * labels each axis with just its max and min.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceReportResponse;
import com.fentalor.stock.module.quote.view.finance.ChartAxis;
import com.fentalor.stock.module.quote.view.finance.ChartEntry;
import com.fentalor.stock.module.quote.view.finance.FinanceChartView;
import com.fentalor.stock.module.quote.view.finance.IndicatorChartData;
import com.fentalor.stock.module.quote.view.finance.IndicatorDataSet;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseFragment;
import com.yx.quote.conduct.common.DomainModelDataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Chart pane of the finance tab: revenue (bars) and net profit (line) of the report periods, oldest first. */
public class FinanceChartFragment extends BaseFragment {
    private FinanceChartView chartView;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        chartView = new FinanceChartView(inflater.getContext());
        mRootView = chartView;
        // With a parent, both panes get the same view model instance; alone, the fragment scopes
        // the model to itself.
        Fragment owner = getParentFragment() == null ? this : getParentFragment();
        StockFinanceViewModel viewModel = new ViewModelProvider(owner).get(StockFinanceViewModel.class);
        // The observer is registered before loadReport, so a value posted by the load reaches
        // show.
        viewModel.reportLiveData.observe(this, this::show);
        viewModel.loadReport();
        return chartView;
    }

    private void show(List<FinanceReportResponse.ReportBean> reports) {
        // Reverses a copy, leaving the shared LiveData list newest first for the list pane.
        // Example: [2024 Q1, 2023 FY] is drawn left to right as 2023 FY, then 2024 Q1.
        List<FinanceReportResponse.ReportBean> list = new ArrayList<>(reports);
        Collections.reverse(list);
        IndicatorDataSet bar = new IndicatorDataSet();
        // Axis 0 is the left axis, and with setDrawLine(false) this set draws as bars.
        bar.setAxisDependency(0);
        bar.setDrawLine(false);
        bar.setColor(ResourceUtils.getColor(R.color.finance_indicator_1));
        IndicatorDataSet line = new IndicatorDataSet();
        // Axis 1 is the right axis, so profit is scaled apart from revenue.
        line.setAxisDependency(1);
        line.setColor(ResourceUtils.getColor(R.color.finance_indicator_2));
        ChartAxis category = new ChartAxis();
        category.setAxisType(ChartAxis.CATEGORY);
        for (FinanceReportResponse.ReportBean r : list) {
            // Category entries carry only the period label with value 0; they are added in step
            // with the bar and line values, so label i matches value i.
            category.addEntry(new ChartEntry(0, r.period));
            bar.addValue(r.revenue);
            // Point labels use two decimals; the axis labels below use one.
            bar.addValueText(DomainModelDataUtil.formatWithUnit(r.revenue, 2));
            line.addValue(r.netProfit);
            line.addValueText(DomainModelDataUtil.formatWithUnit(r.netProfit, 2));
        }
        IndicatorChartData data = new IndicatorChartData();
        data.setBarDataSet(bar);
        data.setLineDataSet(line);
        ChartAxis left = new ChartAxis();
        left.setAxisType(ChartAxis.LEFT);
        // Reads the extremes only after both data sets are attached to data, so the max and min
        // cover the values added above.
        left.addEntry(new ChartEntry(data.getLeftMax(), DomainModelDataUtil.formatWithUnit(data.getLeftMax(), 1)));
        left.addEntry(new ChartEntry(data.getLeftMin(), DomainModelDataUtil.formatWithUnit(data.getLeftMin(), 1)));
        ChartAxis right = new ChartAxis();
        right.setAxisType(ChartAxis.RIGHT);
        right.addEntry(new ChartEntry(data.getRightMax(), DomainModelDataUtil.formatWithUnit(data.getRightMax(), 1)));
        right.addEntry(new ChartEntry(data.getRightMin(), DomainModelDataUtil.formatWithUnit(data.getRightMin(), 1)));
        // The category axis is added first, then the left and right axes.
        data.addAxis(category);
        data.addAxis(left);
        data.addAxis(right);
        chartView.setData(data);
    }
}
