/*
 * Keeps a quote, a trading and a web domain list plus a stored chosen domain for each, and
 * rewrites a GlobalSetting's server URLs toward those choices. proxySetting has to run first: it
 * records the setting's own host:port as the source domains, seeds empty stored choices with them
 * and swaps in chosen domains that are not IPs. fetchConfig then asks the config hosts in order,
 * accepts the first successful response whose rstcode matches RST_CODE_CHECK, and rebuilds each
 * list with the source domain first and the stored choice second. proxyDns resolves the source
 * trading host to a stored trading choice when that choice is an IP.
 */
package com.yx.basic

import com.google.gson.JsonParser
import com.yx.basic.base.BaseActivity
import com.yx.basic.bean.DomainChangeEvent
import com.yx.basic.common.AppConnEnvMgr
import com.yx.basic.common.Global
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.engine.HttpEngine
import com.yx.basic.model.http.engine.base.BaseUnSafeLoader
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.model.setting.api.entity.GlobalSetting
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.basic.utils.Utils
import io.reactivex.rxjava3.core.Observable
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

object DomainManager {
    /**
     * SharedPrefs keys holding the chosen domain for each service, which survive restarts until
     * clear empties them.
     */
    private const val KEY_HZ_DOMAIN = "KEY_HZ_DOMAIN"
    private const val KEY_BROKER_JY_DOMAIN = "KEY_BROKER_JY_DOMAIN"
    private const val KEY_BROKER_WEB_DOMAIN = "KEY_BROKER_WEB_DOMAIN"

    /**
     * Set only by fetchConfig from "switch-dns" == "on", and set to false by a rejected response
     * or by clear; a response without that key keeps the previous value.
     */
    private var dnsSwitch = false
    val switch: Boolean
        get() = dnsSwitch
    private val _hzDomainList = mutableListOf<String>()
    private val _brokerJyDomainList = mutableListOf<String>()
    private val _webDomainList = mutableListOf<String>()

    /**
     * Each read builds a new list, so callers get a snapshot that later rebuilds by fetchConfig do
     * not change.
     */
    val hzDomainList: List<String>
        get() = _hzDomainList.toList()
    val brokerJyDomainList: List<String>
        get() = _brokerJyDomainList.toList()
    val webDomainList: List<String>
        get() = _webDomainList.toList()

    /**
     * "host:port" of the setting's own URLs, written by proxySetting; they stay empty until it
     * runs, so it must come before fetchConfig for the list heads to be real domains.
     */
    @Volatile
    private var sourceHzDomain = ""
    @Volatile
    private var sourceBrokerJyDomain = ""
    @Volatile
    private var sourceBrokerWebDomain = ""

    /** The app's own domain names, without port: a domain check sent to an IP must be answered under one of them. */
    val sourceHosts: List<String>
        get() = listOf(sourceHzDomain, sourceBrokerJyDomain, sourceBrokerWebDomain).map { it.split(":")[0] }
    /**
     * The stored choice may be a domain or an IP, with or without a port, and every read goes back
     * to SharedPrefs.
     */
    var hzDomain: String
        get() = SharedPrefsUtils.getTools().getString(KEY_HZ_DOMAIN)
        set(value) {
            SharedPrefsUtils.getTools().saveString(KEY_HZ_DOMAIN, value)
        }
    var brokerJyDomain: String
        get() = SharedPrefsUtils.getTools().getString(KEY_BROKER_JY_DOMAIN)
        set(value) {
            SharedPrefsUtils.getTools().saveString(KEY_BROKER_JY_DOMAIN, value)
        }
    var webDomain: String
        get() = SharedPrefsUtils.getTools().getString(KEY_BROKER_WEB_DOMAIN)
        set(value) {
            SharedPrefsUtils.getTools().saveString(KEY_BROKER_WEB_DOMAIN, value)
        }

    /**
     * Only the stored choices and the switch are reset; the next proxySetting reseeds the choices
     * from the source domains, while the lists and source domains stay as they are.
     */
    fun clear() {
        hzDomain = ""
        brokerJyDomain = ""
        webDomain = ""
        dnsSwitch = false
    }

    /** Hosts asked for the domain config, in order: a run points them at its server; unset, the environment's. */
    @JvmStatic
    var configHosts: List<String>? = null

    /** Scheme of the domain calls and of the domains chosen here: "https", or "http" for a plain server. */
    @JvmStatic
    var scheme: String = "https"

