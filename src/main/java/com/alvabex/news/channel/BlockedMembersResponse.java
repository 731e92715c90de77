/*
 * Parcelable wrapper around a string array, rebuilt only through CREATOR because its sole
 * constructor reads from a Parcel.
 */
package com.alvabex.news.channel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class BlockedMembersResponse implements Parcelable {
    public static final Creator<BlockedMembersResponse> CREATOR = new Creator<BlockedMembersResponse>() {
        @Override
        public BlockedMembersResponse createFromParcel(Parcel source) {
            return new BlockedMembersResponse(source);
        }

        @Override
        public BlockedMembersResponse[] newArray(int size) {
            return new BlockedMembersResponse[size];
        }
    };
    private String[] items;

    /**
     * Reads the array back in the form writeToParcel wrote it, so the two must change together; a
     * null array written out comes back as null.
     */
    protected BlockedMembersResponse(Parcel in) {
        this.items = in.createStringArray();
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, and prints null when items is null.
        return "BlockedMembersResponse{" +
                "items=" + Arrays.toString(items) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.items);
    }
}
