package com.alvabex.news.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The images block of an offline (draft) post. OfflinePost only stores and parcels it, and no
 * field of it is read, so it carries nothing.
 */
public class Images implements Parcelable {

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images();
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
