package com.alvabex.news.detailed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a post as an ordered list of elements (text, image, video... see SplitP), as the
 * server sends it under "descriptionElements". splits is null when the post has none.
 */
public class DescriptionElementsP implements Parcelable {

    public static final Creator<DescriptionElementsP> CREATOR = new Creator<DescriptionElementsP>() {
        @Override
        public DescriptionElementsP createFromParcel(Parcel in) {
            return new DescriptionElementsP(in);
        }

        @Override
        public DescriptionElementsP[] newArray(int size) {
            return new DescriptionElementsP[size];
        }
    };

    @SerializedName("splits")
    @Expose
    private List<SplitP> splits;

    public DescriptionElementsP() {
    }

    protected DescriptionElementsP(Parcel in) {
        splits = in.createTypedArrayList(SplitP.CREATOR);
    }

    public List<SplitP> getSplits() {
        return splits;
    }

    public void setSplits(List<SplitP> splits) {
        this.splits = splits;
    }

    /**
     * Appends after the existing elements; setSplits must have given a list first.
     */
    public void addSplit(SplitP split) {
        splits.add(split);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(splits);
    }
}
