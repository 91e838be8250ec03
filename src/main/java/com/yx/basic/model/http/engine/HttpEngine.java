package com.yx.basic.model.http.engine;

import com.yx.basic.DomainManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.model.setting.api.entity.GlobalSetting;
import com.yx.basic.utils.Utils;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HostnameVerifier;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.tls.OkHostnameVerifier;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services: OkHttp 4 + Retrofit 2 + RxJava 3 + Gson. The normal client resolves
 * through DomainManager.proxyDns and sends the user's token; the unsafe one (domain checks) uses the
 * system DNS and lets an IP host show a certificate of the app's own domains. {@link #evictAll()} drops every client.
 */
public final class HttpEngine {
    public static final String HEADER_TOKEN = "Authorization";

    private static volatile HttpEngine instance;

    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private volatile OkHttpClient client;
    private volatile OkHttpClient unsafeClient;

    private HttpEngine() {
    }

    public static HttpEngine get() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    /** Drops all clients and their connections; the next calls build them again (domain change). */
    public static synchronized void evictAll() {
        HttpEngine engine = instance;
        instance = null;
        if (engine != null) {
            for (OkHttpClient c : new OkHttpClient[]{engine.client, engine.unsafeClient}) {
                if (c != null) {
                    c.connectionPool().evictAll();
                }
            }
            engine.retrofits.clear();
        }
    }

    public static String quoteInfoCenterUrl() {
        return serverUrls().getQuoteInfoCenter().getUrl();
    }

    public static String jyCenterUrl() {
        return serverUrls().getJyCenter().getUrl();
    }

    public static String webCenterUrl() {
        return serverUrls().getWebCenter().getUrl();
    }

    private static GlobalSetting.ServerUrls serverUrls() {
        return GlobalSettingManager.get().getSetting().getServerUrls();
    }

    public OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = baseBuilder()
                            .dns(DomainManager.INSTANCE.getProxyDns())
                            .addInterceptor(chain -> {
                                Request.Builder request = chain.request().newBuilder();
                                String token = SingleManager.getUserInfo().getToken();
                                if (token != null && !token.isEmpty()) {
                                    request.header(HEADER_TOKEN, token);
                                }
                                return chain.proceed(request.build());
                            })
                            .build();
                }
            }
        }
        return client;
    }

    /** A service on the normal client; its relative paths resolve against baseUrl. */
    public <S> S create(Class<S> serviceClass, String baseUrl) {
        return retrofit("safe|" + baseUrl, baseUrl, getClient()).create(serviceClass);
    }

    /** A service whose calls name their own absolute URLs, on the domain-check client (unsafeBuilder). */
    public <S> S createUnSafeNoDnsSkipHostVerify(Class<S> serviceClass) {
        if (unsafeClient == null) {
            synchronized (this) {
                if (unsafeClient == null) {
                    unsafeClient = unsafeBuilder().dns(Dns.SYSTEM).build();
                }
            }
        }
        String base = jyCenterUrl();
        return retrofit("unsafe|" + base, base, unsafeClient).create(serviceClass);
    }

    private Retrofit retrofit(String key, String baseUrl, OkHttpClient okHttpClient) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalStateException("server URL not set (GlobalSettingManager.setServerBaseUrl)");
        }
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return retrofits.computeIfAbsent(key, k -> new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(SingleManager.getGson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build());
    }

    private static OkHttpClient.Builder baseBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * The domain-check client: the system's certificate checks and OkHttp's host check; a host given as an IP must show a
     * certificate of one of the app's own domains (the Host that checkDomain names).
     */
    private static OkHttpClient.Builder unsafeBuilder() {
        HostnameVerifier system = OkHostnameVerifier.INSTANCE;
        return baseBuilder().hostnameVerifier((host, session) -> {
            if (system.verify(host, session)) {
                return true;
            }
            if (Utils.isIp(host)) {
                for (String domain : DomainManager.INSTANCE.getSourceHosts()) {
                    if (system.verify(domain, session)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }
}
