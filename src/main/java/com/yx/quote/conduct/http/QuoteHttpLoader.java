/*
 * Makes blocking JSON POST calls to the quote server and wraps each one in an Observable that runs
 * on the Rx io scheduler. queryKLineDatas and resetQuoteAuth only build the body and the Gson
 * target type. post joins the provider's base URL with the path, sends the body and parses the
 * answer into that type. Nothing runs until a subscriber arrives.
 */
package com.yx.quote.conduct.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yx.quote.conduct.http.api.response.KLineResponse;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.repository.Repository;

import java.io.IOException;
import java.lang.reflect.Type;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Plain HTTP calls of the quote server (outside the stream engine). */
public class QuoteHttpLoader {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    private final Repository.UrlProvider urlProvider;

    public QuoteHttpLoader(Repository.UrlProvider urlProvider) {
        this.urlProvider = urlProvider;
    }

    /**
     * K-lines of a security.
     * @param type bar period: 1 1-min, 2 5-min, 3 15-min, 4 30-min, 5 60-min, 7 day, 8 week, 9 month
     * @param right price adjustment: 0 none, 1 forward, 2 backward
     * @param direction 1 the latest bars backwards from now
     * @param count number of bars
     */
    public Observable<QuoteHttpResponse<KLineResponse>> queryKLineDatas(SecuID stock, String type, String right,
                                                                        String direction, String count, int level) {
        JsonObject body = new JsonObject();
        body.addProperty("market", stock.getMarket());
        body.addProperty("code", stock.getCode());
        // The numeric strings are parsed here, at call time. A non-numeric value therefore throws
        // NumberFormatException from queryKLineDatas itself rather than through the Observable.
        body.addProperty("type", Integer.parseInt(type));
        body.addProperty("right", Integer.parseInt(right));
        body.addProperty("direction", Integer.parseInt(direction));
        body.addProperty("count", Integer.parseInt(count));
        body.addProperty("level", level);
        // The anonymous TypeToken keeps the generic argument, so Gson builds data as a
        // KLineResponse instead of a plain map.
        Type responseType = new TypeToken<QuoteHttpResponse<KLineResponse>>() {
        }.getType();
        // fromCallable defers the call, so every subscription sends its own request and an
        // IOException arrives as onError.
        return Observable.fromCallable(() -> this.<QuoteHttpResponse<KLineResponse>>post("/quote-api/kline", body, responseType))
                .subscribeOn(Schedulers.io());
    }

    /** Asks the quote server to drop its cached quote rights so the next requests re-read them. */
    public Observable<QuoteHttpResponse<Object>> resetQuoteAuth() {
        Type responseType = new TypeToken<QuoteHttpResponse<Object>>() {
        }.getType();
        return Observable.fromCallable(() -> this.<QuoteHttpResponse<Object>>post("/quote-api/reset-auth", new JsonObject(), responseType))
                .subscribeOn(Schedulers.io());
    }

    private <T> T post(String path, JsonObject body, Type type) throws IOException {
        String base = urlProvider.getBaseUrl();
        // Dropping one trailing slash keeps a base ending in "/" from producing "//quote-api/..."
        // when it is joined with the path.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(body.toString(), JSON)).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException that carries the status
            // and path. The envelope's own code is not checked here, so callers test isSuccess.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + path);
            }
            return gson.fromJson(response.body().string(), type);
        }
    }
}
