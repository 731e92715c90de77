/*
 * Response model for the live channel list, which Gson fills from the "etag" and "items" JSON
 * keys; LiveChannelsFragment reads items to cache and show. It is also Parcelable: it writes the
 * etag and then the channel list, and each channel uses its own parcel format.
 */
package com.alvabex.news.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveChannels implements Parcelable {
    @SerializedName("etag")
    @Expose
    private String etag = null;
    @SerializedName("items")
    @Expose
    private List<Channel> items = new ArrayList<>();

    protected LiveChannels(Parcel in) {
        etag = in.readString();
        // Rebuilds each Channel through Channel.CREATOR, mirroring the writeTypedList call in
        // writeToParcel.
        items = in.createTypedArrayList(Channel.CREATOR);
    }

    public static final Creator<LiveChannels> CREATOR = new Creator<LiveChannels>() {
        @Override
        public LiveChannels createFromParcel(Parcel in) {
            return new LiveChannels(in);
        }

        @Override
        public LiveChannels[] newArray(int size) {
            return new LiveChannels[size];
        }
    };

    public String getEtag() {
        return etag;
    }

    public List<Channel> getItems() {
        return items;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setItems(List<Channel> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "LiveChannels{" +
                "etag='" + etag + '\'' +
                ", items=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(etag);
        dest.writeTypedList(items);
    }
}
