/*
 * Holds one organization's id and name, which Gson fills from the "id" and "name" JSON keys. The
 * class also turns them into a Parcel and back, so a list of them can travel in a Bundle or an
 * Intent.
 */
package com.alvabex.news.profile.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One organization of the organizations list. Parcelable, as OrganizationResponse parcels its
 * list of these.
 */
public class Organization implements Parcelable {

    /**
     * Android uses this to rebuild each instance through the Parcel constructor, and to size
     * arrays for parcelled lists.
     */
    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Read order must match writeToParcel: id, then name.
     */
    protected Organization(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id or name is written as a null string and reads back as null.
        dest.writeString(id);
        dest.writeString(name);
    }
}
