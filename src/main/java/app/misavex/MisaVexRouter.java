/*
 * Turns a parsed in-app goto URL into the Android Intent for the matching screen, or into null
 * when the URL is unknown or its parameters fail the checks. The two static entry points hand the
 * URL to the MisaVexTools instance that SingleManager holds. The overridden parser method switches
 * on the URL's base and reads query parameters from the MisaVexUrlParser. Some branches write
 * shared state through AccountUtils before returning, or read the login and account state from
 * SingleManager. Such writes happen while the Intent is being built, before anything is launched.
 */
package app.misavex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.base.PdfActivity;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.option.OptionChainActivity;
import com.fentalor.stock.module.option.OptionSearchActivity;
import com.fentalor.stock.module.quote.market.AHRankActivity;
import com.fentalor.stock.module.quote.market.AdrRankActivity;
import com.fentalor.stock.module.quote.market.DailyMarginStockActivity;
import com.fentalor.stock.module.quote.market.ETFRankActivity;
import com.fentalor.stock.module.quote.market.EtfMainActivity;
import com.fentalor.stock.module.quote.market.HotPlateRankActivity;
import com.fentalor.stock.module.quote.market.NewStockCenterActivity;
import com.fentalor.stock.module.quote.market.NewStockSubscribeRecordDetailActivity;
import com.fentalor.stock.module.quote.market.PreAfterStockActivity;
import com.fentalor.stock.module.quote.market.RangeRankActivity;
import com.fentalor.stock.module.quote.market.StockRankListActivity;
import com.fentalor.stock.module.quote.market.UsSubscribeConfirmActivity;
import com.fentalor.stock.module.quote.market.margin.MarginStockActivity;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.optional.OptIntradayStockActivity;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockpicker.MyStockPickActivity;
import com.fentalor.stock.module.quote.stockquote.EconomicDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockWarningActivity;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.module.quote.warrant.WarrantActivity;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.module.trade.exchange.CurrencyExchangeActivity;
import com.fentalor.stock.module.trade.hold.model.AssetAccount;
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.trade.order.OrderDetailActivity;
import com.fentalor.stock.module.user.AboutActivity;
import com.fentalor.stock.module.user.FeedbackActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.user.MessageSettingActivity;
import com.fentalor.stock.module.user.MineCenterActivity;
import com.fentalor.stock.module.user.SettingsActivity;
import com.fentalor.stock.module.user.fund.FundPwdLoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.ConversionStockLogActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.module.web.OpenAccountActivity;
import com.fentalor.stock.utils.AccountUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.goto_native.MisaVexTools;
import com.yx.basic.common.goto_native.MisaVexUrlParser;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.Utils;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;

import com.fentalor.stock.utils.Pair2;
import ipo.IpoUrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclass of MisaVexTools that supplies three overrides: the login Intent, the rule for which
 * URLs need a login, and the mapping from URL to Intent.
 */
public class MisaVexRouter extends MisaVexTools {

    /**
     * Delegates to the `MisaVexTools` instance held by `SingleManager`, not necessarily this
     * class.
     */
    public static boolean startGotoUrl(Context context, String url) {
        return SingleManager.getMisaVexTools().startActivity(context, url);
    }
    /**
     * Counterpart of startGotoUrl that goes through the same shared instance but only builds the
     * Intent. The caller then decides whether and how to launch it.
     */
    public static Intent buildGotoIntent(Context context, String url) {
        return SingleManager.getMisaVexTools().createGotoIntent(context, url);
    }

