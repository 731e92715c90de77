/*
 * Declares a flat catalogue of public string constants, each a fixed identifier such as
 * "ads-enabled", "admob.app.id" or "vibe_header_position", grouped loosely by topic: update and
 * tab switches, feed positions and interleave counts, video limits, location and map settings,
 * links, and ad unit IDs and intervals. No method, mutable field or call order ties the constants
 * together; the class holds values only. Other code refers to a field by name, but at runtime only
 * the string value matters. A field can therefore be renamed freely, while any edit to a value
 * changes the identifier itself.
 */
package com.alvabex.news.remoteconfig;

/**
 * Every field below is a constant variable (public static final String set from a literal), so
 * javac copies the literal into each class that reads it; after changing a value, every dependent
 * class must be recompiled or it keeps the old string. The class declares no constructor and no
 * instance members, so an instance carries nothing.
 */
public class RemoteConfigParams {
    /**
     * Field names and values follow no single pattern: this field reads APP_UPDATE but its string
     * is "android-update-required". When tracing where a value is defined or used, search for the
     * string value rather than for a name derived from the field.
     */
    public static final String APP_UPDATE = "android-update-required";
    /**
     * Separators vary from entry to entry: hyphens here, dots in ISSUES_LINK, underscores in
     * CRICKET_COMPNY_LOGO. Strings compare character for character, so a value must be copied
     * exactly; normalizing its separators produces a different identifier.
     */
    public static final String LIVE_TAB_ENABLED = "live-tab";
    public static final String ISSUES_LINK = "issues.link";
    public static final String CRICKET_COMPNY_LOGO = "cricket_company_logo";
    public static final String IS_TELUGU_FONT_ENABLED = "is.telugu.enabled";
    public static final String IS_SHARE_WHATS_APP = "is.share.whatsapp";
    public static final String SHARE_PUBLICVIBE_LOGO = "share-publicvibe-logo";
    public static final String MAP_LINK = "map.link";
    public static final String PHOTONEARN_SHARE_LINK = "photonearn.share.link";
    public static final String READNEARN_SHARE_LINK = "readnearn.share.link";
    public static final String JOBS_LINK = "jobs.link";
    public static final String LIVE_POLL_CLICKABLE_AFTER_EXPIRE = "live-poll-clickable-after-expire";
    /**
     * The value starts with "enable-" even though the field name ends in INTERVAL, so the field
     * name alone does not reproduce the string.
     */
    public static final String LOCATION_POPUP_INTERVAL = "enable-location-popup-app-open-interval";
    public static final String CURRENT_AFFAIRS_LINK = "current.affairs.link";
    public static final String LR_PACKAGE_NAME = "lr.package.name";
    public static final String FONT_STYLE = "font_style";


    public static final String LIST_ADS_LAYOUT_STYLE = "list-ads-layout-style";
    public static final String IS_PLAY_WITH_YOUTUBE = "is.play.with.youtube";

    public static final String IS_MOBILE_LOGIN_NOTE_TEXT_ENABLED = "is.mobile.login.note.text.enabled";

    public static final String DISTRICTS_WITH_JOBS_LOCAL_TAB_AS_FIRST = "districts.with.jobs.local.tab.as.first";

    public static final String AD_TRACKING_ID = "ad.tracking.id";


