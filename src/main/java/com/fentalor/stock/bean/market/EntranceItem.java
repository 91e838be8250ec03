package com.fentalor.stock.bean.market;

/** The A-share entrance row (range rank, hot ETF, stock picker). */
public class EntranceItem extends BaseRankData {
}