    /**
     * 获取域名和ip列表
     */
    fun fetchConfig(
        activity: BaseActivity? = null,
        loading: Boolean = false,
        callback: (() -> Unit)? = null
    ) {
        (configHosts?.toTypedArray() ?: if ("prd" == AppConnEnvMgr.getCurrEnvValue()) {
            // Default hosts when configHosts is unset, chosen by whether the current environment
            // is "prd"; they are tried in the order listed.
            arrayOf("203.0.113.10", "203.0.113.11", "jy.broker.example")
        } else {
            arrayOf("203.0.113.12:6443", "10.200.50.135:6443", "jy-uat.broker.example:6443")
        }).map { domainLoader.fetchConfig(it) }.let {
            // concatDelayError subscribes to each request only after the previous one ends and
            // holds back errors, so with the filter and firstElement below, the first successful
            // response wins: if the first host fails and the second returns 2xx, the third is
            // never asked.
            Observable.concatDelayError(it)
        }.filter { resp ->
            return@filter resp.isSuccessful
        }.let {
            // With an activity, the chain is tied to that activity's lifecycle through
            // bindToLifecycle.
            if (activity != null) it.compose(activity.bindToLifecycle<Response<ResponseBody>>()) else it
        }.let {
            // The loading indicator needs both the flag and an activity; without an activity,
            // loading is ignored.
            if (loading && activity != null) {
                it.compose(WithLoading<Response<ResponseBody>>(activity))
            } else it
        }.firstElement().onErrorComplete().subscribe { resp: Response<ResponseBody> ->
            val string = runCatching { resp.body()?.string() }.getOrNull() ?: ""
            // An unreadable body or JSON that is not an object gives null here and is handled like
            // a failed check.
            val jsonObject = runCatching { JsonParser.parseString(string).asJsonObject }.getOrNull()

            val sourceCheck = jsonObject?.let { json -> runCatching { json.get("rstcode").asString }.getOrNull() }
            // On rejection the lists keep their previous contents and the callback is not called;
            // onErrorComplete above also ends all-failure runs silently.
            if (jsonObject == null || sourceCheck != RST_CODE_CHECK) {
                dnsSwitch = false
                return@subscribe
            }

            // Lists are cleared only after the check passes, and each key is parsed on its own, so
            // a missing or malformed key leaves just its part empty; domain names come before IPs
            // in each list.
            _hzDomainList.clear()
            _brokerJyDomainList.clear()
            _webDomainList.clear()
            runCatching {
                val jsonArray = jsonObject.get("hz-dm").asJsonArray
                _hzDomainList.addAll(jsonArray.map { it.asString })
            }
            runCatching {
                val jsonArray = jsonObject.get("hz-ip").asJsonArray
                _hzDomainList.addAll(jsonArray.map { it.asString })
            }
            runCatching {
                val jsonArray = jsonObject.get("jy-dm").asJsonArray
                _brokerJyDomainList.addAll(jsonArray.map { it.asString })
            }
            runCatching {
                val jsonArray = jsonObject.get("jy-ip").asJsonArray
                _brokerJyDomainList.addAll(jsonArray.map { it.asString })
            }
            runCatching {
                val jsonArray = jsonObject.get("m-dm").asJsonArray
                _webDomainList.addAll(jsonArray.map { it.asString })
            }
            runCatching {//最后获取的是dns开关
                // A non-string or missing value throws inside runCatching and leaves dnsSwitch
                // unchanged.
                dnsSwitch = jsonObject.get("switch-dns").asString == "on"
            }

            //原始域名写在最前面
            _hzDomainList.apply {
                remove(sourceHzDomain)//可能是带端口号的
                remove(sourceHzDomain.replace(":443", ""))//可能没有带端口号
            }.add(0, sourceHzDomain)
            // The stored choice goes second only if no entry has the same host and port; e.g.
            // source "q.example:443" with stored "r.example:8443" gives [q.example:443,
            // r.example:8443, …], while a choice equal to the source is not added twice.
            if (_hzDomainList.all { !isSameDomain(it, hzDomain) }) {
                _hzDomainList.add(1, hzDomain)
            }
            _brokerJyDomainList.apply {
                remove(sourceBrokerJyDomain)//可能是带端口号的
                remove(sourceBrokerJyDomain.replace(":443", ""))//可能没有带端口号
            }.add(0, sourceBrokerJyDomain)
            if (_brokerJyDomainList.all { !isSameDomain(it, brokerJyDomain) }) {
                _brokerJyDomainList.add(1, brokerJyDomain)
            }
            _webDomainList.apply {
                remove(sourceBrokerWebDomain)//可能是带端口号的
                remove(sourceBrokerWebDomain.replace(":443", ""))//可能没有带端口号
            }.add(0, sourceBrokerWebDomain)
            if (_webDomainList.all { !isSameDomain(it, webDomain) }) {
                _webDomainList.add(1, webDomain)
            }
            // Called only after all three lists have been rebuilt.
            callback?.invoke()
        }
    }

    /**
     * Evicts HttpEngine, reloads the default settings and posts DomainChangeEvent, in that order.
     */
    fun resetDomain() {
        HttpEngine.evictAll()
        GlobalSettingManager.get().loadSettingDefault()
        SingleManager.getRxBus().post(DomainChangeEvent())
    }

