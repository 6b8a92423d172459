/*
 * Stand-in for the LinkedME deep link SDK's LinkProperties (com.microquation.linkedme.android.util):
 * the control parameters a deep link carries in an intent. No deep link service runs here, so only
 * a test puts one in an intent.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(controlParams.size());
        for (String key : controlParams.keySet()) {
            dest.writeString(key);
            dest.writeString(controlParams.get(key));
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel source) {
            LinkProperties properties = new LinkProperties();
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                properties.controlParams.put(source.readString(), source.readString());
            }
            return properties;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
