/*
 * Gson fills the three string fields from the server's JSON through the annotations, and the
 * Parcelable methods carry them between components. writeToParcel and the Parcel constructor must
 * use the same field order: name, title, then params. Changing the order in only one of them swaps
 * values on the receiving side.
 */
package com.alvabex.news.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a deep link leads, as the server resolves it: the name of the screen, its title and its
 * parameters ("k=v&..."). It travels between the launch screens as a Parcelable.
 */
public class RedirectionActivity implements Parcelable {

    @SerializedName("activityName")
    @Expose
    private String activityName;
    @SerializedName("activityTitle")
    @Expose
    private String activityTitle;
    @SerializedName("activityParams")
    @Expose
    private String activityParams;

    public RedirectionActivity() {
    }

    /**
     * Sets only the name, leaving title and params null. Null strings survive the parcel round
     * trip as null.
     */
    public RedirectionActivity(String activityName) {
        this.activityName = activityName;
    }

    protected RedirectionActivity(Parcel in) {
        activityName = in.readString();
        activityTitle = in.readString();
        activityParams = in.readString();
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityParams() {
        return activityParams;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityName);
        dest.writeString(activityTitle);
        dest.writeString(activityParams);
    }

    /**
     * The platform looks up this static CREATOR field to rebuild instances from a parcel, and
     * newArray creates typed arrays of them.
     */
    public static final Creator<RedirectionActivity> CREATOR = new Creator<RedirectionActivity>() {
        @Override
        public RedirectionActivity createFromParcel(Parcel in) {
            return new RedirectionActivity(in);
        }

        @Override
        public RedirectionActivity[] newArray(int size) {
            return new RedirectionActivity[size];
        }
    };
}
