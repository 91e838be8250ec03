package com.fentalor.stock.events;

/** Asks the warrant list to add a warrant type (1 put, 2 call, 3 bull, 4 bear) to its filter. */
public class WarrantTypeEvent {
    private final int type;

    public WarrantTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
