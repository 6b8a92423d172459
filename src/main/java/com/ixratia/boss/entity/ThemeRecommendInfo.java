/*
 * A recommended category that can be passed between Android components as a Parcelable. Identity
 * rests on categoryId alone: equals and hashCode both use it, so a HashSet keeps one entry per
 * category whatever its title or checked state. writeToParcel and the Parcel constructor must list
 * fields in the same order, because a Parcel is read back in sequence.
 */
package com.ixratia.boss.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeRecommendInfo implements Parcelable {

    public String identity;
    public String categoryImage;
    public String categoryTitle;
    public String statFollowFormat;
    public long statFollow;
    public long categoryId;
    public int hasFollow;
    public int itemType;

    public int categoryType;

    public int latestPace;
    public String latestPaceFormat;

    public String categoryNick;

    public boolean isChecked;


    /**
     * Casting the long id to int keeps only its low 32 bits, so 4294967297 hashes to 1, the same
     * as id 1; equals still tells the two apart.
     */
    @Override
    public int hashCode() {
        // 与 equals 一致，只取决于 categoryId
        return (int) categoryId;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types fail instanceof, so both give false.
        if (obj instanceof ThemeRecommendInfo) {
            return categoryId == ((ThemeRecommendInfo) obj).categoryId;
        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeString(this.categoryImage);
        dest.writeString(this.categoryTitle);
        dest.writeString(this.statFollowFormat);
        dest.writeLong(this.statFollow);
        dest.writeLong(this.categoryId);
        // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeInt(this.categoryType);
        dest.writeInt(this.latestPace);
        dest.writeString(this.latestPaceFormat);
    }

    public ThemeRecommendInfo() {
    }

    protected ThemeRecommendInfo(Parcel in) {
        this.identity = in.readString();
        this.categoryImage = in.readString();
        this.categoryTitle = in.readString();
        this.statFollowFormat = in.readString();
        this.statFollow = in.readLong();
        this.categoryId = in.readLong();
        this.isChecked = in.readByte() != 0;
        this.itemType = in.readInt();
        this.categoryType = in.readInt();
        this.latestPace = in.readInt();
        this.latestPaceFormat = in.readString();
    }

    /**
     * Android finds this field by its name to rebuild objects, so it must stay public static and
     * named CREATOR.
     */
    public static final Creator<ThemeRecommendInfo> CREATOR = new Creator<ThemeRecommendInfo>() {
        @Override
        public ThemeRecommendInfo createFromParcel(Parcel source) {
            return new ThemeRecommendInfo(source);
        }

        @Override
        public ThemeRecommendInfo[] newArray(int size) {
            return new ThemeRecommendInfo[size];
        }
    };
}
