/*
 * Loads a stock's announcements page by page and merges them with event notices into one display
 * list. refresh() sets a flag, then starts both the paged announcement request and the event
 * request; loadMore() requests the next slice, using the count already loaded as the offset.
 * Responses pass through addNotices, which updates the notices LiveData and a status code. The
 * MediatorLiveData rebuilds the combined list whenever either source changes. The public stock
 * field must be set before refresh() or loadMore() is called.
 */
package com.fentalor.stock.module.quote.stockquote;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;
import com.fentalor.stock.module.quote.stockquote.api.response.StockNoticeResponse;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.model.http.api.ashare.AshareHttpLoader;
import com.yx.basic.model.http.api.ashare.response.AshareNoticeResponse;
import com.yx.basic.model.http.api.event.EventLoader;
import com.yx.basic.model.http.api.event.response.EventNoticeResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.Check;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

import com.fentalor.stock.module.quote.stockquote.api.bean.NoticeHeaderItem;
import com.fentalor.stock.module.quote.stockquote.api.bean.SectionTitleItem;
import com.yx.basic.common.rx.ResponseObserver;

/**
 * 个股公告列表数据
 */
public class StockNoticeViewModel extends ViewModel {
    public int page;
    public Stock stock;
    /**
     * True from refresh() until the next response arrives. It makes the request offset 0 and makes
     * addNotices discard the old list. Errors and unsuccessful responses clear it too.
     */
    private boolean refreshing;

    private MutableLiveData<List<Object>> notices = new MutableLiveData();
    private MutableLiveData<EventNoticeResponse> eventNotices = new MutableLiveData();
    // 1: 加载到数据 2: 无数据 3: 加载失败 4: 没有更多数据
    private MutableLiveData<Integer> status = new MutableLiveData<>();

    /**
     * Combined list shown to the UI, rebuilt from eventNotices and notices by buildItems.
     */
    private MediatorLiveData<List<Object>> items = new MediatorLiveData<>();

    private NewsHttpLoader newsLoader = new NewsHttpLoader();
    private EventLoader eventLoader = new EventLoader();
    private AshareHttpLoader ashareLoader = new AshareHttpLoader();

    /**
     * Registering both sources means a change to either one rebuilds the whole combined list.
     */
    public StockNoticeViewModel() {
        items.addSource(eventNotices, this::onEventNoticesChanged);
        items.addSource(notices, this::onNoticeListChanged);
    }

    private void loadNotices(Stock stock, int page) {
        int pageSize = 30;
        // The offset is the number of announcements already held. For example, after one page of
        // 30 has loaded, loadMore passes 30; during a refresh it passes 0.
        int lastId = refreshing || notices.getValue() == null ? 0 : notices.getValue().size();
        // Shanghai/Shenzhen stocks are fetched from ashareLoader and all others from newsLoader.
        // Both paths end in the same addNotices and status handling.
        if (stock.isHSStock()) {

            // retry(3) resubscribes up to three more times before onError reports status 3.
            ashareLoader.getStockNotice(stock.getId(), page, lastId, pageSize)
                    .retry(3).subscribe(new ResponseObserver<BaseResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            refreshing = false;
                            status.setValue(3);
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            super.onNext(response);
                            // A successful response with null data is treated as a failure.
                            if (response.isSuccess() && response.getData() != null) {
                                List<AshareNoticeResponse.AshareNotice> notices = ((AshareNoticeResponse) response.getData()).getList();
                                //处理数据返回
                                addNotices(notices);

                            } else {
                                refreshing = false;
                                status.setValue(3);
                            }
                        }
                    });

        } else {

        newsLoader.getStockNotice(stock.getId(), page, lastId, pageSize).retry(3).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshing = false;
                status.setValue(3);
            }

            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                if (response.isSuccess() && response.getData() != null) {
                    List<StockNotice> notices = ((StockNoticeResponse) response.getData()).getList();
                    //处理数据返回
                    addNotices(notices);

                } else {
                    refreshing = false;
                    status.setValue(3);
                }
            }
        });
        }
    }

    private void onNoticeListChanged(List<Object> notices) {
        buildItems();
    }

    /**
     * Events come first, under a title, only when the note list is non-null. A header item
     * follows, flagged true when there are no announcements. For example, 2 events and 5 notices
     * give 9 entries: title, 2 events, header, 5 notices.
     */
    private void buildItems() {
        List<Object> items = new ArrayList<>();
        if (eventNotices.getValue() != null && eventNotices.getValue().getNoteList() != null) {
            items.add(new SectionTitleItem(ResourceUtils.getString(R.string.stock_event_title)));
            items.addAll(eventNotices.getValue().getNoteList());
        }
        if (Check.isEmpty(notices.getValue())) {
            items.add(new NoticeHeaderItem(true));
        } else {
            items.add(new NoticeHeaderItem(false));
            items.addAll(notices.getValue());
        }
        this.items.setValue(items);
    }

    private void addNotices(List<?> notices) {
        // The existing list is mutated in place and then set again, so observers fire and
        // buildItems runs.
        List<Object> items = this.notices.getValue();
        if (items == null) {
            items = new ArrayList<>();
        }
        if (refreshing) {
            refreshing = false;
            items.clear();
        }
        // An empty page gives status 2 if nothing is loaded at all, and status 4 if earlier pages
        // remain.
        if (Check.isEmpty(notices)) {
            status.setValue(items.isEmpty() ? 2 : 4);
        } else {
            items.addAll(notices);
            status.setValue(1);
        }
        this.notices.setValue(items);
    }

    private void onEventNoticesChanged(EventNoticeResponse response) {
        buildItems();
    }

    public void refresh() {
        refreshing = true;
        loadNotices(stock, page);
        // This request runs in parallel with loadNotices. An unsuccessful response or one with
        // null data leaves the previous eventNotices in place.
        eventLoader.getEventNotice(stock.getId()).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                if (response.isSuccess() && response.getData() != null) {
                    eventNotices.setValue((EventNoticeResponse) response.getData());
                }
            }
        });
    }

    public MediatorLiveData getItemsLiveData() {
        return items;
    }

    public void loadMore() {
        loadNotices(stock, page);
    }

    /**
     * Emits 1 when data loaded, 2 when empty, 3 on failure, and 4 when there is no more data.
     */
    public LiveData observeStatus() {
        return this.status;
    }
}