    /**
     * Both ticker values end in "-default"; the suffix is part of the string, and dropping it
     * yields a distinct identifier.
     */
    public static final String CRICKET_TICKER_ENABLED = "cricket-ticker-enabled-default";
    public static final String NEWS_TICKER_ENABLED = "news-ticker-enabled-default";
    public static final String DEFAULT_RADIUS = "default-radius";
    public static final String REFRESH_ADS_ON_RESUME = "refresh-ads-on-resume";
    /**
     * Six fields share the AD_NETWORK_TYPE prefix, but only this one's value contains
     * "network-type"; the other five are short forms such as "notification-ads" and
     * "timeline-ads".
     */
    public static final String AD_NETWORK_TYPE_LIST = "ad-network-type";
    public static final String AD_NETWORK_TYPE_NOTIFICATION = "notification-ads";
    public static final String AD_NETWORK_TYPE_ARTICLE = "articlepage-ads";
    public static final String AD_NETWORK_TYPE_PHOTOS = "photo-ads";
    public static final String AD_NETWORK_TYPE_OTHERS = "other-ads";
    public static final String AD_NETWORK_TYPE_TIMELINE = "timeline-ads";
    /**
     * This value, PV_FEED_INTERLEAVE_COUNT and POLL_FEED_INTERLEAVE_COUNT further down share the
     * "_feed_interleave_count" suffix and differ only in their first segment.
     */
    public static final String VIBE_FEED_INTERLEAVE_COUNT = "vibe_feed_interleave_count";
    /**
     * The three VIBE_FOLLOWING_*_FEED_COUNT fields map to values ending in
     * "_generated_feed_length"; the field says COUNT where the value says length, and in two of
     * the three the value's middle segment is spelled differently from the field's.
     */
    public static final String VIBE_FOLLOWING_CHANNEL_FEED_COUNT = "vibe_following_channel_generated_feed_length";
    public static final String VIBE_FOLLOWING_PV_FEED_COUNT = "vibe_following_publicvibe_generated_feed_length";
    public static final String VIBE_FOLLOWING_MEMBER_FEED_COUNT = "vibe_following_user_generated_feed_length";
    public static final String PV_FEED_INTERLEAVE_COUNT = "pv_feed_interleave_count";
    /**
     * Units appear in both field name and value here ("_sec", "_mb"), whereas
     * AD_TRACK_SYNC_INTERVAL_IN_SECS and OFFLINE_SYNC_INTERVAL_IN_SECS spell the unit "secs"; the
     * unit's spelling is part of each string.
     */
    public static final String VIDEO_CAPTURE_MAX_TIME_DURATION_SEC = "video_capture_max_duration_sec";
    public static final String VIDEO_CAPTURE_MAX_SIZE_LIMIT_MB = "video_capture_max_size_mb";
    public static final String AD_LITE_DESIGN_MIN_COUNT = "ad_lite_design_min_count";
    public static final String AD_SPLASH_SCREEN_MAX_TIME_DURATION_SEC = "ad_splash_max_duration_sec";
    public static final String AD_TRACK_SYNC_INTERVAL_IN_SECS = "ad-tracking-sync-interval-secs";
    public static final String OFFLINE_SYNC_INTERVAL_IN_SECS = "offline-sync-interval-secs";

    /**
     * This reporter variant is dotted ("video.capture.max.duration.reporter.sec") while the
     * capture limit above uses underscores, so the two are unrelated strings despite their similar
     * field names.
     */
    public static final String VIDEO_CAPTURE_MAX_TIME_DURATION_REPORTER_SEC = "video.capture.max.duration.reporter.sec";


    public static final String VIDEO_TRIMMER_MAX_DURATION_SEC = "video_trimmer_max_duration_sec";
    public static final String VIDEO_TRIMMER_MAX_FILE_SIZE_MB = "video_trimmer_max_size_mb";
    public static final String NOTIFICATION_COUNT_IN_SERVICE = "notification.count.in.service";
    public static final String VIDEO_CAPTURE_QUALITY = "video_capture_quality";

    public static final String OTP_SENDER_ID = "otp_sender_id";
    /**
     * TAB_SESSION_TIMEOUT's value carries no unit, while APP_SESSION_TIMEOUT's value ends in
     * "_seconds"; nothing in this class states the unit of the tab timeout.
     */
    public static final String TAB_SESSION_TIMEOUT = "tab.session.timeout";
    public static final String APP_SESSION_TIMEOUT = "app_session_timeout_seconds";

    public static final String VIDEO_TUTORIAL_LINK = "video-tutorial-link";
    public static final String MAX_APP_OPEN_COUNT_TUTORIAL = "max-app-open-count-for-tutorial";

    /**
     * Twelve *_POSITION fields follow. The first segment of each value (vibe_, news_ or popular_)
     * groups them, not their order in the file: VIBE_FOLLOWING_POSITION sits among the news lines,
     * yet its value starts with "vibe_".
     */
    public static final String VIBE_HEADER_POSITION = "vibe_header_position";
    public static final String VIBE_HEADLINES_POSITION = "vibe_headlines_position";
    public static final String VIBE_NEARBY_COMMUNITIES_POSITION = "vibe_nearby_communities_position";
    public static final String VIBE_LIVE_MATCH_POSITION = "vibe_live_match_position";
    public static final String VIBE_WEATHER_POSITION = "vibe_weather_position";
    public static final String VIBE_NEARBY_NEWS_POSITION = "vibe_nearby_news_position";

    public static final String NEWS_HEADER_POSITION = "news_header_position";
    public static final String POPULAR_HEADER_POSITION = "popular_header_position";
    public static final String NEWS_HEADLINES_POSITION = "news_headlines_position";
    public static final String NEWS_LIVE_MATCH_POSITION = "news_live_match_position";
    public static final String NEWS_CUSTOM_TOPICS_POSITION = "news_custom_topics_position";
    public static final String VIBE_FOLLOWING_POSITION = "vibe_following_position";

