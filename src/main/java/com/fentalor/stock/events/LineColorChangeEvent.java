package com.fentalor.stock.events;

/** Posted on the RxBus after the rise/fall colour setting changed; carries the new lineColorHk. */
public class LineColorChangeEvent {
    private final int lineColor;

    public LineColorChangeEvent(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineColor() {
        return lineColor;
    }
}
