package com.fentalor.stock.bean.market;

/** The IPO centre title row. */
public class IpoCenterItem extends BaseRankData {
}
