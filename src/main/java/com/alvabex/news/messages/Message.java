package com.alvabex.news.messages;

import com.alvabex.news.community.model.Who;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a conversation: its text, who sent it, and when it was last changed
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class Message {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("updatedTs")
    @Expose
    private String updatedTs;
    @SerializedName("who")
    @Expose
    private Who who;

    public String getMessage() {
        return message;
    }

    public String getUpdatedTs() {
        return updatedTs;
    }

    public Who getWho() {
        return who;
    }
}
