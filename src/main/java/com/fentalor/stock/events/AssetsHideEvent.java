package com.fentalor.stock.events;

/** Posted on the RxBus when the user hides or shows the asset amounts; every asset page follows it. */
public class AssetsHideEvent {
    private final boolean hidden;

    public AssetsHideEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
