/*
 * Holds one community as Gson reads it from JSON, and carries it between Android components as a
 * Parcelable. writeToParcel writes five strings in the order id, name, communityTypeId, imageUrl,
 * backgroundImageUrl, and the Parcel constructor reads them back in that same order. A field added
 * to one of them must be added to the other at the same place. id and communityTypeId have getters
 * but no setters, so they are filled only by Gson or by a parcel.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A community (group, industry) as listed by the server.
 */
public class Community implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("backgroundImageUrl")
    @Expose
    private String backgroundImageUrl;

    public Community() {
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so an unset name or image URL is
        // still null after the trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.communityTypeId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.backgroundImageUrl);
    }

    protected Community(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.communityTypeId = in.readString();
        this.imageUrl = in.readString();
        this.backgroundImageUrl = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild a Community; newArray only sizes
     * arrays of them.
     */
    public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {
            return new Community(source);
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };
}