    /**
     * 判断url的host端口是否一致
     */
    fun isSameDomain(domain1: String, domain2: String): Boolean {
        return runCatching {
            val httpUrl1 = "https://$domain1".toHttpUrlOrNull()
            val httpUrl2 = "https://$domain2".toHttpUrlOrNull()
            return httpUrl1?.host == httpUrl2?.host
                    && httpUrl1?.port == httpUrl2?.port
        }.getOrDefault(false)
    }

    /**
     * Mutates the serverUrls of the given setting and returns the same instance.
     */
    fun proxySetting(sourceSetting: GlobalSetting): GlobalSetting {
        val serverUrls = sourceSetting.serverUrls
        val quoteInfoUrl = serverUrls.quoteInfoCenter.url.toHttpUrl()
        sourceHzDomain = "${quoteInfoUrl.host}:${quoteInfoUrl.port}"
        val jyUrl = serverUrls.jyCenter.url.toHttpUrl()
        sourceBrokerJyDomain = "${jyUrl.host}:${jyUrl.port}"
        val webUrl = serverUrls.webCenter.url.toHttpUrl()
        sourceBrokerWebDomain = "${webUrl.host}:${webUrl.port}"
        if (hzDomain.isEmpty()) hzDomain = sourceHzDomain
        if (brokerJyDomain.isEmpty()) brokerJyDomain = sourceBrokerJyDomain
        if (webDomain.isEmpty()) webDomain = sourceBrokerWebDomain
        // A choice that Utils.isIp accepts leaves that URL untouched; for trading, proxyDns then
        // maps the source host to the IP.
        if (!Utils.isIp(hzDomain)) {
            serverUrls.quoteInfoCenter = GlobalSetting.UrlBean("$scheme://$hzDomain")
        }
        if (!Utils.isIp(brokerJyDomain)) {
            serverUrls.jyCenter = GlobalSetting.UrlBean("$scheme://$brokerJyDomain")
        }
        if (!Utils.isIp(webDomain)) {
            serverUrls.webCenter = GlobalSetting.UrlBean("$scheme://$webDomain")
            // The web choice replaces both webCenter and webCenterInner.
            serverUrls.webCenterInner = GlobalSetting.UrlBean("$scheme://$webDomain")
        }
        return sourceSetting
    }


    val proxyDns: Dns = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            val jyIp = brokerJyDomain.split(":")[0]
            val jyDomain = sourceBrokerJyDomain.split(":")[0]
            if (hostname == jyDomain && Utils.isIp(jyIp)) {
                return listOf(
                    InetAddress.getByName(jyIp)
                )
            }
            return Dns.SYSTEM.lookup(hostname)
        }
    }

    /**
     * Created on first use, which is the first fetchConfig call.
     */
    private val domainLoader: DomainLoader by lazy { DomainLoader() }

    class DomainLoader : BaseUnSafeLoader<DomainService>() {
        init {
            mBaseServices =
                HttpEngine.get().createUnSafeNoDnsSkipHostVerify(serviceClass)
        }

        fun fetchConfig(host: String): Observable<Response<ResponseBody>> {
            val appType = Global.getAppType().toString()
            // scheme and the app type are read at call time, so changing scheme affects only later
            // requests.
            return observe((mBaseServices as DomainService).requestHostConfig(scheme, host, appType))
        }

        /**
         * host为ip时，用原始域名作为Host请求头
         */
        fun checkDomain(
            host: String,
            isHz: Boolean = false
        ): Observable<Response<ResponseBody>> {
            // isHz picks the quote source, otherwise the trading source; the web source is never
            // used here.
            return if (Utils.isIp(host)) {
                val domain = if (isHz) {
                    sourceHzDomain
                } else {
                    sourceBrokerJyDomain
                }
                val ip = domain.split(":")[0]
                mBaseServices.checkDomain(hostHeader = ip, scheme = scheme, host = host).let { observe(it) }
            } else {
                mBaseServices.checkDomain(hostHeader = null, scheme = scheme, host = host).let { observe(it) }
            }
        }
    }

    /**
     * A config response's rstcode must equal this value for fetchConfig to accept it.
     */
    const val RST_CODE_CHECK = "4912c803196616d04bfc945ccbb6eb79"
    interface DomainService {
        /**
         * Scheme and host are path parameters in a full URL, so each request goes to the host
         * passed in.
         */
        @GET("{scheme}://{host}/2f303d8a0b9e840c85834a259feed7c6/{appType}/dnlst.json")
        fun requestHostConfig(
            @Path("scheme") scheme: String,
            @Path("host") host: String,
            @Path("appType") appType: String
        ): Observable<Response<ResponseBody>>

        /**
         * Used by checkDomain; an explicit Host header lets an IP be asked under a domain name.
         */
        @GET("{scheme}://{host}/2f303d8a0b9e840c85834a259feed7c6/hai-check")
        fun checkDomain(
            @Header("Host") hostHeader: String? = null,
            @Path("scheme") scheme: String,
            @Path("host") host: String
        ): Observable<Response<ResponseBody>>
    }
}