    @Override
    public Intent createLoginIntent(Context context) {
        // Opens the login screen with no extras, so nothing about the original URL travels with
        // it.
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public boolean needToLogin(String url) {
        return StockAppUtils.isIpoCenterScheme(url);
    }

    /**
     * 自行实现具体跳转逻辑
     */
    @Override
    protected Intent parser(Context context, MisaVexUrlParser parser) {
        // Stays null until a branch assigns it. So any `return intent` reached before assignment,
        // and any base URL that is not matched, yields null, meaning no screen for this URL.
        Intent intent = null;

        //判断路由所包含的参数
        String baseUrl = parser.getBaseUrl();
        // Cases match the base URL by exact, case-sensitive equality, so a URL whose scheme or
        // host differs in case falls through to default and yields null. A Java switch on a null
        // String throws NullPointerException, so getBaseUrl must not return null here.
        switch (baseUrl) {
            // home and square share one target: MainActivity with a /main data URI whose tag query
            // picks the tab, here squaremarket. The other main_* cases below differ only in the
            // tag value.
            case "fentaLor-goto://home":
            case "fentaLor-goto://square":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","squaremarket")));
                return intent;
            case "fentaLor-goto://main_hkmarket":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","hkmarket")));
                return intent;
            case "fentaLor-goto://main_usmarket":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","usmarket")));
                return intent;
            case "fentaLor-goto://main_hsmarket":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","hsmarket")));
                return intent;
            case "fentaLor-goto://main_info":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","info")));
                return intent;
            case "fentaLor-goto://main_trade":
                // Stores the market parameter as the current market type through AccountUtils
                // before the trade tab Intent is built. The state is therefore already set when
                // the caller launches the Intent.
                handleAccountType(parser);
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","trade")));
                return intent;
            case "fentaLor-goto://main_trade_cryptos":
                handleAccountType(parser);
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","trade_cryptos")));
                return intent;
            case "fentaLor-goto://today_order":
                // Unlike main_trade, this branch records the market together with the frag_today
                // sub-tab through setCurrentTab, then opens the same trade tag. hold_position
                // below does the same with frag_hold.
                String category = parser.getParameter("market");
                AccountUtils.setCurrentTab(category, "frag_today");
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","trade")));
                return intent;

            case "fentaLor-goto://main_fund":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","fund")));
                return intent;
            case "fentaLor-goto://main_stockking":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","stockking")));
                return intent;
            case "fentaLor-goto://main_personal":
                return new Intent(context, MineCenterActivity.class);
            case "fentaLor-goto://hold_position":
                String accountType = parser.getParameter("market");
                AccountUtils.setCurrentTab(accountType, "frag_hold");
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","trade")));
                return intent;
            case "fentaLor-goto://funds_account_login":
                return new Intent(context, FundPwdLoginActivity.class);
            // The url must be non-empty and pass Utils.isValidWebUrl; otherwise intent stays null
            // and nothing opens. A titleBarVisible of "false" in any letter case hides the bar and
            // leaves out the title. Any other value, including none, passes the title instead.
            case "fentaLor-goto://webview":
                String wvTitle = parser.getParameter("title");
                String wvUrl = parser.getParameter("url");
                String titleVisible = parser.getParameter("titleBarVisible");
                if(Check.isNotEmpty(wvUrl) && Utils.isValidWebUrl(wvUrl)) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("key_url", wvUrl);
                    if ("false".equalsIgnoreCase(titleVisible)) {
                        intent.putExtra("key_titlebar_visible", false);
                    } else {
                        intent.putExtra("key_title", wvTitle);
                    }
                }
                return intent;
            // Applies the same URL check as webview. The title is passed whether or not it was
            // given.
            case "fentaLor-goto://pdf":
                String pdfTitle = parser.getParameter("title");
                String pdfUrl = parser.getParameter("url");
                if(Check.isNotEmpty(pdfUrl) && Utils.isValidWebUrl(pdfUrl)) {
                    intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("key_url", pdfUrl);
                    intent.putExtra("key_title", pdfTitle);
                }
                return intent;
            case "fentaLor-goto://main_optstocks":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","optstocks")));
                return intent;
              // Reads no URL parameters: the market is fixed to hk and the title comes from a
              // string resource.
              case "fentaLor-goto://hk_etf"://港股etf
                intent = new Intent(context, EtfMainActivity.class);
                intent.putExtra("key_intent_market", "hk");
                intent.putExtra("key_title", ResourceUtils.getString(R.string.hk_etf));
                return intent;
            // ACTION_DIAL opens the dialer with the number filled in and places no call. It is an
            // implicit Intent, so no activity class is bound.
            case "fentaLor-goto://tel":
                String tel = parser.getParameter("phoneNumber");
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                return intent;
             // The market is required; without it the branch returns null. The plate code is
             // always ADR_ALL.
             case "fentaLor-goto://adr"://ADR 首页
                 String adrMarket = parser.getParameter("market");
                 if (TextUtils.isEmpty(adrMarket)){
                     return null;
                 }
                intent = new Intent(context, AdrRankActivity.class);
                intent.putExtra("platecode", "ADR_ALL");
                intent.putExtra("market", adrMarket);
                intent.putExtra("title", ResourceUtils.getString(R.string.hk_adrs));
                return intent;
            case "fentaLor-goto://market_warrants"://衍生品首页
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","market_warrants")));
                return intent;
            // The market defaults to hk, and the code is added only when present. tabIndex falls
            // back to 0 unless it is digits only. For example, tabIndex=2 gives 2, while
            // tabIndex=-1 gives 0 because the minus sign fails isDigitsOnly.
            case "fentaLor-goto://warrant_all"://窝轮
                String market = parser.getParameter("market");
                String code = parser.getParameter("code");
                String tabIndex = parser.getParameter("tabIndex");
                intent = new Intent(context, WarrantActivity.class);
                intent.putExtra("key_market", TextUtils.isEmpty(market) ? "hk" : market);
                if (!TextUtils.isEmpty(code)) {
                    intent.putExtra("key_symbol", code);
                }
                intent.putExtra("tab_index", TextUtils.isEmpty(tabIndex) || !TextUtils.isDigitsOnly(tabIndex)  ?  0
                        : Integer.parseInt(tabIndex));
                return intent;
            // The login check runs when the URL is parsed, so a logged-out user gets the login
            // screen in place of the monitor. needToLogin is not involved.
            case "fentaLor-goto://smart_monitor"://智能盯盘精灵
                if(!SingleManager.getUserInfo().isLogin()){
                    return new Intent(context, LoginActivity.class);
                }
                return new Intent(context, MonitorElfActivity.class);
            // Logged-in users get a web page at a fixed path built with HttpDomainPath. Logged-out
            // users get the login screen.
            case "fentaLor-goto://mine_collect"://我的收藏
                if(SingleManager.getUserInfo().isLogin()){
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("key_url", HttpDomainPath.buildWebUrl("/hqzx/market/my-collection.html"));
                }else{
                    return new Intent(context, LoginActivity.class);
                }
                return intent;
            // Same login gate as mine_collect. A logged-in user gets MessageCenterActivity with a
            // fixed web URL and a localized title.
            case "fentaLor-goto://message_center"://消息中心
                if(SingleManager.getUserInfo().isLogin()){
                    intent = new Intent(context, MessageCenterActivity.class);
                    intent.putExtra("key_url",
                            HttpDomainPath.buildWebUrl("/webapp/market/msg-center.html"));
                    intent.putExtra("key_title", ResourceUtils.getString(R.string.message_center));
                }else{
                    return new Intent(context, LoginActivity.class);
                }
                return intent;
            // The market is required and is mapped to an AssetAccount. The enum ordinal is passed,
            // so reordering the OrderType constants would change what this extra means to the
            // receiving activity.
            case "fentaLor-goto://all_smart_orders"://全部智能订单
                String market1 = parser.getParameter("market");
                if (TextUtils.isEmpty(market1)){
                    return null;
                }
                AssetAccount assetAccount = AssetAccountTypes.ofMarket(market1);
                intent = new Intent(context, AllOrderActivity.class);
                intent.putExtra("key_order_type", AllOrderActivity.OrderType.SMART_ORDER.ordinal());
                intent.putExtra("key_account_type", assetAccount.getType());
                return intent;
            // A type that is present but does not parse as an int returns null. An absent type, or
            // any integer, goes on to open the order list. The market may be absent and is handed
            // as is to AssetAccountTypes.ofMarket.
            case "fentaLor-goto://order_record"://全部订单
                String type = parser.getParameter("type");
                if(!TextUtils.isEmpty(type) && parseIntOrNull(type) == null) {
                    return intent;
                }
                String order_market = parser.getParameter("market");
                AssetAccount orderAccountType = AssetAccountTypes.ofMarket(order_market);
                intent = new Intent(context, AllOrderActivity.class);
                intent.putExtra("key_order_type", AllOrderActivity.OrderType.ORDER.ordinal());
                intent.putExtra("key_account_type", orderAccountType.getType());
                return intent;
            // The market defaults to hk. entrustId is passed as received, even when absent.
            case "fentaLor-goto://order_detail"://订单详情
                String detailMarket = parser.getParameter("market");
                String entrustId = parser.getParameter("entrustId");
                return OrderDetailActivity.createIntent(context,
                        TextUtils.isEmpty(detailMarket) ? "hk" : detailMarket, entrustId);
            case "fentaLor-goto://intraday_stocks"://日内股票
                String intraday_market = parser.getParameter("market");
                return OptIntradayStockActivity.createIntent(context,TextUtils.isEmpty(intraday_market)? "hk" : intraday_market);
            case "fentaLor-goto://search"://搜索
                return new Intent(context, SearchActivity.class);

            case "fentaLor-goto://app_settings":
                return   new Intent(context, SettingsActivity.class);
            case "fentaLor-goto://feedback":
                return new Intent(context, FeedbackActivity.class);
            // Requires newsid and a digits-only type equal to 1 or 2. For example, type=3 returns
            // null through the inner check, while type=x skips the block and leaves intent null.
            case "fentaLor-goto://info_detail":
                String infoTitle = parser.getParameter("title");
                String newsId = parser.getParameter("newsid");
                String info_type = parser.getParameter("type");
                if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(info_type)
                        && TextUtils.isDigitsOnly(info_type)) {
                    int infoTypeInt = Integer.parseInt(info_type);
                    if (infoTypeInt != 1
                            && infoTypeInt != 2) {
                        return intent;
                    }
                    intent = new Intent(context, InfoDetailActivity.class);
                    intent.putExtra("key_title", infoTitle);
                    intent.putExtra("key_info_type", infoTypeInt);
                    intent.putExtra("key_news_id", newsId);
                }
                return intent;
            case "fentaLor-goto://info_video"://视频资讯、实时资讯
                 intent = new Intent(context, MainActivity.class);
                 intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","info_video")));
                return intent;
            // The URL name and the tab tag differ: flash_news opens the seven_days_info tag.
            case "fentaLor-goto://flash_news":
                intent = new Intent(context, MainActivity.class);
                intent.setData(Pair2.buildUri("/main", new KeyValue<>("tag","seven_days_info")));
                return intent;
            // Breaks instead of returning. The Intent still reaches the caller through the return
            // after the switch.
            case "fentaLor-goto://message_notice_settings":
                intent = new Intent(context, MessageSettingActivity.class);
                break;
            // Both market and code must be non-empty; otherwise null is returned.
            case "fentaLor-goto://stock_quote":
                String quote_market = parser.getParameter("market");
                String quote_code = parser.getParameter("code");
                if(!TextUtils.isEmpty(quote_market) && !TextUtils.isEmpty(quote_code)) {
                    intent = new Intent(context, StockDetailActivity.class);
                    intent.putExtra("KEY_MARKET", quote_market);
                    intent.putExtra("KEY_CODE", quote_code);
                }
                return intent;

            // Opens StockDetailActivity at tab index 1, not OptionChainActivity, and requires no
            // parameters. The market is lowercased when present. Option settings go into a nested
            // Bundle under option_param.
            case "fentaLor-goto://stock_quote_option_chain"://期权链界面
                String option_market = parser.getParameter("market");
                String option_code = parser.getParameter("code");
                String option_period = parser.getParameter("isPeriod");
                String option_type = parser.getParameter("optionType");
                String option_maturityDate = parser.getParameter("maturityDate");
                if (!TextUtils.isEmpty(option_market)) {
                    option_market = option_market.toLowerCase();
                }
                intent = new Intent(context, StockDetailActivity.class);
                intent.putExtra("KEY_MARKET", option_market);
                intent.putExtra("KEY_CODE", option_code);
                intent.putExtra("KEY_TARGET_TAB_INDEX", 1);
                Bundle args = new Bundle();
                // optionType and maturityDate are added only when they parse, so maturityDate=abc
                // is dropped without notice. is_period is true only for the exact lowercase string
                // "true".
                Integer optionTypeValue = parseIntOrNull(option_type);
                if (optionTypeValue != null) {
                    args.putInt("option_type", optionTypeValue);
                }
                Long maturityDateValue = parseLongOrNull(option_maturityDate);
                if (maturityDateValue != null) {
                    args.putLong("target_maturity_date", maturityDateValue);
                }
                args.putBoolean("is_period", "true".equals(option_period));
                intent.putExtra("option_param", args);
                return intent;
            // Same center screen as ipo_center, but with defaultIndex 2, which selects one of its
            // pages at start.
            case "fentaLor-goto://ipo_waiting"://待提交
                intent = new Intent(context, NewStockCenterActivity.class);
                intent.putExtra("defaultIndex", 2);
                return intent;
            case "fentaLor-goto://ipo_center": {
                return new Intent(context, NewStockCenterActivity.class);
            }
            // market and code are required. ipoId may be absent; IpoUrlBuilder turns the three
            // values into the web page URL.
            case "fentaLor-goto://ipo_detail"://ipo详情
                String ipo_market = parser.getParameter("market");
                String ipo_code = parser.getParameter("code");
                String ipo_Id = parser.getParameter("ipoId");
                if(TextUtils.isEmpty(ipo_market)
                  ||TextUtils.isEmpty(ipo_code)){
                    return intent;
                }
                intent = new Intent(context, CommonWebViewActivity.class);
                String ipoUrl = IpoUrlBuilder.buildUrl(ipo_market, ipo_Id, ipo_code);
                intent.putExtra("key_url", ipoUrl);
                return intent;
            // exchangeType must parse as an int, or null is returned. The value 5 opens the native
            // confirmation screen; any other value opens a web page. Example: exchangeType=0,
            // ipoId=12 and stockCode=00700 give the path ending in
            // subscription-public?ipoId=12&stockCode=00700&exchangeType=0.
            case "fentaLor-goto://ipo_purchase_order"://下单页面
                String exchangeType = parser.getParameter("exchangeType");
                String stockCode = parser.getParameter("stockCode");
                String ipoId = parser.getParameter("ipoId");
                Integer exchangeTypeValue = parseIntOrNull(exchangeType);
                if (exchangeTypeValue == null) {
                    return intent;
                }
                if(exchangeTypeValue == 5) {
                    intent = new Intent(context, UsSubscribeConfirmActivity.class);
                    intent.putExtra("ipoID", ipoId);
                    intent.putExtra("stockCode", stockCode);
                }else{
                    intent = new Intent(context, CommonWebViewActivity.class);
                    // The raw parameter strings are put into the path as received, not the parsed
                    // number.
                    String path = String.format(
                            "/acct/ecm/index.html#/subscription-public?" +
                                    "ipoId=%s&stockCode=%s&exchangeType=%s",
                            ipoId,
                            stockCode,
                            exchangeType);
                    intent.putExtra("key_url", HttpDomainPath.buildWebUrl(path));
                }
                return intent;
            case "fentaLor-goto://ah_rank"://A+H
                return new Intent(context, AHRankActivity.class);
            // rankType is required, and the market defaults to hk. For commonRank a rankCode is
            // also required; without it the branch returns null.
            case "fentaLor-goto://market_rank"://行情列表
                String rankType = parser.getParameter("rankType");

                String rankMarket = parser.getParameter("market");
                if(TextUtils.isEmpty(rankMarket)) {
                    rankMarket = "hk";
                }
                String rankCode = parser.getParameter("rankCode");
                if (TextUtils.isEmpty(rankType)
                        || TextUtils.isEmpty(rankMarket))
                    return null;
                if("commonRank".equals(rankType)
                        && TextUtils.isEmpty(rankCode)) {
                    return null;
                }
                // An unknown rankType reaches default, leaves intent null, and so yields null from
                // the return after this inner switch.
                switch (rankType){
                    // Opens a plate list sorted by sort type 1 in descending order, since SORT_ASC
                    // is false. The title comes from StockAppUtils.getPlateTitle for this market
                    // and code.
                    case "commonRank": {
                        //行情列表
                        intent = new Intent(context, StockRankListActivity.class);
                        intent.putExtra("market", rankMarket)
                                .putExtra("SORT_TYPE", 1)
                                .putExtra("SORT_ASC", false)
                                .putExtra("platecode", rankCode)
                                .putExtra("title", StockAppUtils.getPlateTitle(rankMarket,rankCode));
                        break;
                    }
                    case "dayMarginList"://当日加减仓榜
                        intent = new Intent(context, DailyMarginStockActivity.class);
                        intent.putExtra("key_market", rankMarket);
                        break;
                    // Returns at once instead of breaking. The result is the same as assigning
                    // intent and leaving the inner switch.
                    case "marginableList"://两融榜
                        return new Intent(context, MarginStockActivity.class)
                                .putExtra("key_market", rankMarket);
                    // concept and hotIndustry open the same activity and differ only in the fixed
                    // plate code, CONCEPT_ALL or INDUSTRY_ALL.
                    case "concept":
                        intent = new Intent(context, HotPlateRankActivity.class);
                        intent.putExtra("market", rankMarket);
                        intent.putExtra("platecode", "CONCEPT_ALL");
                        intent.putExtra("title", StockAppUtils.getPlateTitle(rankMarket,
                                "CONCEPT_ALL"));
                        break;
                    case "hotIndustry":
                        intent = new Intent(context, HotPlateRankActivity.class);
                        intent.putExtra("market", rankMarket);
                        intent.putExtra("platecode", "INDUSTRY_ALL");
                        intent.putExtra("title", StockAppUtils.getPlateTitle(rankMarket,
                                "INDUSTRY_ALL"));
                         break;
                    default: break;
                }
                return intent;
            // Gated by checkOptionAccess: when it returns false, intent stays null. Search type 3
            // is passed as a bare number.
            case "fentaLor-goto://option_search"://期权搜索页
                if (OptionSearchActivity.checkOptionAccess(context)) {
                    intent = new Intent(context, OptionSearchActivity.class);
                    intent.putExtra("key_search_type", 3);
                }
                return intent;
            case "fentaLor-goto://stock_screener"://我的选股
                String screen_market = parser.getParameter("market");
                if (TextUtils.isEmpty(screen_market)){
                    screen_market = "hk";
                }
                 return new Intent(context, MyStockPickActivity.class)
                        .putExtra("key_market", screen_market);
            // param must hold a JSON object, for example
            // {"market":"hk","symbol":"00700","index":1,"brokerInfo":[{"code":"1234"}]}. Any
            // exception inside the try is logged and caught, and intent is then still null.
            case "fentaLor-goto://broker_stock_detail":
                try {
                    JSONObject jsonObject = new JSONObject(parser.getParameter("param"));
                    String brokerMarket = jsonObject.optString("market");
                    String brokerCode = jsonObject.optString("symbol");
                    int index = jsonObject.optInt("index", 0);
                    JSONArray brokerInfoArray = jsonObject.optJSONArray("brokerInfo");
                    // The branch returns null if no SecuID can be built, if its id is empty, or if
                    // brokerInfo is missing, before any broker entry is read.
                    SecuID market_code = Stock.newStock(brokerMarket, brokerCode);
                    if(market_code == null
                            || TextUtils.isEmpty(market_code.getId())
                            || brokerInfoArray == null){
                        return null;
                    }
                    ArrayList<EconomicResponse.Economic> brokerList = new ArrayList<>();
                    // Entries that are not objects, or that have an empty code, are skipped. If
                    // none remain, the branch returns null, so the activity never receives an
                    // empty list.
                    for (int i = 0; i < brokerInfoArray.length(); i++) {
                        JSONObject sub_broker = brokerInfoArray.optJSONObject(i);
                        if(sub_broker == null){
                            continue;
                        }
                        String broker_code = sub_broker.optString("code");
                        if(!TextUtils.isEmpty(broker_code)){
                            EconomicResponse.Economic broker = new EconomicResponse.Economic();
                            broker.setBrokerCode(broker_code);
                            brokerList.add(broker);
                        }
                    }
                    if(brokerList.isEmpty()){
                        return null;
                    }
                    intent = new Intent(context, EconomicDetailActivity.class);
                    // A new Stock is built from the same market and symbol to serve as the
                    // parcelable extra. index is passed as read; it defaults to 0 and is not
                    // checked against the list size.
                    intent.putExtra("key_stock", Stock.newStock(brokerMarket, brokerCode));
                    intent.putExtra("KEY_BROKER_INDEX", index);
                    intent.putParcelableArrayListExtra("KEY_ECONOMIC_LIST", brokerList);
                }catch (Exception ex){
                    YXLog.e("YXMisaVexTools", ex);
                }
                return intent;
            case "fentaLor-goto://open_account":
                return new Intent(context, OpenAccountActivity.class);
            // Parameter names reuse the activity's own extra keys. Each extra is set only when
            // non-empty, so the screen opens even when no parameter is given.
            case "fentaLor-goto://stock_price_remind":
                intent = new Intent(context, StockWarningActivity.class);
                String warning_market = parser.getParameter(StockWarningActivity.KEY_MARKET);
                String warning_code = parser.getParameter(StockWarningActivity.KEY_CODE);
                String warning_price = parser.getParameter(StockWarningActivity.KEY_PRICE);
                if(!TextUtils.isEmpty(warning_price)) {
                    intent.putExtra(StockWarningActivity.KEY_PRICE, warning_price);
                }
                if(!TextUtils.isEmpty(warning_market)) {
                    intent.putExtra(StockWarningActivity.KEY_MARKET, warning_market);
                }
                if(!TextUtils.isEmpty(warning_code)) {
                    intent.putExtra(StockWarningActivity.KEY_CODE, warning_code);
                }
                return intent;
            // When checkAccess is false, break leads to the final return with intent still null.
            case "fentaLor-goto://pre_after_rank":
                if(PreAfterStockActivity.checkAccess(context)) {
                    return new Intent(context, PreAfterStockActivity.class);
                }
                break;
            // Sends MainActivity the message text under push_login_out. The text may be null when
            // absent.
            case "fentaLor-goto://login_out"://登出
                String outer3LoginOut = parser.getParameter("message");
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("push_login_out", outer3LoginOut);
                return intent;
            case "fentaLor-goto://user_login"://登录
                return new Intent(context, LoginActivity.class);
            // The market defaults to hk. The title is passed as given, even when absent.
            case "fentaLor-goto://etf_category":
                String etmMarket = parser.getParameter("market");
                if(TextUtils.isEmpty(etmMarket)){
                    etmMarket = "hk";
                }
                String title = parser.getParameter("title");
                intent = new Intent(context, EtfMainActivity.class);
                intent.putExtra("key_intent_market", etmMarket);
                intent.putExtra("key_title", title);
                return intent;
            // Requires market, firstCategoryName and firstCategoryCode. It is the only branch that
            // shows a toast when parameters are missing before returning null. secondCategoryCode
            // is optional.
            case "fentaLor-goto://etf_rank":
                 String fcMarket = parser.getParameter("market");
                 String firstCategoryName = parser.getParameter("firstCategoryName");
                 String firstCategoryCode = parser.getParameter("firstCategoryCode");
                 String secondCategoryCode = parser.getParameter("secondCategoryCode");
                if (TextUtils.isEmpty(fcMarket)
                        || TextUtils.isEmpty(firstCategoryName)
                        || TextUtils.isEmpty(firstCategoryCode)) {
                    Tip.showToastFromRes(R.string.no_paras);
                    return null;
                }
                intent = new Intent(context, ETFRankActivity.class);
                intent.putExtra("key_intent_market", fcMarket);
                intent.putExtra("key_intent_first_name", firstCategoryName);
                intent.putExtra("key_intent_first_code", firstCategoryCode);
                if(!TextUtils.isEmpty(secondCategoryCode)) {
                    intent.putExtra("key_intent_second", secondCategoryCode);
                }
                return intent;
            // The market is required; without it the branch returns null.
            case "fentaLor-goto://range_rank":
                 String rr_market = parser.getParameter("market");
                 if (TextUtils.isEmpty(rr_market)){
                     return null;
                 }
                 intent = new Intent(context, RangeRankActivity.class);
                 intent.putExtra("key_market", rr_market);
                return intent;
            case "fentaLor-goto://conversion_record":
                return new Intent(context, ConversionStockLogActivity.class);
            // Runs two gates in order. A logged-out user gets login, and a logged-in user without
            // an opened account gets the trade tab. Only then does the exchange screen open.
            // isOpenedAccount is therefore consulted only for logged-in users.
            case "fentaLor-goto://currency_exchange":
                if (!SingleManager.getUserInfo().isLogin()) {
                   return  new Intent(context, LoginActivity.class);
                }
                if (!SingleManager.getUserInfo().isOpenedAccount()){
                    intent = new Intent(context, MainActivity.class);
                    intent.setData(Pair2.buildUri("/main", KeyValue.create("tag","trade")));
                    return intent;
                }
                String cur_market = parser.getParameter("market");
                intent = new Intent(context, CurrencyExchangeActivity.class);
                if (!TextUtils.isEmpty(cur_market)) {
                    intent.putExtra("market", cur_market);
                }
                return intent;
            case "fentaLor-goto://about":
                return new Intent(context, AboutActivity.class);
            // The market is appended after the "#/" fragment marker, so it becomes part of the
            // fragment, not the page's query string. For example, market=hk gives a URL ending in
            // deposit.html#/?market=hk.
            case "fentaLor-goto://deposit":
                String deposit_url = HttpDomainPath.buildWebUrl(
                        "/transaction/open-account-sg/deposit.html#/");
                String dep_market = parser.getParameter("market");
                String depar_url = deposit_url;
                if (!TextUtils.isEmpty(dep_market)) {
                    depar_url = deposit_url +"?market=" + dep_market;
                }
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_url", depar_url);
                return intent;
            // Builds the withdrawal URL in the same way as deposit: the optional market is added
            // after the fragment marker.
            case "fentaLor-goto://withdrawal":
                String withdrawal_url = HttpDomainPath.buildWebUrl(
                        "/transaction/open-account-sg/withdraw.html#/");
                String w_market = parser.getParameter("market");
                String war_url = withdrawal_url;
                if (!TextUtils.isEmpty(w_market)) {
                    war_url = withdrawal_url +"?market=" + w_market;
                }
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_url", war_url);
                return intent;

            // The newsid is joined straight into the query of a fixed web path, and the title is
            // passed along to CommonWebViewActivity.createIntent.
            case "fentaLor-goto://internal_information"://券商资讯详情
                String internal_title = parser.getParameter("title");
                String internal_newsid = parser.getParameter("newsid");
                return CommonWebViewActivity.createIntent(context, internal_title,
                        HttpDomainPath.buildWebUrl(
                                "/webapp/market/news-broker.html?newsid=" + internal_newsid));
            // The markets hs and hkfuture, and the three crypto markets, are reset to hk with an
            // empty code, which opens an order screen with no stock filled in.
            case "fentaLor-goto://stock_trade":
                String trade_market = parser.getParameter("market");
                String trade_code = parser.getParameter("code");
                String trade_type = parser.getParameter("type");
                if ("hs".equals(trade_market)
                        || "hkfuture".equals(trade_market)
                        || "cryptoosl".equals(trade_market)
                        || "cryptohash".equals(trade_market)
                        || "cryptobn".equals(trade_market)) {
                    trade_code = "";
                    trade_market = "hk";
                }
                // If Stock.newStock returns null, the fallback is hk with an empty code, so this
                // branch never returns null itself.
                Stock stock = Stock.newStock(trade_market, trade_code);
                if (stock == null) {
                    stock = Stock.newStock("hk", "");
                }
                // type picks the two boolean flags: "1" gives (true, false), "2" gives (false,
                // true), and any other value, including none, gives (false, false).
                if ("1".equals(trade_type)) {
                    return TradeOrderActivity.Companion.createIntent(context,
                            stock, true, false);
                } else if ("2".equals(trade_type)) {
                    return TradeOrderActivity.Companion.createIntent(context,
                            stock, false, true);
                } else {
                    return TradeOrderActivity.Companion.createIntent(context,
                            stock, false, false);
                }

            // Gated by checkOptionAccess like option_search. The market and code are passed
            // through Stock.newStock without an emptiness check.
            case "fentaLor-goto://option_chain"://期权链详情
                if (OptionSearchActivity.checkOptionAccess(context)) {
                    String locMar = parser.getParameter("market");
                    String localCodeStr = parser.getParameter("code");
                    intent = new Intent(context, OptionChainActivity.class);
                    intent.putExtra("key_stock", Stock.newStock(locMar, localCodeStr));
                }
                return intent;
            // applyId is required. applyMode is always the fixed string "3".
            case "fentaLor-goto://purchase_record_detail"://新股认购记录详情
                String applyId = parser.getParameter("applyId");
                if(!TextUtils.isEmpty(applyId)) {
                    intent = new Intent(context, NewStockSubscribeRecordDetailActivity.class);
                    intent.putExtra("applyId", applyId);
                    intent.putExtra("applyMode", "3");
                }
                return intent;
            // Any base URL not listed lands here, leaving intent null.
            default:
                break;
        }

      // Reached only through a break: from message_notice_settings with its Intent, or otherwise
      // with null.
      return intent;
    }

    /**
     * Passes whatever getParameter returns for market, absent values included, on to
     * AccountUtils.setMarketType.
     */
    private void handleAccountType(MisaVexUrlParser parser ) {
        String accountType = parser.getParameter("market");
        AccountUtils.setMarketType(accountType);
    }

    /**
     * Returns null for empty, non-numeric or out-of-range text, because Integer.parseInt throws
     * NumberFormatException for each. For example, "3000000000" and " 5" give null, while "+5"
     * gives 5.
     */
    private static Integer parseIntOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Same rule with Long.parseLong: a value past the long range, or one that is not numeric,
     * gives null rather than an exception.
     */
    private static Long parseLongOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
