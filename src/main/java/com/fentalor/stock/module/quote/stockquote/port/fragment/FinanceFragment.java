/*
 * Runs the financial tab of a stock detail screen, which has a chart/list switch of child
 * fragments, an indicator chart covering up to five periods, and a main-business breakdown shown
 * as a pie chart and a list. initBaseView connects the shared view models and finds the views. It
 * then shows the chart child tab and starts two independent flows. The indicator flow waits for
 * the latest fiscal quarter from StockFinanceSubViewModel, requests indicators for that quarter,
 * and redraws the chart whenever the selected grid cell or the quarter changes. The business flow
 * fetches the breakdown on init and on reload, and stores it in businessList through
 * onMainBusinessResponse. MainBusinessObserver then renders the entry that matches the checked
 * type tab, and later tab changes re-render from that stored list only after setReady(true).
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.MajorBusinessAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyType;
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyValue;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceIndicatorChartResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceLatestQuarterResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.MainbusinessResponse;
import com.fentalor.stock.module.quote.stockquote.finance.AshareFinanceListFragment;
import com.fentalor.stock.module.quote.stockquote.finance.FinanceChartFragment;
import com.fentalor.stock.module.quote.stockquote.finance.FinanceListFragment;
import com.fentalor.stock.module.quote.stockquote.finance.StockFinanceSubViewModel;
import com.fentalor.stock.module.quote.stockquote.finance.StockFinanceViewModel;
import com.fentalor.stock.module.quote.stockquote.views.QuarterPopup;
import com.fentalor.stock.module.quote.view.WheelSelectDialog;
import com.fentalor.stock.module.quote.view.finance.ChartAxis;
import com.fentalor.stock.module.quote.view.finance.ChartEntry;
import com.fentalor.stock.module.quote.view.finance.FinanceChartView;
import com.fentalor.stock.module.quote.view.finance.IndicatorChartData;
import com.fentalor.stock.module.quote.view.finance.IndicatorDataSet;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.Global;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.DoubleArithUtil;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.Utils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.fentalor.stock.utils.NumberFormatter;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

import com.yx.basic.common.rx.ResponseObserver;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DecimalValueFormatter;

/**
 * 股票详情-财务
 */
