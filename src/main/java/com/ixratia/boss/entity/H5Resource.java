/*
 * Holds the article and topic script sources, each with a name, version and URL, and lets both
 * travel through Android Parcels. H5Resource writes its two Sources as nested Parcelables and
 * reads them back with Source's class loader. Source writes and reads its three strings directly.
 */
package com.ixratia.boss.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * H5资源
 */

public class H5Resource implements Parcelable {

    public Source article;        // 文章详情JS
    public Source topic;          // 话题详情js

    public H5Resource() {
    }


    public static class Source implements Parcelable {
        public String name;
        public String version;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order name, version, url must match the read order in the Parcel constructor,
         * or the fields arrive swapped.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.version);
            dest.writeString(this.url);
        }

        public Source() {
        }

        protected Source(Parcel in) {
            this.name = in.readString();
            this.version = in.readString();
            this.url = in.readString();
        }

        /**
         * Creator that Parcel.readParcelable uses to rebuild a Source.
         */
        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel source) {
                return new Source(source);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * article is written before topic, matching the read order below. writeParcelable also handles
     * null, so a missing Source comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.article, flags);
        dest.writeParcelable(this.topic, flags);
    }

    /**
     * Passes Source's class loader so readParcelable can find Source's CREATOR.
     */
    protected H5Resource(Parcel in) {
        this.article = in.readParcelable(H5Resource.Source.class.getClassLoader());
        this.topic = in.readParcelable(H5Resource.Source.class.getClassLoader());
    }

    /**
     * The static CREATOR the Parcelable contract requires for rebuilding an H5Resource from a
     * Parcel.
     */
    public static final Parcelable.Creator<H5Resource> CREATOR = new Parcelable.Creator<H5Resource>() {
        @Override
        public H5Resource createFromParcel(Parcel source) {
            return new H5Resource(source);
        }

        @Override
        public H5Resource[] newArray(int size) {
            return new H5Resource[size];
        }
    };
}