    public static final String STORY_VIEW_AD_INTERVAL = "story.view.ad.interval";


    public static final String WHATSAPP_PHONE_NUMBER = "whatsapp.phone.number";

    /**
     * The three batch-size values repeat their field names in lower case with underscores,
     * differing only in the vibe, video or news segment.
     */
    public static final String ALTERNATE_VIBE_FEED_LIST_ITEMS_PER_BATCH = "alternate_vibe_feed_list_items_per_batch";
    public static final String ALTERNATE_VIDEO_FEED_LIST_ITEMS_PER_BATCH = "alternate_video_feed_list_items_per_batch";
    public static final String ALTERNATE_NEWS_FEED_LIST_ITEMS_PER_BATCH = "alternate_news_feed_list_items_per_batch";

    public static final String MAP_ZOOM = "map.zoom";
    public static final String LOCATION_RADIUS_ENABLED = "location-radius-enabled";
    /**
     * The field name mentions a range in kilometres, but the value reads "minimum-distance-..."
     * and carries no unit; KM appears only in the Java name.
     */
    public static final String DISTANCE_RANGE_TO_SHOW_location_IN_KM = "minimum-distance-to-show-current-location-custom-community-map";
    /**
     * Likewise this value begins "minimum-distance" and encodes no unit, although the field name
     * ends in IN_KM.
     */
    public static final String DISTANCE_RANGE_TO_START_SERVICE_IN_KM = "minimum-distance-to-start-queue-update-service";
    public static final String MIN_CLUSTER_SIZE = "min-cluster-size";
    public static final String SHOULD_START_CUSTOM_COMMUNITY_SERVICE = "should-start-custom-community-location-service";
    /**
     * Here the value does spell its unit, "frequency-in-seconds", matching the field's IN_SEC
     * suffix.
     */
    public static final String SERVICE_FREQUENCY_IN_SEC = "custom-community-location-ping-service-frequency-in-seconds";
    public static final String WAIT_FOR_REVIEW = "wait.for.review";
    public static final String MIN_SECONDS_BETWEEN_AD_REQUESTS = "min.seconds.between.ad.requests";


    /**
     * Of the eight fields in this group, seven values start with the same dotted segment and this
     * enable flag carries it after "is."; the light and dark placements are two separate strings
     * that differ only by a trailing ".dark".
     */
    public static final String IS_TABOOLA_ADS_ENABLED = "is.taboola.ads.enabled";
    public static final String TABOOLA_PUBLISHER = "taboola.publisher";
    public static final String TABOOLA_PAGE_URL = "taboola.page.url";
    public static final String TABOOLA_PAGE_TYPE = "taboola.page.type";
    public static final String TABOOLA_PLACEMENT = "taboola.placement";
    public static final String TABOOLA_PLACEMENT_DARK = "taboola.placement.dark";
    public static final String TABOOLA_MODE = "taboola.mode";
    public static final String TABOOLA_TARGET_TYPE = "taboola.target.type";

    public static final String POST_DEEP_LINK_FILTER = "post.deep.link.filter";


    /**
     * Of these six review and update fields, only UPDATE_OPTIONAL_DAYS_INTERVAL is hyphenated and
     * puts the unit after "interval" ("update-optional-interval-days"); the other five are dotted
     * with "days" before "interval" or no unit at all.
     */
    public static final String INAPP_REVIEW_REQUEST_DAYS_INTERVAL = "inapp.review.request.days.interval";
    public static final String INAPP_UPDATE_REQUEST_DAYS_INTERVAL = "inapp.update.request.days.interval";
    public static final String UPDATE_OPTIONAL_DAYS_INTERVAL = "update-optional-interval-days";
    public static final String IS_INAPP_REVIEW_ENABLED = "is.inapp.review.enabled";
    public static final String IS_INAPP_UPDATE_ENABLED = "is.inapp.update.enabled";
    public static final String MAX_DAYS_FOR_FLEXIBLE_UPDATE = "max.days.for.flexible.update";

    public static final String FULL_SCREEN_VIDEO_AD_INTERVAL = "full.screen.video.ad.interval";

    public static final String MIN_DISTANCE_TO_UPDATE_LOCATION = "min.distance.to.update.location";
    /**
     * The field name says seconds but the value says "time" ("min.time.to.update.location"), so
     * the unit is not encoded in the string.
     */
    public static final String MIN_SECONDS_TO_UPDATE_LOCATION = "min.time.to.update.location";

