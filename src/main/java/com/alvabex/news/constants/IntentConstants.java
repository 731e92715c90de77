/*
 * Key strings and int codes that other parts of the program share, declared as interface fields
 * and so implicitly public static final. A value only arrives where the writer and the reader use
 * the same key text, and several differently named fields hold the same text, so they read and
 * write one entry. The String and int fields are compile-time constants, so their values are
 * copied into the code that uses them. Changing one therefore requires recompiling every user, not
 * just this file.
 */
package com.alvabex.news.constants;

public interface IntentConstants {

    /**
     * Only these exact numbers match. ACTIVITY_DETAILED_TYPE shares 1 with KEYWORD_NOTF, so a
     * field holding 1 cannot tell those two apart.
     */
    int ACTIVITY_DETAILED_TYPE = 1;
    int ACTIVITY_HOME_TYPE = 3;
    int ACTIVITY_VIDEO_TYPE = 4;
    int ACTIVITY_CRICKET = 6;
    int ACTIVITY_GENREFILTER = 21;
    int PREFERENCE_TYPE_GENRE = 2;

    /**
     * The string text is what gets matched, not the Java name. Renaming a field leaves behaviour
     * unchanged, but editing its text breaks any reader or writer that still uses the old text.
     */
    String ACTIVITY_NAME = "activity.name";
    String ACTIVITY_TITLE = "activity.title";
    String ACTIVITY_PARAMS = "activity.params";
    String ACTIVITY_API_URL ="activity.api.url";
    String ACTIVITY_API_PARAMS ="activity.api.params";

    /**
     * CHANNEL holds the same text as SHARE_CHANNELSOURCE, and LINK the same as SHARE_LINK, so each
     * pair addresses one entry.
     */
    String CHANNEL       = "channel";
    String SUBTITLE      = "subtitle";
    String PERSISTENT_NOTIFICATION  ="persistent.notification";
    String LINK = "link";
    String TYPE = "type";
    String TEXT = "text";
    String RESULT = "result";

    /**
     * TITLE is "key.title", unlike SHARE_TITLE, which is "title", so these two titles stay
     * separate entries.
     */
    String TITLE  = "key.title";
    String DESCRIPTION  = "description";


    /**
     * ID is "id", while the lower-case id field further down is "userId". The names differ only in
     * case, so pick the one whose text matches the other side.
     */
    String ID  = "id";
    String RADIUS  = "radius";
    /**
     * LANGUAGE_ID and EPAPER_LANGUAGEID both hold "language.id" and address the same entry.
     */
    String LANGUAGE_ID  = "language.id";
    String API_URL  = "api.url";
    String API_PARAMS  = "api.params";
    String PAGE_NAME  = "page.name";
    String NAME  = "name";
    String LONGITUDE  = "longitude";
    String LATITUDE  = "latitude";


    /**
     * GENRE_NAME, PAGE_GENRE and GENRE all hold "genre", so any of them reads the same value.
     */
    String GENRE_NAME  = "genre";
    String ACTION_LANGUAGE_TICKER  = "refresh.language";


    String VIBE_TAB  = "vibe.tab";
    String TRENDS_TAB  = "trends.tab";
    String INITIAL_TAB  = "initial.tab";
    /**
     * VIDEOS_REQUEST is 26, which no other int field here uses.
     */
    int VIDEOS_REQUEST  = 26;

    String ASPECT  = "aspect";
    String FULLPAGEVIDEO  = "full.page.video";


    /**
     * At 64206 this code is far above every other int field here, so it cannot equal any of them.
     */
    int FACEBOOCALLBACK  = 64206;

    /**
     * Three distinct keys: a value written under MOBILE_NUMBER is not found under PHONE_NUMBER.
     */
    String MEMBER_ID = "member.id";
    String MOBILE_NUMBER = "mobile.number";
    String PHONE_NUMBER = "phone.number";

    String PVLOCATION  = "pv.location";


