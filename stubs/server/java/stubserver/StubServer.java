/*
 * Stand-in for the app's servers (not the real service): a small HTTP server on 127.0.0.1 that the
 * start command and the tests run. Each area registers its calls from a Routes class; every answer
 * is computed from the request and the in-memory state kept by those classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One call: computes the body to answer (serialised as JSON) from the request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A group of calls of one area. */
    public interface Routes {
        void register(StubServer server);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> calls = new ArrayList<>();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1 at a free port with every area's calls. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) with every area's calls. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http);
        for (Routes routes : allRoutes()) {
            routes.register(server);
        }
        http.createContext("/", server::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    private static List<Routes> allRoutes() {
        List<Routes> list = new ArrayList<>();
        list.add(new FrameworkRoutes());
        QuoteRoutes quotes = new QuoteRoutes();
        list.add(quotes);
        list.add(new MarketRoutes(quotes));
        list.add(new TradeRoutes());
        list.add(new UserRoutes());
        list.add(new NoticeRoutes());
        list.add(new CosRoutes());
        WatchlistRoutes watchlist = new WatchlistRoutes();
        list.add(watchlist);
        NewsRoutes news = new NewsRoutes(quotes);
        list.add(news);
        list.add(new MonitorRoutes(quotes));
        list.add(new WarrantRoutes(quotes));
        list.add(new HotStockRoutes(quotes));
        list.add(new StockInfoRoutes());
        list.add(new SearchRoutes(quotes, watchlist, news));
        return list;
    }

    /** A path ending in "/*" answers every path under that prefix; an exact route wins over it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        for (int slash = path.lastIndexOf('/'); handler == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
            handler = routes.get(path.substring(0, slash) + "/*");
        }
        return handler;
    }

    /** http://127.0.0.1:PORT (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Paths called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public void stop() {
        http.stop(0);
    }

    /** The envelope the app's BaseResponse reads. */
    public static Map<String, Object> ok(Object data) {
        return reply(0, "success", data);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return reply(code, msg, null);
    }

    public static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            calls.add(path);
        }
        Handler handler = find(path);
        int status = 200;
        Object answer;
        if (handler == null) {
            status = 404;
            answer = fail(404, "no such call: " + path);
        } else {
            try {
                answer = handler.handle(new Request(exchange));
            } catch (Exception e) {
                status = 500;
                answer = fail(500, String.valueOf(e));
            }
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        String fileType = answer instanceof byte[] ? URLConnection.guessContentTypeFromName(path) : null;
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? (fileType != null ? fileType : "application/octet-stream")
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request: method, path, query and form parameters, headers and JSON body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = read(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query or form parameter, else a top-level field of the JSON body. */
        public String param(String name) {
            String value = params.get(name);
            if (value == null) {
                JsonObject json = json();
                if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                    JsonElement e = json.get(name);
                    value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return value;
        }

        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
