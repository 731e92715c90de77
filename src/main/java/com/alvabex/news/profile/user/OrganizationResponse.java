/*
 * Holds the organization list response. Gson fills the exposed fields from the JSON keys "etag",
 * "nextBatchId" and "list", and the Parcelable methods let the object travel in a Bundle or
 * Intent. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.alvabex.news.profile.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationResponse implements Parcelable {
    @Expose
    @SerializedName("etag")
    private String etag;
    @Expose
    @SerializedName("nextBatchId")
    private String nextBatchId;
    @Expose
    @SerializedName("list")
    private List<Organization> organization;

    /**
     * The read order must match writeToParcel exactly: etag, then nextBatchId, then the typed list
     * built with Organization.CREATOR. Changing the order on only one side misreads the parcel.
     */
    protected OrganizationResponse(Parcel in) {
        etag = in.readString();
        nextBatchId = in.readString();
        organization = in.createTypedArrayList(Organization.CREATOR);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel.
     */
    public static final Creator<OrganizationResponse> CREATOR = new Creator<OrganizationResponse>() {
        @Override
        public OrganizationResponse createFromParcel(Parcel in) {
            return new OrganizationResponse(in);
        }

        @Override
        public OrganizationResponse[] newArray(int size) {
            return new OrganizationResponse[size];
        }
    };

    /**
     * Leaves every field null; used when the object is built without a parcel.
     */
    public OrganizationResponse() {

    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public void setNextBatchId(String nextBatchId) {
        this.nextBatchId = nextBatchId;
    }

    public List<Organization> getOrganization() {
        return organization;
    }

    public void setOrganization(List<Organization> organization) {
        this.organization = organization;
    }

    @Override
    public String toString() {
        return "OrganizationResponse{" +
                "etag='" + etag + '\'' +
                ", nextBatchId='" + nextBatchId + '\'' +
                ", organization=" + organization +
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
        // A null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(organization);
    }
}
