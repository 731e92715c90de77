/*
 * Per-user state on an item (options, rating, vote, a saved flag and a reaction) that Gson maps by
 * the listed JSON names and Android passes between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the five fields in the same order, since a Parcel is read
 * back positionally; adding, removing or reordering a field means changing both.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class You implements Parcelable {

    @SerializedName("options")
    @Expose
    private String options;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("vote")
    @Expose
    private String vote;
    @SerializedName("save")
    @Expose
    private boolean save;
    @SerializedName("reaction")
    @Expose
    private String reaction;

    public You() {
    }

    public String getOptions() {
        return options;
    }

    public String getRating() {
        return rating;
    }

    public String getReaction() {
        return reaction;
    }

    public String getVote() {
        return vote;
    }

    public boolean isSave() {
        return save;
    }

    public void setOptions(String options) {
        this.options = options;

    }

    public void setRating(String rating) {

        this.rating = rating;
    }

    public void setReaction(String reaction) {

        this.reaction = reaction;
    }

    public void setSave(boolean save) {

        this.save = save;
    }

    public void setVote(String vote) {

        this.vote = vote;
    }

    @Override
    public String toString() {
        return "You{" +
                "options=" + options +
                ", rating=" + rating +
                ", vote=" + vote +
                ", save=" + save +
                ", reaction=" + reaction +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.options);
        dest.writeValue(this.rating);
        dest.writeValue(this.vote);
        // writeValue boxes the boolean as a Boolean, which is why the read side casts back to
        // Boolean before unboxing.
        dest.writeValue(this.save);
        dest.writeValue(this.reaction);

    }

    public You(String options, String rating, String vote, boolean save, String reaction) {

        this.options = options;
        this.rating = rating;
        this.vote = vote;
        this.save = save;
        this.reaction = reaction;
    }

    public static final Parcelable.Creator<You> CREATOR = new Parcelable.Creator<You>() {
        @Override
        public You createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and assigns fields directly, reading
            // values in the exact order they were written.
            You object = new You();
            object.options = (String) source.readValue(String.class.getClassLoader());
            object.rating = (String) source.readValue(String.class.getClassLoader());
            object.vote = (String) source.readValue(String.class.getClassLoader());
            object.save = (Boolean) source.readValue(boolean.class.getClassLoader());
            object.reaction = (String) source.readValue(String.class.getClassLoader());
            return object;
        }

        @Override
        public You[] newArray(int size) {
            return new You[size];
        }
    };
}
