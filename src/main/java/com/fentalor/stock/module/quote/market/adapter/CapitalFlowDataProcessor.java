/*
 * Turns a capital-flow kline response into time-keyed CapitalFlowPoint rows and hands them to a
 * CapitalFlowView for charting. load drops null or empty responses and queues buildChartData on a
 * single compute thread. buildChartData calls buildFlowItems, merges the points into the view's
 * mNodeMap under a lock, and builds both charts from a snapshot. It then posts refreshView through
 * the view. The view's mNodeMap and mPriceBase are state shared with this class.
 */
package com.fentalor.stock.module.quote.market.adapter;

import com.fentalor.stock.module.quote.api.bean.CapitalFlowPoint;
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse;
import com.fentalor.stock.module.quote.market.view.capital.CapitalFlowView;
import com.fentalor.stock.module.quote.market.view.capital.IndexChartData;
import com.fentalor.stock.module.quote.market.view.capital.SharesChartData;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.conduct.common.DomainModelDataUtil;

import java.util.ArrayList;
import java.util.List;

public class CapitalFlowDataProcessor {
    /**
     * Supplies the node map, the price base field and the chart builders; the processor keeps no
     * data of its own.
     */
    private final CapitalFlowView capitalFlowView;

    public CapitalFlowDataProcessor(CapitalFlowView view) {
        capitalFlowView = view;
    }

    private void refreshView(List<CapitalFlowPoint> list, IndexChartData indexChartData, SharesChartData sharesChartData) {
        capitalFlowView.refreshData( list, indexChartData, sharesChartData);
    }

    /**
     * 处理图表数据
     */
    private void buildChartData(CapitalFlowKlineResponse response) {
        List<CapitalFlowPoint> list = buildFlowItems(response);
        List<CapitalFlowPoint> localCapitalFlowNodes;
        // Locking on mNodeMap makes the merge and the copy atomic against other code that locks
        // the same map. A point whose time is already present replaces the old one, so repeated
        // loads update entries rather than duplicate them.
        synchronized (capitalFlowView.mNodeMap) {
            for (CapitalFlowPoint point : list) {
                capitalFlowView.mNodeMap.put(point.time, point);
            }
            localCapitalFlowNodes = new ArrayList<>(capitalFlowView.mNodeMap.values());
        }
        // Nothing is built or posted when neither this batch nor earlier ones left a point, for
        // example when no HKSCHS or HSSCHK series has klines.
        if (localCapitalFlowNodes.size() == 0) return;
        IndexChartData indexChartData = capitalFlowView.buildIndexChart(localCapitalFlowNodes);
        SharesChartData sharesChartData = capitalFlowView.buildSharesChart(localCapitalFlowNodes);
        // The lambda captures the local snapshot, so a later batch merged into mNodeMap does not
        // change what this refresh draws.
        capitalFlowView.post(() -> refreshView(localCapitalFlowNodes, indexChartData, sharesChartData));
    }


    /**
     * The caller gets no result; the outcome shows only through the view refresh, after the
     * response is logged.
     */
    public void load(CapitalFlowKlineResponse response) {
        if (response == null) return;
        YXLog.i("CapitalFlowAdapter", response.toString());
        if (response.getCodeKlineList() == null || response.getCodeKlineList().size() == 0)
            return;
        //后台线程处理
        SingleManager.getThreadPool().executeInComputeSingle(() -> buildChartData(response));
    }

    /**
     * The first HKSCHS or HSSCHK series in the list sets the point count. Other series add values
     * only at indices below it. Example: HKSCHS with 3 klines and HSI with 5 give 3 points, each
     * combining both series at the same index.
     */
    public List<CapitalFlowPoint> buildFlowItems(CapitalFlowKlineResponse dto) {
        List<CapitalFlowPoint> list = new ArrayList<>();
        List<CapitalFlowKlineResponse.CodeKlineListBean> data = dto.getCodeKlineList();
        int size = 0;
        for (int i = 0; i < data.size(); i++) {
            if ("HKSCHS".equals(data.get(i).getCode())) {
                List<CapitalFlowKlineResponse.CodeKlineListBean.KlineListBean> klineList = data.get(i).getKlineList();
                size = Check.isNotEmpty(klineList) ? klineList.size() : 0;
                break;
            } else if ("HSSCHK".equals(data.get(i).getCode())) {
                List<CapitalFlowKlineResponse.CodeKlineListBean.KlineListBean> klineList = data.get(i).getKlineList();
                size = Check.isNotEmpty(klineList) ? klineList.size() : 0;
                break;
            }
        }
        for (int j = 0; j < size; j++) {
            CapitalFlowPoint item = new CapitalFlowPoint();
            for (int i = 0; i < data.size(); i++) {
                // Series that are empty or shorter than index j are skipped, leaving that field of
                // the point untouched.
                if (Check.isEmpty(data.get(i).getKlineList())) continue;
                if (j >= data.get(i).getKlineList().size()) continue;
                //到这里肯定有数据
                capitalFlowView.mPriceBase = data.get(i).getPriceBase();
                double priceBase = DomainModelDataUtil.priceBaseValue(capitalFlowView.mPriceBase);
                CapitalFlowKlineResponse.CodeKlineListBean.KlineListBean bean = data.get(i).getKlineList().get(j);
                // Only the HKSCHS and HSSCHK cases set time; if both are present, the later one in
                // the list wins. Codes not listed are ignored.
                switch (data.get(i).getCode()) {
                    case "HKSCHS": //南向
                        item.southboundAmount = bean.getAmount() / priceBase;
                        item.time = bean.getTime();
                        break;
                    case "HSSCHK": //北向
                        item.northboundAmount = bean.getAmount() / priceBase;
                        item.time = bean.getTime();
                        break;
                    case "HKSCSH": //沪港通
                        item.shSouthboundAmount = bean.getAmount() / priceBase;
                        break;
                    case "HKSCSZ": //深港通
                        item.szSouthboundAmount = bean.getAmount() / priceBase;
                        break;
                    case "HSI": //恒生
                        item.hsiPrice = bean.getPrice() / priceBase;
                        item.hsiAmount = bean.getAmount() / priceBase;
                        break;
                    case "399001": //深圳成指
                        item.szIndexPrice = bean.getPrice() / priceBase;
                        item.szIndexAmount = bean.getAmount() / priceBase;
                        break;
                    case "000001": //上证
                        item.shIndexPrice = bean.getPrice() / priceBase;
                        item.shIndexAmount = bean.getAmount() / priceBase;
                        break;
                    case "SHSCHK": //沪股通
                        item.shNorthboundAmount = bean.getAmount() / priceBase;
                        break;
                    case "SZSCHK": //深股通
                        item.szNorthboundAmount = bean.getAmount() / priceBase;
                        break;
                }
            }
            list.add(item);
        }
        return list;
    }
}
