/*
 * Count of one reaction type, parsed by Gson or built locally, and moved between components as a
 * Parcelable of two ints, type then count. Identity rests on type alone, so a list search by
 * equals finds a reaction whatever its count, and increment and decrement change the count in
 * place.
 */
package com.alvabex.news.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Count of one reaction type on a post. Two reactions are equal when their types are equal.
 */
public class Reaction implements Parcelable {

    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("count")
    @Expose
    private int count;

    public Reaction() {
    }

    public Reaction(int type) {
        this.type = type;
    }

    public Reaction(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public void increment() {
        count++;
    }

    /**
     * No lower bound: decrementing a count of 0 gives -1.
     */
    public void decrement() {
        count--;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // count is ignored here: new Reaction(2, 5) equals new Reaction(2).
        return type == ((Reaction) o).type;
    }

    @Override
    public int hashCode() {
        // The type itself is the hash, matching equals, so equal types always give equal hashes.
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.count);
    }

    protected Reaction(Parcel in) {
        this.type = in.readInt();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<Reaction> CREATOR = new Parcelable.Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel source) {
            return new Reaction(source);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };
}
