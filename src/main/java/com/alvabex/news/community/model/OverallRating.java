/*
 * Carries an average rating and the count it rests on, read from the JSON keys "overallRating" and
 * "count". It is parcelled as a double followed by an int, in the same order on both the write and
 * read sides.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverallRating implements Parcelable {

    /**
     * Primitive fields default to 0.0 and 0 when the JSON lacks them. A response with a zero value
     * and one with a missing key therefore give the same object.
     */
    @SerializedName("overallRating")
    @Expose
    private double overallRating;
    @SerializedName("count")
    @Expose
    private int count;

    public OverallRating() {
    }

    public int getCount() {
        return count;
    }

    public double getOverallRating() {
        return overallRating;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOverallRating(double overallRating) {
        this.overallRating = overallRating;
    }

    @Override
    public String toString() {
        return "OverallRating{" +
                "overallRating=" + overallRating +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the double first and then the int, so both sides must keep
        // this order.
        dest.writeDouble(this.overallRating);
        dest.writeInt(this.count);
    }

    protected OverallRating(Parcel in) {
        this.overallRating = in.readDouble();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<OverallRating> CREATOR = new Parcelable.Creator<OverallRating>() {
        @Override
        public OverallRating createFromParcel(Parcel source) {
            return new OverallRating(source);
        }

        @Override
        public OverallRating[] newArray(int size) {
            return new OverallRating[size];
        }
    };
}
