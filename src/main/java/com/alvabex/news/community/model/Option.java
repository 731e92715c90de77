/*
 * One poll option, read by Gson and passed between Android components as a Parcelable. result,
 * count and totalCount can be changed after parsing through their setters; id, name, imageUrl and
 * answer cannot. writeToParcel and the Parcel constructor move the fields in one fixed order:
 * three strings, three ints, then answer as a byte. Any field added must go into both methods at
 * the same place.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a poll with its result as a percentage and its vote counts.
 */
public class Option implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("result")
    @Expose
    private int result;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("totalCount")
    @Expose
    private int totalCount;
    @SerializedName("answer")
    @Expose
    private boolean answer;

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one is
     * what new Option() without arguments calls.
     */
    public Option() {
    }

    public int getCount() {
        return count;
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

    public int getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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
        dest.writeInt(this.result);
        dest.writeInt(this.count);
        dest.writeInt(this.totalCount);
        // answer is written as one byte, 1 or 0; the reader takes any non-zero byte as true.
        dest.writeByte(this.answer ? (byte) 1 : (byte) 0);
    }

    protected Option(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.result = in.readInt();
        this.count = in.readInt();
        this.totalCount = in.readInt();
        this.answer = in.readByte() != 0;
    }

    /**
     * Android rebuilds options from a Parcel through this CREATOR; newArray only sizes an empty
     * array of options.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