    /**
     * PAGE_CRICKET holds the same text as CRICKET, and PAGE_GENRE the same as GENRE, so these page
     * names double as those keys.
     */
    String PAGE_NOTIFMAGAZINE  = "notify.magazine";
    String PAGE_NOTIFOTHERS  = "notify.others";
    String PAGE_BREAKINGNEWS  = "breaking.news";
    String PAGE_CUSTOM_GENRE  = "custom.genre";
    String PAGE_GENRE  = "genre";
    String PAGE_CRICKET  = "cricket";

    String PAGE_NOTFICATIONCRICKET  = "sticky.cricket.notify";
    String PAGE_NOTFICATIONSTICKY  = "sticky.notify";
    String PAGE_NUMBER = "page.number";
    String PAGE_POSITION = "page.position";

    String SOURCE_APP  = "source.app";
    String GROUP  = "group";
    String MOBILE_LOGIN_TYPE  = "mobile.login.type";
    String CUSTOM_NEWSTYPE_ID  = "news.type.id";

    String CARD_TYPE  = "card.type";
    String CARD_SHARE_TYPE  = "card.share.type";
    String USERS_LIST_TYPE  = "users.list.type";

    String APP_ID  = "app.id";
    String APP_NAME  = "app.name";

    String IS_CHANNEL_FOLLOW  = "channel.follow";

    String DATE_FILTER  = "date.filter";


    String CUSTOM_COMMUNITY_FLAG  = "custom.community.flag";
    String CUSTOM_COMMUNITY_TAB_NAME  = "custom.community.tab.name";


    String SOURCE_PAGE  = "source.page";

    String POST_CAMERA_DATA  = "post.camera.data";
    String POST_QUESTION_CATEGORY_NAME  = "post.question.category.name";

    String POST_QUESTION_CATEGORY_ID  = "post.question.category.id";

    String POST_TYPE  = "post.type";
    String POST_GALLERY_DATA  = "post.gallery.data";

    String POST_QUESTION_NEWS_IMAGE  = "post.question.news.image";

    String GOOGLE_AUDIO_FILE_PATH  = "google.audio.file.path";
    String LOCAL_IMAGE_FILE_PATH  = "local.image.file.path";


    String POST_QUESTION_INFO  = "post.question.info";
    String IS_FROM = "is.from.screen";
    String AD  = "ad";
    String END_POSITION = "end.position";
    String IMAGE_POSITION = "image.position";
    String END_TS  = "end.ts";

    String INDUSTRY  = "industry";
    String COMPANY  = "company";
    String PRODUCT  = "product";
    String CONTEST  = "contest";
    /**
     * These four request codes differ from one another. DETAIL_REQUEST shares 13 with PRE_MATCH,
     * so a check against 13 accepts both.
     */
    int CHANNEL_REQUEST  = 20;
    int FILERT_REQUEST  = 10;
    int DETAIL_REQUEST  = 13;
    int SETTINGS_REQUEST  = 19;

    /**
     * SHARE_POSTID equals POSTID, and SHARE_IMAGEURLSMALL equals both DETAILED_IMAGEURL and
     * IMAGE_URL, so each group addresses one entry.
     */
    String OOH_PROPERTY       ="ooh.property";
    String SHARE_LINK       ="link";
    String SHARE_POSTID       ="post.id";

    String SHARE_CHANNELSOURCE       ="channel";
    String SHARE_IMAGEURLSMALL       ="image.url";
    String NOTIFICATIONGROUP_ONCLICK       ="notification.group.onclick";
    String NOTIFICATIONHOME_ONCLICK       ="notification.home.onclick";
    /**
     * GENRE_ID is "genreid" with no dot, distinct from LEVEL2_GENRE_ID and from GENRE.
     */
    String GENRE_ID = "genreid";
    String GENRE = "genre";

    int CAMERA_REQUEST  = 111;

    String SHARE_PVLINK       ="share.pvlink";

    String DETAILED_IMAGEURL       ="image.url";

    String POST_QUESTION_START_AUDIO       ="post.question.start.audio";

    int KEYWORD_NOTF=1;

    String COMMUNITY_CHANGE_LOCATION  = "community.change.location";

    String BUTTON_NAME  = "button.name";

    String ACTION_LANGUAGE_ID_TICKER       ="ticker.lang.id";

