package com.fentalor.stock.events;

/** Posted on the RxBus when the user chose delayed quotes after a real-time permission kick. */
public class DelayModeEvent {
}