public class FinanceFragment extends BaseStockTabFragment implements RadioGroup.OnCheckedChangeListener {
    public RadioGroup financeRadioGroup;
    /**
     * Assigned in initBaseView before the first switchTab call, which reads it to find, add, show
     * and hide child fragments.
     */
    private FragmentManager childFragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_finance;
    }

    /**
     * Taken from the nearest StockDetailFragment ancestor, or from this fragment when none is
     * found, so the stock it holds is the one the detail screen uses.
     */
    private StockDetailViewModel stockDetailViewModel;
    private StockFinanceViewModel financeViewModel;
    /**
     * Activity-scoped, so it is shared with any other fragment of the same activity that asks for
     * StockFinanceSubViewModel; it supplies the latest-quarter data that starts the indicator
     * load.
     */
    private StockFinanceSubViewModel financeSubViewModel;
    //指标部分
    public StateLayout indicatorStateLayout;
    public GridLayout indicatorGrid;
    public TextView priceUnitText;
    public FinanceChartView indicatorChart;
    public TextView indicator1Text;
    public TextView indicator2Text;
    //主要业务
    private ImageView businessMoreImage;
    //饼状图颜色
    private int[] pieColors;
    /**
     * Index of the highlighted child of indicatorGrid, and the value that selects a branch in
     * updateIndicatorChart. It starts at 0, so the first cell is highlighted on init.
     */
    private int selectedIndex;
    private NewsHttpLoader newsLoader= new NewsHttpLoader();
    /**
     * Maps type radio button ids to the classification strings matched against each ListBean.
     * initTypeTabs fills it per market, and an id that was never put (rb_2 on the us market, or
     * every id when the stock is null) returns null.
     */
    private SparseArray typeKeys = new SparseArray();
    private TextView reportDateText;
    private RadioGroup titleRadioGroup;
    private MajorBusinessAdapter businessAdapter;
    private TextView dateFilterText;
    private StateLayout businessStateLayout;
    private TextView profileMainLabel;
    /**
     * Null until the first successful indicator response. After that it holds at most five beans,
     * in reverse of the order the response gave them.
     */
    private List indicatorBeans;
    private TextView mCurrencyTypeTv;
    /**
     * Cleared and refilled on each successful business response; every lookup by type tab, picker
     * or observer searches this list.
     */
    private ArrayList businessList = new ArrayList();
    /**
     * Stays false until MainBusinessObserver has rendered a response with data. Until then
     * onTitleChecked ignores tab changes.
     */
    private boolean businessDataReady = false;
    private PieChart mMajorBusinessPieChart;
    /**
     * Subscription of the current business request, handed over by
     * MainBusinessObserver.onSubscribe. It is disposed before a new request starts and in
     * onDestroyView.
     */
    private Disposable disposable;
    private QuarterPopup quarterPopup;
    /**
     * Quarter sent with each indicator request. "4" is used until the latest-quarter response or a
     * popup pick replaces it.
     */
    private String fiscalQuarter = "4";

    @Override
    protected void initBaseView(View content) {
        super.initBaseView(content);
        //向上查找父级中的StockDetailFragment
        Fragment superFragment = this;
        // Walks up the parent chain until it reaches a StockDetailFragment or runs out of parents,
        // so the fragment can sit at any nesting depth under the detail screen.
        while (superFragment != null && !(superFragment instanceof StockDetailFragment)) {
            superFragment = superFragment.getParentFragment();
        }
        //找不到时使用自身
        if (superFragment == null) {
            superFragment = this;
        }
        // The stock must already be set on this shared model, because the next lines copy it into
        // the finance view model and the sub view model right away.
        stockDetailViewModel = new ViewModelProvider(superFragment).get(StockDetailViewModel.class);
        financeViewModel = new ViewModelProvider(this).get(StockFinanceViewModel.class);
        financeViewModel.stock = stockDetailViewModel.stock;
        financeSubViewModel = new ViewModelProvider(requireActivity()).get(StockFinanceSubViewModel.class);
        financeSubViewModel.setStock(stockDetailViewModel.stock);
        financeRadioGroup = content.findViewById(R.id.finance_radio_group);
        indicatorStateLayout = content.findViewById(R.id.state_indicator_layout);
        indicatorGrid = content.findViewById(R.id.grid_indicator);
        priceUnitText = content.findViewById(R.id.tv_price_unit);
        indicatorChart = content.findViewById(R.id.indicator_chart);
        indicator1Text = content.findViewById(R.id.tv_indicator_1);
        indicator2Text = content.findViewById(R.id.tv_indicator_2);
        reportDateText = content.findViewById(R.id.tv_report_date);
        // The popup hands back an untyped item, which is cast to QuarterItem before
        // onQuarterSelected updates the quarter and reloads.
        quarterPopup = new QuarterPopup(mActivity, 0, (position, data) -> onQuarterSelected(position, (QuarterPopup.QuarterItem) data));
        quarterPopup.setAlphaBack(true);
        reportDateText.setOnClickListener(this::showQuarterPopup);
        financeRadioGroup.setOnCheckedChangeListener(this);
        childFragmentManager = getChildFragmentManager();
        //默认选中图表tab
        switchTab("CHART");
        // The indicator views come after the view models, because they read
        // financeViewModel.stock.isHSStock() and start the latest-quarter load.
        initIndicatorViews(content);
        initMainBusinessViews(content);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to a tag that switchTab uses both to find an existing child fragment
        // and to add a new one.
        if (checkedId == R.id.radio_charts) {
            switchTab("CHART");
        } else if (checkedId == R.id.radio_list) {
            switchTab("TEXT");
        }
    }

    //region 指标
    private void initIndicatorViews(View contentView) {
        // When the app language type is 3, the grid is reshaped to three columns by three rows;
        // any other value keeps the layout's own counts.
        if (Global.getAppLangType() == 3) {
            indicatorGrid.setColumnCount(3);
            indicatorGrid.setRowCount(3);
        }
        // Highlights the cell at selectedIndex (0 on first init), so the grid must have at least
        // selectedIndex + 1 children.
        indicatorGrid.getChildAt(selectedIndex).setSelected(true);
        for (int i = 0; i < indicatorGrid.getChildCount(); ++i) {
            // Child 6 gets finance_ocfps or finance_cfps depending on isHSStock, the same choice
            // updateIndicatorChart makes for its index 6 labels.
            if (i == 6) {
                TextView ocfps = (TextView) indicatorGrid.getChildAt(i);
                ocfps.setText(financeViewModel.stock.isHSStock() ? R.string.finance_ocfps : R.string.finance_cfps);
            }
            indicatorGrid.getChildAt(i).setOnClickListener((v) -> onIndicatorClick(v));
        }
        indicatorStateLayout.setOnReloadListener(() -> reloadIndicators());
        // Indicators are not requested here directly. onLatestQuarter calls loadIndicators once
        // the quarter arrives, so the first request already uses that quarter.
        financeSubViewModel.getLatestQuarter().observe(getViewLifecycleOwner(), data -> onLatestQuarter(data));
        financeSubViewModel.loadLatestQuarter();
    }

    /**
     * Keeps a single selection: every other child is deselected, and the clicked one becomes
     * selectedIndex and redraws the chart from the beans already loaded, with no new request.
     * Every grid child must be a TextView for the cast.
     */
    private void onIndicatorClick(View view) {
        for (int i = 0; i < indicatorGrid.getChildCount(); ++i) {
            TextView indicatorItem = (TextView) indicatorGrid.getChildAt(i);
            if (indicatorItem != view) {
                indicatorItem.setSelected(false);
            } else {
                selectedIndex = i;
                indicatorItem.setSelected(true);
                updateIndicatorChart();
            }
        }
    }

    /**
     * Shows the loading view first, because loadIndicators itself switches the state layout only
     * on response or error.
     */
    private void reloadIndicators() {
        indicatorStateLayout.showLoadingView();
        loadIndicators();
    }

    /**
     * A null response keeps the current fiscalQuarter and still loads indicators. A quarter with
     * no matching popup item still replaces fiscalQuarter, but leaves the label and popup
     * selection unchanged.
     */
    private void onLatestQuarter(FinanceLatestQuarterResponse data) {
        if (data != null) {
            fiscalQuarter = data.getFiscal_quarter();
            Iterator it = quarterPopup.getData().iterator();
            while (it.hasNext()) {
                QuarterPopup.QuarterItem quarterItem = (QuarterPopup.QuarterItem) it.next();
                if (Objects.equals(quarterItem.getQuarter(), fiscalQuarter)) {
                    reportDateText.setText(quarterItem.getName());
                    quarterPopup.selectQuarter(fiscalQuarter, 0);
                    break;
                }
            }
        }
        loadIndicators();
    }

    /**
     * Returns silently when there is no stock id, leaving the state layout as it is. retry(3)
     * resubscribes up to three more times before onError runs, and bindToLifecycle ties the
     * request to this fragment's lifecycle.
     */
    protected void loadIndicators() {
        if (financeViewModel.stock == null || TextUtils.isEmpty(financeViewModel.stock.getId())) {
            return;
        }
        newsLoader
                .getFinanceIndicator(financeViewModel.stock.getId(), fiscalQuarter)
                .compose(bindToLifecycle())
                .retry(3)
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // With a network connection the failure shows the error view; without one
                        // it shows the timeout view.
                        if (NetUtil.isNetWorkConnected(FinanceFragment.this.getContext())) {
                            indicatorStateLayout.showErrorView();
                        } else {
                            indicatorStateLayout.showTimeoutView();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        super.onNext(value);
                        onIndicatorResponse(value);
                    }

                });
    }

    /**
     * On success it keeps the first five beans and reverses them before drawing. For beans A, B,
     * C, D, E, F it keeps A to E and charts E, D, C, B, A. A failed or empty result shows the
     * empty view.
     */
    private void onIndicatorResponse(BaseResponse value) {
        if (value.isSuccess()) {
            FinanceIndicatorChartResponse indicatorData = (FinanceIndicatorChartResponse) value.getData();
            indicatorBeans = indicatorData.getIndicatorBeans();
            if (indicatorBeans == null || indicatorBeans.isEmpty()) {
                indicatorStateLayout.showEmptyView();
            } else {
                if (indicatorBeans.size() > 5) {
                    indicatorBeans = indicatorBeans.subList(0, 5);
                }
                indicatorStateLayout.showSuccessView();
                Collections.reverse(indicatorBeans);
                updateIndicatorChart();
            }

        } else {
            indicatorStateLayout.showEmptyView();
        }
    }

    /**
     * Rebuilds the chart from indicatorBeans for the indicator at selectedIndex. Each bean adds
     * one category label (its year), one bar value with text, and one line value equal to its
     * year-on-year figure times 100. A selectedIndex outside 0 to 7 leaves both datasets empty.
     */
    private void updateIndicatorChart() {
        if (indicatorBeans == null || indicatorBeans.isEmpty()) {
            indicatorStateLayout.showEmptyView();
            return;
        }

        IndicatorChartData chartData = new IndicatorChartData();
        IndicatorDataSet bar = new IndicatorDataSet();
        bar.setAxisDependency(0);
        bar.setColor(ResourceUtils.getColor(mActivity, R.color.finance_indicator_1));

        IndicatorDataSet line = new IndicatorDataSet();
        line.setAxisDependency(1);
        line.setColor(ResourceUtils.getColor(mActivity, R.color.finance_indicator_2));
        ChartAxis categoryAxis = new ChartAxis();
        categoryAxis.setAxisType(300);

        ChartAxis leftAxis = new ChartAxis();
        leftAxis.setAxisType(400);

        ChartAxis rightAxis = new ChartAxis();
        rightAxis.setAxisType(200);

        if (selectedIndex == 0) {
            //左边柱型数据
            bar.setLabel("ROE(%)");
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText("ROE(%)");
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                // The category label is the bean's year turned into a string, one entry per bean,
                // in the reversed order set by onIndicatorResponse.
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                bar.addValue(bean.getRoeAnnual());
                String barValue = NumberFormatter.format(bean.getRoeAnnual(), "0");
                bar.addValueText(barValue);

                // The year-on-year figure is scaled to a percentage: 0.1234 becomes 12.34 as the
                // plotted value. Its text is Utils.reBuildNum(2, 12.34) followed by a percent
                // sign.
                double xy = bean.getRoeAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }
            priceUnitText.setVisibility(View.GONE);
        } else if (selectedIndex == 1) {
            //左边柱型数据
            bar.setLabel("ROA(%)");
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText("ROA(%)");
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                bar.addValue(bean.getRoaAnnual());
                String barValue = NumberFormatter.format(bean.getRoaAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getRoaAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }
            priceUnitText.setVisibility(View.GONE);
        } else if (selectedIndex == 2) {
            //左边柱型数据
            bar.setLabel("PE");
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText("PE");
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                bar.addValue(bean.getPeAnnual());
                String barValue = NumberFormatter.format(bean.getPeAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getPeAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }
            priceUnitText.setVisibility(View.GONE);
        } else if (selectedIndex == 3) {
            //左边柱型数据
            bar.setLabel("PB");
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText("PB");
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                bar.addValue(bean.getPbAnnual());
                String barValue = NumberFormatter.format(bean.getPbAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getPbAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }
            priceUnitText.setVisibility(View.GONE);
        } else if (selectedIndex == 4) {
            //左边柱型数据
            bar.setLabel("EPS");
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText("EPS");
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            // Finds the CurrencyValue with the largest unit among all beans, so every EPS bar can
            // share one scale. The unit text goes to priceUnitText, which this branch makes
            // visible.
            CurrencyValue sourceCurrency = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : (List<FinanceIndicatorChartResponse.IndicatorBean>) indicatorBeans) {
                CurrencyValue targetCurrency = NumberFormatter.toCurrencyValue("0", bean.getEpsAnnual());
                if (sourceCurrency == null) {
                    sourceCurrency = targetCurrency;
                } else if (targetCurrency.getUnit() > sourceCurrency.getUnit()) {
                    sourceCurrency = targetCurrency;
                }
                String type = CurrencyType.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(type)) {
                    type = CurrencyType.CNY.name();
                }
                // Each pass sets the currency on whichever value is the current maximum, so the
                // final one carries the last bean's type. An empty CurrencyType name falls back to
                // CNY.
                sourceCurrency.setCurrency(type);
            }
            // Falls back to "--" when the loop ran over no beans.
            priceUnitText.setText(sourceCurrency != null ? sourceCurrency.getUnitText() : "--");
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                if (sourceCurrency != null) {
                    double value = NumberFormatter.toDouble(bean.getEpsAnnual(), "0");
                    // Divides by the chosen unit: with a unit of 10000, a value of 25000 plots as
                    // 2.5. The bar text below is still formatted from the unscaled value.
                    double newV = value / sourceCurrency.getUnit();
                    bar.addValue(newV);
                }
                String barValue = NumberFormatter.format(bean.getEpsAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getEpsAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }

            priceUnitText.setVisibility(View.VISIBLE);
        } else if (selectedIndex == 5) {
            //左边柱型数据
            bar.setLabel(ResourceUtils.getString(R.string.finance_bps));
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText(ResourceUtils.getString(R.string.finance_bps));
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            // Same unit selection and scaling as the EPS branch, applied to the BPS values.
            CurrencyValue sourceCurrency = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : (List<FinanceIndicatorChartResponse.IndicatorBean>) indicatorBeans) {
                CurrencyValue targetCurrency = NumberFormatter.toCurrencyValue("0", bean.getBpsAnnual());
                if (sourceCurrency == null) {
                    sourceCurrency = targetCurrency;
                } else if (targetCurrency.getUnit() > sourceCurrency.getUnit()) {
                    sourceCurrency = targetCurrency;
                }
                String type = CurrencyType.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(type)) {
                    type = CurrencyType.CNY.name();
                }
                sourceCurrency.setCurrency(type);
            }
            priceUnitText.setText(sourceCurrency != null ? sourceCurrency.getUnitText() : "--");
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                if (sourceCurrency != null) {
                    double value = NumberFormatter.toDouble(bean.getBpsAnnual(), "0");
                    double newV = value / sourceCurrency.getUnit();
                    bar.addValue(newV);
                }
                String barValue = NumberFormatter.format(bean.getBpsAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getBpsAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }
            priceUnitText.setVisibility(View.VISIBLE);
        } else if (selectedIndex == 6) {
            //左边柱型数据
            bar.setLabel(ResourceUtils.getString(financeViewModel.stock.isHSStock() ? R.string.finance_ocfps : R.string.finance_cfps));
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText(ResourceUtils.getString(financeViewModel.stock.isHSStock() ? R.string.finance_ocfps : R.string.finance_cfps));
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));
            // Same unit selection and scaling as the EPS branch, applied to the
            // cash-flow-per-share values whose label depends on isHSStock.
            CurrencyValue sourceCurrency = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : (List<FinanceIndicatorChartResponse.IndicatorBean>) indicatorBeans) {
                CurrencyValue targetCurrency = NumberFormatter.toCurrencyValue("0", bean.getOcfpsAnnual());
                if (sourceCurrency == null) {
                    sourceCurrency = targetCurrency;
                } else if (targetCurrency.getUnit() > sourceCurrency.getUnit()) {
                    sourceCurrency = targetCurrency;
                }
                String type = CurrencyType.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(type)) {
                    type = CurrencyType.CNY.name();
                }
                sourceCurrency.setCurrency(type);
            }
            priceUnitText.setText(sourceCurrency != null ? sourceCurrency.getUnitText() : "--");
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                if (sourceCurrency != null) {
                    double value = NumberFormatter.toDouble(bean.getOcfpsAnnual(), "0");
                    double newV = value / sourceCurrency.getUnit();
                    bar.addValue(newV);
                }
                String barValue = NumberFormatter.format(bean.getOcfpsAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getOcfpsAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }
            priceUnitText.setVisibility(View.VISIBLE);
        } else if (selectedIndex == 7) {
            //左边柱型数据
            bar.setLabel(ResourceUtils.getString(R.string.finance_grps));
            //右边曲线数据
            line.setLabel(ResourceUtils.getString(R.string.yoy_rate));
            indicator1Text.setText(ResourceUtils.getString(R.string.finance_grps));
            indicator2Text.setText(ResourceUtils.getString(R.string.yoy_rate));

            // Same unit selection and scaling as the EPS branch, applied to the GRPS values.
            CurrencyValue sourceCurrency = null;
            for (FinanceIndicatorChartResponse.IndicatorBean bean : (List<FinanceIndicatorChartResponse.IndicatorBean>) indicatorBeans) {
                CurrencyValue targetCurrency = NumberFormatter.toCurrencyValue("0", bean.getGrpsAnnual());
                if (sourceCurrency == null) {
                    sourceCurrency = targetCurrency;
                } else if (targetCurrency.getUnit() > sourceCurrency.getUnit()) {
                    sourceCurrency = targetCurrency;
                }
                String type = CurrencyType.nameOf(bean.getCurrType());
                if (TextUtils.isEmpty(type)) {
                    type = CurrencyType.CNY.name();
                }
                sourceCurrency.setCurrency(type);
            }
            priceUnitText.setText(sourceCurrency != null ? sourceCurrency.getUnitText() : "--");
            for (int i = 0; i < indicatorBeans.size(); ++i) {
                FinanceIndicatorChartResponse.IndicatorBean bean = (FinanceIndicatorChartResponse.IndicatorBean) indicatorBeans.get(i);
                String xAxisLable = bean.getYear() + "";
                categoryAxis.addEntry(new ChartEntry(0, xAxisLable));

                if (sourceCurrency != null) {
                    double value = NumberFormatter.toDouble(bean.getGrpsAnnual(), "0");
                    double newV = value / sourceCurrency.getUnit();
                    bar.addValue(newV);
                }
                String barValue = NumberFormatter.format(bean.getGrpsAnnual(), "0");
                bar.addValueText(barValue);

                double xy = bean.getGrpsAnnualYoy() * 100;
                line.addValue(xy);
                String lineValue = String.format("%s%%", Utils.reBuildNum(2, xy));
                line.addValueText(lineValue);
            }

            priceUnitText.setVisibility(View.VISIBLE);
        }
        // The bar dataset is drawn as bars only, with no connecting line; the line dataset keeps
        // its line.
        bar.setDrawLine(false);
        chartData.setBarDataSet(bar);
        chartData.setLineDataSet(line);
        // 设置图表左y轴和其数值范围
        double leftAxisMaxNum = chartData.getLeftMax();
        double leftAxisMinNum = chartData.getLeftMin();
        leftAxis.addEntry(new ChartEntry(leftAxisMaxNum, Utils.reBuildNum(2, leftAxisMaxNum)));
        leftAxis.addEntry(new ChartEntry((leftAxisMaxNum + leftAxisMinNum) / 2.0, Utils.reBuildNum(2, (leftAxisMaxNum + leftAxisMinNum) / 2.0)));
        leftAxis.addEntry(new ChartEntry(leftAxisMinNum, Utils.reBuildNum(2, leftAxisMinNum)));
        // 设置图表右y轴和其数值范围
        double rightAxisMaxNum = chartData.getRightMax();
        double rightAxisMinNum = chartData.getRightMin();
        rightAxis.setAxisType(200);
        rightAxis.addEntry(new ChartEntry(rightAxisMaxNum, Utils.reBuildNum(2, rightAxisMaxNum) + "%"));
        rightAxis.addEntry(new ChartEntry((rightAxisMaxNum + rightAxisMinNum) / 2.0, Utils.reBuildNum(2, (rightAxisMaxNum + rightAxisMinNum) / 2.0) + "%"));
        rightAxis.addEntry(new ChartEntry(rightAxisMinNum, Utils.reBuildNum(2, rightAxisMinNum) + "%"));


        // The axes are added in the order category, left, right before the chart receives the
        // finished data.
        chartData.addAxis(categoryAxis);
        chartData.addAxis(leftAxis);
        chartData.addAxis(rightAxis);

        indicatorChart.setData(chartData);
    }

    //endregion

    //region 主要业务
    private void initMainBusinessViews(View contentView) {
        // initTypeTabs must run before loadMainBusiness, because the observer resolves the checked
        // tab through typeKeys. The pie chart must also exist before any response is rendered.
        mCurrencyTypeTv = contentView.findViewById(R.id.tv_currency_type);
        titleRadioGroup = contentView.findViewById(R.id.rg_title);
        businessStateLayout = contentView.findViewById(R.id.state_business_layout);
        profileMainLabel = contentView.findViewById(R.id.profile_main_label);
        dateFilterText = contentView.findViewById(R.id.tv_date_filter);
        ResourceUtils.setRightDrawable(mActivity, dateFilterText,
                R.drawable.ic_money_type_down, UIUtil.dip2px(15), UIUtil.dip2px(15));
        dateFilterText.setOnClickListener((v) -> showReportPicker(v));
        businessStateLayout.setOnReloadListener(() -> onBusinessReload());
        businessStateLayout.setEmptySrc(R.drawable.ic_empty_news_light);
        businessStateLayout.setEmptyText(R.string.empty_default);
        initTypeTabs(contentView);
        initPieChart(contentView);
        RecyclerView businessRecyclerView = contentView.findViewById(R.id.major_recycler_view);
        businessRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // onBindView forwards to businessAdapter.bindItem. The field is assigned in this same
        // expression, before any binding can happen.
        businessRecyclerView.setAdapter(businessAdapter = new MajorBusinessAdapter(mActivity, 5) {
            @Override
            protected void onBindView(RecyclerView.ViewHolder holder, int position) {
                businessAdapter.bindItem((MajorBusinessAdapter.ViewHolder) holder, position);
            }
        });
        businessMoreImage = contentView.findViewById(R.id.business_more_iv);
        businessMoreImage.setOnClickListener((v) -> onMoreClick(v));
        // Clicking any item toggles the expanded list, just like the more button.
        businessAdapter.setOnItemClickListener((position, data) -> onBusinessItemClick(position, data));
        loadMainBusiness();
    }

    /**
     * Uses the ViewStub when it is still present and otherwise finds the already inflated chart,
     * so the setup works whether or not the stub was inflated earlier. Slice colors come from the
     * pieColors array.
     */
    private void initPieChart(View contentView) {
        pieColors = getResources().getIntArray(R.array.pieColors);
        ViewStub viewStub = contentView.findViewById(R.id.pie_view_stub);
        if (viewStub == null) {
            mMajorBusinessPieChart = contentView.findViewById(R.id.pie_chart);
        } else {
            mMajorBusinessPieChart = (PieChart) viewStub.inflate();
        }

        // Draws a donut: a transparent hole of radius 70 with no transparent ring, no touch
        // rotation, and slices starting at -90 degrees.
        mMajorBusinessPieChart.setHoleColor(Color.TRANSPARENT);
        mMajorBusinessPieChart.setDrawHoleEnabled(true);
        mMajorBusinessPieChart.setTransparentCircleRadius(0f);
        mMajorBusinessPieChart.setRotationEnabled(false);
        mMajorBusinessPieChart.setHoleRadius(70f);
        mMajorBusinessPieChart.setRotationAngle(-90);

        mMajorBusinessPieChart.setUsePercentValues(false);
        // Slice labels and tap highlighting are off, because the names and figures are shown in
        // the list beside the chart.
        mMajorBusinessPieChart.setDrawEntryLabels(false);

        Description description = mMajorBusinessPieChart.getDescription();
        description.setTextColor(ContextCompat.getColor(BaseApplication.get(), R.color.dark_default_text_color));
        description.setTextSize(14);
        description.setXOffset(145);
        mMajorBusinessPieChart.setHighlightPerTapEnabled(false);

        Legend legend = mMajorBusinessPieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
    }

    /**
     * Fills typeKeys and the tab texts by market. us shows rb_1 and rb_3 and hides rb_2; hk uses
     * all three; any other market maps the tabs to Product, Industry and Region. A null stock
     * leaves typeKeys empty, so every title is empty.
     */
    private void initTypeTabs(View contentView) {
        if (stockDetailViewModel.stock != null) {
            switch (stockDetailViewModel.stock.getMarket()) {
                case "us":
                    ((RadioButton) contentView.findViewById(R.id.rb_1)).setText(R.string.business);

                    ((RadioButton) contentView.findViewById(R.id.rb_3)).setText(R.string.area);
                    contentView.findViewById(R.id.rb_2).setVisibility(View.GONE);

                    typeKeys.put(R.id.rb_1, "Business");
                    typeKeys.put(R.id.rb_3, "Region");
                    break;
                case "hk":
                    ((RadioButton) contentView.findViewById(R.id.rb_1)).setText(R.string.business);
                    ((RadioButton) contentView.findViewById(R.id.rb_2)).setText(R.string.product);
                    ((RadioButton) contentView.findViewById(R.id.rb_3)).setText(R.string.area);

                    typeKeys.put(R.id.rb_1, "Business");
                    typeKeys.put(R.id.rb_2, "Product");
                    typeKeys.put(R.id.rb_3, "Region");
                    break;
                default:
                    ((RadioButton) contentView.findViewById(R.id.rb_1)).setText(R.string.product);
                    ((RadioButton) contentView.findViewById(R.id.rb_2)).setText(R.string.industry);
                    ((RadioButton) contentView.findViewById(R.id.rb_3)).setText(R.string.area);

                    typeKeys.put(R.id.rb_1, "Product");
                    typeKeys.put(R.id.rb_2, "Industry");
                    typeKeys.put(R.id.rb_3, "Region");
                    break;
            }
        }
        titleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTitleChecked(group, checkedId));
        // The section label starts from rb_1's key, before any response arrives.
        profileMainLabel.setText(getBusinessTitle(R.id.rb_1));
    }


    /**
     * Toggles the adapter's show mode between 2 and 1, with any mode other than 2 going to 2, and
     * mirrors mode 2 in the button's selected state. It then rebinds the whole list.
     */
    private void onMoreClick(View view) {
        if (businessAdapter.getShowMode() == 2) {
            businessAdapter.setShowMode(1);
            businessMoreImage.setSelected(false);
        } else {
            businessAdapter.setShowMode(2);
            businessMoreImage.setSelected(true);
        }
        businessAdapter.notifyDataSetChanged();
    }


    /**
     * An empty list returns early and leaves the previous chart untouched. Parts with rate 0 or
     * below are dropped; if none remain, the chart is hidden.
     */
    private void updatePieChart(List data) {

        if (Check.isEmpty(data)) {
            return;
        }

        //去掉比例不大于0的数据
        List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> parts = CollectionUtils.filter(
                data, item -> isPositiveRate((MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean) item));

        if (parts.isEmpty()) {
            mMajorBusinessPieChart.setVisibility(View.GONE);
            return;
        }
        // The total is the sum of income over the kept parts only, so each slice is a share of the
        // positive-rate parts. Incomes 30 and 10 give slices 0.75 and 0.25.
        double total = 0;
        for (MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean part : parts) {
            total += part.income;
        }

        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // When the total is zero no entries are built, so the chart is still shown but with an
        // empty dataset.
        if (!Utils.doubleEqualsZero(total)) {
            for (int i = 0; i < parts.size(); i++) {
                MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean parcel = parts.get(i);
                PieEntry pieEntry = new PieEntry((float) DoubleArithUtil.div(parcel.income, total), parcel.mainbusiness);
                entries.add(pieEntry);
                // Colors cycle through pieColors: with three colors, the fourth part reuses the
                // first color.
                colors.add(pieColors[i % pieColors.length]);
            }
        }
        mMajorBusinessPieChart.getDescription().setEnabled(false);
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);

        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ContextCompat.getColor(BaseApplication.get(), R.color.dark_default_text_color));
        dataSet.setValueTypeface(Typeface.DEFAULT);
        dataSet.setSliceSpace(0.8f);
        dataSet.setSelectionShift(1.2f);
        dataSet.setValueLinePart1Length(100f);
        dataSet.setValueLineColor(Color.parseColor("#45BDBE"));
        dataSet.setValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(false);
        dataSet.setValueLinePart2Length(0.0f);
        dataSet.setValueLineVariableLength(5f);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new DecimalValueFormatter(new DecimalFormat("###,###,##0.00")));

        mMajorBusinessPieChart.setVisibility(View.VISIBLE);
        mMajorBusinessPieChart.setData(pieData);
        mMajorBusinessPieChart.invalidate();
    }

    /**
     * Disposes any request still running, so an older response cannot overwrite a newer one.
     * doOnNext stores the result into businessList before MainBusinessObserver renders it.
     */
    private void loadMainBusiness() {
        if (stockDetailViewModel.stock == null || TextUtils.isEmpty(stockDetailViewModel.stock.getId())) {
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        newsLoader
                .queryMainBusiness(stockDetailViewModel.stock.getId())
                .compose(bindToLifecycle())
                .retry(3)
                .doOnNext(value -> onMainBusinessResponse(value))
                .subscribe(new MainBusinessObserver(this));

    }

    /**
     * Each successful result replaces the contents of businessList. Lookups by classification return
     * the first match.
     */
    private void onMainBusinessResponse(BaseResponse value) {
        // Runs in doOnNext, ahead of MainBusinessObserver.onNext, so the observer's lookup already
        // sees the refreshed list.
        if (value.isSuccess()) {
            MainbusinessResponse response = (MainbusinessResponse) value.getData();
            businessList.clear();
            businessList.addAll(response.list);
            reverseBusinessLists();
        }
    }

    /**
     * Reverses lst_mainbusiness and lst_report together, so one checkedIndex points at matching
     * entries in both. Each part's rate is also rounded to two places through Utils.round.
     */
    private void reverseBusinessLists() {
        for (MainbusinessResponse.ListBean bean : (ArrayList<MainbusinessResponse.ListBean>) businessList) {
            Collections.reverse(bean.lst_mainbusiness);
            Collections.reverse(bean.lst_report);
            CollectionUtils.forEach(bean.lst_mainbusiness,
                    FinanceFragment::roundPartRates);
        }
    }

    private void onBusinessReload() {
        businessStateLayout.showLoadingView();
        loadMainBusiness();
    }

    /**
     * Does nothing before the first render. After that it shows the first bean whose
     * classification matches the checked tab; when none matches, renderMainBusiness shows the
     * empty view.
     */
    private void onTitleChecked(RadioGroup group, int checkedId) {
        if (businessDataReady) {
            profileMainLabel.setText(getBusinessTitle(checkedId));
            renderMainBusiness((MainbusinessResponse.ListBean) CollectionUtils.find(businessList, data -> matchesType(checkedId, (MainbusinessResponse.ListBean) data)));
        }
    }

    /**
     * checkedIndex picks both the part list and the report name, so it must stay within
     * lst_mainbusiness and should line up with lst_report. The currency unit is taken from the
     * first part.
     */
    private void renderMainBusiness(MainbusinessResponse.ListBean bean) {
        if (bean == null || Check.isEmpty(bean.lst_mainbusiness)) {
            businessStateLayout.showEmptyView();
        } else {
            List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> parts =
                    bean.lst_mainbusiness.get(bean.checkedIndex).list;
            if (Check.isNotEmpty(parts)) {
                mCurrencyTypeTv.setText(ResourceUtils.formatTopString(R.string.unit_str, parts.get(0).curr_name));
            }
            if (Check.isNotEmpty(bean.lst_report)) {
                dateFilterText.setText(bean.lst_report.get(bean.checkedIndex));
                dateFilterText.setVisibility(View.VISIBLE);
            } else {
                dateFilterText.setVisibility(View.GONE);
            }
            updatePieChart(parts);
            // 处理是否显示展开按钮
            if (Check.isEmpty(parts) || parts.size() <= 5) {
                businessMoreImage.setVisibility(View.GONE);
            } else {
                businessMoreImage.setVisibility(View.VISIBLE);
            }

            businessAdapter.setDataList(parts);
            businessStateLayout.showSuccessView();
        }
    }

    /**
     * Storing the index on the bean keeps the chosen report when the user switches tabs and comes
     * back.
     */
    private void selectReport(MainbusinessResponse.ListBean bean, Integer index) {
        bean.checkedIndex = index;
        renderMainBusiness(bean);
    }

    /**
     * Finds the bean for the currently checked tab and does nothing if there is none, for example
     * before data arrives. The wheel opens on that bean's checkedIndex.
     */
    private void showReportPicker(View view) {
        MainbusinessResponse.ListBean bean = (MainbusinessResponse.ListBean) CollectionUtils.find(businessList,
                item -> matchesSelectedType((MainbusinessResponse.ListBean) item));
        if (bean == null) {
            return;
        }
        WheelSelectDialog dialog = new WheelSelectDialog(mActivity,
                index -> selectReport(bean, index));
        dialog.show(bean.lst_report, bean.checkedIndex);
    }

    private void showQuarterPopup(View view) {
        quarterPopup.showAsDropDown(reportDateText);
    }



    /**
     * performClick runs onMoreClick, so tapping a row expands or collapses the list.
     */
    private void onBusinessItemClick(int position, Object data) {
        businessMoreImage.performClick();
    }

    /**
     * The bundle carries the stock under KEY_STOCK for the list fragments. HS stocks get
     * AshareFinanceListFragment, and any type other than CHART falls to the list branch.
     */
    private Fragment createTabFragment(String type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STOCK", financeViewModel.stock);
        switch (type) {
            case "CHART":
                Fragment ChartFragment = new FinanceChartFragment();
                return ChartFragment;
            case "TEXT":
            default:
                if (financeViewModel.stock.isHSStock()) {
                    return new AshareFinanceListFragment().initialization(bundle);
                } else {
                    return new FinanceListFragment().initialization(bundle);
                }
        }
    }

    /**
     * Reuses a child found by tag or creates and adds one into framelayout. getFragments does not
     * yet include a fragment added in this uncommitted transaction, so a new child stays visible
     * while every tagged child not matching type is hidden.
     */
    private void switchTab(String type) {
        Fragment fragment = childFragmentManager.findFragmentByTag(type);
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = createTabFragment(type);
            fragmentTransaction.add(R.id.framelayout, fragment, type);
        }

        Iterator<Fragment> it = childFragmentManager.getFragments().iterator();
        while (it.hasNext()) {
            Fragment f = it.next();
            if (f.getTag() != null && type.equals(f.getTag())) {
                fragmentTransaction.show(f);
            } else {
                fragmentTransaction.hide(f);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public int getTabScrollMaxHeight() {
        return 300;
    }
    /**
     * Disposes the business request, so MainBusinessObserver cannot touch the views after they are
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * Business, Product and Industry have their own titles, and any other key, including Region,
     * gets primary_area. An id with no key returns an empty string.
     */
    private String getBusinessTitle(int checkedId) {
        String key = (String) typeKeys.get(checkedId);
        if (key != null) {
            switch (key) {
                
                case "Business":
                    return ResourceUtils.getString(R.string.primary_business);
                case "Product":
                    return ResourceUtils.getString(R.string.primary_product);
                case "Industry":
                    return ResourceUtils.getString(R.string.primary_industries);
                default:
                    return ResourceUtils.getString(R.string.primary_area);
            }
        } else {
            return "";
        }
    }
    private boolean matchesType(int checkedId, MainbusinessResponse.ListBean bean) {
        return Check.isEquals(bean.classification, typeKeys.get(checkedId));
    }
    /**
     * Reads the currently checked button. When nothing is checked the id has no key, so the lookup
     * yields null and only a bean with a null classification could match.
     */
    private boolean matchesSelectedType(MainbusinessResponse.ListBean bean) {
        return Check.isEquals(bean.classification, typeKeys.get(titleRadioGroup.getCheckedRadioButtonId()));
    }
    /**
     * Called for each LstMainbusinessBean after the lists are reversed; a bean with an empty part
     * list is skipped.
     */
    private static void roundPartRates(MainbusinessResponse.ListBean.LstMainbusinessBean bean) {
        if (Check.isNotEmpty(bean.list)) {
            CollectionUtils.forEach(bean.list,
                    FinanceFragment::roundRate);
        }
    }
    private static void roundRate(MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean part) {
        part.rate = Utils.round(part.rate, 2);
    }

    /**
     * The pie chart keeps only parts that pass this test, but the list adapter still receives
     * every part.
     */
    private static boolean isPositiveRate(MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean part) {
        return part.rate > 0;
    }

    /**
     * Updates the quarter, the header label and the chart's quarter name, then requests indicators
     * for the new quarter.
     */
    private void onQuarterSelected(int position, QuarterPopup.QuarterItem data) {
        fiscalQuarter = data.getQuarter();
        reportDateText.setText(data.getName());
        indicatorChart.setQuarterName(data.getName());
        loadIndicators();
    }

    /**
     * The package-private members from here on let MainBusinessObserver render results and update
     * this fragment's state without touching private fields.
     */
    void renderMainBusinessBean(MainbusinessResponse.ListBean bean) {
        renderMainBusiness(bean);
    }

    ArrayList getBusinessList() {
        return businessList;
    }

    /**
     * Once true, onTitleChecked re-renders from businessList on every tab change.
     */
    void setReady(boolean ready) {
        businessDataReady = ready;
    }

    StateLayout getBusinessStateLayout() {
        return businessStateLayout;
    }

    /**
     * Stored so loadMainBusiness and onDestroyView can dispose the running request.
     */
    void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    SparseArray getTypeKeys() {
        return typeKeys;
    }

    RadioGroup getTitleRadioGroup() {
        return titleRadioGroup;
    }

}