    String PUSHNOTIFTYPE       ="push.notify.type";

    /**
     * These keys use underscores and short forms instead of dots. The exact text, including
     * "ma_name", must match on both sides.
     */
    String MATCH_NAME       ="ma_name";
    String MATCH_STATUS       ="m_status";

    String CRICKET       ="cricket";
    String MATCH_NUMBER       ="match_number";

    /**
     * LIVE_MATCH and PRE_MATCH are consecutive, 12 and 13.
     */
    int LIVE_MATCH = 12;
    int PRE_MATCH = 13;
    String IMAGE_URL = "image.url";
    /**
     * COMMUNITYTYPE and NEWSTYPE are Strings holding digits. Compare them with equals against
     * strings; comparing them with an int needs a parse first.
     */
    String COMMUNITYTYPE       ="95";

    String NEWSTYPE       ="99";

    String POSTID       ="post.id";
    int POST_COMMENT = 14;
    int POST_QUESTION = 15;

    String LOGIN_TYPE="login.type";
    String AUTOANYNETWORK       ="automatically.any.network";
    /**
     * Unlike the other String fields, this holds a full web address rather than a key.
     */
    String WEBURL       ="http://m.newsportal.example/donor.html";

    String EPAPER_CHANNELID       ="channel.id";
    String EPAPER_CHANNELNAME       ="channel.name";
    String EPAPER_LANGUAGEID     ="language.id";
    String IS_NEWSPAPER       ="is.newspaper";
   /**
    * LANGUAGESELECT, APPLANGUAGESELECT and LANGUAGE are three distinct codes: 666, 777 and 121.
    */
   int LANGUAGESELECT=666;
    int APPLANGUAGESELECT=777;
    String APPLANGUAGEID      ="app.language";
    String BACKGROUNDIMAGE_URL = "background.image.url";

    int LANGUAGE = 121;
    String LANGUAGE_SELECTION_REDIRECTION  = "language.selection.redirection";

    String CLASSNAME="class.name";

    String POST_OBJECT="post.object";
    String IS_NOTIFICATION_HISTORY  = "is.notification.history";
    /**
     * Despite the spelling of the name, the key text is "header.title".
     */
    String HEDER_TITLE       ="header.title";
    String REDIRECT_TO_SCREEN       ="redirect.to.screen";
    String NEWS_TAB       ="news.tab";

    String NOTIFICATION_ID       ="notification.id";
    String PROFILE_TAB       ="profile.tab";
    String IS_MAP_POINT       ="is.map.point";

    String POST_QUESTION_TITLE="post.question.title";
    String POST_QUESTION_HIDE_FOOTER="question.footer";

    String URL_PARAMS="url.params";
    String HAS_RUNNING_MATCHES="has.running.matches";

    String SHARE_QUESTION_TITLE       ="question.title";

    String NOTIFICATION_GROUP_TYPE       ="notification.group.type";

    String WHITELIST="white.list";
    String BLACKLIST="black.list";
    String TAGS_LIST="tag.list";

    String TAG_ID="tag.id";
    String TAG_NAME="tag.name";
    String TAG_COMMUNITY_ID="tag.community.id";
    String TAG_COMMUNITY_TYPE_ID="tag.community.type.id";

    /**
     * These are camelCase field names, unlike the dotted keys above. ccomments and comments both
     * hold "comments", so either reads the same entry.
     */
    String ccomments="comments";
    String info="availInfo";
    String overall="overall";
    String ease1="easeOfUse";
    String gender="gender";
    String country="country";

    String lname="lastName";
    String fname="firstName";
    String horoscope="horoscope";
    String email="emailAddress";

    String mobile="mobileNo";
    /**
     * The lower-case id holds "userId", while the upper-case ID holds "id", so they are separate
     * entries.
     */
    String id="userId";
    String isfromhome="isfromhome";

    String looknfeel="lookFeel";
    String comments="comments";

    String HELP_URL="help.url";


    /**
     * TEST_SERIES_STATS holds "test.series", and START_DATE_TIME uses the underscore form
     * "match_startDate".
     */
    String TEST_SERIES_OBJ ="test.series.obj";
    String TEST_SERIES_STATS ="test.series";
    String START_DATE_TIME="match_startDate";

