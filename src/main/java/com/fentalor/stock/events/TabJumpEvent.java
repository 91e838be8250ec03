package com.fentalor.stock.events;

/** Posted on the RxBus to move the stock detail page to its rank-list tab. */
public class TabJumpEvent {
}
