/*
 * An immutable value that carries network availability and a network type number; its equality,
 * hash code and text are all built from those two fields.
 */
package com.fentalor.stock.utils;

public final class NetworkChangeEvent {
    private final boolean isAvailable;
    private final int networkType;

    public NetworkChangeEvent(boolean isAvailable, int networkType) {
        this.isAvailable = isAvailable;
        this.networkType = networkType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkChangeEvent)) return false;
        NetworkChangeEvent that = (NetworkChangeEvent) o;
        return isAvailable == that.isAvailable
                && networkType == that.networkType;
    }

    @Override
    public int hashCode() {
        // Example: available with type 2 hashes to 31*1+2 = 33. Unavailable with type 33 also
        // hashes to 33, and equals still tells the two apart.
        return 31 * (isAvailable ? 1 : 0) + networkType;
    }

    @Override
    public String toString() {
        return "NetworkChange(isAvailable=" + isAvailable + ", networkType=" + networkType + ")";
    }
}
