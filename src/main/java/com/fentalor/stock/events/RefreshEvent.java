package com.fentalor.stock.events;

/** Posted on the RxBus after an order or asset change; visible order lists reload on it. */
public class RefreshEvent {
}
