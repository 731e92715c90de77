/*
 * Holds a post as a flat bean. Gson fills it from JSON, or writes it out, by the key in each
 * @SerializedName, and Android can pass it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must visit the 23 fields in the same order, because a Parcel stores
 * values by position only. The three booleans travel as single bytes, and the Images value travels
 * as a nested Parcelable. CREATOR is the entry point the platform uses to rebuild instances, and
 * it hands off to the Parcel constructor; the getters and setters are plain field access with no
 * checks.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alvabex.news.dao.Images;

public class OfflinePost implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("languageId")
    @Expose
    private String languageId;
    @SerializedName("genreId")
    @Expose
    private String genreId;
    @SerializedName("newsTypeId")
    @Expose
    private String newsTypeId;
    /**
     * Boolean fields default to false when the JSON omits their key, so a missing flag reads the
     * same as an explicit false.
     */
    @SerializedName("anonymous")
    @Expose
    private boolean anonymous;
    @SerializedName("targetUsers")
    @Expose
    private String targetUsers;
    @SerializedName("targetUsersId")
    @Expose
    private String targetUsersId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("locationTypeId")
    @Expose
    private String locationTypeId;
    /**
     * Coordinates and radius are kept as strings exactly as received. Nothing here parses or
     * range-checks them, so callers converting them to numbers must handle null or malformed text.
     */
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("radius")
    @Expose
    private String radius;
    /**
     * images is the only nested object. It is parcelled with writeParcelable, so Images must
     * itself be Parcelable.
     */
    @SerializedName("images")
    @Expose
    private Images images;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("masterPostId")
    @Expose
    private String masterPostId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("hideAudio")
    @Expose
    private boolean hideAudio;
    @SerializedName("hideImage")
    @Expose
    private boolean hideImage;

    /**
     * The empty constructor leaves every String and Images field null and every boolean false.
     * Gson and callers can start from it and then fill fields through the setters.
     */
    public OfflinePost() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getId() {
        return id;
    }

    public Images getImages() {
        return images;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationTypeId() {
        return locationTypeId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMasterPostId() {
        return masterPostId;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public String getPostId() {
        return postId;
    }

    public String getRadius() {
        return radius;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetUsers() {
        return targetUsers;
    }

    public String getTargetUsersId() {
        return targetUsersId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isHideAudio() {
        return hideAudio;
    }

    public boolean isHideImage() {
        return hideImage;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public void setHideAudio(boolean hideAudio) {
        this.hideAudio = hideAudio;
    }

    public void setHideImage(boolean hideImage) {
        this.hideImage = hideImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationTypeId(String locationTypeId) {
        this.locationTypeId = locationTypeId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMasterPostId(String masterPostId) {
        this.masterPostId = masterPostId;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetUsers(String targetUsers) {
        this.targetUsers = targetUsers;
    }

    public void setTargetUsersId(String targetUsersId) {
        this.targetUsersId = targetUsersId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that would need the
        // CONTENTS_FILE_DESCRIPTOR bit.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor reads it back in exactly
        // this order. Inserting, removing or reordering a write without the matching read shifts
        // every later field onto the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.postId);
        dest.writeString(this.description);
        dest.writeString(this.userId);
        dest.writeString(this.languageId);
        dest.writeString(this.genreId);
        dest.writeString(this.newsTypeId);
        // The boolean is written as one byte, 1 for true and 0 for false; the reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeString(this.targetUsers);
        dest.writeString(this.targetUsersId);
        dest.writeString(this.location);
        dest.writeString(this.locationId);
        dest.writeString(this.locationTypeId);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.radius);
        // Passing flags on lets the nested Images object apply the same write options that were
        // given for this post.
        dest.writeParcelable(this.images, flags);
        dest.writeString(this.title);
        dest.writeString(this.masterPostId);
        dest.writeString(this.status);
        dest.writeString(this.categoryId);
        dest.writeByte(this.hideAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideImage ? (byte) 1 : (byte) 0);
    }

    /**
     * Assigns each argument to its field with no copying or validation, so the Images reference
     * and any null strings are stored exactly as given.
     */
    public OfflinePost(String id, String postId, String description, String userId, String languageId, String genreId, String newsTypeId, boolean anonymous, String targetUsers, String targetUsersId, String location, String locationId, String locationTypeId, String longitude, String latitude, String radius, Images images, String title, String masterPostId, String status, String categoryId, boolean hideAudio, boolean hideImage) {
        this.id = id;
        this.postId = postId;
        this.description = description;
        this.userId = userId;
        this.languageId = languageId;
        this.genreId = genreId;
        this.newsTypeId = newsTypeId;
        this.anonymous = anonymous;
        this.targetUsers = targetUsers;
        this.targetUsersId = targetUsersId;
        this.location = location;
        this.locationId = locationId;
        this.locationTypeId = locationTypeId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
        this.images = images;
        this.title = title;
        this.masterPostId = masterPostId;
        this.status = status;
        this.categoryId = categoryId;
        this.hideAudio = hideAudio;
        this.hideImage = hideImage;
    }

    /**
     * Mirrors writeToParcel step for step and is reached through CREATOR when the platform
     * rebuilds a post.
     */
    protected OfflinePost(Parcel in) {
        this.id = in.readString();
        this.postId = in.readString();
        this.description = in.readString();
        this.userId = in.readString();
        this.languageId = in.readString();
        this.genreId = in.readString();
        this.newsTypeId = in.readString();
        // Example: a stored byte of 1 yields true and a stored 0 yields false.
        this.anonymous = in.readByte() != 0;
        this.targetUsers = in.readString();
        this.targetUsersId = in.readString();
        this.location = in.readString();
        this.locationId = in.readString();
        this.locationTypeId = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.radius = in.readString();
        // Uses the Images class loader so that class resolves when the parcel is read in another
        // component. A null written by writeParcelable comes back as null.
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.title = in.readString();
        this.masterPostId = in.readString();
        this.status = in.readString();
        this.categoryId = in.readString();
        this.hideAudio = in.readByte() != 0;
        this.hideImage = in.readByte() != 0;
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild objects, so removing
     * or renaming it makes unparcelling fail at run time.
     */
    public static final Parcelable.Creator<OfflinePost> CREATOR = new Parcelable.Creator<OfflinePost>() {
        @Override
        public OfflinePost createFromParcel(Parcel source) {
            return new OfflinePost(source);
        }

        @Override
        public OfflinePost[] newArray(int size) {
            return new OfflinePost[size];
        }
    };
}
