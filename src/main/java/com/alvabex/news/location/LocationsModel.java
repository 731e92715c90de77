/*
 * Holds one picked place, filled either by Gson from a search response or from a Parcel when it
 * passes between screens. There are no setters. writeToParcel and the Parcel constructor copy the
 * six strings in the same order, and any of them may be null.
 */
package com.alvabex.news.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place picked in the location search, returned to the caller in the "location" extra.
 * tableId is the community type id of the place and locationId its id; the coordinates are kept
 * as text, as CommunityLocation keeps them.
 */
public class LocationsModel implements Parcelable {

    /**
     * Android rebuilds the object from a Parcel through this public static CREATOR.
     */
    public static final Creator<LocationsModel> CREATOR = new Creator<LocationsModel>() {
        @Override
        public LocationsModel createFromParcel(Parcel in) {
            return new LocationsModel(in);
        }

        @Override
        public LocationsModel[] newArray(int size) {
            return new LocationsModel[size];
        }
    };
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("locationName")
    @Expose
    private String locationName;
    @SerializedName("tableId")
    @Expose
    private String tableId;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * The JSON key is spelled the same as the field, so renaming either side breaks the mapping.
     */
    @SerializedName("lattitude")
    @Expose
    private String lattitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * Read order must match writeToParcel.
     */
    protected LocationsModel(Parcel in) {
        locationId = in.readString();
        locationName = in.readString();
        tableId = in.readString();
        imageUrl = in.readString();
        lattitude = in.readString();
        longitude = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTableId() {
        return tableId;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeString(locationName);
        dest.writeString(tableId);
        dest.writeString(imageUrl);
        dest.writeString(lattitude);
        dest.writeString(longitude);
    }
}
