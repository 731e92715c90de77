/*
 * A tag label, parsed by Gson or built from an id and a name, and passed between components as a
 * Parcelable of five strings in the order id, labelName, altLabelName, communityId,
 * communityTypeId. Tag does not override equals, so two Tags with the same id are still distinct
 * in a List.contains check.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag label.
 */
public class Tag implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("labelName")
    @Expose
    private String labelName;
    @SerializedName("altLabelName")
    @Expose
    private String altLabelName;
    @SerializedName("communityId")
    @Expose
    private String communityId;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;

    /**
     * Needed for new Tag() because declaring other constructors removes Java's implicit default
     * constructor.
     */
    public Tag() {
    }

    /**
     * Sets only id and labelName; the other three fields stay null, and writeToParcel writes them
     * as null.
     */
    public Tag(String id, String labelName) {
        this.id = id;
        this.labelName = labelName;
    }

    public String getAltLabelName() {
        return altLabelName;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.labelName);
        dest.writeString(this.altLabelName);
        dest.writeString(this.communityId);
        dest.writeString(this.communityTypeId);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them.
     */
    protected Tag(Parcel in) {
        this.id = in.readString();
        this.labelName = in.readString();
        this.altLabelName = in.readString();
        this.communityId = in.readString();
        this.communityTypeId = in.readString();
    }

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
