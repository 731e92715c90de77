/*
 * Holds a post id and a channel image URL that Gson maps from JSON. It passes them through a
 * Parcel as two strings, written and read in one shared order.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Another channel's copy of the same story.
 */
public class DuplicatePost implements Parcelable {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("channelImageUrl")
    @Expose
    private String channelImageUrl;

    public DuplicatePost() {
    }

    public String getChannelImageUrl() {
        return channelImageUrl;
    }

    public String getPostId() {
        return postId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes postId first, then channelImageUrl. The Parcel constructor reads them in this
        // same order; swapping only one side would exchange the two values.
        dest.writeString(this.postId);
        dest.writeString(this.channelImageUrl);
    }

    protected DuplicatePost(Parcel in) {
        this.postId = in.readString();
        this.channelImageUrl = in.readString();
    }

    /**
     * CommunityPost's Parcel constructor passes this creator to createTypedArrayList to rebuild
     * its duplicates list, since writeTypedList stores no class names.
     */
    public static final Parcelable.Creator<DuplicatePost> CREATOR = new Parcelable.Creator<DuplicatePost>() {
        @Override
        public DuplicatePost createFromParcel(Parcel source) {
            return new DuplicatePost(source);
        }

        @Override
        public DuplicatePost[] newArray(int size) {
            return new DuplicatePost[size];
        }
    };
}
