package com.alvabex.news.pushnotifications;

import com.alvabex.news.community.model.CommunityPost;

/**
 * A notification as the server sends it, by push message or in a notifications list (Gson reads
 * the fields by name). type says what it opens: "direct" carries the post itself in
 * directMessage, the "indirect_*" types point at content through indirectMessage, "vibe_*" at a
 * question (questionId) or member (userId), "vibe_home" at a place (loc), "webview" at url.
 * uid is the notification's number as text; isAlarmSound tells whether it may make a sound.
 */
public class PushNotification {
    private String uid;
    private String type;
    private String contentTitle;
    private String contentText;
    private String imageUri;
    private String url;
    private String userId;
    private String groupId;
    private String createdTs;
    private String newsTypeId;
    private String questionId;
    private String language;
    private String isAlarmSound;
    private ActivityObj activity;
    private Loc loc;
    private CommunityPost directMessage;
    private IndirectMessage indirectMessage;

    public ActivityObj getActivity() {
        return activity;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public CommunityPost getDirectMessage() {
        return directMessage;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public IndirectMessage getIndirectMessage() {
        return indirectMessage;
    }

    public String getIsAlarmSound() {
        return isAlarmSound;
    }

    public String getLanguage() {
        return language;
    }

    public Loc getLoc() {
        return loc;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The screen to report as opened from this notification.
     */
    public static class ActivityObj {
        private String activityName;

        public String getActivityName() {
            return activityName;
        }
    }

    /**
     * The place a "vibe_home" notification opens the home feed at.
     */
    public static class Loc {
        private String name;
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * What an "indirect_*" notification points at: a post (postId), a genre (id), or posts found
     * by keyWord, where whiteListPost and blackListPost are post ids to show and to leave out.
     */
    public static class IndirectMessage {
        private String id;
        private String postId;
        private String keyWord;
        private String[] whiteListPost;
        private String[] blackListPost;

        public String[] getBlackListPost() {
            return blackListPost;
        }

        public String getId() {
            return id;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getPostId() {
            return postId;
        }

        public String[] getWhiteListPost() {
            return whiteListPost;
        }
    }
}
