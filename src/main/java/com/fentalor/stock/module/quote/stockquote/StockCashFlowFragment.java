/*
 * Shows a stock's capital flow as text amounts, two bar charts, a pie chart and a net-flow trend
 * line, plus an optional chip panel and an optional AI news panel. initBaseView gets the view
 * model shared with an enclosing StockDetailFragment and draws empty placeholders. Each onResume
 * calls refreshData, which opens the quote streams, checks chip permission and loads trading data.
 * The streams end at pause and reopen on resume. The AI tabs carry NewsItem tags set by
 * loadTradingData and are drawn by NewsClickHandler.
 */
package com.fentalor.stock.module.quote.stockquote;

import kotlin.jvm.functions.Function1;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.PieChart;
import com.fentalor.stock.R;
import com.fentalor.stock.databinding.IncludeStockAiViewBinding;
import com.fentalor.stock.module.ai.AiLoader;
import com.fentalor.stock.module.ai.bean.StockTradingResponse;
import com.fentalor.stock.module.quote.stockquote.views.StockChipView;
import com.fentalor.stock.module.quote.view.turnover.CapFlowBarChart;
import com.fentalor.stock.module.quote.view.turnover.CapFlowChartData;
import com.fentalor.stock.module.quote.view.turnover.CapNetChartData;
import com.fentalor.stock.module.quote.view.turnover.CapNetLineChart;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.UIUtil;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.CapFlowData;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.CapNetStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.mikephil.charting.formatter.DecimalValueFormatter;

import mod.ChipDataFormatter;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import kotlin.Unit;

import com.trello.rxlifecycle4.android.FragmentEvent;

import com.yx.basic.common.feature.FeatureFlag;

import com.yx.quote.conduct.common.DomainModelDataUtil;

import com.jakewharton.rxbinding4.view.RxView;

public class StockCashFlowFragment extends BaseFragment {

    /**
     * Shared with the enclosing StockDetailFragment when there is one; supplies the stock and the
     * quote and chip live data.
     */
    private StockDetailViewModel viewModel;
    /**
     * Null until the chip stub is inflated; onChipInflated assigns it.
     */
    private StockChipView chipView;


    private TextView inflowView, outflowView, netAmountView;
    private PieChart pieChart;
    private CapFlowBarChart inflowChart, outflowChart;
    private CapNetLineChart capNetChart;
    private TextView trendView;

    private ViewStub chipViewStub;
    private ViewStub aiViewStub;
    /**
     * Null until the AI stub is inflated, so loadTradingData checks it before use;
     * NewsClickHandler reaches it through getAiBinding.
     */
    private IncludeStockAiViewBinding aiBinding;

    private void initViews(View root) {
        Stock stock = viewModel.stock;
        // The definition text gets an extra prefix only for Hong Kong stocks; every other market
        // passes an empty string.
        String content = getString(R.string.analytics_money_definition,
                stock.isHKStock() ? getString(R.string.turnover_tips_hk_prefix) : "");
        String buttonText = getString(R.string.i_know);
        NextObserver<Unit> consumer = new NextObserver<Unit>() {
            @Override
            public void onNext(Unit o) {
                super.onNext(o);
                YXDialog.newBuilder(mActivity)
                        .setMessage(content)
                        .setPositiveText(buttonText)
                        .setPositiveListener(null)
                        .setGravity(Gravity.START)
                        .build()
                        .show();
            }
        };
        // throttleFirst passes the first tap and drops any further taps within 500 ms, so quick
        // repeated taps open one dialog instead of a stack.
        RxView.clicks(root.findViewById(R.id.tv_turnover_distribution))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(consumer);
        inflowView = root.findViewById(R.id.tv_inflow);
        outflowView = root.findViewById(R.id.tv_outflow);
        netAmountView = root.findViewById(R.id.tv_net_amount);
        pieChart = root.findViewById(R.id.pie_chart);
        // Configures a donut with a transparent hole at 75 percent radius and a center caption;
        // slices show percent values, have no labels or legend and cannot be highlighted by
        // tapping.
        if (pieChart != null) {
            pieChart.setExtraOffsets(30, 0, 30, 0);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.TRANSPARENT);
            pieChart.setHoleRadius(75);
            pieChart.setCenterText(ResourceUtils.getString(R.string.analytics_money_distribution));
            pieChart.setCenterTextColor(getResources().getColor(R.color.textColorHint));
            pieChart.setCenterTextSizePixels(UIUtil.sp2px(16));
            pieChart.setDrawCenterText(true);

            pieChart.setTransparentCircleRadius(0);

            pieChart.setRotationEnabled(true);
            pieChart.setUsePercentValues(true);
            pieChart.setDrawEntryLabels(false);
            pieChart.getDescription().setEnabled(false);

            pieChart.setHighlightPerTapEnabled(false);

            pieChart.getLegend().setEnabled(false);
        }

