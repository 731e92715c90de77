/*
 * Holds one follow record as plain strings (channel, name, type, id, deleted flag, source type,
 * user id and query), with one getter and one setter per field and no checks, so any field that is
 * never set reads as null.
 */
package com.alvabex.news.follows;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * members changes it, and instances serialized earlier then fail to load.
 */
public class FollowsModel implements Serializable {

    private String channelId;
    private String followName;
    private String followType;
    private String id;
    private String isDeleted;
    private String sourceType;
    private String userId;
    private String query;

    public String getChannelId() {
        return channelId;
    }

    public String getFollowName() {
        return followName;
    }

    public String getFollowType() {
        return followType;
    }

    public String getId() {
        return id;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getQuery() {
        return query;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
