package com.fentalor.stock.events;

/** Posted on the RxBus when the stock detail page is refreshed; its quote panels request their data again. */
public class RefreshRequestEvent {
}
