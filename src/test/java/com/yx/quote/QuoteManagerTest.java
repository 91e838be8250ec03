/*
 * Runs the quote manager's request and watch streams against a quote server that Host starts
 * before each test. One-shot requests go through once(), which subscribes, polls with waitFor
 * until the first value lands and returns it. Watches are subscribed directly and their answers
 * collected in thread-safe lists. The tests cover a repeating realtime watch and its end on
 * dispose, two watchers of one security, rank order by direction, time-sharing and K-line data,
 * and order book, depth chart, capital flow and chip data.
 */
package com.yx.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentalor.stock.host.Host;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.quote.conduct.http.api.response.KLineResponse;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.ChipDistributionStream;
import com.yx.quote.domainmodel.stream.DeepOrderBookStream;
import com.yx.quote.domainmodel.stream.DepthChartStream;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Quote streams through QuoteManager / QuoteHttpLoader against the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteManagerTest {
    private static final SecuID TENCENT = new SecuID("hk", "00700");
    private static final SecuID APPLE = new SecuID("us", "AAPL");
    private StubServer server;
    private QuoteManager manager;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        manager = QuoteModelHelper.getQuoteManager();
    }

    @After
    public void tearDown() {
        // All of the manager's streams are stopped first and the server second, undoing the two
        // steps of setUp in reverse order.
        manager.stopAll();
        server.stop();
    }

    /**
     * Polls the condition, calling Host.idle(100) between checks, until it holds or the wall-clock
     * deadline passes; a timeout returns quietly, so each caller asserts the condition itself
     * afterwards.
     */
    private static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
    }

    private <T> T once(io.reactivex.rxjava3.core.Single<T> single) {
        // Copy-on-write list because the subscriber callback may add from another thread while
        // this thread polls isEmpty.
        List<T> got = new CopyOnWriteArrayList<>();
        // Only successes are recorded; an error is printed and leaves the list empty, so it
        // surfaces as the "no answer" failure after the 8 s wait.
        single.subscribe(got::add, Throwable::printStackTrace);
        waitFor(() -> !got.isEmpty(), 8000);
        assertFalse("no answer", got.isEmpty());
        return got.get(0);
    }

    @Test
    public void realtimeWatchRepeatsForEachStockUntilEnded() {
        // One stream carries both securities; answers are read back per security through
        // getQuoteInfo with each SecuID's id.
        RealtimeStream stream = QuoteManager.buildRealtimeStream(Arrays.asList(TENCENT, APPLE), 1, 2);
        List<RealtimeStream> answers = new CopyOnWriteArrayList<>();
        // The second argument of beginWatchStream is the repeat period in seconds: 1 here, 5 for
        // the slow watcher in the next test.
        Disposable watch = manager.beginWatchStream(stream, 1).subscribe(answers::add);
        waitFor(() -> answers.size() >= 3, 8000);
        assertTrue(answers.size() >= 3);
        QuoteInfo first = answers.get(0).getQuoteInfo(TENCENT.getId());
        QuoteInfo last = answers.get(answers.size() - 1).getQuoteInfo(TENCENT.getId());
        assertNotNull(answers.get(0).getQuoteInfo(APPLE.getId()));
        assertTrue(first.getQuote_data().now > 0);
        // Successive answers must carry a moved price, so the watch really fetches again; a delta
        // of 0.0 lets any difference pass.
        assertNotEquals(first.getQuote_data().now, last.getQuote_data().now, 0.0);

        watch.dispose();
        // The 300 ms idle lets an answer already in flight land before the count is taken; the
        // 2500 ms that follow cover more than two 1 s periods in which a live watch would have
        // answered again.
        Host.idle(300);
        int count = answers.size();
        Host.idle(2500);
        assertEquals(count, answers.size());
    }

    @Test
    public void twoWatchersOfOneKeyShareTheFasterTimer() {
        List<RealtimeStream> slow = new CopyOnWriteArrayList<>();
        List<RealtimeStream> fast = new CopyOnWriteArrayList<>();
        // Both watches build the same single-security stream, so they share one key.
        Disposable a = manager.beginWatchStream(QuoteManager.buildRealtimeStream(TENCENT, 1, 2), 5).subscribe(slow::add);
        Disposable b = manager.beginWatchStream(QuoteManager.buildRealtimeStream(TENCENT, 1, 2), 1).subscribe(fast::add);
        // 4 s spans about four 1 s periods but less than one 5 s period.
        waitFor(() -> slow.size() >= 3, 4000);
        // with a timer of its own, the 5 s watcher would have had one answer by now
        assertTrue("slow watcher got " + slow.size(), slow.size() >= 3);
        a.dispose();
        b.dispose();
    }

    @Test
    public void rankWindowIsSortedAndReversedByDirection() {
        // The two rank requests differ in the fourth argument (1 here, 0 below), which picks
        // highest-first or lowest-first as the assertions check, and in the sixth, the row count:
        // 3 here, 50 below.
        MultipleRankStream down = once(manager.requestStream(
                QuoteManager.buildMultipleRankStream("hk", "HK_ALL", 2, 1, 0, 3, 0, 2)));
        MultipleRankStream up = once(manager.requestStream(
                QuoteManager.buildMultipleRankStream("hk", "HK_ALL", 2, 0, 0, 50, 0, 2)));
        List<Double> desc = prices(down.getSingleRankInfo());
        List<Double> asc = prices(up.getSingleRankInfo());
        assertEquals(3, desc.size());
        // Reversed, the sorted ascending list must start with the descending window. Example:
        // ascending 1, 2, 5, 9 becomes 9, 5, 2, 1, so the descending request must give 9, 5, 2.
        // subList throws if fewer than three rows came back.
        List<Double> sorted = new ArrayList<>(asc);
        Collections.sort(sorted);
        assertEquals(sorted, asc);
        Collections.reverse(sorted);
        assertEquals(sorted.subList(0, 3), desc);
    }

    private static List<Double> prices(List<QuoteInfo> infos) {
        List<Double> out = new ArrayList<>();
        for (QuoteInfo info : infos) {
            out.add(info.getQuote_data().now);
        }
        return out;
    }

    @Test
    public void timeSharingAndKLinesForTheStockAsked() {
        MultipleTimeSharingStream ts = once(manager.requestStream(
                QuoteManager.buildMultipleTimeSharingStream(Collections.singletonList(TENCENT), 0, 2)));
        List<TimeSharingData> points = ts.getDataInfos().get(TENCENT.getId());
        assertNotNull(points);
        assertFalse(points.isEmpty());

        List<QuoteHttpResponse<KLineResponse>> got = new CopyOnWriteArrayList<>();
        // The 20 rows asserted below match the "20" passed here.
        QuoteModelHelper.getQuoteHttpLoader().queryKLineDatas(APPLE, "7", "0", "0", "20", 2).subscribe(got::add);
        waitFor(() -> !got.isEmpty(), 8000);
        // Unlike once(), nothing here checks that an answer arrived, so a timeout shows up as an
        // IndexOutOfBoundsException from get(0).
        KLineResponse kline = got.get(0).getData();
        assertEquals("AAPL", kline.getCode());
        assertEquals(20, kline.getList().size());
    }

    @Test
    public void depthBookChartCapitalFlowAndChips() {
        DeepOrderBookStream book = once(manager.requestStream(QuoteManager.buildDeepBookStream(TENCENT, 0, false, 10)));
        assertFalse(book.getDeepOrderData().getDeepOrderList().isEmpty());
        DepthChartStream chart = once(manager.requestStream(QuoteManager.buildDepthChartStream(TENCENT, 10)));
        assertFalse(chart.getDepthChartQuoteData().bids.isEmpty());
        assertFalse(chart.getDepthChartQuoteData().asks.isEmpty());
        CapFlowStream flow = once(manager.requestStream(QuoteManager.buildCapFlowStream(TENCENT)));
        // Net inflow must equal inflow minus outflow within 0.01.
        assertEquals(flow.getData().getIn() - flow.getData().getOut(), flow.getData().getNetin(), 0.01);
        ChipDistributionStream chips = once(manager.requestStream(QuoteManager.buildChipDistributionStream(TENCENT)));
        assertFalse(chips.getData().getLatest().getChips().isEmpty());
    }
}
