/*
 * Holds one place that Gson maps from the JSON keys in each @SerializedName, and lets Android pass
 * it between components as a Parcelable. All ten fields are strings, including the coordinates and
 * radius, so nothing here parses numbers. writeToParcel and the Parcel constructor handle the
 * fields in one shared order, and CREATOR ties that constructor to Android's parcel reading.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place the member follows or is in.
 */
public class CommunityLocation implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("communityTypeId")
    @Expose
    private String communityTypeId;
    /**
     * Latitude, longitude and radius are kept as the text that was sent. A missing key leaves
     * null, not 0, and any numeric use needs parsing first.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("radius")
    @Expose
    private String radius;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("stateId")
    @Expose
    private String stateId;
    @SerializedName("districtId")
    @Expose
    private String districtId;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Gson can use this no-argument constructor and then fill the fields by reflection. Code can
     * also build an empty instance and fill it through the setters.
     */
    public CommunityLocation() {
    }

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getDistrictId() {
        return districtId;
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

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getRadius() {
        return radius;
    }

    public String getStateId() {
        return stateId;
    }

    /**
     * Setters exist for seven of the fields. stateId, districtId and message get values only from
     * JSON or from a parcel.
     */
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

    public void setRadius(String radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten strings in declaration order. The Parcel constructor reads them back in this
        // same order, so a field added here must be read at the same slot there, or every later
        // field shifts.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.communityTypeId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.radius);
        dest.writeString(this.imageUrl);
        dest.writeString(this.stateId);
        dest.writeString(this.districtId);
        dest.writeString(this.message);
    }

    protected CommunityLocation(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.communityTypeId = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.radius = in.readString();
        this.imageUrl = in.readString();
        this.stateId = in.readString();
        this.districtId = in.readString();
        this.message = in.readString();
    }

    /**
     * Android looks this creator up by the exact name CREATOR. It rebuilds an instance through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CommunityLocation> CREATOR = new Parcelable.Creator<CommunityLocation>() {
        @Override
        public CommunityLocation createFromParcel(Parcel source) {
            return new CommunityLocation(source);
        }

        @Override
        public CommunityLocation[] newArray(int size) {
            return new CommunityLocation[size];
        }
    };
}