    /**
     * Three of these values are singular ("genre.with.local.tab.as.first",
     * "genre.with.experts.tab", "genre.with.local.tab") while GENRES_WITHOUT_ADS is
     * "genres.without.ads", although all four field names say GENRES; each must be matched exactly
     * as written.
     */
    public static final String GENRES_WITH_LOCAL_TAB_AS_FIRST = "genre.with.local.tab.as.first";
    public static final String GENRES_WITHOUT_ADS = "genres.without.ads";
    public static final String GENRES_WITH_EXPERTS_TAB = "genre.with.experts.tab";
    public static final String GENRES_WITH_LOCAL_TAB = "genre.with.local.tab";

    /**
     * The four ad-interval values mirror their field names in dotted lower case and differ only in
     * the leading segment: default, default list view, news or vibe.
     */
    public static final String DEFAULT_WOW_AD_INTERVAL = "default.wow.ad.interval";
    public static final String DEFAULT_LIST_VIEW_AD_INTERVAL = "default.list.view.ad.interval";
    public static final String NEWS_LIST_VIEW_AD_INTERVAL = "news.list.view.ad.interval";
    public static final String VIBE_LIST_VIEW_AD_INTERVAL = "vibe.list.view.ad.interval";

    /**
     * The three interleave intervals use the same dotted pattern; INTERLEAVE_FEED_INTERVAL further
     * down is a fourth string with no leading segment.
     */
    public static final String VIBE_INTERLEAVE_FEED_INTERVAL = "vibe.interleave.feed.interval";
    public static final String NEWS_INTERLEAVE_FEED_INTERVAL = "news.interleave.feed.interval";
    public static final String WOW_INTERLEAVE_FEED_INTERVAL = "wow.interleave.feed.interval";
    public static final String IS_NEARBY_EXPERTS_TAB_ENABLED = "is.nearby.experts.tab.enabled";

    public static final String IS_INTERSTIAL_ADS_ENABLED = "is.interstial.ads.enabled";
    public static final String IS_SLIDER_ADS_ENABLED = "is.slider.ads.enabled";

    /**
     * This block and the next each pair a unit-ID field with a placement (list, description,
     * article, video, wow, lite, full page, interstitial article page, lite banner, slider,
     * unified); this block also has per-request, threshold, app ID and placement-list entries that
     * the next block does not.
     */
    public static final String ADMOB_ADS_PER_REQUEST = "admob.ads.per.request";
    public static final String ADMOB_AD_THRESHOLD_LIMIT = "admob.ad.threshold.limit";
    public static final String ADMOB_LIST_AD_UNIT_ID = "admob.list.ad.unit.id";
    public static final String ADMOB_DESCRIPTION_AD_UNIT_ID = "admob.description.ad.unit.id";
    public static final String ADMOB_ARTICLE_AD_UNIT_ID = "admob.article.ad.unit.id";
    public static final String ADMOB_VIDEO_AD_UNIT_ID = "admob.video.ad.unit.id";
    public static final String ADMOB_WOW_AD_UNIT_ID = "admob.wow.ad.unit.id";
    public static final String ADMOB_LITE_AD_UNIT_ID = "admob.lite.ad.unit.id";
    public static final String ADMOB_FULL_PAGE_AD_UNIT_ID = "admob.full.page.ad.unit.id";
    /**
     * Unlike its dotted neighbours, this value uses underscores and ends in "_1"; the matching
     * interstitial field in the next block also uses underscores but has no numeric suffix.
     */
    public static final String ADMOB_INTERSTITIAL_ARTICLE_PAGE_FULL_PAGE_AD_UNIT_ID = "admob_interstitial_article_page_full_page_ad_unit_id_1";
    public static final String ADMOB_LITE_BANNER_AD_UNIT_ID = "admob.lite.banner.ad.unit.id";
    public static final String ADMOB_SLIDER_AD_UNIT_ID = "admob.slider.ad.unit.id";
    public static final String ADMOB_APP_ID = "admob.app.id";
    public static final String BLACK_LISTED_ADMOB_PLACEMENTS = "black.listed.admob.placements";
    public static final String IS_ADMOB_INTERSTITIAL_ADS_ENABLED = "is.admob.interstitial.ads.enabled";
    public static final String IS_ADMOB_SLIDER_ADS_ENABLED = "is.admob.slider.ads.enabled";
    public static final String IS_ADMOB_BANNER_AD_ENABLED = "is.admob.banner.ad.enabled";
    public static final String ADMOB_UNIFIED_AD_UNIT_ID = "admob.unified.ad.unit.id";


