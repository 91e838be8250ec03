/*
 * Advertisement record filled by Gson from JSON keys such as ad_pos, jump_url and picture_url, and
 * passable between Android components as a Parcelable. Writing and reading a parcel depend on the
 * same fixed field order, shared by writeToParcel and the Parcel constructor. The nine-argument
 * constructor sets every field directly.
 */
package com.fentalor.stock.module.information.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @des 广告
 */

@Keep
public class AdBase implements Parcelable {

    @SerializedName("ad_pos")
    private int adPos;

    @SerializedName("ad_name")
    private String name;

    @SerializedName("jump_url")
    private String jumpUrl;

    @SerializedName("picture_url")
    private String imageUrl;

    private String cachePath;

    @SerializedName("Id")
    private int id;

    @SerializedName("ad_type")
    private int adType;

    @SerializedName("jump_type")
    private int jumpType;


    /**
     * Read from the JSON key invalid_time as a long.
     */
    @SerializedName("invalid_time")
    private long invalidTime;

    public AdBase(int adPos, String name, String jumpUrl, String imageUrl,String cachePath
            ,int id,int adType,int jumpType, long invalidTime) {
        this.adPos = adPos;
        this.name = name;
        this.jumpUrl = jumpUrl;
        this.imageUrl = imageUrl;
        this.cachePath = cachePath;
        this.id = id;
        this.adType = adType;
        this.jumpType = jumpType;
        this.invalidTime = invalidTime;
    }

    public int getAdPos() {
        return adPos;
    }

    public int getAdType() {
        return adType;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getName() {
        return name;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Includes only adPos, name, jumpUrl, jumpType, invalidTime and imageUrl; cachePath, id and
     * adType are left out.
     */
    @Override
    public String toString() {
        return "AdBase{" +
                "adPos=" + adPos +
                ", name='" + name +
                ", jumpUrl='" + jumpUrl +
                ", jumpType='" + jumpType +
                ", invalidTime='" + invalidTime +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    /**
     * Rebuilds instances through the Parcel constructor and creates typed arrays for Parcelable
     * containers.
     */
    public static final Creator<AdBase> CREATOR = new Creator<AdBase>() {
        @Override
        public AdBase createFromParcel(Parcel p) {
            return new AdBase(p);
        }

        @Override
        public AdBase[] newArray(int size) {
            return new AdBase[size];
        }
    };

    /**
     * Write order is adPos, name, jumpUrl, imageUrl, cachePath, id, adType, jumpType, invalidTime.
     * The Parcel constructor must read in exactly this order, or fields receive each other's
     * values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.adPos);
        dest.writeString(this.name);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.cachePath);
        dest.writeInt(this.id);
        dest.writeInt(this.adType);
        dest.writeInt(this.jumpType);
        dest.writeLong(this.invalidTime);
    }

    /**
     * Reads in the same order writeToParcel writes; adding a field means changing both in step.
     */
    protected AdBase(Parcel p) {
        this.adPos = p.readInt();
        this.name = p.readString();
        this.jumpUrl = p.readString();
        this.imageUrl = p.readString();
        this.cachePath = p.readString();
        this.id = p.readInt();
        this.adType = p.readInt();
        this.jumpType = p.readInt();
        this.invalidTime = p.readLong();
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
