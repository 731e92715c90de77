/*
 * Models one recent-search entry with an id, member id, community type id, name and image URL.
 * Gson maps it from JSON through the @SerializedName keys, and it passes between Android
 * components as a Parcelable. writeToParcel and CREATOR must keep the same field order for a round
 * trip to restore the right values.
 */
package com.alvabex.news.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alvabex.news.community.model.You;

public class RecentSearchItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("memberId")
    private String memberId;

    @Expose
    @SerializedName("communityTypeId")
    private String communityTypeId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCommunityTypeId(String communityTypeId) {
        this.communityTypeId = communityTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "RecentSearchModel{" +
                "id='" + id + '\'' +
                ", memberId=" + memberId +
                ", communityTypeId=" + communityTypeId +
                ", name=" + name +
                ", imageUrl=" + imageUrl +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each string, so null fields are written and read back
        // as null. The five values go in a fixed order: id, memberId, communityTypeId, name,
        // imageUrl.
        dest.writeValue(id);
        dest.writeValue(memberId);
        dest.writeValue(communityTypeId);
        dest.writeValue(name);
        dest.writeValue(imageUrl);
    }

    public static final Parcelable.Creator<RecentSearchItem> CREATOR = new Parcelable.Creator<RecentSearchItem>() {

        @Override
        public RecentSearchItem createFromParcel(Parcel source) {
            // Reads the fields back in exactly the order writeToParcel wrote them; adding,
            // removing or reordering a field has to change both places together.
            RecentSearchItem quiz = new RecentSearchItem();
            quiz.id = (String) source.readValue(String.class.getClassLoader());
            quiz.memberId = (String) source.readValue(Integer.class.getClassLoader());
            quiz.communityTypeId = (String) source.readValue(Integer.class.getClassLoader());
            quiz.name = (String) source.readValue(Integer.class.getClassLoader());
            quiz.imageUrl = (String) source.readValue(You.class.getClassLoader());

            return quiz;
        }

        @Override
        public RecentSearchItem[] newArray(int size) {
            return new RecentSearchItem[size];
        }
    };
}
