/*
 * Carries an order's prices, direction, quantity, id, time and status between Android components
 * as a Parcelable. Some fields have setters. orderPrice, orderId and orderTime have none, so they
 * stay zero unless the object is read from a parcel.
 */
package com.fentalor.stock.module.trade.order;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeOrderParams implements Parcelable {

    private double orderPrice;
    private double limitPrice;
    private double stopPrice;
    private double marketPrice;
    private double avgPrice;
    private int direction; // 交易方向
    private int quantity; // 委托数量
    private long orderId;
    private long orderTime;
    private int status; // 状态
    /**
     * Every field starts at zero until a setter runs.
     */
    public TradeOrderParams(){

    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the parcel constructor reads back exactly.
        // Adding or reordering a field means changing both, or values shift into the wrong fields.
        dest.writeDouble(this.orderPrice);
        dest.writeDouble(this.limitPrice);
        dest.writeDouble(this.stopPrice);
        dest.writeDouble(this.marketPrice);
        dest.writeDouble(this.avgPrice);
        dest.writeInt(this.direction);
        dest.writeInt(this.quantity);
        dest.writeLong(this.orderId);
        dest.writeLong(this.orderTime);
        dest.writeInt(this.status);
    }

    /**
     * Reads in the same order that writeToParcel writes: five doubles, two ints, two longs, then
     * status.
     */
    protected TradeOrderParams(Parcel in) {
        this.orderPrice = in.readDouble();
        this.limitPrice = in.readDouble();
        this.stopPrice = in.readDouble();
        this.marketPrice = in.readDouble();
        this.avgPrice = in.readDouble();
        this.direction = in.readInt();
        this.quantity = in.readInt();
        this.orderId = in.readLong();
        this.orderTime = in.readLong();
        this.status = in.readInt();
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild single instances and typed
     * arrays.
     */
    public static final Creator<TradeOrderParams> CREATOR = new Creator<TradeOrderParams>() {
        @Override public TradeOrderParams createFromParcel(Parcel source) {
            return new TradeOrderParams(source);
        }

        @Override public TradeOrderParams[] newArray(int size) {
            return new TradeOrderParams[size];
        }
    };
}
