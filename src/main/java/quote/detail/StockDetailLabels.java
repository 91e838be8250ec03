/*
 * Names the string resource ids that identify each detail row. The same int is the key of the map
 * that DetailBinder.bindAllItems walks, and it can also be passed to the DetailItem constructor to
 * get the row's label text. As interface fields, they are implicitly public static final, so any
 * class can read them without implementing the interface.
 */
package quote.detail;

import com.fentalor.stock.R;

public interface StockDetailLabels {
    /**
     * Each constant points at its own string resource, so the ids are distinct and safe to use
     * together as map keys; bindAllItems compares them with == in an if-chain.
     */
    int OpenPrice = R.string.stock_detail_open;
    int PrevClosePrice = R.string.stock_detail_prve_close;
    int HighPrice = R.string.stock_detail_high;
    int LowPrice = R.string.stock_detail_low;
    /**
     * A composite row that bindAllItems fills as "low-high" from the day's low and high prices.
     */
    int TodayHighLow = R.string.quote_today_high_low;
    int Volume = R.string.stock_detail_vol;
    int TradeAmount = R.string.stock_detail_sum_trade;
    int StaticPe = R.string.stock_detail_pe_static;
    int TtmPe = R.string.stock_detail_pe_ttm;
    int DividendYield = R.string.stock_detail_div_yield;
    int Dividend = R.string.stock_dividend;
    /**
     * In bindAllItems this row is formatted by the callback and then always gets a question icon.
     */
    int MarketCap = R.string.stock_detail_mkt_cap;
    /**
     * TradingUnit and LotSize are bound to the same ColorUtils2.tradingUnit text.
     */
    int TradingUnit = R.string.trading_unit;
    int LotSize = R.string.stock_detail_lot_size;
    int OutstandingShares = R.string.stock_detail_os;
    int ImpliedVolatility = R.string.stock_detail_iv;
    int Call = R.string.stock_detail_call;
    int Turnover = R.string.stock_detail_turnover;
    int OffVolume = R.string.off_vol;
    int Maturity = R.string.stock_detail_maturity;

    // 最高行权价
    int WarrantUpperStrike = R.string.warrants_upper_strike;

    // 最低行权价
    int WarrantLowerStrike = R.string.warrants_lower_strike;

    // 距离行权价（上端）
    int WarrantToUpperStrike = R.string.warrants_to_upper_strike;

    // 距离行权价（下端）
    int WarrantToLowerStrike = R.string.warrants_to_lower_strike;

    int Amplitude = R.string.stock_detail_amplitude;
    int High52w = R.string.stock_detail_52w_high;
    int Low52w = R.string.stock_detail_52w_low;
    /**
     * A composite row shown as "low-high" from the 52-week values.
     */
    int High52wLow52w = R.string.quote_52_high_low;
    int EffectiveGearing = R.string.stock_detail_effect_gear;
    int Gearing = R.string.gearing;
    int OutstandingQty = R.string.stock_detail_outs_qty;
    int Premium = R.string.stock_detail_premium;
    int ConversionPrice = R.string.stock_detail_conv_price;
    /**
     * Strike and ExercisePrice both read ColorUtils2.strikePrice.
     */
    int Strike = R.string.stock_detail_strike;
    int ExercisePrice = R.string.exercise_price_2;
    int Breakeven = R.string.stock_detail_breakeven;
    int LastTradingDay = R.string.stock_detail_last_trading;
    int EnterpriseRatio = R.string.stock_detail_ent_ratio;
    int RateRatio = R.string.stock_detail_rate_ratio;
    int VolumeRatio = R.string.stock_detail_vol_ratio;
    int PriceToBook = R.string.stock_detail_pb;
    int CirculatingCap = R.string.stock_detail_circ_cap;
    int TotalShares = R.string.stock_detail_total_share;
    int CirculatingShares = R.string.stock_detail_circ_shares;
    int PostAmount = R.string.stockdetail_post_anount;
    int PostVolume = R.string.stockdetail_post_volume;
    int UpperLimit = R.string.stock_detail_upper_limit;
    int LowerLimit = R.string.stock_detail_lower_limit;
    /**
     * The up, down and draw counts and the history and average price rows are formatted by
     * ChipDataFormatter instead of ColorUtils2.
     */
    int UpCount = R.string.up_num;
    int DownCount = R.string.down_num;
    int DrawCount = R.string.draw_num;
    int HistoryHigh = R.string.quote_history_high;
    int HistoryLow = R.string.quote_history_low;
    int AveragePrice = R.string.quote_average_price;
    int Delta = R.string.quote_delta;
    int SpotVsCall = R.string.warrants_spot_vs_call;
    int InOut = R.string.warrants_in_out;
    int IsProfit = R.string.quote_is_profit;
    int IsSameRights = R.string.quote_is_same_rights;
    int VoteDifferent = R.string.quote_vote_different;
    int ProtocolControlArchitecture = R.string.quote_protocol_control_architecture;
    int IsRegisterSystem = R.string.quote_is_register_system;

    int OptionOpenCount = R.string.option_open_count;
    int OptionImpliedVolatility = R.string.option_chain_implied_volatility;
    /**
     * PerContract and OptionContractSize both read ColorUtils2.perContract.
     */
    int PerContract = R.string.option_per_contract;
    int NetPs = R.string.net_ps;
    int AssetType = R.string.asset_type;
    int AssetTotal = R.string.asset_total;
    int TradeCurrency = R.string.trade_currency;
    int OptionType = R.string.quote_option_type;

    int OptionDelta = R.string.option_delta;
    int OptionGamma = R.string.option_gamma;
    int OptionVega = R.string.option_vega;
    int OptionTheta = R.string.option_theta;
    /**
     * The only option row that gets a tip icon whose tap opens a web page.
     */
    int OptionRho = R.string.option_rho;

    int OptionInValue = R.string.option_in_value;
    int OptionTimeValue = R.string.option_time_value;
    int OptionMultiplier = R.string.option_multiplier;
    /**
     * Shares its formatter with PerContract, so the two rows always match.
     */
    int OptionContractSize = R.string.option_contract_size;

}
