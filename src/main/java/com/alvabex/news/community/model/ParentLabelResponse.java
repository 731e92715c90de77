/*
 * Wraps one batch of ParentLabel results from JSON: an etag string, a nextBatchId string and the
 * list itself. The list is parcelled as a typed list and rebuilt through ParentLabel.CREATOR, so
 * each label also carries its own child list across.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentLabelResponse implements Parcelable {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    /**
     * Stays null when the JSON has no "list" key. The constructor and setList store the caller's
     * list without copying it.
     */
    @SerializedName("list")
    @Expose
    private List<ParentLabel> list = null;

    /**
     * There is no no-arg constructor, so code building an instance directly must supply all three
     * values.
     */
    public ParentLabelResponse(String etag, String nextBatchId, List<ParentLabel> list) {
        this.etag = etag;
        this.nextBatchId = nextBatchId;
        this.list = list;
    }

    public String getEtag() {
        return etag;
    }

    public List<ParentLabel> getList() {
        return list;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setList(List<ParentLabel> list) {
        this.list = list;
    }

    public void setNextBatchId(String nextBatchId) {
        this.nextBatchId = nextBatchId;
    }

    @Override
    public String toString() {
        return "ParentLabelResponse{" +
                "etag='" + etag + '\'' +
                ", nextBatchId='" + nextBatchId + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.etag);
        dest.writeString(this.nextBatchId);
        // Written after the two strings, which matches the read order in the Parcel constructor.
        dest.writeTypedList(this.list);
    }

    protected ParentLabelResponse(Parcel in) {
        this.etag = in.readString();
        this.nextBatchId = in.readString();
        this.list = in.createTypedArrayList(ParentLabel.CREATOR);
    }

    public static final Parcelable.Creator<ParentLabelResponse> CREATOR = new Parcelable.Creator<ParentLabelResponse>() {
        @Override
        public ParentLabelResponse createFromParcel(Parcel source) {
            return new ParentLabelResponse(source);
        }

        @Override
        public ParentLabelResponse[] newArray(int size) {
            return new ParentLabelResponse[size];
        }
    };
}
