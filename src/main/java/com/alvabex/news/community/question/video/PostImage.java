/*
 * Wraps the content Uri of an image picked for a new post so it can be passed through a Parcel and
 * rebuilt by CREATOR on the other side.
 */
package com.alvabex.news.community.question.video;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image picked on the device for a new post, kept by its content Uri.
 */
public class PostImage implements Parcelable {

    private Uri uri;

    public PostImage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Uri is the only value written, and the Parcel constructor reads it back with one
        // matching call, so the two must change together.
        dest.writeParcelable(this.uri, flags);
    }

    protected PostImage(Parcel in) {
        // Uri's class loader is passed so the Uri class can be found when the Parcel is read back.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<PostImage> CREATOR = new Parcelable.Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel source) {
            return new PostImage(source);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };
}
