/*
 * Counts and the member's own state for one post, parsed by Gson: reactions, options and
 * overallRating, with answers, views and shares kept as strings rather than numbers. A caller can
 * also build one locally from a post id and fill it through setYou and addReaction.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Live counts of a post and the member's own reaction and votes.
 */
public class PostStats {

    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions;
    @SerializedName("you")
    @Expose
    private You you;
    @SerializedName("options")
    @Expose
    private List<Option> options;
    @SerializedName("overallRating")
    @Expose
    private OverallRating overallRating;
    @SerializedName("answers")
    @Expose
    private String answers;
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("shares")
    @Expose
    private String shares;
    @SerializedName("resolved")
    @Expose
    private boolean resolved;

    public PostStats() {
    }

    /**
     * Only postId is set; reactions stays null until addReaction, and every other field keeps its
     * default of null or false.
     */
    public PostStats(String postId) {
        this.postId = postId;
    }

    public String getAnswers() {
        return answers;
    }

    public List<Option> getOptions() {
        return options;
    }

    public OverallRating getOverallRating() {
        return overallRating;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public String getShares() {
        return shares;
    }

    public String getViews() {
        return views;
    }

    public You getYou() {
        return you;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setYou(You you) {
        this.you = you;
    }

    public void addReaction(Reaction reaction) {
        // Gson leaves reactions null when the JSON has no "reactions" key, so the list is made on
        // first use. An added reaction is appended even when one of the same type is already in
        // the list.
        if (reactions == null) {
            reactions = new ArrayList<>();
        }
        reactions.add(reaction);
    }
}
