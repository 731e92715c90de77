package com.alvabex.news.photos;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.news.community.model.CommunityPost;

/**
 * One page of the full-screen photo pager: one image of a post, with the post's id, title and
 * saved flag. For a video post the whole post rides along (setPost), so the page can play it.
 * Parcelable, as each page gets it in its arguments.
 */
public class PhotoPost implements Parcelable {

    public static final Creator<PhotoPost> CREATOR = new Creator<PhotoPost>() {
        @Override
        public PhotoPost createFromParcel(Parcel in) {
            return new PhotoPost(in);
        }

        @Override
        public PhotoPost[] newArray(int size) {
            return new PhotoPost[size];
        }
    };

    private String postId;
    private String imageUrl;
    private String title;
    private boolean save;
    private CommunityPost post;

    public PhotoPost(String postId, String imageUrl, String title, boolean save) {
        this.postId = postId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.save = save;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected PhotoPost(Parcel in) {
        postId = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        save = in.readByte() != 0;
        post = in.readParcelable(CommunityPost.class.getClassLoader());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The whole post for a video, otherwise null.
     */
    public CommunityPost getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSave() {
        return save;
    }

    public void setPost(CommunityPost post) {
        this.post = post;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeByte((byte) (save ? 1 : 0));
        dest.writeParcelable(post, flags);
    }
}
