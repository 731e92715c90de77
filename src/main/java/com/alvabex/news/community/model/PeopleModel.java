/*
 * A member entry with eight string fields, all read by Gson from keys of the same names and none
 * changeable afterwards. It travels between Android components as a Parcelable: writeToParcel
 * writes userId, name, imageUrl, role, roleId, status, language and location in that order, and
 * the Parcel constructor reads them back in the same order.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member in a list of people.
 */
public class PeopleModel implements Parcelable {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("roleId")
    @Expose
    private String roleId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("location")
    @Expose
    private String location;

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this public
     * one is kept for new PeopleModel() without arguments.
     */
    public PeopleModel() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an absent field still takes its slot and the order stays
        // aligned for the reader.
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.role);
        dest.writeString(this.roleId);
        dest.writeString(this.status);
        dest.writeString(this.language);
        dest.writeString(this.location);
    }

    /**
     * Reads must mirror writeToParcel slot for slot; since every slot is a string, swapping two
     * lines would mix fields without any error.
     */
    protected PeopleModel(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.role = in.readString();
        this.roleId = in.readString();
        this.status = in.readString();
        this.language = in.readString();
        this.location = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PeopleModel> CREATOR = new Parcelable.Creator<PeopleModel>() {
        @Override
        public PeopleModel createFromParcel(Parcel source) {
            return new PeopleModel(source);
        }

        @Override
        public PeopleModel[] newArray(int size) {
            return new PeopleModel[size];
        }
    };
}
