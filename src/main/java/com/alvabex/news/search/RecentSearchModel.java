/*
 * Holds one page of recent searches as mapped by Gson: an etag, the id of the next batch and the
 * list of RecentSearchItem entries. It is also Parcelable and writes the three fields in that
 * order, then reads them back in the same order.
 */
package com.alvabex.news.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecentSearchModel implements Parcelable {

    @Expose
    @SerializedName("etag")
    private String etag;

    /**
     * Stays null unless the JSON supplies nextBatchId; items likewise starts as null, not as an
     * empty list.
     */
    @Expose
    @SerializedName("nextBatchId")
    private String nextBatchId = null;

    @Expose
    @SerializedName("items")
    private ArrayList<RecentSearchItem> items = null;

    public String getEtag() {
        return etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public ArrayList<RecentSearchItem> getItems() {
        return items;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setNextBatchId(String nextBatchId) {
        this.nextBatchId = nextBatchId;
    }

    public void setItems(ArrayList<RecentSearchItem> items) {
        this.items = items;
    }


    @Override
    public String toString() {
        return "RecentSearchModel{" +
                "etag='" + etag + '\'' +
                ", nextBatchId=" + nextBatchId +
                ", items=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(etag);
        dest.writeValue(nextBatchId);
        // The list goes through writeValue as a list of Parcelables, so each RecentSearchItem is
        // written with its class name and its own writeToParcel.
        dest.writeValue(items);
    }

    public static final Parcelable.Creator<RecentSearchModel> CREATOR = new Parcelable.Creator<RecentSearchModel>() {

        @Override
        public RecentSearchModel createFromParcel(Parcel source) {
            RecentSearchModel quiz = new RecentSearchModel();
            quiz.etag = (String) source.readValue(String.class.getClassLoader());
            quiz.nextBatchId = (String) source.readValue(Integer.class.getClassLoader());

            // RecentSearchItem's class loader is passed so that those Parcelable elements can be
            // recreated through their CREATOR.
            quiz.items = (ArrayList<RecentSearchItem>) source.readValue((RecentSearchItem.class.getClassLoader()));
            return quiz;
        }

        @Override
        public RecentSearchModel[] newArray(int size) {
            return new RecentSearchModel[size];
        }
    };
}
