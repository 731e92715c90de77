/*
 * Keeps per-install counters, timestamps and a previous-tab int in one private SharedPreferences
 * file named app_metrics, reached through a single lazily created instance. Getters read a key
 * with a default of 0 for numbers and null for strings. Setters and increment methods write back
 * with commit, which stores the change before the call returns. Every increment method except
 * incrementAppOpenCount reads the stored value and adds one, then asks isTutorialReset whether the
 * stored value already passed a per-key limit, and writes 0 instead when it did.
 * getNotificationNumber both reads and advances its own counter.
 */
package com.alvabex.news.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvabex.news.appbase.AppContext;

public class AppMetrics {

    /**
     * Shared instance, created on the first getInstance call; every caller then works through one
     * preferences handle.
     */
    private static AppMetrics appMetrics;

    /**
     * Name of the preferences file, opened once by the constructor; changing it starts from an
     * empty file and leaves earlier values unread.
     */
    private String FILE_NAME = "app_metrics";

    private SharedPreferences preferences;

    /**
     * Preference keys. The string values, not the constant names, are what is stored, so editing a
     * value loses access to anything already saved under the old key.
     */
    private static final String previousTab = "previous.tab";
    private static final String notificationNumber = "notification.number";

    private static final String appOpenCount = "app.open.count";
    private static final String previousInappUpdateRequestTs = "previous,inapp.update.request.ts";
    private static final String previousInappReviewRequestTs = "previous,inapp.review.request.ts";
    private static final String personalizedTopicSelectionTs = "personalized.topic.selection.ts";
    private static final String lastFollowedTs = "last.followed.ts";
    private static final String locationSuggestionTs = "location.suggestion.ts";
    private static final String scrollCount = "scroll.count";
    private static final String postClickCount = "post.click.count";
    private static final String articleFlipTutorialScreenCount = "article.flip.tutorial.screen.count";
    private static final String photoSwipeTutorialScreenCount = "photo.question.tutorial.screen.count";
    private static final String photosSlideFlipTutorialScreenCount = "photos.slide.flip.tutorial.screen.count";
    private static final String postCardDisplayCount = "post.card.display.count";
    private static final String ratingPopupCount = "rating.popup.count";
    private static final String languageSuggestionCount = "language.suggestion.count";
    private static final String notificationPopupCount = "notification.popup.count";
    private static final String overlayAppsNotificationCount = "overlay.apps.notification.count";
    private static final String caShareCardDisplayCount = "ca.share.card.display.count";
    private static final String articleSwipeTutorialScreenCount = "article.swipe.tutorial.screen.count";
    private static final String postQuestionTutorialScreenCount = "post.question.tutorial.screen.count";
    private static final String memberProfileHintCount = "member.profile.hint.count";
    private static final String appOpenTs = "app.open.ts";
    private static final String appTutorialCount = "app.tutorial.count";
    private static final String tabsTutorialCount = "tabs.tutorial.count";
    private static final String caTutorialCount = "ca.tutorial.count";

