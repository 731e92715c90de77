/*
 * Turns a navigation description into a screen launch: an activity name, title,
 * "key=value&key=value" parameter string, web URL or video URL, or a post, topic, community, tag,
 * follow or metric object. Each constructor converts its source into the shared string fields.
 * navigate() then picks a route in a fixed priority order: video URL, web URL, the two list views,
 * news detail, and finally a string switch on the activity name in navigateToActivity. Most routes
 * log an analytics event tagged with the origin page and pass "source.page" to the target. They
 * add FLAG_ACTIVITY_NEW_TASK when the notification flag is set and apply a slide/scale transition
 * unless Util reports a notch device. Setters may change any field between construction and
 * navigate(), and the chaining setters return this.
 */
package com.alvabex.news.home.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.GroupListActivity;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.group.CommunityPollsActivity;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.Level2GenreActivity;
import com.alvabex.news.fun.FunActivity;
import com.alvabex.news.timeline.ClassifiedsActivity;
import com.alvabex.news.home.navigation.news.JobsActivity;
import com.alvabex.news.home.navigation.news.NewsTabsActivity;
import com.alvabex.news.fun.MemesActivity;
import com.alvabex.news.epaper.activity.EpaperActivity;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.feedback.ContactUsActivity;
import com.alvabex.news.fun.TopicSearchActivity;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.navigation.issues.DynamicTabsActivity;
import com.alvabex.news.home.views.main.adapters.ViewHolderData;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.live.LiveChannelActivity;
import com.alvabex.news.login.MobileLoginActivity;
import com.alvabex.news.model.MetricObject;
import com.alvabex.news.other.CommunityLocationActivity;
import com.alvabex.news.other.DynamicListActivity;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.photos.PhotosActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.timeline.NearbyCommunityActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.AutoPlayVideosActivity;
import com.alvabex.news.video.FullscreenVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No field is final and nothing is synchronized. navigate() reads the fields only when it runs, so
 * any setter called after construction changes the route taken.
 */
public class Navigator {

    /**
     * The context used for every startActivity, overridePendingTransition, finish and string
     * lookup. It must be non-null before navigate() runs, because no route checks it.
     */
    private Activity activity;

    /**
     * The routing key. navigateToActivity matches it case-sensitively against the switch labels,
     * isNewsDetail ignores case, and the list checks need an exact "list-small" or "list-large".
     */
    private String activityName;

    private String activityTitle;

    /**
     * A query-like string of key=value pairs joined by "&". Utils.stringToParams parses it into
     * the map that the id-based routes read.
     */
    private String activityParams;

    /**
     * Sent only by the list-view route, as the "api.url" extra, together with activityAPIParams.
     */
    private String activityAPIUrl;

    private String activityAPIParams;

    /**
     * Any non-empty value sends navigate() to the web view ahead of every activity-name route.
     * Only a non-empty videoUrl takes precedence over it.
     */
    private String webUrl;

    private String pageName;

    /**
     * Passed to NewsDetailActivity as "screen.location"; no other route reads it.
     */
    private String screenLocation;

    private CommunityPost postObj;

    /**
     * The post's index in its list, passed to NewsDetailActivity as "post.position.in.list".
     */
    private int position;

    private CardType cardType;

    private boolean hideHeaderFooter;

    /**
     * The last fallback for the image that navigateToActivity sends, used after the explicit
     * argument and the "imageurl" parameter both come out empty.
     */
    private String imageUrl;

    private String backgroundImageUrl;

    /**
     * Passed to NewsDetailActivity as "notification.id". The default of 0 applies when no post
     * constructor set it.
     */
    private long notificationId;

    private String magazineType;

    /**
     * When true, a post with news type id "98" skips the full-screen video branch and opens the
     * regular news detail screen instead.
     */
    private boolean itemView;

    /**
     * Highest routing priority. When non-empty, navigate() opens FullscreenVideoActivity and
     * ignores webUrl and activityName.
     */
    private String videoUrl;

    /**
     * When non-empty, it is added as "type" to the analytics bundle and to the news-detail and
     * video intents.
     */
    private String actionType;

    /**
     * Set through setNotification. When true, most routes add FLAG_ACTIVITY_NEW_TASK, and the news
     * routes also clear the existing task.
     */
    private boolean notification;

    private boolean hide360;

    /**
     * Set only by the post constructor that takes isShare. It makes the news-detail route refuse
     * unapproved posts and is forwarded as "card.share.type".
     */
    private boolean share;

    /**
     * Forwarded to NewsDetailActivity as a string ArrayList. The route casts this list to
     * ArrayList, so setContentParams must receive an ArrayList or that cast throws.
     */
    private List<String> contentParams = new ArrayList<>();

    /**
     * Stores the given values without any defaults. videoUrl stays null here, so navigate()
     * chooses by webUrl first and then by activityName.
     */
    public Navigator(Activity activity, String activityName, String activityTitle, String activityParams, String webUrl,
                     String activityAPIUrl, String activityAPIParams, String pageName, String backgroundImageUrl, String imageUrl,
                     String actionType) {
        this.activity = activity;
        this.activityName = activityName;
        this.activityTitle = activityTitle;
        this.activityParams = activityParams;
        this.webUrl = webUrl;
        this.activityAPIUrl = activityAPIUrl;
        this.activityAPIParams = activityAPIParams;
        this.pageName = pageName;
        this.backgroundImageUrl = backgroundImageUrl;
        this.imageUrl = imageUrl;
        this.actionType = actionType;
    }

    /**
     * Maps a language id to an industry id: "3" gives "16", and every other value, including "2"
     * and null, gives "17". For example, getIndustryId("3") returns "16" and getIndustryId("5")
     * returns "17".
     */
    private String getIndustryId(String languageId) {
        String industryId = "17";
        if ("2".equals(languageId)) {
            industryId = "17";
        } else if ("3".equals(languageId)) {
            industryId = "16";
        }
        return industryId;
    }

