/*
 * Holds one comment as Gson reads it from the JSON keys named in @SerializedName, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor work as a
 * pair: they move the eleven fields in one fixed order, and CREATOR calls the constructor to
 * rebuild the object on the other side. Who, You and each Reaction are nested Parcelables, so they
 * are written by their own parcel code.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment (answer) on a post.
 */
public class Comment implements Parcelable {

    @SerializedName("answerId")
    @Expose
    private String answerId;
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("languageId")
    @Expose
    private String languageId;
    /**
     * An int, unlike the String ids around it: a missing JSON key leaves it at 0, and it goes
     * through the parcel with writeInt and readInt.
     */
    @SerializedName("answerTypeId")
    @Expose
    private int answerTypeId;
    @SerializedName("newsTypeId")
    @Expose
    private String newsTypeId;
    @SerializedName("publishedDate")
    @Expose
    private String publishedDate;
    @SerializedName("who")
    @Expose
    private Who who;
    @SerializedName("you")
    @Expose
    private You you;
    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions;

    /**
     * An empty comment for Gson or for callers to fill; every field stays null, and answerTypeId
     * stays 0, until it is set.
     */
    public Comment() {
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getComment() {
        return comment;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getPostId() {
        return postId;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getQuestion() {
        return question;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public Who getWho() {
        return who;
    }

    public You getYou() {
        return you;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnswerTypeId(int answerTypeId) {
        this.answerTypeId = answerTypeId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public void setWho(Who who) {
        this.who = who;
    }

    public void setYou(You you) {
        this.you = you;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes here must match the reads in the Parcel constructor field for field. A field
        // added or moved in only one of them shifts every later value. writeString accepts null
        // and readString returns it.
        dest.writeString(this.answerId);
        dest.writeString(this.postId);
        dest.writeString(this.comment);
        dest.writeString(this.question);
        dest.writeString(this.languageId);
        dest.writeInt(this.answerTypeId);
        dest.writeString(this.newsTypeId);
        dest.writeString(this.publishedDate);
        // writeParcelable records the object's class name before its contents, and a null who or
        // you is read back as null.
        dest.writeParcelable(this.who, flags);
        dest.writeParcelable(this.you, flags);
        // After createTypedArrayList, a null list written here is still null and an empty list is
        // still empty.
        dest.writeTypedList(this.reactions);
    }

    protected Comment(Parcel in) {
        this.answerId = in.readString();
        this.postId = in.readString();
        this.comment = in.readString();
        this.question = in.readString();
        this.languageId = in.readString();
        this.answerTypeId = in.readInt();
        this.newsTypeId = in.readString();
        this.publishedDate = in.readString();
        // Passing the class loader of Who lets readParcelable find the class whose name
        // writeParcelable recorded.
        this.who = in.readParcelable(Who.class.getClassLoader());
        this.you = in.readParcelable(You.class.getClassLoader());
        this.reactions = in.createTypedArrayList(Reaction.CREATOR);
    }

    /**
     * Android finds the creator of a Parcelable through this static field named CREATOR. newArray
     * only sizes arrays of comments.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