    /**
     * Private, so instances come only from getInstance; opens the file in MODE_PRIVATE through the
     * object AppContext.getInstance returns.
     */
    private AppMetrics() {
        preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on first use and returns that same object on every later call.
     */
    public static AppMetrics getInstance() {
        if(appMetrics == null) {
            appMetrics = new AppMetrics();
        }
        return appMetrics;
    }

    // Whether the counter for the given key has passed its limit and should start over
    private boolean isTutorialReset(String tutorial) {
        // Compares the value now stored, read through its getter, against a fixed limit per key:
        // 30 for article swipe; 20 for photo swipe, photos slide flip and overlay apps
        // notification; 15 for post card display; 10 for member profile hint; 5 for language
        // suggestion, rating popup and ca share card. Each test uses strictly greater.
        if (articleSwipeTutorialScreenCount.equals(tutorial)) {
            if (getArticleSwipeTutorialScreenCount() > 30) {
                return true;
            }
        }
        if (photoSwipeTutorialScreenCount.equals(tutorial)) {
            if (getPhotoSwipeTutorialScreenCount() > 20) {
                return true;
            }
        }
        if (photosSlideFlipTutorialScreenCount.equals(tutorial)) {
            if (getPhotosSideFlipTutorialScreenCount() > 20) {
                return true;
            }
        }
        if (postCardDisplayCount.equals(tutorial)) {
            if (getPostCardDisplayCount() > 15) {
                return true;
            }
        }
        if (languageSuggestionCount.equals(tutorial)) {
            if (getLanguageSuggestionCount() > 5) {
                return true;
            }
        }
        if (ratingPopupCount.equals(tutorial)) {
            if (getRatingPopupCount() > 5) {
                return true;
            }
        }
        if (caShareCardDisplayCount.equals(tutorial)) {
            if (getCaShareCardDisplayCount() > 5) {
                return true;
            }
        }
        if (overlayAppsNotificationCount.equals(tutorial)) {
            if (getOverlayAppsNotificationCount() > 20) {
                return true;
            }
        }
        if (memberProfileHintCount.equals(tutorial)) {
            if (getMemberProfileHintCount() > 10) {
                return true;
            }
        }


       // Reached for the listed keys while still within their limits, and for every other key,
       // such as scroll or tutorial counts, which therefore never reset here.
       return false;
    }

    /**
     * Hands out the same SharedPreferences, so writes made through it are seen by this class's
     * getters and the other way round.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getAppOpenCount() {
        return preferences.getInt(appOpenCount,0);
    }

    /**
     * These timestamps are kept as strings in whatever form callers pass, and read back as null
     * when nothing is stored.
     */
    public String getPreviousInappUpdateRequestTs() {
        return preferences.getString(previousInappUpdateRequestTs, null);
    }

    public String getPreviousInappReviewRequestTs() {
        return preferences.getString(previousInappReviewRequestTs, null);
    }


    public String getPersonalizedTopicSelectionTs() {
        return preferences.getString(personalizedTopicSelectionTs, null);
    }

    public String getLastFollowedTs() {
        return preferences.getString(lastFollowedTs, null);
    }

    /**
     * Location suggestion and app open timestamps are longs instead, read back as 0 when unset.
     */
    public long getLocationSuggestionTs() {
        return preferences.getLong(locationSuggestionTs,0);
    }

    public int getScrollCount() {
        return preferences.getInt(scrollCount,0);
    }

    public int getPostClickCount() {
        return preferences.getInt(postClickCount,0);
    }

    public int getArticleFlipTutorialScreenCount() {
        return preferences.getInt(articleFlipTutorialScreenCount,0);
    }

    public int getArticleSwipeTutorialScreenCount() {
        return preferences.getInt(articleSwipeTutorialScreenCount,0);
    }

    public int getPostQuestionTutorialScreenCount() {
        return preferences.getInt(postQuestionTutorialScreenCount,0);
    }

    public int getPhotoSwipeTutorialScreenCount() {
        return preferences.getInt(photoSwipeTutorialScreenCount, 0);
    }

    public int getPhotosSideFlipTutorialScreenCount() {
        return preferences.getInt(photosSlideFlipTutorialScreenCount,0);
    }

    public int getPostCardDisplayCount() {
        return preferences.getInt(postCardDisplayCount,0);
    }

    public int getRatingPopupCount() {
        return preferences.getInt(ratingPopupCount,0);
    }

    public int getLanguageSuggestionCount() {
        return preferences.getInt(languageSuggestionCount,0);
    }

    public int getNotificationPopupCount() {
        return preferences.getInt(notificationPopupCount,0);
    }

    public int getOverlayAppsNotificationCount() {
        return preferences.getInt(overlayAppsNotificationCount, 0);
    }

    public int getCaShareCardDisplayCount() {
        return preferences.getInt(caShareCardDisplayCount, 0);
    }

    public int getMemberProfileHintCount() {
        return preferences.getInt(memberProfileHintCount, 0);
    }

    public long getAppOpenTs() {
        return preferences.getLong(appOpenTs, 0);
    }

    public int getAppTutorialCount() {
        return preferences.getInt(appTutorialCount,0);
    }

    public int getCaTutorialCount() {
        return preferences.getInt(caTutorialCount, 0);
    }

    public int getTabsTutorialCount() {
        return preferences.getInt(tabsTutorialCount,0);
    }


    /**
     * Reads back as 0 when no tab was saved.
     */
    public int getPreviousTab() {
        return preferences.getInt(previousTab,0);
    }

    // Returns the stored number and stores the next one
    public int getNotificationNumber() {
        // The counter starts at 0. The first call returns 0 and stores 1, and the second returns 1
        // and stores 2.
        int number = preferences.getInt(notificationNumber,0);
        if(number > Integer.MAX_VALUE) {
            number = 0;
        }
        // commit writes synchronously, so the next call sees the advanced value, even after the
        // process restarts.
        preferences.edit().putInt(notificationNumber,number+1).commit();
        return number;
    }

    /**
     * Each setter overwrites its key and commits at once, with no check on the value passed.
     */
    public void setPreviousInappUpdateRequestTs(String ts) {
        preferences.edit().putString(previousInappUpdateRequestTs,ts).commit();
    }

    public void setPreviousInappReviewRequestTs(String ts) {
        preferences.edit().putString(previousInappReviewRequestTs,ts).commit();
    }


    public void setPersonalizedTopicSelectionTs(String ts) {
        preferences.edit().putString(personalizedTopicSelectionTs,ts).commit();
    }

    public void setLastFollowedTs(String ts) {
        preferences.edit().putString(lastFollowedTs,ts).commit();
    }

    public void setLocationSuggestionTs(long ts) {
        preferences.edit().putLong(locationSuggestionTs,ts).commit();
    }


    public void setPreviousTab(int tab) {
        preferences.edit().putInt(previousTab, tab).commit();
    }

    public void setAppOpenTs(long ts) {
       preferences.edit().putLong(appOpenTs, ts).commit();
    }


    public void setAppOpenCount(int count) {
        preferences.edit().putInt(appOpenCount, count).commit();
    }

    /**
     * Unlike the other increments this one has no reset limit and goes through the setter instead
     * of its own edit.
     */
    public void incrementAppOpenCount() {
        setAppOpenCount(getAppOpenCount() + 1);
    }

    /**
     * The reset test looks at the value stored before this increment. With 5 stored, 6 is written,
     * because 5 is not above the limit of 5. With 6 stored, isTutorialReset is true and 0 is
     * written, so the stored count runs 0 to 6 and then wraps.
     */
    public void incrementRatingPopupCount() {
        int count = preferences.getInt(ratingPopupCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(ratingPopupCount)) {
            count = 0;
        }
        preferences.edit().putInt(ratingPopupCount,count).commit();
    }

    /**
     * Limit 20: the stored value climbs to 21, and the next call writes 0.
     */
    public void incrementOverlayAppsNotificationCount() {
        int count = preferences.getInt(overlayAppsNotificationCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(overlayAppsNotificationCount)) {
            count = 0;
        }
        preferences.edit().putInt(overlayAppsNotificationCount,count).commit();
    }

    /**
     * notificationPopupCount has no entry in isTutorialReset, so each call only adds one.
     */
    public void incrementNotificationPopupCount() {
        int count = preferences.getInt(notificationPopupCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(notificationPopupCount)) {
            count = 0;
        }
        preferences.edit().putInt(notificationPopupCount,count).commit();
    }


    /**
     * Limit 5: the stored value climbs to 6, and the next call writes 0.
     */
    public void incrementLanguageSuggestionCount() {
        int count = preferences.getInt(languageSuggestionCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(languageSuggestionCount)) {
            count = 0;
        }
        preferences.edit().putInt(languageSuggestionCount,count).commit();
    }


    /**
     * Limit 15: the stored value reaches 16 before wrapping to 0.
     */
    public void incrementPostCardDisplayCount() {
        int count = preferences.getInt(postCardDisplayCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(postCardDisplayCount)) {
            count = 0;
        }
        preferences.edit().putInt(postCardDisplayCount,count).commit();
    }

    /**
     * Clears the post card count directly, outside the limit cycle of the increment above.
     */
    public void resetPostCardDisplayCount() {
        preferences.edit().putInt(postCardDisplayCount,0).commit();
    }


    /**
     * Scroll count has no limit in isTutorialReset, so it just adds one per call.
     */
    public void incrementScrollCount() {
        int count = preferences.getInt(scrollCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(scrollCount)) {
            count = 0;
        }
        preferences.edit().putInt(scrollCount,count).commit();
    }

    /**
     * Post click count likewise has no limit entry.
     */
    public void incrementPostClickCount() {
        int count = preferences.getInt(postClickCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(postClickCount)) {
            count = 0;
        }
        preferences.edit().putInt(postClickCount, count).commit();
    }


    /**
     * Limit 20: wraps to 0 on the call after 21 is stored.
     */
    public void incrementPhotosSlideFlipTutorialScreenCount() {
        int count = preferences.getInt(photosSlideFlipTutorialScreenCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(photosSlideFlipTutorialScreenCount)) {
            count = 0;
        }
        preferences.edit().putInt(photosSlideFlipTutorialScreenCount,count).commit();
    }

    /**
     * Limit 20: wraps to 0 on the call after 21 is stored.
     */
    public void incrementPhotoSwipeTutorialScreenCount() {
        int count = preferences.getInt(photoSwipeTutorialScreenCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(photoSwipeTutorialScreenCount)) {
            count = 0;
        }
        preferences.edit().putInt(photoSwipeTutorialScreenCount,count).commit();
    }

    /**
     * Article flip count has no limit entry, so it only grows.
     */
    public void incrementArticleFlipTutorialScreenCount() {
        int count = preferences.getInt(articleFlipTutorialScreenCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(articleFlipTutorialScreenCount)) {
            count = 0;
        }
        preferences.edit().putInt(articleFlipTutorialScreenCount,count).commit();
    }

    /**
     * Limit 10: the stored value reaches 11, then the next call writes 0.
     */
    public void incrementMemberProfileHintCount() {
        int count = preferences.getInt(memberProfileHintCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(memberProfileHintCount)) {
            count = 0;
        }
        preferences.edit().putInt(memberProfileHintCount,count).commit();
    }

    /**
     * Limit 30: the highest of the limits; the stored value reaches 31 before wrapping.
     */
    public void incrementArticleSwipeTutorialScreenCount() {
        int count = preferences.getInt(articleSwipeTutorialScreenCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(articleSwipeTutorialScreenCount)) {
            count = 0;
        }
        preferences.edit().putInt(articleSwipeTutorialScreenCount,count).commit();

    }

    /**
     * No limit entry, so each call adds one.
     */
    public void incrementPostQuestionTutorialScreenCount() {
        int count = preferences.getInt(postQuestionTutorialScreenCount,0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(postQuestionTutorialScreenCount)) {
            count = 0;
        }
        preferences.edit().putInt(postQuestionTutorialScreenCount,count).commit();

    }

    /**
     * Limit 5: runs 0 to 6, then wraps.
     */
    public void incrementCaShareCardDisplayCount() {
        int count = preferences.getInt(caShareCardDisplayCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(caShareCardDisplayCount)) {
            count = 0;
        }
        preferences.edit().putInt(caShareCardDisplayCount,count).commit();
    }

    /**
     * The tabs, app and ca tutorial counters below have no limit entry and only grow.
     */
    public void incrementTabsTutorialCount() {
        int count = preferences.getInt(tabsTutorialCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(tabsTutorialCount)) {
            count = 0;
        }
        preferences.edit().putInt(tabsTutorialCount,count).commit();
    }

    public void incrementAppTutorialCount() {
        int count = preferences.getInt(appTutorialCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(appTutorialCount)) {
            count = 0;
        }
        preferences.edit().putInt(appTutorialCount,count).commit();
    }

    public void incrementCaTutorialCount() {
        int count = preferences.getInt(caTutorialCount, 0);
        count++;
        if(count > Integer.MAX_VALUE || isTutorialReset(caTutorialCount)) {
            count = 0;
        }
        preferences.edit().putInt(caTutorialCount,count).commit();
    }

}