    String START_TS ="start.ts";
    String START_POSITION ="start.position";

    String TOPICS="topics";
    String POSTS="posts";

    /**
     * Code 22 sits next to ACTIVITY_GENREFILTER's 21 but does not equal it.
     */
    int TRENDING_FILTER_REQUEST= 22;
    String MONTHS="months";

    String LOCATIONS="locations";

   String CURRENT_POST="current.post.object";

   String HIDE_PROFILE="hide.profile";

   /**
    * PROFILE_LOCATION is "location", one letter short of LOCATIONS, so the two keys do not match
    * each other.
    */
   String PROFILE_LOCATION       ="location";

   String HIDE_ALL       ="hide.all";
   String COMMUNITY_LOCATION       ="community.edit.location";

   String COMMUNITY_LOCATION_OBJECT       ="community.location.object";

   String LOCATION_NAME       ="location.name";
   String LOCATION_ID       ="location.id";

   String CONTENT_TITLE       ="content.title";
   String CONTENT_PARAMS       ="content.params";

   String BUCKET_NUMBER       ="bucket.number";

   String CONTENT_TEXT       ="content.text";

   String LOCATION_TYPE_ID       ="location.type.id";

   String PREFERENCE_BANNER_IMAGE_URL =       "preference.banner.image";
   /**
    * PREFERENCE_TITLE and PREFERENCE_TYPE use the short "p." prefix, while PREFERENCENAME uses the
    * full word.
    */
   String PREFERENCE_TITLE       ="p.title";
   String PREFERENCE_TYPE       ="p.from.type";
   String PREFERENCENAME       ="preference.name";

   String LEVEL2_GENRE_ID       ="level2.genre.id";

   String PROMO_TITLE       ="promo.title";
   String PROMO_ID       ="promo.id";

   String QUESTION_POST_OFFLINE  = "question.post.offline";
   String POST_QUESTION_NEWS_ID  = "post.question.news.id";
   String POSITION_IN_LIST  = "position.in.list";
   /**
    * LOCATION_SETTINGS is 555 and BLOOD_GROUP_CARD is 444, both distinct from every other int
    * here.
    */
   int LOCATION_SETTINGS = 555;

    int BLOOD_GROUP_CARD = 444;
    String BLOOD_GROUP_CARD_POSITION ="blood.group.position";

    String SELECTED_GROUP="selected.group";
    String SELECTED_GROUP_ID="selected.group.id";

    String POST_OFFLINE_POST_INFO  = "post.question.offline.info";
    String LOCAL_IMAGES  = "local.images";
    /**
     * These two keys use underscores, not dots, so the text must be copied exactly, including its
     * spelling.
     */
    String LATEAST_BATCH_ID  = "lateast_batch_id";
    String NEXT_BATCH_ID  = "next_batch_id";
    String HIDE_FOLLOW  = "hide.follow";
    String IS_APP_SHARE  = "is.app.share";
    String PLAY_WITH  = "play.with";
    String PLAY_WITH_WEBVIEW  = "play.with.webview";
    String VIEWPAGER_SIZE  = "viewpager.size";
    /**
     * BOTTOM_TAB_SELECTION and TAB_SELECTION both hold "tab.selection" and address one entry.
     */
    String BOTTOM_TAB_SELECTION  = "tab.selection";
    String NOTIFICATION_HEADLINE  = "notification.headline";
    String NOTIFICATION_TAB  = "notification.tab";
    String VIDEO_FILE_PATH  = "video.file.path";
    String TAB_SELECTION  = "tab.selection";
    String TAB_SELECTION_POS  = "tab.selection.pos";
    String IS_DEFAULT  = "isdefault";
    String CONVERSATION_ID  = "conversation.id";
    String CONVERSATION_WHO_IMAGE  = "conversation.who.image";
    String CONVERSATION_WHO_MEMBER_ID  = "conversation.who.memberId";
    String CONVERSATION_WHO_NAME  = "conversation.who.name";
    String NOTIFICATION_WOW_TAB  = "notification.wow.tab";
    String SCREEN_NEWS  = "screen.news.detail";
    String SCREEN_LOCATION  = "screen.location";
    String MATCH_ID  = "matchid";
    String KEYWORD  = "keyword";
    String VIDEO_TYPE  = "video.type";
    String VIDEO_LINK  = "video.link";
    String VIDEO_FILE  = "video.file";
    String IS_VIEWPAGER_DISABLED  = "is.viewpager.disabled";
    String VIDEO_FILE_DIRECTORY  = "video.file.directory";
    String VIDEO_FILE_NAME  = "video.file.name";
    String VIDEO_URL  = "video.url";
    String VIDEO_END_PATH  = "video.end.path";
    String MAGAZINE_NOTIFICATION_TYPE  = "magazine.notification.type";
    String HAS_COMMENTS_CHANGE  = "has.comments.change";
    /**
     * The name mentions scrolling, but the key text is "is.page.loaded", and that text is what
     * matches.
     */
    String IS_PAGE_SCROLLED  = "is.page.loaded";
    String RETRY_VIDEO_UPLOAD  = "retry.video.upload";
    String PHOTO_PREVIEW_LIST  = "photo.preview.list";
    String PHOTO_PREVIEW_OBJECT  = "photo.preview.object";
    String POST_ISSUE_TEXT  = "issue.text";
    String POST_ANSWER_INFO  = "post.answer.info";
    String POST_ANSWER_RESOLVE  = "post.answer.resolve";