    public static final String ADX_LIST_AD_UNIT_ID = "adx.list.ad.unit.id";
    public static final String ADX_DESCRIPTION_AD_UNIT_ID = "adx.description.ad.unit.id";
    public static final String ADX_ARTICLE_AD_UNIT_ID = "adx.article.ad.unit.id";
    public static final String ADX_VIDEO_AD_UNIT_ID = "adx.video.ad.unit.id";
    public static final String ADX_WOW_AD_UNIT_ID = "adx.wow.ad.unit.id";
    public static final String ADX_LITE_AD_UNIT_ID = "adx.lite.ad.unit.id";
    public static final String ADX_FULL_PAGE_AD_UNIT_ID = "adx.full.page.ad.unit.id";
    public static final String ADX_INTERSTITIAL_ARTICLE_PAGE_FULL_PAGE_AD_UNIT_ID = "adx_interstitial_article_page_full_page_ad_unit_id";
    public static final String ADX_LITE_BANNER_AD_UNIT_ID = "adx.lite.banner.ad.unit.id";
    public static final String ADX_SLIDER_AD_UNIT_ID = "adx.slider.ad.unit.id";
    public static final String IS_ADX_INTERSTITIAL_ADS_ENABLED = "is.adx.interstitial.ads.enabled";
    public static final String ADX_UNIFIED_AD_UNIT_ID = "adx.unified.ad.unit.id";


    /**
     * Per-request, threshold and failed-request limits for further ad sources sit together here;
     * the map and reporter entries that follow share no prefix with them, and field order has no
     * effect on any value.
     */
    public static final String FACEBOOK_ADS_PER_REQUEST = "facebook.ads.per.request";
    public static final String ADGEBRA_ADS_PER_REQUEST = "adgebra.ads.per.request";
    public static final String ADGEBRA_AD_THRESHOLD_LIMIT = "adgebra.ad.threshold.limit";
    public static final String BLACK_LISTED_FB_PLACEMENTS = "black.listed.fb.placements";
    public static final String MAX_FB_ADS_FAILED_REQUESTS = "max.fb.ads.failed.requests";
    public static final String MAX_ADMOB_ADS_FAILED_REQUESTS = "max.admob.ads.failed.requests";
    public static final String MAP_CATEGORIES_WITHOUT_TEXT = "map.categories.without.text";
    public static final String EXCLUSIVE_MAP_CATEGORIES_OF_REPORTER = "exclusive.map.categories.of.reporter";
    public static final String MIN_DISTANCE_LOCAD_PHOTO = "min.distance.locad.photo";
    public static final String IS_LOCAL_REPORTER_APP_ENABLED = "is.local.reporter.app.enabled";
    public static final String CATEGORIES_FOR_MAP_DASHBOARD = "categories.for.map.dashboard";
    /**
     * The fields from here through the unified unit ID cover the same placements as the two
     * earlier unit-ID blocks, but in a different order and under a "fb." prefix.
     */
    public static final String FB_FULL_PAGE_AD_UNIT_ID = "fb.full.page.ad.unit.id";
    public static final String FB_LITE_AD_UNIT_ID = "fb.lite.ad.unit.id";
    public static final String FB_DESCRIPTION_AD_UNIT_ID = "fb.description.ad.unit.id";
    public static final String FB_ARTICLE_AD_UNIT_ID = "fb.article.ad.unit.id";
    public static final String FB_LIST_AD_UNIT_ID = "fb.list.ad.unit.id";
    public static final String FB_VIDEO_AD_UNIT_ID = "fb.video.ad.unit.id";
    public static final String FB_WOW_AD_UNIT_ID = "fb.wow.ad.unit.id";
    public static final String FB_LITE_BANNER_AD_UNIT_ID = "fb.lite.banner.ad.unit.id";
    public static final String FB_SLIDER_AD_UNIT_ID = "fb.slider.ad.unit.id";
    public static final String FB_UNIFIED_AD_UNIT_ID = "fb.unified.ad.unit.id";

    public static final String FB_INTERSTITIAL_AD_UNIT_ID = "fb.interstitial.ad.unit.id";
    public static final String IS_FB_INTERSTITIAL_ADS_ENABLED = "is.fb.interstitial.ads.enabled";

