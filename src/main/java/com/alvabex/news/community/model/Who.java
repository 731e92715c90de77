/*
 * The author shown on a post or comment, parsed by Gson and passed between components as a
 * Parcelable. Only id, name, imageUrl and anonymous have setters, so a caller can fill or change
 * those after parsing while role, roleId and verified stay as received. The Parcel holds five
 * strings, id, name, imageUrl, role and roleId, then anonymous and verified as one byte each.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The author of a post or comment.
 */
public class Who implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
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
    @SerializedName("anonymous")
    @Expose
    private boolean anonymous;
    @SerializedName("verified")
    @Expose
    private boolean verified;

    /**
     * Keeps new Who() available, since declaring the Parcel constructor removes Java's implicit
     * default constructor; every field then starts as null or false.
     */
    public Who() {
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

    public String getRole() {
        return role;
    }

    public String getRoleId() {
        return roleId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Changes only the flag; name, id and image stay as they are.
     */
    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setId(String id) {
        this.id = id;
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
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.role);
        dest.writeString(this.roleId);
        // Each boolean becomes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads strictly in write order; a new field must be added to both methods at the same slot.
     */
    protected Who(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.role = in.readString();
        this.roleId = in.readString();
        this.anonymous = in.readByte() != 0;
        this.verified = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Who> CREATOR = new Parcelable.Creator<Who>() {
        @Override
        public Who createFromParcel(Parcel source) {
            return new Who(source);
        }

        @Override
        public Who[] newArray(int size) {
            return new Who[size];
        }
    };
}
