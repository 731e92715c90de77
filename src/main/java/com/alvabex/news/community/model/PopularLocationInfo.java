/*
 * Describes a location entry by id, community type, name, coordinates and image URL, all kept as
 * strings. writeToParcel and the Parcel constructor move the six strings in one fixed order, and
 * CREATOR rebuilds instances from that.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PopularLocationInfo implements Parcelable {

    private String id;
    private String communityTypeId;
    private String name;
    /**
     * Longitude and latitude are stored as text and never parsed here. Callers converting them to
     * numbers must handle null or malformed values.
     */
    private String longitude;
    private String latitude;
    private String imageUrl;

    /**
     * Leaves all six fields null until the setters run.
     */
    public PopularLocationInfo() {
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
    public String toString() {
        return "PopularLocationInfo{" +
                "id='" + id + '\'' +
                ", communityTypeId='" + communityTypeId + '\'' +
                ", name='" + name + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, communityTypeId, name, longitude, latitude, imageUrl. Longitude comes
        // before latitude both here and in the reader, so swapping them on one side only would
        // exchange the coordinates.
        dest.writeString(this.id);
        dest.writeString(this.communityTypeId);
        dest.writeString(this.name);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.imageUrl);
    }

    /**
     * The parameter order also puts longitude before latitude, so callers passing arguments by
     * position must follow it.
     */
    public PopularLocationInfo(String id, String communityTypeId, String name, String longitude, String latitude, String imageUrl) {
        this.id = id;
        this.communityTypeId = communityTypeId;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.imageUrl = imageUrl;
    }

    protected PopularLocationInfo(Parcel in) {
        this.id = in.readString();
        this.communityTypeId = in.readString();
        this.name = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * The platform finds this field by the name CREATOR and uses it to rebuild single instances
     * and typed arrays.
     */
    public static final Parcelable.Creator<PopularLocationInfo> CREATOR = new Parcelable.Creator<PopularLocationInfo>() {
        @Override
        public PopularLocationInfo createFromParcel(Parcel source) {
            return new PopularLocationInfo(source);
        }

        @Override
        public PopularLocationInfo[] newArray(int size) {
            return new PopularLocationInfo[size];
        }
    };
}
