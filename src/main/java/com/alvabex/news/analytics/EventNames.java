/*
 * Gathers event-name string constants in one place, each value starting with trk_, grouped loosely
 * by area: app launch, theme, tutorial and location, media detail, sharing and invites,
 * notifications and popup permissions, ads, donor search, member and post actions, updates,
 * comment sharing and token changes. The class holds only these constants and no logic. The string
 * value, not the constant name, identifies an event, so renaming a constant is harmless but
 * editing a value changes the name recorded from then on.
 */
package com.alvabex.news.analytics;

public class EventNames {


    /**
     * Each launch event has a _no_network twin, so launches with and without a connection can be
     * counted apart.
     */
    public static final String TRK_APP_LAUNCH = "trk_app_launch";
    public static final String TRK_APP_LAUNCH_NO_NETWORK = "trk_app_launch_no_network";

    /**
     * First-launch variants, kept separate from the general launch pair above.
     */
    public static final String TRK_FIRST_APP_LAUNCH = "trk_first_app_launch";
    public static final String TRK_FIRST_APP_LAUNCH_NO_NETWORK = "trk_first_app_launch_no_network";


    /**
     * One event per theme choice.
     */
    public static final String TRK_DAY_THEME = "trk_day_theme";
    public static final String TRK_DARK_THEME = "trk_dark_theme";

    public static final String TRK_TUTORIAL = "trk_tutorial";
    public static final String TRK_LOCATION = "trk_location";
    public static final String TRK_LOCATION_RADIUS = "trk_location_radius";

    public static final String TRK_PHOTO_DETAIL = "trk_photo_detail";
    public static final String TRK_VIDEO_DETAIL = "trk_video_detail";
    public static final String TRK_VIDEO_COMPLETED = "trk_video_completed";
    public static final String TRK_SHARE_APP = "trk_share_app";
    public static final String TRK_INVITE = "trk_invite";
    public static final String TRK_CLEAR_CACHE = "trk_clear_cache";

    public static final String TRK_DEEP_LINK = "trk_deep_link";

    public static final String TRK_LOGIN = "trk_login";

    /**
     * Received, click and status events for ordinary notifications; popup notifications use the
     * separate set below.
     */
    public static final String TRK_NOTIFICATION_RECEIVED = "trk_notification_received";
    public static final String TRK_NOTIFICATION_CLICK = "trk_notification_click";
    public static final String TRK_NOTIFICATION_STATUS = "trk_notification_status";

    public static final String TRK_POPUP_NOTIFICATION_RECEIVED = "trk_popup_notification_received";
    public static final String TRK_POPUP_NOTIFICATION_CLICK = "trk_popup_notification_click";

    /**
     * The constant name shortens NOTIFICATION to NOTI while the value spells it out, e.g.
     * TRK_POPUP_NOTI_PERMISSION_GIVEN holds trk_popup_notification_permission_given.
     */
    public static final String TRK_POPUP_NOTI_PERMISSION_GIVEN = "trk_popup_notification_permission_given";
    public static final String TRK_POPUP_NOTI_PERMISSION_YES = "trk_popup_notification_permission_yes";
    public static final String TRK_POPUP_NOTI_PERMISSION_NO = "trk_popup_notification_permission_no";

    /**
     * Note the value trk_ad_postId mixes case, unlike the other values.
     */
    public static final String TRK_AD = "trk_ad";
    public static final String TRK_ADS_POST_ID = "trk_ad_postId";

    public static final String TRK_DONOR_SEARCH_CALL = "trk_donor_search_call";
    public static final String TRK_DONOR_SEARCH_MESSAGE = "trk_donor_search_message";

    public static final String TRK_MESSAGE = "trk_message";
    public static final String TRK_REACT = "trk_react";
    public static final String TRK_MEMBER_FOLLOW = "trk_member_follow";
    public static final String TRK_MEMBER_BLOCK = "trk_member_block";
    public static final String TRK_POST_REPORT = "trk_post_report";
    public static final String TRK_POST_DELETE = "trk_post_delete";
    public static final String TRK_POST_SAVE = "trk_post_save";
    public static final String TRK_ISSUES_FOLLOW = "trk_issues_follow";
    public static final String TRK_INDUSTRY_FOLLOW = "trk_industry_follow";
    public static final String TRK_POST_HIDE = "trk_post_hide";
    public static final String TRK_JOB_FOLLOW = "trk_job_follow";
    public static final String TRK_CA_FOLLOW = "trk_ca_follow";
    public static final String TRK_TAG_FOLLOW = "trk_tag_follow";
    /**
     * Generic share and post share events; the invite variants below split invites by channel.
     */
    public static final String TRK_SHARE = "trk_share";
    public static final String TRK_SHARE_POST = "trk_share_post";
    public static final String TRK_MISSING_DEVICE_ID = "trk_missing_device_id";
    public static final String TRK_POST = "trk_post";
    public static final String TRK_POST_COMPLETED = "trk_post_completed";
    public static final String TRK_INVITE_GROUP = "trk_invite_group";
    public static final String TRK_INVITE_COPY_LINK = "trk_invite_copy_link";
    public static final String TRK_INVITE_MORE = "trk_invite_more";
    public static final String TRK_INVITE_WHATSAPP = "trk_invite_whatsapp";


    public static final String TRK_UPDATE = "trk_update";

    /**
     * Here the value words differ from the constant names, so search by value when matching
     * recorded events.
     */
    public static final String TRK_NEWSANSWER_SHARE = "trk_share_newscommment";
    public static final String TRK_QUESTIONANSWER_SHARE = "trk_share_communitycomment";
    public static final String TRK_QUESTION_SHARE = "trk_share_community_question";

    /**
     * Received, updated and failed events for a new token.
     */
    public static final String TRK_NEW_TOKEN_RECEIVED = "trk_new_token_received";
    public static final String TRK_NEW_TOKEN_UPDATED = "trk_new_token_updated";
    public static final String TRK_NEW_TOKEN_FAILED = "trk_new_token_failed";


}