    /**
     * These five dotted switches all start with "android."; the hyphenated "ads-enabled" string in
     * ADS_ENABLED is a separate identifier, so the two are not interchangeable.
     */
    public static final String ANDROID_ADS_ENABLED = "android.ads.enabled";
    public static final String ANDROID_PV_ADS_ENABLED = "android.pv.ads.enabled";
    public static final String ANDROID_GOOGLE_ADS_ENABLED = "android.google.ads.enabled";
    public static final String ANDROID_FACEBOOK_ADS_ENABLED = "android.facebook.ads.enabled";
    public static final String ANDROID_ADGEBRA_ADS_ENABLED = "android.adgebra.ads.enabled";


    public static final String PV_AD_THRESHOLD_LIMIT = "pv.ad.threshold.limit";
    public static final String FULL_PAGE_AD_INTERVAL = "full.page.ad.interval";
    public static final String VIDEO_TAB_AD_INTERVAL = "video.tab.ad.interval";
    /**
     * The value ends in an underscore; it is part of the constant, so any string that code builds
     * by appending to it keeps that separator.
     */
    public static final String AMPIRI_AD_UNIT_ID_FOR_CHANNEL = "ampiri_pi_";
    public static final String MOPUB_AD_UNIT_ID_FOR_CHANNEL = "mopub_pi_";

    public static final String ISSUE_POST_RADIUS_KMS = "issue_post_radius_kms";
    public static final String APP_SHARE_DEEP_LINK_URL = "app.share.deep.link.url";
    public static final String MAX_ISSUE_REPORT_COUNT = "max_issue_report_count";
    public static final String LOCAL_NEWS_ENABLED = "localnews-enabled";
    public static final String SPONSORED_ADS_ENABLED = "sponsored-ads-enabled";
    /**
     * The three sub-tab values are hyphenated and share the "-sub-tabs" suffix, differing only in
     * their first word.
     */
    public static final String LOL_SUB_TABS = "lol-sub-tabs";
    public static final String TRAILERS_SUB_TABS = "trailers-sub-tabs";
    public static final String PHOTOS_SUB_TABS = "photos-sub-tabs";
    public static final String MAX_CACHE_SIZE = "max_cache_size";
    public static final String MAX_MULTILANGUAGE_COUNT = "max_multilanguage_count";
    public static final String IS_MULTI_LANGUAGE = "is.multi.language";
    public static final String LOGO_URL_ON_TOP_OF_IMAGE = "logo.url.on.top.of.image";
    public static final String ROLE_IMAGE_LOGO = "role.image.logo";

    public static final String NEWS_AD_CARD_SIZE = "news_ad_card_size";
    /**
     * This value and the four playback-buffer values below carry milliseconds in the string
     * ("millis", ".ms"), unlike FULL_PAGE_AD_INTERVAL and VIDEO_TAB_AD_INTERVAL above, whose
     * values name no unit.
     */
    public static final String STATS_AUTO_REFRESH_TIME_MILLIS = "stats-auto-refresh-time-millis";
    /**
     * The buffer values keep their field names' words and order, lower-cased and dotted: for
     * example BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS maps to
     * "buffer.for.playback.after.rebuffer.ms".
     */
    public static final String MAX_BUFFER_MS = "max.buffer.ms";
    public static final String MIN_BUFFER_MS = "min.buffer.ms";
    public static final String BUFFER_FOR_PLAYBACK_MS = "buffer.for.playback.ms";
    public static final String BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = "buffer.for.playback.after.rebuffer.ms";
    public static final String MIN_HEAP_SIZE_RECOMMENDATIONS = "min-heap-size-recommendations";

    public static final String PULL_TO_REFRESH_RESET_LIMIT = "pull.to.refresh.reset.limit";
    public static final String PULL_TO_REFRESH_WAIT_TIME_SECONDS = "pull.to.refresh.wait.time.seconds";

    /**
     * The value uses the spelling "interstitial", while IS_INTERSTIAL_ADS_ENABLED above keeps the
     * field's spelling in its value, so one spelling cannot be inferred from the other.
     */
    public static final String INTERSTIAL_AD_INTERVAL = "interstitial.ad.interval";

    public static final String IS_GOOGLE_MAP_SEARCH_ENABLED = "is.google.map.search.enabled";
    public static final String IS_POST_ROAD_BLOCKER_AD_ENABLED = "is.post.road.blocker.ad.enabled";
    public static final String SPONSORED_ADS_COUNT = "sponsored-ads-count";
    public static final String MINIMUM_COUNT_QUESTION_POSTING = "min-count-question-posting";
    public static final String MIN_POST_COUNT_FOR_RATING_POPUP = "min.post.count.rating.popup";
    public static final String APP_INVITE_HIDE_MIN_COUNT = "app_invite_hide_min_count";

