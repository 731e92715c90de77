/*
 * Holds one batch of conversations from a JSON response. Gson fills it through the serialized
 * names etag, nextBatchId and conversations, and the object can also travel through a Parcel.
 * writeToParcel writes the two strings and then the list, and the Parcel constructor reads them
 * back in the same order, so the two methods must change together.
 */
package com.alvabex.news.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Messages response class.
 */
public class MessagesResponse implements Parcelable {

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<MessagesResponse> CREATOR = new Creator<MessagesResponse>() {
        @Override
        public MessagesResponse createFromParcel(Parcel in) {
            return new MessagesResponse(in);
        }

        @Override
        public MessagesResponse[] newArray(int size) {
            return new MessagesResponse[size];
        }
    };
    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("nextBatchId")
    @Expose
    private String nextBatchId;
    @SerializedName("conversations")
    @Expose
    private List<ConversationsModel> conversations;

    /**
     * The read order must match writeToParcel: etag, then nextBatchId, then the conversations list
     * built with ConversationsModel.CREATOR.
     */
    protected MessagesResponse(Parcel in) {
        etag = in.readString();
        nextBatchId = in.readString();
        conversations = in.createTypedArrayList(ConversationsModel.CREATOR);
    }

    public List<ConversationsModel> getConversations() {
        return conversations;
    }

    public void setConversations(List<ConversationsModel> conversations) {
        this.conversations = conversations;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public void setNextBatchId(String nextBatchId) {
        this.nextBatchId = nextBatchId;
    }

    @Override
    public String toString() {
        return "MessagesResponse{" +
                "etag='" + etag + '\'' +
                ", nextBatchId='" + nextBatchId + '\'' +
                ", conversations=" + conversations +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(etag);
        dest.writeString(nextBatchId);
        // A null list is written as length -1, and createTypedArrayList turns that back into null,
        // so a missing list stays null after the round trip.
        dest.writeTypedList(conversations);
    }
}
