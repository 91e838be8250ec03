/*
 * Exposes the inherited beginWatch and endWatch as RxJava sources, and offers static factories
 * that build each kind of stream from its parameters. Each subscription to beginWatchStream
 * registers its own callback, which forwards every delivered stream to the emitter. Disposing the
 * subscription removes that callback through endWatch. requestStream and maybeStream take the
 * first delivery and then dispose, which ends the watch. The factories only call constructors and
 * fill in defaults for omitted arguments.
 */
package com.yx.quote.domainmodel.manager;

import com.yx.quote.domainmodel.base.DomainModelManager;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.callback.DomainModelCallback;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.CapNetStream;
import com.yx.quote.domainmodel.stream.ChipDistributionStream;
import com.yx.quote.domainmodel.stream.DeepOrderBookStream;
import com.yx.quote.domainmodel.stream.DepthChartStream;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.OptionChainStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.StocksStream;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * The app's quote engine: builds streams and watches them as Rx sources. A watch delivers every
 * answer of the stream until disposed; with a frequency (seconds) the stream is re-requested on a
 * timer shared by all watchers of the same key.
 */
public class QuoteManager extends DomainModelManager {

    /** Watches the stream without a timer: one request, then answers as they come. */
    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream) {
        // Passing 0 and 0 means no timer, since beginWatch gets 0 as its interval.
        return beginWatchStream(stream, 0, 0);
    }

    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream, int freqSeconds) {
        return beginWatchStream(stream, freqSeconds, 0);
    }

    /** @param freqSeconds re-request interval (0: once); @param delayMillis delay of the first timed request */
    @SuppressWarnings("unchecked")
    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream, int freqSeconds, int delayMillis) {
        // Observable.create runs this body once per subscriber, so two subscribers of the same
        // Observable register two separate callbacks.
        return Observable.create(emitter -> {
            DomainModelCallback callback = s -> {
                // Answers that arrive after disposal are dropped instead of emitted.
                if (!emitter.isDisposed()) {
                    emitter.onNext((T) s);
                }
            };
            // Disposing the subscription calls endWatch with this subscriber's own callback
            // instance.
            emitter.setCancellable(() -> endWatch(stream, callback));
            // Seconds become milliseconds in long arithmetic, so 5 gives 5000. A frequency of 0 or
            // below gives 0.
            beginWatch(stream, callback, freqSeconds > 0 ? freqSeconds * 1000L : 0, delayMillis);
        });
    }

    /** One answer (data or error) of the stream. */
    public <T extends DomainModelStream> Single<T> requestStream(T stream) {
        // firstOrError emits the first delivery, whether it holds data or an error state, and then
        // disposes the watch. The Observable never completes by itself, so the Single waits until
        // that first delivery.
        return beginWatchStream(stream).firstOrError();
    }

    public <T extends DomainModelStream> Maybe<T> maybeStream(T stream) {
        // Works like requestStream but returns a Maybe. Since no completion is ever signalled, it
        // ends only with the first delivery or with disposal.
        return beginWatchStream(stream).firstElement();
    }

    public void stopWatchStream(DomainModelStream stream, DomainModelCallback callback) {
        // Needs the same callback instance that was passed to the watch. The callbacks made inside
        // beginWatchStream are never exposed, so those watches end by disposing the subscription
        // instead.
        endWatch(stream, callback);
    }

    public void stopAll() {
        endWatchAll();
    }

    public static RealtimeStream buildRealtimeStream(List<?> stocks, int subscribe, boolean delay, int level) {
        return new RealtimeStream(stocks, subscribe, delay, level);
    }

    public static RealtimeStream buildRealtimeStream(List<?> stocks, int subscribe, int level) {
        // The overloads without a delay argument pass false.
        return new RealtimeStream(stocks, subscribe, false, level);
    }

    public static RealtimeStream buildRealtimeStream(SecuID stock, int subscribe, boolean delay, int level) {
        // Collections.singletonList gives an immutable one-element list.
        return new RealtimeStream(Collections.singletonList(stock), subscribe, delay, level);
    }

    public static RealtimeStream buildRealtimeStream(SecuID stock, int subscribe, int level) {
        return new RealtimeStream(Collections.singletonList(stock), subscribe, false, level);
    }

    public static MultipleRankStream buildMultipleRankStream(String name, List<RankInfo> rankInfos) {
        return new MultipleRankStream(name, rankInfos);
    }

    /** One rank window: sortDirection 1 descending, 0 ascending. */
    public static MultipleRankStream buildMultipleRankStream(String market, String code, int sortType, int sortDirection,
                                                             int from, int count, int filterType, int level) {
        List<RankInfo> list = new ArrayList<>();
        list.add(new RankInfo(market, code, sortType, sortDirection, from, count, filterType, level));
        // The stream is named after the market and code joined by an underscore, so market "hk"
        // and code "X" give "hk_X".
        return new MultipleRankStream(market + "_" + code, list);
    }

    public static MultipleTimeSharingStream buildMultipleTimeSharingStream(Collection<?> stocks, int subscribe, int level) {
        return new MultipleTimeSharingStream(stocks, subscribe, level);
    }

    public static StocksStream buildStocksStream(String keyword, int from, int count, String[] markets,
                                                 String[] excludeMarkets, int[] type1s) {
        // An omitted level defaults to 0.
        return buildStocksStream(keyword, from, count, markets, excludeMarkets, type1s, 0);
    }

    public static StocksStream buildStocksStream(String keyword, int from, int count, String[] markets,
                                                 String[] excludeMarkets, int[] type1s, int level) {
        // This overload leaves type2s, type3s and all three exclude arrays null.
        return new StocksStream(keyword, from, count, markets, excludeMarkets, type1s, null, null, level, null, null, null);
    }

    public static StocksStream buildStocksStream(String keyword, int from, int count, String[] markets,
                                                 String[] excludeMarkets, int[] type1s, int[] type2s, int[] type3s,
                                                 int level, int[] excludeType1s, int[] excludeType2s, int[] excludeType3s) {
        return new StocksStream(keyword, from, count, markets, excludeMarkets, type1s, type2s, type3s, level,
                excludeType1s, excludeType2s, excludeType3s);
    }

    public static CapFlowStream buildCapFlowStream(SecuID stock) {
        return new CapFlowStream(stock);
    }

    public static CapNetStream buildCapNetStream(SecuID stock) {
        // Always passes 1 as the second constructor argument.
        return new CapNetStream(stock, 1);
    }

    public static ChipDistributionStream buildChipDistributionStream(SecuID stock) {
        return new ChipDistributionStream(stock);
    }

    public static DeepOrderBookStream buildDeepBookStream(SecuID stock, int subscribe, boolean merge, int gear) {
        return new DeepOrderBookStream(stock, subscribe, merge, gear);
    }

    public static DepthChartStream buildDepthChartStream(SecuID stock, int gear) {
        return new DepthChartStream(stock, gear);
    }

    public static OptionChainStream buildOptionChainStream(SecuID stock, long maturityDate, double strikePrice, int top,
                                                           int dataMode, int maturityPeriodType) {
        return new OptionChainStream(stock, maturityDate, strikePrice, top, dataMode, maturityPeriodType);
    }
}
