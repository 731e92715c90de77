package com.alvabex.news.detailed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.news.community.model.CommunityPost;

import java.util.ArrayList;
import java.util.List;

/**
 * One bucket of a grouped feed: posts shown together as one card (its first post leads), and how
 * many posts the bucket has in all. Parcelable, as detail screens get the buckets in the
 * "buckets" extra.
 */
public class BucketModel implements Parcelable {

    public static final Creator<BucketModel> CREATOR = new Creator<BucketModel>() {
        @Override
        public BucketModel createFromParcel(Parcel in) {
            return new BucketModel(in);
        }

        @Override
        public BucketModel[] newArray(int size) {
            return new BucketModel[size];
        }
    };

    /**
     * Starts empty, so a bucket built by hand can take posts through addPostBucket.
     */
    private List<CommunityPost> postBuckets = new ArrayList<>();
    private int postCount;

    public BucketModel() {
    }

    /**
     * Read order must match writeToParcel: the posts, then the count.
     */
    protected BucketModel(Parcel in) {
        postBuckets = in.createTypedArrayList(CommunityPost.CREATOR);
        postCount = in.readInt();
    }

    public void addPostBucket(CommunityPost post) {
        postBuckets.add(post);
    }

    public List<CommunityPost> getPostBuckets() {
        return postBuckets;
    }

    public int getPostCount() {
        return postCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(postBuckets);
        dest.writeInt(postCount);
    }
}
