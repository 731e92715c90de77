/*
 * Gson-mapped and Parcelable holder for an etag string and a list of GenreItem. Gson fills the
 * fields from the JSON keys named in SerializedName. writeToParcel writes etag and then the list,
 * and CREATOR reads them back in that same order into a fresh object.
 */
package com.alvabex.news.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChannelSpecifiedGenreList implements Parcelable {
    public static final Creator<ChannelSpecifiedGenreList> CREATOR = new Creator<ChannelSpecifiedGenreList>() {
        @Override
        public ChannelSpecifiedGenreList createFromParcel(Parcel p) {
            ChannelSpecifiedGenreList genreList = new ChannelSpecifiedGenreList();
            // Reads the value written by writeValue(etag), so a null etag is restored as null.
            genreList.setEtag((String) p.readValue(String.class.getClassLoader()));
            // readList fills an existing list, so one must be present
            genreList.items = new ArrayList<>();
            // Passing GenreItem's class loader lets each element be rebuilt as a GenreItem; a null
            // items list written by writeList comes back here as an empty list, not null.
            p.readList(genreList.items, GenreItem.class.getClassLoader());
            return genreList;
        }

        @Override
        public ChannelSpecifiedGenreList[] newArray(int i) {
            return new ChannelSpecifiedGenreList[i];
        }
    };
    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("items")
    @Expose
    private List<GenreItem> items = null;

    public ChannelSpecifiedGenreList() {
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public List<GenreItem> getItems() {
        return items;
    }

    public void setItems(List<GenreItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ChannelSpecifiedGenreList{" +
                "etag='" + etag + '\'' +
                ", items=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeValue(etag);
        p.writeList(items);
    }
}
