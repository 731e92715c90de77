/*
 * A Gson-read record of one issue: four strings and three int counts, count, tickets and
 * responses. There are no setters, so values change only through parsing, and a count missing from
 * the JSON reads as 0 while a missing string stays null.
 */
package com.alvabex.news.community.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An issue of a district with its counts.
 */
public class Issue {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("tickets")
    @Expose
    private int tickets;
    @SerializedName("responses")
    @Expose
    private int responses;

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getResponses() {
        return responses;
    }

    public int getTickets() {
        return tickets;
    }
}
