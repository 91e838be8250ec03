package com.fentalor.stock.events;

/** Posted on the RxBus after the app's text size level was saved; open screens recreate. */
public class FontScaleChangedEvent {
}
