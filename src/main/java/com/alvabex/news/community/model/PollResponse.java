/*
 * Holds a poll result: a list of Option choices, an OverallRating, a total count, a vibe string
 * and a status string, filled by Gson from the keys in @SerializedName. Parcelling uses the
 * generic writeList and writeValue calls, which tag each value with its type. CREATOR then reads
 * the values back in the same order into a fresh instance built with the default constructor.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PollResponse implements Parcelable {

    @SerializedName("options")
    @Expose
    private List<Option> options = new ArrayList<>();
    @SerializedName("rating")
    @Expose
    private OverallRating rating;
    @SerializedName("totalCount")
    @Expose
    private int totalCount;
    @SerializedName("vibe")
    @Expose
    private String vibe;
    /**
     * The JSON key "status" maps to the field named Success, which getSuccess and setSuccess read
     * and write.
     */
    @SerializedName("status")
    @Expose
    private String Success;

    public List<Option> getOptions() {
        return options;
    }

    public OverallRating getRating() {
        return rating;
    }

    public String getSuccess() {
        return Success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getVibe() {
        return vibe;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setRating(OverallRating rating) {
        this.rating = rating;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVibe(String vibe) {
        this.vibe = vibe;
    }

    @Override
    public String toString() {
        return "PollResponse{" +
                "options=" + options +
                ", rating=" + rating +
                ", totalCount=" + totalCount +
                ", vibe='" + vibe + '\'' +
                ", Success='" + Success + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is options, rating, vibe, Success, totalCount, which differs from the
        // field order. createFromParcel must read in exactly this order.
        dest.writeList(this.options);
        // writeValue stores a type tag before each value: the rating goes as a Parcelable, the two
        // strings as strings, and totalCount as a boxed Integer.
        dest.writeValue(this.rating);
        dest.writeValue(this.vibe);
        dest.writeValue(this.Success);
        dest.writeValue(this.totalCount);
    }

    public static final Parcelable.Creator<PollResponse> CREATOR = new Parcelable.Creator<PollResponse>() {
        @Override
        public PollResponse createFromParcel(Parcel source) {
            PollResponse pollResponse = new PollResponse();
            // readList appends into the list created by the field initializer, so the fresh
            // instance starts empty and ends holding the parcelled options.
            source.readList(pollResponse.options, Option.class.getClassLoader());
            pollResponse.rating = (OverallRating) source.readValue(OverallRating.class.getClassLoader());
            pollResponse.vibe = (String) source.readValue(String.class.getClassLoader());
            pollResponse.Success = (String) source.readValue(String.class.getClassLoader());
            // The stored type tag makes readValue return an Integer, which is unboxed into the int
            // field.
            pollResponse.totalCount = (Integer) source.readValue(String.class.getClassLoader());
            return pollResponse;
        }

        @Override
        public PollResponse[] newArray(int size) {
            return new PollResponse[size];
        }
    };
}