    /**
     * Returns true only when the stored country preference has language id 2 and the argument is
     * "2" or "3". For example, a stored id of 2 with argument "3" gives true, while a stored id of
     * 3 gives false for any argument.
     */
    private boolean hasIndustryPage(String languageId) {
        if (CountrySharedPreference.getInstance().getLanguageId() != 2) {
            return false;
        }
        if ("2".equals(languageId) || "3".equals(languageId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the route from a post. An empty activity name falls back to "news_detail", and an
     * empty activity title falls back to the post title. With a null post, only the passed-in
     * fields are set and activityName stays null, so navigate() reaches the string switch with
     * null. That switch throws NullPointerException, and the catch then opens the home screen.
     */
    public Navigator(Activity activity, CommunityPost postObj, int position, String pageName, String screenLocation, CardType cardType
            , boolean hideHeaderFooter, long notificationId, String magazineType, String actionType) {
        this.activity = activity;
        this.postObj = postObj;
        this.position = position;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
        this.cardType = cardType;
        this.hideHeaderFooter = hideHeaderFooter;
        this.notificationId = notificationId;
        this.magazineType = magazineType;
        this.actionType = actionType;
        if (postObj != null) {
            this.activityName = postObj.getActivityName();
            if (TextUtils.isEmpty(this.activityName)) {
                this.activityName = "news_detail";
            }
            this.activityTitle = postObj.getActivityTitle();
            if (TextUtils.isEmpty(this.activityTitle)) {
                this.activityTitle = postObj.getTitle();
            }
            this.activityParams = postObj.getActivityParams();
            this.activityAPIUrl = postObj.getActivityAPIUrl();
            this.activityAPIParams = postObj.getActivityAPIParams();
            // The post link becomes webUrl only for a "webview" activity name, matched ignoring
            // case. For any other name the link is not used here.
            if ("webview".equalsIgnoreCase(this.activityName)) {
                this.webUrl = postObj.getLink();
            }
            // For a non-video post shown as a SHARE card with a link, webUrl is set, so navigate()
            // opens the link in a web view instead of the news detail. The sharer's name, when
            // present, replaces the title.
            if (!Util.isVideo(postObj)) {
                if (cardType == CardType.SHARE) {
                    if (!TextUtils.isEmpty(postObj.getLink())) {
                        setWebUrl(postObj.getLink());
                        if (postObj.getWho() != null) {
                            this.activityTitle = postObj.getWho().getName();
                        }
                    }

                }
            }
        }
    }

    /**
     * Same derivation as the constructor above, plus the share flag. That flag makes
     * navigateToNewsDetailActivity show a toast and stop for a post whose status
     * Utils.isPostApproved rejects.
     */
    public Navigator(Activity activity, CommunityPost postObj, int position, String pageName, String screenLocation, CardType cardType
            , boolean hideHeaderFooter, long notificationId, String magazineType, String actionType, boolean isShare) {
        this.activity = activity;
        this.postObj = postObj;
        this.position = position;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
        this.cardType = cardType;
        this.hideHeaderFooter = hideHeaderFooter;
        this.notificationId = notificationId;
        this.magazineType = magazineType;
        this.actionType = actionType;
        this.share = isShare;
        if (postObj != null) {
            this.activityName = postObj.getActivityName();
            if (TextUtils.isEmpty(this.activityName)) {
                this.activityName = "news_detail";
            }
            this.activityTitle = postObj.getActivityTitle();
            if (TextUtils.isEmpty(this.activityTitle)) {
                this.activityTitle = postObj.getTitle();
            }
            this.activityParams = postObj.getActivityParams();
            this.activityAPIUrl = postObj.getActivityAPIUrl();
            this.activityAPIParams = postObj.getActivityAPIParams();
            if ("webview".equalsIgnoreCase(this.activityName)) {
                this.webUrl = postObj.getLink();
            }
            if (!Util.isVideo(postObj)) {
                if (cardType == CardType.SHARE) {
                    if (!TextUtils.isEmpty(postObj.getLink())) {
                        setWebUrl(postObj.getLink());
                        if (postObj.getWho() != null) {
                            this.activityTitle = postObj.getWho().getName();
                        }
                    }

                }
            }
        }
    }

    /**
     * Sets only the name and origin. activityParams stays null, so stringToParams gets null and
     * the routes that need an id open nothing.
     */
    public Navigator(Activity activity, String activityName, String pageName) {
        this.activity = activity;
        this.activityName = activityName;
        this.pageName = pageName;
    }

    /**
     * Sets name, title and params. webUrl and videoUrl stay null, so routing depends only on
     * activityName.
     */
    public Navigator(Activity activity, String activityName, String activityTitle, String activityParams, String pageName) {
        this.activity = activity;
        this.activityName = activityName;
        this.activityTitle = activityTitle;
        this.activityParams = activityParams;
        this.pageName = pageName;
    }

    /**
     * An empty activity name becomes "DNN", which the switch treats as a no-op. A non-empty
     * videoUrl skips all type handling, because navigate() checks videoUrl first; in that case
     * webUrl is not even stored.
     */
    public Navigator(Activity activity, String activityName, String activityParams, String activityAPIUrl,
                     String activityAPIParams, String webUrl, String videoUrl, String type, String mobileNumber, String pageName) {
        this.activity = activity;
        this.activityName = activityName;
        this.activityParams = activityParams;
        this.activityAPIUrl = activityAPIUrl;
        this.activityAPIParams = activityAPIParams;
        this.videoUrl = videoUrl;
        this.pageName = pageName;
        if (TextUtils.isEmpty(activityName)) {
            this.activityName = "DNN";
        }
        if (TextUtils.isEmpty(videoUrl)) {
            // A phone type with a number forces the "phone" route and appends the number as a
            // parameter. For example, params "a=1" and number "555" give "a=1&mobileNumber=555";
            // with empty params the result is just "mobileNumber=555".
            if ("phone".equalsIgnoreCase(type) && !TextUtils.isEmpty(mobileNumber)) {
                this.activityName = "phone";
                if (TextUtils.isEmpty(this.activityParams)) {
                    this.activityParams = "mobileNumber" + "=" + mobileNumber;
                } else {
                    this.activityParams += "&" + "mobileNumber" + "=" + mobileNumber;
                }
            } else if ("install".equalsIgnoreCase(type) && !TextUtils.isEmpty(webUrl)) {
                this.activityName = "install";
                if (TextUtils.isEmpty(activityParams)) {
                    this.activityParams = "appUrl" + "=" + webUrl;
                } else {
                    this.activityParams += "&" + "appUrl" + "=" + webUrl;
                }
            } else if (!TextUtils.isEmpty(webUrl)) {
                this.webUrl = webUrl;
            }
        }
    }

    /**
     * Picks the route from the parent community type. Channel and member go to "member"; genre,
     * industry, company and product go to their own names. All of these use the parent community
     * id, and any other type becomes "tag" with the topic's own id. For example, a genre topic
     * with parent id 12, keyword "cricket" and image U gives "id=12&keyword=cricket&imageurl=U".
     */
    public Navigator(Activity activity,Topic topic,String screenOrigin){
        this.activity = activity;
        this.pageName = screenOrigin;
        if (topic != null) {
            List<String> params = new ArrayList<>();
            CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(topic.getParentCommunityTypeId());
            if (communityTypeEnum == CommunityTypeEnum.CHANNEL ||
                    communityTypeEnum == CommunityTypeEnum.MEMBER) {
                this.activityName = "member";
                this.activityTitle = topic.getName();
                params.add("id=" + topic.getParentCommunityId());
            } else if (communityTypeEnum == CommunityTypeEnum.GENRE) {
                this.activityName = "genre";
                this.activityTitle = topic.getName();
                params.add("id=" + topic.getParentCommunityId());
            } else if (communityTypeEnum == CommunityTypeEnum.INDUSTRY) {
                this.activityName = "industry";
                this.activityTitle = topic.getName();
                params.add("id=" + topic.getParentCommunityId());
            } else if (communityTypeEnum == CommunityTypeEnum.COMPANY) {
                this.activityName = "company";
                this.activityTitle = topic.getName();
                params.add("id=" + topic.getParentCommunityId());
            } else if (communityTypeEnum == CommunityTypeEnum.PRODUCT) {
                this.activityName = "product";
                this.activityTitle = topic.getName();
                params.add("id=" + topic.getParentCommunityId());
            } else {
                this.activityName = "tag";
                this.activityTitle = topic.getName();
                params.add("id=" + topic.getId());
            }
            // "&" in the keyword is encoded as "%26" so that the "&"-joined string does not split
            // the keyword; "A&B" becomes "keyword=A%26B". The name used as the fallback is not
            // encoded.
            if(!TextUtils.isEmpty(topic.getKeyword())){
                params.add("keyword=" + topic.getKeyword().replaceAll("&", "%26"));
            }else {
                params.add("keyword=" + topic.getName());
            }

            // String concatenation turns a null image URL into the literal text "null" in the
            // parameter.
            params.add("imageurl=" + topic.getImageUrl());
            if (!CollectionUtils.isEmpty(params)) {
                // Joins the parameters with "&" placed only between entries, so the string never
                // starts with a separator.
                StringBuilder paramsBuilder = new StringBuilder();
                for (String param : params) {
                    if (paramsBuilder.length() > 0) {
                        paramsBuilder.append("&");
                    }
                    paramsBuilder.append(param);
                }
                if (paramsBuilder.length() > 0) {
                    this.activityParams = paramsBuilder.toString();
                }
            }
        }
    }

    /**
     * Always uses the "location" route with id and imageurl. In navigateToActivity the location
     * case reads these keys back into a CommunityLocation. A null id becomes the text "null",
     * which is non-empty and so still passes that case's id check.
     */
    public Navigator(Activity activity, CommunityLocation location, String screenOrigin) {
        this.activity = activity;
        this.pageName = screenOrigin;
        if (location != null) {
            this.activityName = "location";
            List<String> params = new ArrayList<>();
            params.add("id=" + location.getId());
            params.add("imageurl=" + location.getImageUrl());
            if (!CollectionUtils.isEmpty(params)) {
                StringBuilder paramsBuilder = new StringBuilder();
                for (String param : params) {
                    if (paramsBuilder.length() > 0) {
                        paramsBuilder.append("&");
                    }
                    paramsBuilder.append(param);
                }
                if (paramsBuilder.length() > 0) {
                    this.activityParams = paramsBuilder.toString();
                }
            }
        }
    }

    /**
     * Channel and member map to "member", genre to "genre", keyword to "topicsearch" and anything
     * else to "tag". The non-keyword routes take the id from getRefIds. For the keyword route, the
     * keywords text is preferred and the name is the fallback; for example, an empty keywords
     * value with name "elections" gives "keyword=elections".
     */
    public Navigator(Activity activity, FollowResponse followResponse, String screenOrigin) {
        this.activity = activity;
        this.pageName = screenOrigin;
        if (followResponse != null) {
            CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(followResponse.getCommunityTypeId());
            if (communityTypeEnum == CommunityTypeEnum.CHANNEL ||
                    communityTypeEnum == CommunityTypeEnum.MEMBER) {
                this.activityName = "member";
                this.activityTitle = followResponse.getName();
                this.activityParams = "id=" + followResponse.getRefIds();
            } else if (communityTypeEnum == CommunityTypeEnum.GENRE) {
                this.activityName = "genre";
                this.activityTitle = followResponse.getName();
                this.activityParams = "id=" + followResponse.getRefIds();
            } else if (communityTypeEnum == CommunityTypeEnum.KEYWORD) {
                this.activityName = "topicsearch";
                this.activityTitle = followResponse.getName();
                if (!TextUtils.isEmpty(followResponse.getKeywords())) {
                    this.activityParams = "keyword=" + followResponse.getKeywords();
                }else {
                    this.activityParams = "keyword=" + followResponse.getName();
                }
            } else {
                this.activityName = "tag";
                this.activityTitle = followResponse.getName();
                this.activityParams = "id=" + followResponse.getRefIds();
            }
            // Appends the image after whichever branch ran. For example, "id=4" with image U
            // becomes "id=4&imageurl=U".
            if (!TextUtils.isEmpty(this.activityParams)) {
                this.activityParams = this.activityParams + "&imageurl=" + followResponse.getImageUrl();
            }
        }
    }

    /**
     * getGroupCommunityLabelInfo() must not return null, because it is dereferenced right away
     * outside any try. A type outside the listed ones leaves name and params null, so no image is
     * appended and navigate() ends in the switch's null handling, which opens the home screen.
     */
    public Navigator(Activity activity, GroupLabelInfo group, String screenOrigin) {
        this.activity = activity;
        this.pageName = screenOrigin;
        if (group != null) {
            CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(group.getGroupCommunityLabelInfo().getCommunityTypeId());
            if (communityTypeEnum == CommunityTypeEnum.CHANNEL ||
                    communityTypeEnum == CommunityTypeEnum.MEMBER) {
                this.activityName = "member";
                this.activityTitle = group.getGroupCommunityLabelInfo().getName();
                this.activityParams = "id=" + group.getGroupCommunityLabelInfo().getId();
            } else if (communityTypeEnum == CommunityTypeEnum.GENRE) {
                this.activityName = "genre";
                this.activityTitle = group.getGroupCommunityLabelInfo().getName();
                this.activityParams = "id=" + group.getGroupCommunityLabelInfo().getId();
            } else if (communityTypeEnum == CommunityTypeEnum.INDUSTRY) {
                this.activityName = "industry";
                this.activityTitle = group.getGroupCommunityLabelInfo().getName();
                this.activityParams = "id=" + group.getGroupCommunityLabelInfo().getId();
            } else if (communityTypeEnum == CommunityTypeEnum.COMPANY) {
                this.activityName = "company";
                this.activityTitle = group.getGroupCommunityLabelInfo().getName();
                this.activityParams = "id=" + group.getGroupCommunityLabelInfo().getId();
            } else if (communityTypeEnum == CommunityTypeEnum.PRODUCT) {
                this.activityName = "product";
                this.activityTitle = group.getGroupCommunityLabelInfo().getName();
                this.activityParams = "id=" + group.getGroupCommunityLabelInfo().getId();
            } else if (communityTypeEnum == CommunityTypeEnum.TOPIC) {
                this.activityName = "tag";
                this.activityTitle = group.getGroupCommunityLabelInfo().getName();
                this.activityParams = "id=" + group.getGroupCommunityLabelInfo().getId();
            }
            if (!TextUtils.isEmpty(this.activityParams)) {
                this.activityParams = this.activityParams + "&imageurl=" + group.getGroupCommunityLabelInfo().getImageUrl();
            }
        }
    }

    /**
     * Same mapping as the group constructor, but read directly from the community. Unlisted types
     * leave activityName null, which leads to the home-screen fallback when navigate() runs.
     */
    public Navigator(Activity activity, Community community, String screenOrigin) {
        this.activity = activity;
        this.pageName = screenOrigin;
        if (community != null) {
            CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(community.getCommunityTypeId());
            if (communityTypeEnum == CommunityTypeEnum.CHANNEL ||
                    communityTypeEnum == CommunityTypeEnum.MEMBER) {
                this.activityName = "member";
                this.activityTitle = community.getName();
                this.activityParams = "id=" + community.getId();
            } else if (communityTypeEnum == CommunityTypeEnum.GENRE) {
                this.activityName = "genre";
                this.activityTitle = community.getName();
                this.activityParams = "id=" + community.getId();
            } else if (communityTypeEnum == CommunityTypeEnum.INDUSTRY) {
                this.activityName = "industry";
                this.activityTitle = community.getName();
                this.activityParams = "id=" + community.getId();
            } else if (communityTypeEnum == CommunityTypeEnum.COMPANY) {
                this.activityName = "company";
                this.activityTitle = community.getName();
                this.activityParams = "id=" + community.getId();
            } else if (communityTypeEnum == CommunityTypeEnum.PRODUCT) {
                this.activityName = "product";
                this.activityTitle = community.getName();
                this.activityParams = "id=" + community.getId();
            } else if (communityTypeEnum == CommunityTypeEnum.TOPIC) {
                this.activityName = "tag";
                this.activityTitle = community.getName();
                this.activityParams = "id=" + community.getId();
            }
            if (!TextUtils.isEmpty(this.activityParams)) {
                this.activityParams = this.activityParams + "&imageurl=" + community.getImageUrl();
            }
        }
    }

    /**
     * Channel and member go to "member" and genre to "genre", both using the label's community id.
     * Keyword goes to "topicsearch", preferring the alternate label name. Any other type becomes
     * "tag" with the label's own id. Unlike the other community constructors, no imageurl
     * parameter is added here.
     */
    public Navigator(Activity activity, Tag label, String screenOrigin) {
        this.activity = activity;
        this.pageName = screenOrigin;
        if (label != null) {
            CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(label.getCommunityTypeId());
            if (communityTypeEnum == CommunityTypeEnum.CHANNEL ||
                    communityTypeEnum == CommunityTypeEnum.MEMBER) {
                this.activityName = "member";
                this.activityTitle = label.getLabelName();
                this.activityParams = "id=" + label.getCommunityId();
            } else if (communityTypeEnum == CommunityTypeEnum.GENRE) {
                this.activityName = "genre";
                this.activityTitle = label.getLabelName();
                this.activityParams = "id=" + label.getCommunityId();
            } else if (communityTypeEnum == CommunityTypeEnum.KEYWORD) {
                this.activityName = "topicsearch";
                this.activityTitle = label.getLabelName();
                if (!TextUtils.isEmpty(label.getAltLabelName())){
                    this.activityParams = "keyword=" + label.getAltLabelName();
                }else {
                    this.activityParams = "keyword=" + label.getLabelName();
                }
            } else {
                this.activityName = "tag";
                this.activityTitle = label.getLabelName();
                this.activityParams = "id=" + label.getId();
            }
        }
    }


    /**
     * Title, image field and "id=" are set before the type is known, so every branch starts from
     * "id=<id>". The keyword branch appends the name, giving for example "id=9&keyword=budget".
     * The image goes into the imageUrl field, which navigateToActivity uses as its last image
     * fallback.
     */
    public Navigator(Activity activity, MetricObject metricObject, String screenOrigin,ViewHolderData viewData) {
        this.activity = activity;
        this.pageName = screenOrigin;
        if (metricObject != null) {
            CommunityTypeEnum communityTypeEnum = LabelHelper.getCommunityTypeEnumForId(metricObject.getCommunityTypeId());
            this.activityTitle = metricObject.getName();
            this.imageUrl = metricObject.getImageUrl();
            this.activityParams = "id=" + metricObject.getId();
            if (communityTypeEnum == CommunityTypeEnum.CHANNEL ||
                    communityTypeEnum == CommunityTypeEnum.MEMBER) {
                this.activityName = "source";
            }
            else if (communityTypeEnum == CommunityTypeEnum.KEYWORD) {
                this.activityName = "topicsearch";
                if (!TextUtils.isEmpty(metricObject.getName())) {
                    this.activityParams = this.activityParams+"&keyword=" + metricObject.getName();
                }
                else {
                    this.activityParams = this.activityParams + "&keyword=" + metricObject.getName();
                }
            } else {
                this.activityName = "tag";

            }
        }
    }

    /**
     * Priority is fixed: video URL, then a non-empty web URL, exact "list-small" or "list-large",
     * case-insensitive "news_detail", then the general switch. For example, a post with name
     * "news_detail" and a SHARE-card link opens the web view, because webUrl is checked first.
     */
    public void navigate() {
        if (!TextUtils.isEmpty(this.videoUrl)) {
            navigateToFullScreenVideoActivity();
        } else if (isWebView(getWebUrl())) {
            navigateToWebView();
        } else if (isSmallListView(getActivityName())) {
            navigateToSimpleListView("small");
        } else if (isLargeListView(getActivityName())) {
            navigateToSimpleListView("large");
        } else if (isNewsDetail(getActivityName())) {
            navigateToNewsDetailActivity();
        } else {
            navigateToActivity(getActivityTitle(), getActivityName(), getActivityParams(), getActivity(),
                    getBackgroundImageUrl(), getImageUrl(), getWebUrl());
        }
    }

    /**
     * Case-sensitive exact match, so "List-Small" is not treated as a list and falls through to
     * the later checks.
     */
    private boolean isSmallListView(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        if (activityName.equals("list-small")) {
            return true;
        }
        return false;
    }

    private boolean isLargeListView(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        if (activityName.equals("list-large")) {
            return true;
        }
        return false;
    }

    /**
     * Any non-empty string counts as a web URL; the URL is not validated here.
     */
    private boolean isWebView(String webUrl) {
        return TextUtils.isEmpty(webUrl) ? false : true;
    }

    /**
     * Ignores case, so "NEWS_DETAIL" also opens the news detail route.
     */
    private boolean isNewsDetail(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        if (activityName.equalsIgnoreCase("news_detail")) {
            return true;
        }
        return false;
    }


    /**
     * Public entry point for routes keyed by name. The switch uses the arguments but still reads
     * pageName, actionType, imageUrl and the notification flag from this instance. The whole
     * switch sits in a try: any exception, including a null name or a failed launch, opens
     * HomeActivity on a cleared task and finishes the current activity.
     */
    public void navigateToActivity(String title, String navigatingActivity, String params, Activity activity, String backgroundImageUrl,
                                   String imageUrl, String webUrl) {
        try {
            // The parsed map may be null or empty. Most cases guard against that, and those that
            // do not rely on the catch below.
            Map<String, String> paramMap = Utils.stringToParams(params);
            String imageUrlParam = "";
            // Image resolution order: a non-empty argument wins, then the "imageurl" parameter,
            // then the imageUrl field. For example, an empty argument with params
            // "id=3&imageurl=U" gives U, and an empty argument with no params gives the field.
            if (TextUtils.isEmpty(imageUrl) && paramMap != null && paramMap.size() > 0) {
                imageUrlParam = paramMap.get("imageurl");
            } else {
                imageUrlParam = imageUrl;
            }
            if (TextUtils.isEmpty(imageUrlParam)) {
                imageUrlParam = this.imageUrl;
            }
            // Shared analytics payload: "origin" is always set, and "type" is added only when
            // actionType is non-empty.
            Bundle params1 = new Bundle();
            params1.putString("origin", this.pageName);
            if (!TextUtils.isEmpty(this.actionType)) {
                params1.putString("type", this.actionType);
            }
            // A Java String switch throws NullPointerException on a null value, which the catch
            // below turns into the home-screen fallback.
            switch (navigatingActivity) {
                case "classifieds":
                    activity.startActivity(new Intent(activity, ClassifiedsActivity.class).putExtra("p.title", title).putExtra("source.page", this.pageName));
                    break;
                case "news_foryou":
                case "jobs":
                    // One case serves two names: "jobs" opens JobsActivity and "news_foryou" opens
                    // NewsTabsActivity.
                    activity.startActivity(new Intent(activity, "jobs".equals(navigatingActivity) ? JobsActivity.class : NewsTabsActivity.class).putExtra("source.page", this.pageName));
                    break;
                case "lol":
                case "memes":
                    // "lol" opens FunActivity and "memes" opens MemesActivity.
                    activity.startActivity(new Intent(activity, "lol".equals(navigatingActivity) ? FunActivity.class : MemesActivity.class).putExtra("source.page", this.pageName));
                    break;
                case "l2genre":
                    // Reads "id" without a null check on the map. A null map throws, and the catch
                    // then opens the home screen instead.
                    activity.startActivity(new Intent(activity, Level2GenreActivity.class).putExtra("level2.genre.id", paramMap.get("id"))
                            .putExtra("key.title", title).putExtra("source.page", this.pageName));
                    break;
                case "group":
                    // Like "location", nothing opens without an id.
                    if (paramMap != null && !TextUtils.isEmpty(paramMap.get("id"))) {
                        Intent groupIntent = new Intent(activity, CommunityGroupActivity.class);
                        groupIntent.putExtra("selected.group.id", paramMap.get("id"));
                        groupIntent.putExtra("source.page", this.pageName);
                        activity.startActivity(groupIntent);
                    }
                    break;
                case "groups":
                    Intent groupsIntent = new Intent(activity, GroupListActivity.class);
                    groupsIntent.putExtra("source.page", this.pageName);
                    activity.startActivity(groupsIntent);
                    break;
                case "livechannels":
                    // The event is logged before the launch, so it is recorded even if
                    // startActivity then throws and the catch takes over.
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("live_channels"), params1);
                    Intent liveIntent = new Intent(activity, LiveChannelActivity.class);
                    liveIntent.putExtra("source.page", this.pageName);
                    if (isNotification()) {
                        liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(liveIntent);
                    // The transition is applied right after startActivity so that it animates this
                    // launch. On notch devices the default transition is kept.
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;
                case "epapers":
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("epapers"), params1);
                    Intent epaperIntent = new Intent(activity, EpaperActivity.class);
                    epaperIntent.putExtra("source.page", this.pageName);
                    if (isNotification()) {
                        epaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(epaperIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;
                // Needs a non-empty "id". The name and image are taken from the "name" and
                // "imageurl" parameters and sent as a CommunityLocation extra together with the
                // title.
                case "location":
                    if (paramMap != null && paramMap.size() > 0) {
                        String locationId = paramMap.get("id");
                        if (!TextUtils.isEmpty(locationId)) {
                            CommunityLocation communityLocation = new CommunityLocation();
                            communityLocation.setId(locationId);
                            communityLocation.setName(paramMap.get("name"));
                            communityLocation.setImageUrl(paramMap.get("imageurl"));
                            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("nearby_location"), params1);

                            Intent intent = new Intent(activity, CommunityLocationActivity.class);
                            intent.putExtra("source.page", this.pageName);
                            intent.putExtra("community.edit.location", communityLocation);
                            intent.putExtra("activity.title", title);
                            if (isNotification()) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;
                case "photos":
                    //Photos
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("photos"), params1);

                    Intent intent = new Intent(activity, PhotosActivity.class);
                    intent.putExtra("source.page", this.pageName);
                    if (isNotification()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;

                case "videos":
                    //Videos List
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("videos_list"), params1);

                    Intent videoIntent = new Intent(activity, AutoPlayVideosActivity.class);
                    videoIntent.putExtra("source.page", this.pageName);
                    if (isNotification()) {
                        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(videoIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;

                // Builds a Community on the spot: the localized polls string as its name, the
                // resolved image, and the background image from the argument. This is passed as
                // "selected.group".
                case "polls":
                    //Polls
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("polls"), params1);

                    Community pollCommunity = new Community();
                    pollCommunity.setImageUrl(imageUrlParam);
                    pollCommunity.setName(activity.getString(R.string.polls));
                    pollCommunity.setBackgroundImageUrl(backgroundImageUrl);
                    Intent pollIntent = new Intent(activity, CommunityPollsActivity.class);
                    pollIntent.putExtra("selected.group", pollCommunity);
                    pollIntent.putExtra("source.page", this.pageName);
                    if (isNotification()) {
                        pollIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(pollIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;

                case "nearby":
                    //Nearby communities
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("nearby_community"), params1);

                    // Starts from the resolved image, but when any parameter exists the banner is
                    // taken from "imageurl" alone. For example, "subtitle=x" with no imageurl
                    // yields a null banner.
                    String communtyBannerImageUrl = imageUrlParam;
                    String subTitle = null;
                    String text = null;
                    if (paramMap != null && paramMap.size() > 0) {
                        communtyBannerImageUrl = paramMap.get("imageurl");
                        subTitle = paramMap.get("subtitle");
                        text = paramMap.get("text");
                    }
                    Intent nearByIntent = new Intent(activity, NearbyCommunityActivity.class);
                    nearByIntent.putExtra("key.title", title);
                    nearByIntent.putExtra("subtitle", subTitle);
                    nearByIntent.putExtra("text", text);
                    nearByIntent.putExtra("preference.banner.image", communtyBannerImageUrl);
                    nearByIntent.putExtra("source.page", this.pageName);
                    nearByIntent.putExtra("type", "navigator");
                    if (isNotification()) {
                        nearByIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(nearByIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;

                // Prefers an explicit "videoCode" parameter and otherwise extracts the code from
                // "url". The code, not the full URL, goes into "video.url", and nothing opens when
                // neither source yields one.
                case "youtube":
                    //Native youtube
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("video"), params1);

                    if (paramMap != null && paramMap.size() > 0) {
                        String youTubeUrl = paramMap.get("url");
                        String videoCode = paramMap.get("videoCode");
                        if (TextUtils.isEmpty(videoCode)) {
                            videoCode = Util.extractVideoCodeFromYoutubeUrl(youTubeUrl);
                        }
                        if (!TextUtils.isEmpty(videoCode)) {
                            Intent intent1 = new Intent(activity, FullscreenVideoActivity.class);
                            intent1.putExtra("video.type", "99");
                            intent1.putExtra("video.url", videoCode);
                            intent1.putExtra("source.page", this.pageName);
                            if (isNotification()) {
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent1);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                // Opens the profile only for a non-empty "id". The intent comes from
                // UserProfileActivity's builder and carries the page name.
                case "member":
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("member_profile"), params1);

                    //Member profile
                    if (paramMap != null && paramMap.size() > 0) {
                        String memberId = paramMap.get("id");
                        if (!TextUtils.isEmpty(memberId)) {
                            Intent intent1 = UserProfileActivity.IntentBuilder.getBuilder().setMemberId(memberId).setPageName
                                    (pageName).build(activity);
                            if (isNotification()) {
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent1);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                // An intentional no-op. The phone/install constructor assigns "DNN" when it is
                // given no activity name.
                case "DNN":
                    break;

                // Unlike "member", any non-empty map opens the profile, and a missing "id" sends a
                // null "member.id" extra.
                case "channel":
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("member_profile"), params1);

                    if (paramMap != null && paramMap.size() > 0) {
                        String channelId = paramMap.get("id");
                        Intent channelIntent = new Intent(activity, UserProfileActivity.class);
                        channelIntent.putExtra("member.id", channelId);
                        channelIntent.putExtra("source.page", this.pageName);
                        if (isNotification()) {
                            channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        activity.startActivity(channelIntent);
                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                    }
                    break;

                // Needs a non-empty "id". The title, resolved image and "keyword" parameter are
                // forwarded; a missing keyword is sent as null.
                case "tag":
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), params1);
                    if (paramMap != null && paramMap.size() > 0) {
                        String tagId = paramMap.get("id");
                        if (!TextUtils.isEmpty(tagId)) {
                            Intent intent2 = new Intent(activity, TagActivity.class);
                            intent2.putExtra("tag.id", tagId);
                            intent2.putExtra("key.title", title);
                            intent2.putExtra("source.page", this.pageName);
                            intent2.putExtra("image.url", imageUrlParam);
                            intent2.putExtra("keyword", paramMap.get("keyword"));
                            if (isNotification()) {
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent2);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                case "topicsearch":
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("topic_search"), params1);

                    if (paramMap != null && paramMap.size() > 0) {
                        String keyWord = paramMap.get("keyword");
                        // A non-empty "imageurl" parameter overrides the image resolved earlier.
                        // This matters when an explicit image argument was given.
                        if (!TextUtils.isEmpty(paramMap.get("imageurl"))) {
                            imageUrlParam = paramMap.get("imageurl");
                        }
                        // Nothing opens without a keyword. The analytics event above has already
                        // been logged by then.
                        if (!TextUtils.isEmpty(keyWord)) {
                            Intent topicSearchIntent = new Intent(activity, TopicSearchActivity.class);
                            topicSearchIntent.putExtra("keyword", keyWord);
                            topicSearchIntent.putExtra("key.title", title);
                            topicSearchIntent.putExtra("image.url", imageUrlParam);
                            topicSearchIntent.putExtra("source.page", this.pageName);
                            if (isNotification()) {
                                topicSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(topicSearchIntent);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                case "genre":
                    // The event is logged only once a non-empty id exists, unlike most cases. The
                    // id is sent under both "id" and "genreid".
                    if (paramMap != null && paramMap.size() > 0) {
                        String genreId = paramMap.get("id");
                        if (!TextUtils.isEmpty(genreId)) {
                            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("genre"), params1);
                            Intent intent2 = new Intent(activity, GenreDetailActivity.class);
                            intent2.putExtra("id", genreId);
                            intent2.putExtra("genreid", genreId);
                            intent2.putExtra("key.title", title);
                            intent2.putExtra("subtitle", paramMap.get("subtitle"));
                            intent2.putExtra("image.url", imageUrlParam);
                            intent2.putExtra("source.page", this.pageName);
                            if (isNotification()) {
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent2);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                case "feedback":
                    //Give feedback
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("feedback"), params1);

                    Intent feedBackIntent = new Intent(activity, ContactUsActivity.class);
                    feedBackIntent.putExtra("source.page", this.pageName);
                    if (isNotification()) {
                        feedBackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(feedBackIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                    break;

                // Uses the webUrl argument, not the field. Utils.deriveWebviewUrl adjusts it
                // before the custom tab opens, and WebviewFallback handles devices without a
                // custom-tab provider.
                case "customtabview":
                    //Custom tabs
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("custom_tab_web_detail"), params1);

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(webUrl,
                            null)), new WebviewFallback());
                    break;

                case "dynamictabs":
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("dynamic_tabs"), params1);

                    if (paramMap != null && paramMap.size() > 0) {
                        String id = paramMap.get("id");
                        if (!TextUtils.isEmpty(id)) {
                            Intent tabIntent = new Intent(activity, DynamicTabsActivity.class);
                            tabIntent.putExtra("source.page", this.pageName);
                            tabIntent.putExtra("image.url", imageUrlParam);
                            tabIntent.putExtra("key.title", title);
                            tabIntent.putExtra("id", paramMap.get("id"));
                            tabIntent.putExtra("subtitle", paramMap.get("subtitle"));
                            // Only the exact text "1" enables the date filter; a missing value or
                            // any other value such as "true" sends false.
                            if ("1".equals(paramMap.get("datefilter"))) {
                                tabIntent.putExtra("date.filter", true);
                            } else {
                                tabIntent.putExtra("date.filter", false);
                            }
                            tabIntent.putExtra("activity.name", navigatingActivity);
                            if (isNotification()) {
                                tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(tabIntent);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                case "phone":
                    if (paramMap != null && paramMap.size() > 0) {
                        String mobileNumber = paramMap.get("mobileNumber");
                        if (!TextUtils.isEmpty(mobileNumber)) {
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                            phoneIntent.setData(Uri.parse("tel:" + mobileNumber));
                            if (isNotification()) {
                                phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(phoneIntent);
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                // Needs a non-empty "appUrl", which the phone/install constructor stores.
                // Util.goToPlayStore does the launch and receives the notification flag itself.
                case "install":
                    if (paramMap != null && paramMap.size() > 0) {
                        String appUrl = paramMap.get("appUrl");
                        if (!TextUtils.isEmpty(appUrl)) {
                            Util.goToPlayStore(appUrl, activity, isNotification());
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                    break;

                // An unknown name clears the task, opens HomeActivity on the "vibe.tab" selection
                // and finishes the current activity. The reverse animation pair is used here.
                default:
                    //Just open the DNN
                    Intent intent2 = new Intent(activity, HomeActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent2.putExtra("tab.selection", "vibe.tab");
                    activity.startActivity(intent2);
                    activity.finish();
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                    break;
            }
        } catch (Exception e) {
            //Just open the DNN
            Intent intent2 = new Intent(activity, HomeActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.putExtra("tab.selection", "vibe.tab");
            activity.startActivity(intent2);
            activity.finish();
            if (!Util.isNotchDevice(activity)) {
                activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        }
    }

    /**
     * The analytics event name is derived from the activity title. DynamicListActivity receives
     * the API URL and parameters to load, with "small" or "large" as the card type.
     */
    private void navigateToSimpleListView(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(getActivityTitle()), bundle);
        Intent intent = new Intent(getActivity(), DynamicListActivity.class);
        intent.putExtra("activity.title", getActivityTitle());
        intent.putExtra("api.url", getActivityAPIUrl());
        intent.putExtra("api.params", getActivityAPIParams());
        intent.putExtra("card.type", type);
        intent.putExtra("source.page", this.pageName);
        if (isNotification()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getActivity().startActivity(intent);
        if (!Util.isNotchDevice(getActivity())) {
            getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Sends the raw videoUrl. Unlike the other video paths, no post object or video type is
     * attached.
     */
    private void navigateToFullScreenVideoActivity() {
        Intent intent = new Intent(activity, FullscreenVideoActivity.class);
        intent.putExtra("video.url", this.videoUrl);
        intent.putExtra("source.page", this.pageName);
        if (isNotification()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
        if (!Util.isNotchDevice(activity)) {
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * Share mode stops an unapproved post with a toast before any screen opens. A post with news
     * type id "98" goes to the full-screen video screen unless itemView is set. Any other post, or
     * a post id found in activityParams, opens NewsDetailActivity.
     */
    private void navigateToNewsDetailActivity() {
        if (share && postObj != null && !Utils.isPostApproved(postObj.getStatus())) {
            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isItemView() && postObj != null && "98".equalsIgnoreCase(postObj.getNewsTypeId())) {
            List<CommunityPost> posts = new ArrayList<>(1);
            if (postObj != null) {
                posts.add(postObj);
            } else {
                // Looks up the post id under "postid", then "postId", then "id". For example,
                // "postId=77&x=1" yields a post holding only id 77.
                Map<String, String> params = Utils.stringToParams(this.activityParams);
                if (params != null && params.size() > 0) {
                    String postId = params.get("postid");
                    if (TextUtils.isEmpty(postId)) {
                        postId = params.get("postId");
                    }
                    if (TextUtils.isEmpty(postId)) {
                        postId = params.get("id");
                    }
                    if (!TextUtils.isEmpty(postId)) {
                        CommunityPost post = new CommunityPost();
                        post.setPostId(postId);
                        posts.add(post);
                    }
                }
            }
            if (CollectionUtils.isEmpty(posts)) {
                return;
            }
            Intent intent = new Intent(activity, FullscreenVideoActivity.class);
            // CommunityPost must implement Parcelable for this cast to succeed.
            intent.putExtra("post.object", (Parcelable) posts.get(0));
            intent.putExtra("source.page", this.pageName);
            if (!TextUtils.isEmpty(this.actionType)) {
                intent.putExtra("type", this.actionType);
            }
            if(isNotification()) {
                // setFlags replaces any flags already set on the intent. Here the intent is new,
                // so the result matches addFlags. NEW_TASK together with CLEAR_TASK clears the
                // existing task before the screen opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            activity.startActivity(intent);
            if (!Util.isNotchDevice(activity)) {
                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
            return;
        }
        List<CommunityPost> posts = new ArrayList<>(1);
        // Reached for every post not taken by the video branch. A null post falls back to the id
        // in activityParams, and nothing opens if neither gives a post.
        if (postObj != null) {
            posts.add(postObj);
        } else {
            Map<String, String> params = Utils.stringToParams(this.activityParams);
            if (params != null && params.size() > 0) {
                String postId = params.get("postid");
                if (TextUtils.isEmpty(postId)) {
                    postId = params.get("postId");
                }
                if (TextUtils.isEmpty(postId)) {
                    postId = params.get("id");
                }
                if (!TextUtils.isEmpty(postId)) {
                    CommunityPost post = new CommunityPost();
                    post.setPostId(postId);
                    posts.add(post);
                }
            }
        }
        if (CollectionUtils.isEmpty(posts)) {
            return;
        }
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("source.page", this.pageName);
        // The card type is sent as its enum text, and only when set. The receiver gets no
        // "card.type" extra for a null card type.
        if (cardType != null) {
            intent.putExtra("card.type", this.cardType.toString());
        }
        intent.putExtra("post.position.in.list", position);
        intent.putExtra("screen.location", this.screenLocation);
        intent.putExtra("post.object", (Parcelable) posts.get(0));
        intent.putExtra("notification.id", this.notificationId);
        intent.putExtra("magazine.notification.type", this.magazineType);
        intent.putExtra("card.share.type", share);
        if (!TextUtils.isEmpty(this.actionType)) {
            intent.putExtra("type", this.actionType);
        }
        // The cast needs contentParams to be an ArrayList. The field starts as one, but
        // setContentParams accepts any List.
        intent.putStringArrayListExtra("content.params", (ArrayList<String>) getContentParams());
        if(isNotification()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (!Util.isNotchDevice(activity)) {
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    /**
     * The analytics event name combines "web_detail_" with the part that Util.getLinkPart extracts
     * from the URL, or is plain "web_detail" when that part is empty. The URL is then adjusted by
     * Utils.deriveWebviewUrl and opened in a custom tab.
     */
    private void navigateToWebView() {
        String action = Util.getLinkPart(getWebUrl());
        if (!TextUtils.isEmpty(action)) {
            action = "web_detail_" + action;
        } else {
            action = "web_detail";
        }
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(action), bundle);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(getWebUrl(), null)),
                new WebviewFallback());
    }

    /**
     * Finishes the calling activity after the launch, so the login screen replaces it on the back
     * stack.
     */
    private void navigateToMobileLogin(Activity activity, String type) {
        Intent intent = new Intent(activity, MobileLoginActivity.class);
        if (isNotification()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mobile.login.type", type);
        activity.startActivity(intent);
        activity.finish();
        if (!Util.isNotchDevice(activity)) {
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return this.pageName;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getActivityAPIParams() {
        return activityAPIParams;
    }

    public String getActivityAPIUrl() {
        return activityAPIUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityParams() {
        return activityParams;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setActivityAPIParams(String activityAPIParams) {
        this.activityAPIParams = activityAPIParams;
    }

    public void setActivityAPIUrl(String activityAPIUrl) {
        this.activityAPIUrl = activityAPIUrl;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityParams(String activityParams) {
        this.activityParams = activityParams;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * A non-empty value here makes navigate() open the web view instead of the screen named by
     * activityName.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setCommunityPost(CommunityPost postObj) {
        this.postObj = postObj;
    }

    public CommunityPost getCommunityPost() {
        return this.postObj;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setScreenLocation(String location) {
        this.screenLocation = location;
    }

    public String getScreenLocation() {
        return screenLocation;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public boolean isHideHeaderFooter() {
        return hideHeaderFooter;
    }

    public void setHideHeaderFooter(boolean hideHeaderFooter) {
        this.hideHeaderFooter = hideHeaderFooter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public String getMagazineType() {
        return magazineType;
    }

    public void setMagazineType(String magazineType) {
        this.magazineType = magazineType;
    }

    /**
     * Returns this so it can be chained before navigate(). When true, it bypasses the full-screen
     * video branch for news type id "98".
     */
    public Navigator setItemView(boolean itemView) {
        this.itemView = itemView;
        return this;
    }

    public boolean isItemView() {
        return itemView;
    }

    /**
     * A non-empty value makes navigate() open FullscreenVideoActivity ahead of every other route.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns this for chaining. Set it when launching from a notification context so that the
     * routes add FLAG_ACTIVITY_NEW_TASK.
     */
    public Navigator setNotification(boolean notification) {
        this.notification = notification;
        return this;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isHide360() {
        return hide360;
    }

    public void setHide360(boolean hide360) {
        this.hide360 = hide360;
    }

    /**
     * Returns this for chaining. The list must be an ArrayList, because the news-detail route
     * casts it when building the intent.
     */
    public Navigator setContentParams(List<String> contentParams) {
        this.contentParams = contentParams;
        return this;
    }

    public List<String> getContentParams() {
        return contentParams;
    }
}
