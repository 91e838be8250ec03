package com.fentalor.stock.events;

/** Posted on the RxBus after something changed the account's assets (an order, a transfer); asset pages reload. */
public class AssetsRefreshEvent {
}
