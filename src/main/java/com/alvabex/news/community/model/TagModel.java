/*
 * A tag on a post, parsed by Gson and parcelled as three strings: id, labelName, imageUrl. equals
 * and hashCode look only at id, so sets and list searches treat two TagModels with the same id as
 * one tag, whatever their names or images.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag attached to a post. Two tags are equal when their ids are equal.
 */
public class TagModel implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("labelName")
    @Expose
    private String labelName;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public TagModel() {
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TagModel other = (TagModel) o;
        // Null-safe comparison: two null ids count as equal, and a null id never equals a non-null
        // one; names and images are ignored.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which is consistent with two null-id tags being equal.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.labelName);
        dest.writeString(this.imageUrl);
    }

    /**
     * Field order mirrors writeToParcel.
     */
    protected TagModel(Parcel in) {
        this.id = in.readString();
        this.labelName = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<TagModel> CREATOR = new Parcelable.Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel source) {
            return new TagModel(source);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };
}