    String POST_ANSWER_CAMERA_DATA  = "post.answer.camera.data";
    String POST_ANSWER_GALLERY_DATA  = "post.answer.gallery.data";
    String POST_ANSWER_ADAPTER_POSITION  = "answer.adapter.position";
    String BUCKETS  = "buckets";
    String FINISH  = "finished";
    String HIDE_HEADER_FOOTER  = "hide.header.footer";
    String FILE_PATH  = "file.path";
    String PHOTO_POST_OBJECT  = "photo.post.object";
    /**
     * POST_NEWSTYPE_ID equals CUSTOM_NEWSTYPE_ID. POST_BUCKET_NUM is "bucket.num", which stays
     * distinct from BUCKET_NUMBER's "bucket.number".
     */
    String POST_NEWSTYPE_ID  = "news.type.id";
    String DEEP_LINK_ACTIVITY  = "deep.link.activity";

    String POST_BUCKET_NUM   = "bucket.num";
    String POST_BUNDLE   = "post.bundle";
    String POST_POSITION_IN_LIST   = "post.position.in.list";
    String POST_QUESTION_ID   = "post.question.id";
    /**
     * POST_KEYWORD is "bucket.keyword", which does not match KEYWORD's plain "keyword".
     */
    String POST_KEYWORD   = "bucket.keyword";

    String OTHER   = "other";
    String SHARE_TEXT   = "share.text";
    String SHARE_TITLE   = "title";

    String CRICKET_TYPE  = "cricket_type";
    String POST_QUESTION_TARGET_USER_ID  = "post.question.target.user.id";
    String POST_QUESTION_TARGET_USER_NAME  = "post.question.target.user.name";
    String POST_QUESTION_GENRE_NAME  = "question.post.genre.name";
    String POST_QUESTION_GENRE_ID  = "post.question.genre.id";

    String QUESTION_INFO_ID  = "question.info.id";
    String POST_QUESTION_HIDE_AUDIO  = "post.question.hide.audio";
    String POST_QUESTION_HIDE_POLL  = "post.question.hide.poll";
    String POST_QUESTION_HIDE_IMAGE  = "post.question.hide.image";

    /**
     * Short keys unlike the dotted ones, such as "omtg" for PARAM_OUT_INT. Reader and writer must
     * use these exact letters.
     */
    String PARAM_MSG = "msg";
    String PARAM_IN_MSG = "imsg";
    String PARAM_OUT_MSG = "omsg";
    String PARAM_IN_INT = "intg";
    String PARAM_OUT_INT = "omtg";
    String PARAM_IN_DOC = "doc";
}
