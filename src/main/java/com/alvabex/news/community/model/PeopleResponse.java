/*
 * Holds one batch of members, each a PeopleModel, together with an etag and a nextBatchId string,
 * all read from JSON by the keys in @SerializedName. Parcelling writes the two strings and then
 * the members list. The Parcel constructor reads them back in that order and rebuilds each member
 * through PeopleModel.CREATOR.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeopleResponse implements Parcelable {

    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    @SerializedName("members")
    @Expose
    private List<PeopleModel> members = null;

    /**
     * This is the only constructor. A null members list, written as count -1, comes back as null.
     */
    protected PeopleResponse(Parcel in) {
        etag = in.readString();
        nextBatchId = in.readString();
        members = in.createTypedArrayList(PeopleModel.CREATOR);
    }

    public String getEtag() {
        return etag;
    }

    public List<PeopleModel> getMembers() {
        return members;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setMembers(List<PeopleModel> members) {
        this.members = members;
    }

    public void setNextBatchId(String nextBatchId) {
        this.nextBatchId = nextBatchId;
    }

    @Override
    public String toString() {
        return "PeopleResponse{" +
                "etag='" + etag + '\'' +
                ", nextBatchId='" + nextBatchId + '\'' +
                ", members=" + members +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(etag);
        dest.writeString(nextBatchId);
        dest.writeTypedList(members);
    }

    /**
     * The short name Creator resolves to Parcelable.Creator because nested types are inherited
     * through the implemented interface.
     */
    public static final Creator<PeopleResponse> CREATOR = new Creator<PeopleResponse>() {
        @Override
        public PeopleResponse createFromParcel(Parcel in) {
            return new PeopleResponse(in);
        }

        @Override
        public PeopleResponse[] newArray(int size) {
            return new PeopleResponse[size];
        }
    };
}