        inflowChart = root.findViewById(R.id.inflow_chart);
        outflowChart = root.findViewById(R.id.outflow_chart);
        // Zeroed placeholders stay on screen until the first cap-flow update arrives.
        renderEmptyCharts();
    }

    private void initTrendView(View root) {
        capNetChart = root.findViewById(R.id.line_chart);
        trendView = root.findViewById(R.id.tv_trend);
        // Placeholder unit label, replaced by renderCapNet once data arrives.
        trendView.setText(getString(R.string.unit_str, "--"));
        showEmptyCapNet();
    }

    /**
     * Builds the same structures as renderCapFlow, but with every value zero and every bar in the
     * flat color: three outflow bars, three inflow bars and one full pie slice of 100, so the ring
     * is drawn as a neutral circle.
     */
    private void renderEmptyCharts() {
        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.turnover_single);
        List<CapFlowChartData.CapFlowBarEntry> data = new ArrayList<>();

        pieEntries.add(new PieEntry(100));
        int flat = getResources().getColor(R.color.flat);
        colors.add(flat);

        for (int i = 0; i < 3; i++) {
            CapFlowChartData.CapFlowBarEntry entry = new CapFlowChartData.CapFlowBarEntry();
            // The modulo keeps the index inside the names array even if the resource holds fewer
            // than three entries.
            entry.setName(names[i % names.length]);
            entry.setColor(flat);
            entry.setValue(0);
            data.add(entry);
        }
        // Collections.max relies on the entries' natural ordering; with all values zero the result
        // here is 0.
        double maxOut = Collections.max(data).getValue();
        List<CapFlowChartData.CapFlowBarEntry> inData = new ArrayList<>();
        // Built in reverse and then reversed again, so inData ends in the same 0, 1, 2 name order
        // as the outflow list; this mirrors the loop in renderCapFlow.
        for (int i = 2; i >= 0; i--) {
            CapFlowChartData.CapFlowBarEntry entry = new CapFlowChartData.CapFlowBarEntry();
            entry.setName(names[i % names.length]);
            entry.setColor(flat);
            entry.setValue(0);
            inData.add(entry);
        }
        Collections.reverse(inData);
        double maxIn = Collections.max(inData).getValue();
        // Both bar charts get the larger of the two maxima so their bars share one scale.
        double in = Math.max(maxIn, maxOut);
        if (inflowChart != null)
            inflowChart.setData(new CapFlowChartData(inData, in));
        if (outflowChart != null)
            outflowChart.setData(new CapFlowChartData(data, in));
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        PieData pieData = new PieData(dataSet);
        if (pieChart != null) {
            pieChart.setData(pieData);
            pieChart.invalidate();
        }
    }

    private void initChipStub(View root) {
        chipViewStub = root.findViewById(R.id.stub_chip);
        if (chipViewStub == null) {
            return;
        }
        // The listener fires when checkChipPermission first makes the stub visible, which inflates
        // it.
        chipViewStub.setOnInflateListener(this::onChipInflated);
    }

    private void onChipInflated(ViewStub viewStub, View inflated) {
        // The cast requires the stub's layout to inflate to a StockChipView.
        chipView = (StockChipView) inflated;

    }

    private void initAiStub(View root) {
        aiViewStub = root.findViewById(R.id.viewStubAI);
        if (aiViewStub == null) {
            return;
        }
        // The AI panel appears only when the feature flag is on and the stock passes isStandStock;
        // otherwise the stub stays uninflated and aiBinding stays null.
        if (FeatureFlag.isEnabled() && viewModel.stock.isStandStock()) {
            // The listener has to be set before setVisibility, because making a ViewStub visible
            // inflates it and fires the listener right away.
            aiViewStub.setOnInflateListener(this::onAiViewInflated);
            aiViewStub.setVisibility(View.VISIBLE);
            root.findViewById(R.id.layout_ai).setVisibility(View.VISIBLE);
        }
    }

    private void onAiViewInflated(ViewStub viewStub, View inflated) {
        // One handler instance serves both tabs and draws whatever NewsItem the clicked tab
        // carries as its tag.
        Function1 clickCallback = new NewsClickHandler(this);
        aiBinding = IncludeStockAiViewBinding.bind(inflated);
        // Daily is selected by default, so the first trading response replays a click on it.
        aiBinding.dailyTab.setSelected(true);
        aiBinding.dailyTab.setOnClickListener(v -> onCapNetTabClick(clickCallback, v));
        aiBinding.weeklyTab.setOnClickListener(v -> onCapFlowTabClick(clickCallback, v));
    }

    static IncludeStockAiViewBinding getAiBinding(StockCashFlowFragment fragment) {
        return fragment.aiBinding;
    }

    private void refreshData() {
        watchCapFlow();
        watchCapNet();
        checkChipPermission();
        loadTradingData();

    }

    /**
     * Hold the active stream subscriptions so the next watch call can dispose the old one.
     */
    private Disposable capFlowDisposable, capNetDisposable;

    private void watchCapFlow() {
        SecuID stock = viewModel.stock;
        // Without a stock id no stream is opened and the views keep their placeholders.
        if (TextUtils.isEmpty(stock.getId())) {
            return;
        }
        // Drops the previous subscription before opening a new one, so repeated resumes never
        // leave two streams feeding the same views.
        if (capFlowDisposable != null && !capFlowDisposable.isDisposed()) {
            capFlowDisposable.dispose();
        }
        // The stream is polled at the user's time-sharing frequency and ends at PAUSE, after which
        // onResume reopens it. Only successful data-source events pass, and they are delivered on
        // the main thread because they update views.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildCapFlowStream(stock),
                        GlobalSettingManager.get().getTimeSharingFreq())
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CapFlowStream>() {
                    @Override
                    public void onNext(CapFlowStream capFlowStream) {
                        super.onNext(capFlowStream);
                        StockCashFlowFragment.this.onCapFlowData(capFlowStream);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so the next watchCapFlow call can dispose it.
                        capFlowDisposable = d;
                    }
                });

    }

    /**
     * Same lifecycle as watchCapFlow, applied to the net-flow trend stream.
     */
    private void watchCapNet() {
        SecuID stock = viewModel.stock;
        if (TextUtils.isEmpty(stock.getId())) {
            return;
        }
        if (capNetDisposable != null && !capNetDisposable.isDisposed()) {
            capNetDisposable.dispose();
        }
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildCapNetStream(stock),
                        GlobalSettingManager.get().getTimeSharingFreq())
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<CapNetStream>() {
                    @Override
                    public void onNext(CapNetStream capNetStream) {
                        super.onNext(capNetStream);
                        StockCashFlowFragment.this.renderCapNet(capNetStream);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        capNetDisposable = d;
                    }
                });
    }

    private void renderCapNet(CapNetStream stream) {
        // Empty data only resets the unit label; the chart keeps whatever it showed before.
        if (stream == null || Check.isEmpty(stream.getDatas())) {
            trendView.setText(getString(R.string.unit_str, "--"));
            return;
        }

        capNetChart.setData(new CapNetChartData(stream));
        trendView.setText(getString(R.string.stock_finance_wam, "元"));
    }

    private void showEmptyCapNet() {
        List<CapNetData> list = new ArrayList<>();
        // An empty data list makes the line chart draw its empty state before any stream data
        // arrives.
        CapNetStream capNetStream = new CapNetStream(viewModel.stock, 1);
        capNetStream.setDatas(list);
        capNetChart.setData(new CapNetChartData(capNetStream));
    }

    private void onCapFlowData(CapFlowStream data) {
        // Events without a CapFlowData payload are ignored, leaving the previous figures on
        // screen.
        if (data == null || data.getData() == null) {
            return;
        }
        renderCapFlow(data.getData());
    }

    /**
     * Formats the amount with a unit, enlarges the numeric part to 18sp and puts the default
     * typeface on the first CJK ideograph. A number without a decimal point does not match the
     * first pattern and keeps the base text size.
     */
    private SpannableString formatAmount(double value) {
        String strInflow = DomainModelDataUtil.formatWithUnit(value, 2);
        SpannableString spannableString = new SpannableString(strInflow);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UIUtil.sp2px(18));
        applySpan(sizeSpan, "-?\\d+[.]\\d+", spannableString);
        TypefaceSpan typefaceSpan = new TypefaceSpan("default");
        applySpan(typefaceSpan, "[\u4e00-\u9fa5]", spannableString);
        return spannableString;
    }

    /**
     * Only the first match of the regex gets the span; no match leaves the string unchanged.
     */
    private void applySpan(CharacterStyle span, String regex, SpannableString spannableString) {
        if (spannableString == null) {
            return;
        }
        String value = spannableString.toString();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(value);
        if (matcher.find()) {
            String group = matcher.group();
            // The span starts at the first occurrence of the matched text in the string.
            int start = value.indexOf(group);
            spannableString.setSpan(span, start, start + group.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Sets the three amount labels. Then builds outflow bars from getBout, getMout and getSout and
     * inflow bars from getBin, getMin and getSin, using the same name and color indexes for both.
     * Each non-zero value is also collected as a pie slice.
     */
    private void renderCapFlow(CapFlowData data) {

        SpannableString spannableString = formatAmount(data.getIn());
        inflowView.setText(spannableString);
        SpannableString spannableString1 = formatAmount(data.getOut());
        outflowView.setText(spannableString1);
        SpannableString spannableString2 = formatAmount(data.getNetin());
        netAmountView.setText(spannableString2);

        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.turnover_single);
        int[] outflowColors = getResources().getIntArray(R.array.outflowColors);
        List<CapFlowChartData.CapFlowBarEntry> data1 = new ArrayList<>();
        double[] values = new double[]{data.getBout(), data.getMout(), data.getSout()};
        for (int i = 0; i < values.length; i++) {
            double value = values[i % values.length];
            CapFlowChartData.CapFlowBarEntry entry = new CapFlowChartData.CapFlowBarEntry();
            entry.setName(names[i % names.length]);
            entry.setColor(outflowColors[i % outflowColors.length]);
            entry.setValue(value);
            data1.add(entry);
            // Zero values still get a bar but no pie slice, so the pie never draws empty slices.
            if (value != 0) {
                pieEntries.add(new PieEntry((float) value, entry.getName()));
                colors.add(entry.getColor());
            }
        }
        double maxOut = Collections.max(data1).getValue();
        int[] inflowColors = getResources().getIntArray(R.array.inflowColors);
        List<CapFlowChartData.CapFlowBarEntry> inData = new ArrayList<>();
        values = new double[]{data.getBin(), data.getMin(), data.getSin()};
        // The reverse loop appends inflow slices after the outflow ones in the order Sin, Min,
        // Bin. inData is reversed below to Bin, Min, Sin for the bar chart.
        for (int i = 2; i >= 0; i--) {
            double value = values[i % values.length];
            CapFlowChartData.CapFlowBarEntry entry = new CapFlowChartData.CapFlowBarEntry();
            entry.setName(names[i % names.length]);
            entry.setColor(inflowColors[i % inflowColors.length]);
            entry.setValue(value);
            inData.add(entry);
            if (value != 0) {
                pieEntries.add(new PieEntry((float) value, entry.getName()));
                colors.add(entry.getColor());
            }
        }
        Collections.reverse(inData);
        double maxIn = Collections.max(inData).getValue();
        // Shared scale for both bar charts. If all six values are zero, both maxima are 0, so in
        // is 0 and the fallback below applies.
        double in = Math.max(maxIn, maxOut);
        inflowChart.setData(new CapFlowChartData(inData, in));
        outflowChart.setData(new CapFlowChartData(data1, in));
        // When no bar is positive, the pie falls back to one flat slice of 100 with values hidden,
        // matching renderEmptyCharts.
        if (in <= 0) {
            pieEntries.clear();
            pieEntries.add(new PieEntry(100));
            colors.clear();
            colors.add(getResources().getColor(R.color.flat));
        }
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setColors(colors);
        if (in > 0) {
            dataSet.setDrawValues(true);
        } else {
            dataSet.setDrawValues(false);
        }
        dataSet.setValueTextSize(12);
        dataSet.setValueTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
        dataSet.setValueTypeface(Typeface.DEFAULT);
        //像个饼块之间的距离
        //Space between slices
        dataSet.setSliceSpace(0.2f);
        dataSet.setSelectionShift(0.3f);
        //value line length 1
        dataSet.setValueLinePart1Length(50);
        // Values are drawn outside the slices on lines colored like their slice.
        dataSet.setValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        //value line length 2
        dataSet.setValueLinePart2Length(0);
        dataSet.setValueLineVariableLength(5);

        PieData pieData = new PieData(dataSet);
        // Slice values use grouped thousands and two decimals; since the chart uses percent
        // values, the numbers shown are percentages.
        pieData.setValueFormatter(new DecimalValueFormatter(new DecimalFormat("###,###,##0.00")));
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    /**
     * Together with onCapNetTabClick, this keeps exactly one tab selected, which loadTradingData
     * relies on to replay a single click.
     */
    private void onCapFlowTabClick(Function1<View, Unit> eventCallback, View v) {
        aiBinding.dailyTab.setSelected(false);
        aiBinding.weeklyTab.setSelected(true);
        eventCallback.invoke(v);
    }

    private void onCapNetTabClick(Function1<View, Unit> eventCallback, View v) {
        aiBinding.dailyTab.setSelected(true);
        aiBinding.weeklyTab.setSelected(false);
        eventCallback.invoke(v);
    }

    /**
     * Fetches the daily and weekly trading items for the AI panel under the same flag and stock
     * checks as initAiStub; the request is bound to the fragment lifecycle.
     */
    private void loadTradingData() {
        if (!FeatureFlag.isEnabled()) {
            return;
        }
        Stock stock = viewModel.stock;
        if (stock == null || !stock.isStandStock()) {
            return;
        }
        new AiLoader().getTrading(viewModel.stock.getId())
                .compose(bindToLifecycle())
                .subscribe(new NextObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext((BaseResponse<StockTradingResponse>) o);
                        BaseResponse<StockTradingResponse> tradingResponse = (BaseResponse<StockTradingResponse>) o;
                        // Skipped when the AI stub was never inflated, since aiBinding is then
                        // null.
                        if (tradingResponse.isSuccess() && aiBinding != null) {
                            StockTradingResponse tradingData = tradingResponse.getData();
                            aiBinding.netAmountView.setVisibility(View.VISIBLE);
                            aiBinding.inflowChart.setVisibility(View.GONE);
                            // The tags are the data NewsClickHandler reads; replaying a click on
                            // the selected tab redraws the panel with the new item.
                            aiBinding.dailyTab.setTag(tradingData.getTradingDaily());
                            aiBinding.weeklyTab.setTag(tradingData.getTradingWeekly());
                            if (aiBinding.dailyTab.isSelected()) {
                                aiBinding.dailyTab.performClick();
                            }
                            if (aiBinding.weeklyTab.isSelected()) {
                                aiBinding.weeklyTab.performClick();
                            }
                        }
                    }
                });
    }


    private void checkChipPermission() {
        // ChipDataFormatter decides from the current quote whether chips apply; the early return
        // leaves the stub hidden.
        QuoteInfo quoteInfo = viewModel.getQuoteInfoLiveData().getValue();
        if (!ChipDataFormatter.isAvailable(quoteInfo)) {
            return;
        }
        // Showing the stub inflates it on the first call and runs onChipInflated, which sets
        // chipView; this has to happen before the chipView calls below.
        chipViewStub.setVisibility(View.VISIBLE);
        int permission = SingleManager.getUserInfo().getQuotePermission(viewModel.stock.getMarket());
        // Permission codes 0 and 6 show the level guide instead of loading chip data.
        if (permission == 0 || permission == 6) {
            chipView.showLevelGuide(viewModel.stock);
        } else {
            chipView.dismissLevelGuide();
            viewModel.loadChip();
            // Removing earlier observers first stops each resume from adding another onChipData
            // callback.
            viewModel.getChipLiveData().removeObservers(this);
            viewModel.getChipLiveData().observe(this, this::onChipData);
        }

    }

    private void onChipData(ChipDistributionData.ListData data) {
        if (data == null) {
            return;
        }
        chipViewStub.setVisibility(View.VISIBLE);
        chipView.parseData(data);
        // The click that opens the chip detail screen is attached only once data has been shown.
        chipView.setOnClickListener(this::openChipDetail);
    }

    private void openChipDetail(View v) {
        ChipDetailActivity.start(mActivity, viewModel.stock);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_flow;
    }

    @Override
    protected void initBaseView(View root) {
        super.initBaseView(root);
        // Climbs parent fragments to the nearest StockDetailFragment so this fragment shares its
        // view model. If none is found, the loop ends at null and the fragment uses its own scope.
        Fragment ancestor = this;
        while (ancestor != null) {
            ancestor = ancestor.getParentFragment();
            if (ancestor instanceof StockDetailFragment) {
                break;
            }
        }
        if (ancestor == null) {
            ancestor = this;
        }
        // The view model has to exist before the init calls below, which read viewModel.stock.
        viewModel = new ViewModelProvider(ancestor).get(StockDetailViewModel.class);
        initViews(root);
        initTrendView(root);
        initChipStub(root);
        initAiStub(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because the quote streams end at pause.
        refreshData();
    }
}