    public static final String NEWSPLAYER_BG_EXCLUDE_DEVICES = "newsplayer-bg-exclude-devices";




    public static final String MIN_APP_OPEN_COUNT_TO_SHOW_ADS = "min.app.open.count.to.show.ads";

    public static final String CRICKET_SPONSOR_URL = "cricket.sponsor.url";
    public static final String APP_TUTORIAL_URL = "app.tutorial.url";
    /**
     * A short field name maps to the long value "pv_device_registration_authorization_required";
     * search by value when tracing it.
     */
    public static final String AUTHORIZATION_REQUIRED = "pv_device_registration_authorization_required";

    /**
     * Likewise BUFFER_ITEMS_FROM_BATCH maps to "applevel_buffer_interleaving_length", sharing only
     * the word buffer with its field name.
     */
    public static final String BUFFER_ITEMS_FROM_BATCH = "applevel_buffer_interleaving_length";
    /**
     * The three start-position values are distinct dotted strings; the wow variant inserts "wow."
     * right after "interleave.".
     */
    public static final String INTERLEAVE_FEED_LIST1_START_POSITION = "interleave.feed.list1.start.position";
    public static final String INTERLEAVE_WOW_FEED_LIST1_START_POSITION = "interleave.wow.feed.list1.start.position";
    public static final String INTERLEAVE_FEED_LIST2_START_POSITION = "interleave.feed.list2.start.position";
    public static final String GOOGLE_ADS_TYPE = "google.ads.type";
    public static final String APP_DOWNLOAD_LINK = "app.download.link";
    public static final String APP_DOWNLOAD_TEXT = "app.download.text";

    public static final String POLL_FEED_INTERLEAVE_COUNT = "poll_feed_interleave_count";
    public static final String WOW_IMAGE_URL = "wow.image.url";
    /**
     * The URL values here are dotted, while the three reporter URLs below use underscores.
     */
    public static final String CONTACT_US_URL = "contact.us.url";
    public static final String PRIVACY_POLICY_URL = "privacy.policy.url";
    public static final String FOLLOW_EXPERTS_URL = "follow.experts.url";
    public static final String ABOUT_US_URL = "about.us.url";
    public static final String HOW_TO_EARN_URL = "how.to.earn.url";
    public static final String REVIEW_DASHBOARD_URL = "review.dashboard.url";
    public static final String REPORTER_DASHBOARD_URL = "reporter_dashboard_url";
    public static final String REPORTER_PRIVACY_POLICY_URL = "reporter_privacy_policy_url";
    public static final String REPORTER_REGISTRATION_URL = "reporter_registration_url";

    public static final String WEATHER_CARD_BACKGROUND_IMAGE = "weather_card_background_image";
    public static final String GENERIC_LINK = "generic.link";
    public static final String MAP_DASHBOARD_URL = "map.dashboard.url";
    public static final String IS_VIDEO_UPLOAD_ENABLED = "is_video_upload_enabled";


    public static final String LOCATION_SEARCH_VIEW = "location_search_view";



    public static final String IS_SMALL_CARD_NEWS = "is.small.card.news";
    public static final String IS_PERSONALIZED_NEWS = "is.personalized.news";
    public static final String IS_LOGO_ON_IMAGE_ENABLED = "is.logo.on.image.enabled";


    public static final String SPONSORED_AD_FEED_INTERVAL = "sponsored.ad.feed.interval";
    /**
     * The value reverses the field's word order ("network-threshold-for-images" for
     * NETWORK_THRESHOLD_IMAGES).
     */
    public static final String NETWORK_THRESHOLD_IMAGES = "network-threshold-for-images";

    public static final String MIN_REACTION_RADIUS = "min_reaction_radius";
    public static final String SPONSORED_ADS_GENRE = "sponsored.ads.genre";

    public static final String INTERLEAVE_FEED_INTERVAL = "interleave.feed.interval";
    /**
     * Here field and value both use the spelling "interstitial", followed by
     * ".post.click.interval".
     */
    public static final String INTERSTITIAL_AD_POST_CLICK_INTERVAL = "interstitial.ad.post.click.interval";



    public static final String IS_POPUP_NOTIFICATION_ENABLED = "is.popup,notification.enabled";


    public static final String IS_DUPLICATE_POSTS_ENABLED = "is.duplicate.posts.enabled";
    public static final String STATUSBAR_NOTIFICATION_COUNT = "statusbar.notification.count";

    //NotchDevice
    public static final String NOTCH_DEVICE_MANUFACTURERS = "notch.device.manufacturers";



