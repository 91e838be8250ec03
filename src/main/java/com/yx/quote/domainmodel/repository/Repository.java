package com.yx.quote.domainmodel.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yx.quote.QuoteLog;
import com.yx.quote.domainmodel.base.DomainModelStream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches streams from the quote server: POSTs each stream's request as JSON to its path under the
 * quote server URL and hands the answered stream (data or error) to the callback.
 */
public class Repository {
    private static final String TAG = "Repository";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** Gives the quote server URL at the time of each request. */
    public interface UrlProvider {
        String getBaseUrl();
    }

    public interface RepositoryCallback {
        /** @return false when no watcher takes the stream any more. */
        boolean onResponse(DomainModelStream stream);

        /** Asks for every watched stream to be requested again (e.g. after a reconnect). */
        void onAnewRequest();
    }

    private final UrlProvider urlProvider;
    private final OkHttpClient client;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "quote_repository");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Future<?>> pending = new ConcurrentHashMap<>();
    private volatile RepositoryCallback callback;

    public Repository(UrlProvider urlProvider) {
        this(urlProvider, new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build());
    }

    public Repository(UrlProvider urlProvider, OkHttpClient client) {
        this.urlProvider = urlProvider;
        this.client = client;
    }

    public void setCallback(RepositoryCallback callback) {
        this.callback = callback;
    }

    public void sendRequest(DomainModelStream stream) {
        String key = stream.getKeyValue();
        FutureTask<Void> task = new FutureTask<Void>(() -> execute(stream), null) {
            @Override
            protected void done() {
                pending.remove(key, this);
            }
        };
        pending.put(key, task);
        executor.execute(task);
    }

    /** Subscribed streams have no push channel here: they are fetched again. */
    public void anewRequest(DomainModelStream stream) {
        sendRequest(stream);
    }

    public void cancelRequest(DomainModelStream stream) {
        Future<?> future = pending.remove(stream.getKeyValue());
        if (future != null) {
            future.cancel(true);
        }
    }

    public void cancelAllRequest() {
        for (Future<?> future : pending.values()) {
            future.cancel(true);
        }
        pending.clear();
    }

    /** Runs the request on the calling thread and fills the stream with the answer or the error. */
    public void fetch(DomainModelStream stream) {
        try {
            String base = urlProvider.getBaseUrl();
            Request request = new Request.Builder()
                    .url(stripSlash(base) + stream.getPath())
                    .post(RequestBody.create(stream.buildRequest().toString(), JSON))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() != null ? response.body().string() : "";
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                int code = json.has("code") ? json.get("code").getAsInt() : response.code();
                String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                if (code == 0) {
                    JsonElement data = json.get("data");
                    stream.onSuccess(data);
                } else {
                    stream.setErrorInfo("response_error", code, msg);
                }
            }
        } catch (Exception e) {
            stream.setErrorInfo("request_failed", -1, String.valueOf(e.getMessage()));
        }
    }

    private void execute(DomainModelStream stream) {
        fetch(stream);
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        RepositoryCallback cb = callback;
        if (cb != null && !cb.onResponse(stream)) {
            QuoteLog.i(TAG, "response dropped: " + stream.getKeyValue());
        }
    }

    private static String stripSlash(String base) {
        return base != null && base.endsWith("/") ? base.substring(0, base.length() - 1) : String.valueOf(base);
    }
}
