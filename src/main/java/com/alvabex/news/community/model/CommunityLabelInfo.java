/*
 * Holds a label as Gson reads it, and passes it between Android components as a Parcelable.
 * writeToParcel writes the seven strings in the order id, communityTypeId, name, imageUrl,
 * languageId, latitude, longitude, and the Parcel constructor reads them back in that same order.
 * PreferencesDB keeps the id and communityTypeId in their own columns next to the label's JSON, so
 * both are needed to find a stored label.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A label (genre, channel, location...) of a community type.
 */
public class CommunityLabelInfo implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("languageId")
    @Expose
    private String languageId;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * The empty form that Gson fills; each field stays null until the JSON or a setter supplies
     * it.
     */
    public CommunityLabelInfo() {
    }

    /**
     * Builds a label from its id, community type and name alone. The image URL, language and
     * coordinates stay null until they are set.
     */
    public CommunityLabelInfo(String id, String communityTypeId, String name) {
        this.id = id;
        this.communityTypeId = communityTypeId;
        this.name = name;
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

    public String getLanguageId() {
        return languageId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public void setCommunityTypeId(String communityTypeId) {
        this.communityTypeId = communityTypeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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
        // The writes here must match the reads in the Parcel constructor one for one. A field
        // added or moved in only one of them shifts every later value, so a name would be read
        // back as an image URL. writeString accepts null and readString returns it.
        dest.writeString(this.id);
        dest.writeString(this.communityTypeId);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.languageId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    protected CommunityLabelInfo(Parcel in) {
        this.id = in.readString();
        this.communityTypeId = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.languageId = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    /**
     * Android finds the creator of a Parcelable through this static field named CREATOR. It
     * rebuilds labels, such as the ones handed to PreferencesDB, after they cross a parcel.
     */
    public static final Parcelable.Creator<CommunityLabelInfo> CREATOR = new Parcelable.Creator<CommunityLabelInfo>() {
        @Override
        public CommunityLabelInfo createFromParcel(Parcel source) {
            return new CommunityLabelInfo(source);
        }

        @Override
        public CommunityLabelInfo[] newArray(int size) {
            return new CommunityLabelInfo[size];
        }
    };
}