    public static final String IS_WOW_TRENDING_TAB_ENABLED = "is.wow.trending.tab.enabled";
    public static final String IS_TEST_SERIES_TAB_ENABLED = "is.test.series.tab.enabled";



    //Other
    public static final String IS_EXPLORE_ENABLED = "is.explore.enabled";
    public static final String IS_LOCAD_ENABLED = "is.locad.enabled";
    public static final String IS_MAP_DASHBOARD_ENABLED = "is.map.dashboard.enabled";
    public static final String IS_PROMOTION_ICON_ENABLED = "is.promotion.icon.enabled";


    public static final String IS_LAND_IN_WOW_TAB = "is.land.in.wow.tab";


    /**
     * The remaining ad entries mix conventions within one block: hyphenated full-article and
     * bandwidth strings alongside underscore strings such as "ads_listview_interval".
     */
    public static final String ADS_ENABLED = "ads-enabled";
    public static final String ADS_ENABLED_FULL_ARTICLE = "full-article-ads-enabled";
    public static final String ADS_ENABLED_CRICKET_BANNER = "cricket-banner-ads-enabled";
    public static final String ADS_ENABLED_REDIRECT_LINK = "ads-enabled-direct-link";
    public static final String ADS_ENABLED_FULL_GALLERY = "full-gallery-ads-enabled";
    public static final String ADS_ENABLED_TRENDING_SLIDER = "trending-slider-ads-enabled";
    /**
     * Article and photo intervals and start positions come in low, medium and high triples; the
     * value leads with the bandwidth word ("low-bandwidth-article-ads-interval") where the field
     * name ends with it (ADS_FULL_ARTICLE_INTERVAL_LOW).
     */
    public static final String ADS_FULL_ARTICLE_INTERVAL_LOW = "low-bandwidth-article-ads-interval";
    public static final String ADS_FULL_ARTICLE_INTERVAL_MEDIUM = "medium-bandwidth-article-ads-interval";
    public static final String ADS_FULL_ARTICLE_INTERVAL_HIGH = "high-bandwidth-article-ads-interval";
    public static final String ADS_FULL_ARTICLE_START_POS_LOW = "low-bandwidth-article-ads-start-pos";
    public static final String ADS_FULL_ARTICLE_START_POS_MEDIUM = "medium-bandwidth-article-ads-start-pos";
    public static final String ADS_FULL_ARTICLE_START_POS_HIGH = "high-bandwidth-article-ads-start-pos";
    public static final String ADS_FULL_RECOMMENDED_ARTICLE_INTERVAL = "recommended-article-ads-interval";
    public static final String ADS_FULL_RECOMMENDED_ARTICLE_START_POS="recommended-article-ads-start-pos";
    public static final String ADS_LISTVIEW_INTERVAL="ads_listview_interval";
    /**
     * This entry sits among ad settings, but its value "show-views-count" has no ad prefix.
     */
    public static final String SHOW_VIEWS_COUNT ="show-views-count";
    public static final String ADS_FULL_PHOTOS_INTERVAL_LOW = "low-bandwidth-photos-ads-interval";
    public static final String ADS_FULL_PHOTOS_INTERVAL_MEDIUM = "medium-bandwidth-photos-ads-interval";
    public static final String ADS_FULL_PHOTOS_INTERVAL_HIGH = "high-bandwidth-photos-ads-interval";
    public static final String ADS_FULL_PHOTOS_START_POS_LOW = "low-bandwidth-photos-ads-start-pos";
    public static final String ADS_FULL_PHOTOS_START_POS_MEDIUM = "medium-bandwidth-photos-ads-start-pos";
    public static final String ADS_FULL_PHOTOS_START_POS_HIGH = "high-bandwidth-photos-ads-start-pos";
    public static final String ADS_LISTVIEW_START_POSITION="ads_listview_start_position";
    /**
     * These two values contain capital letters ("trendingSlide", "trendingSlider"), and Java
     * string equality is case-sensitive, so the capitals are part of each identifier.
     */
    public static final String ADS_TRENDINGSLIDER_INTERVAL="ads_trendingSlide_interval";
    public static final String ADS_TRENDINGSLIDER_START_POSITION="ads_trendingSlider_start_position";
    public static final String ADS_BUFFER_REFILL_COUNT="ads_buffer_refill_count";
    /**
     * The last entry is a dotted string; adding a constant anywhere in the class leaves every
     * existing value unchanged.
     */
    public static final String ADGEBRA_URL = "adgebra.url";
}
