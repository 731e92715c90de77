/*
 * Profile of a member, filled by Gson from the server's JSON through each field's @SerializedName
 * key; @Expose only matters when Gson is built to exclude fields without it. Every field is text
 * except the two flags, which are false when the JSON lacks them. Apart from the two constructors,
 * only dob and gender can be changed after parsing.
 */
package com.alvabex.news.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile of a member as the server returns it.
 */
public class Member {

    /**
     * Empty or null id is treated as a failed sign-in by MobileLoginActivity.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Coordinates are held as text, so callers must parse them before doing maths.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("roleId")
    @Expose
    private String roleId;
    @SerializedName("typeId")
    @Expose
    private String typeId;
    @SerializedName("sourceTypeId")
    @Expose
    private String sourceTypeId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("organization")
    @Expose
    private String organization;
    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("anonymous")
    @Expose
    private boolean anonymous;
    @SerializedName("verified")
    @Expose
    private boolean verified;

    /**
     * Gson uses this no-argument constructor when it creates the object.
     */
    public Member() {
    }

    /**
     * Builds a member with only a name and image; every other field, id included, stays null and
     * both flags false.
     */
    public Member(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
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

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSourceTypeId() {
        return sourceTypeId;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * dob and gender are the only fields with setters.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
