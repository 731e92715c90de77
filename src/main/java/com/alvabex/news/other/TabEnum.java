package com.alvabex.news.other;

import com.alvabex.news.R;
import com.alvabex.news.community.util.LabelHelper;

import java.util.Locale;

/**
 * The fixed tabs of the app's tab screens. Each has a title string; the politics and
 * entertainment tabs are the genres "2" and "3", whose label name (when the labels are loaded)
 * is shown instead of that string, as the video tabs do.
 */
public enum TabEnum {
    LATEST(R.string.latest),
    TRENDING(R.string.tab_trending),
    RECOMMENDED(R.string.tab_recommended),
    FOLLOWS(R.string.tab_follows),
    POLITICS(R.string.tab_politics, "2"),
    ENTERTAINMENT(R.string.tab_entertainment, "3"),
    SPORTS(R.string.tab_sports),
    BUSINESS(R.string.tab_business),
    NOTIFICATION_NEWS(R.string.news),
    NOTIFICATION_VIBE(R.string.vibe),
    NOTIFICATION_ALL(R.string.tab_all),
    LIVE_CHANNELS(R.string.tab_live_channels),
    LIVE_EVENTS(R.string.tab_live_events),
    GOVT_JOBS(R.string.tab_govt_jobs),
    BANK_JOBS(R.string.tab_bank_jobs),
    RAILWAY_JOBS(R.string.tab_railway_jobs),
    PRIVATE_JOBS(R.string.tab_private_jobs),
    JOB_NOTIFICATIONS(R.string.tab_job_notifications),
    GENRE_HOME(R.string.tab_home),
    GENRE_VIDEOS(R.string.tab_videos),
    GENRE_LOCAL(R.string.tab_local),
    GENRE_EXPERTS(R.string.tab_experts),
    TRENDING_TOPICS(R.string.tab_trending_topics),
    TRENDING_ALL_TOPICS(R.string.tab_all_topics),
    TOP_PROFILES(R.string.tab_top_profiles),
    FOLLOWING(R.string.tab_following),
    NEARBY_COMMUNITIES(R.string.tab_nearby_communities),
    NEARBY_PEOPLE(R.string.tab_nearby_people),
    NEARBY_EXPERTS(R.string.tab_nearby_experts),
    HOME_NEWS(R.string.news),
    SHOWS(R.string.tab_shows),
    DISTRICTS(R.string.tab_districts),
    CATEGORIES(R.string.tab_categories),
    HOME(R.string.tab_home),
    VIDEOS(R.string.tab_videos),
    LIVE(R.string.live),
    NEWS(R.string.news);

    private final int nameResId;
    /**
     * Genre id whose label name titles the tab, or null.
     */
    private final String genreId;

    TabEnum(int nameResId) {
        this(nameResId, null);
    }

    TabEnum(int nameResId, String genreId) {
        this.nameResId = nameResId;
        this.genreId = genreId;
    }

    /**
     * The genre's label name for a genre tab, or null (also while the labels are not loaded), in
     * which case callers show getNameResId().
     */
    public String getAlias() {
        return genreId == null ? null : LabelHelper.getGenreName(genreId);
    }

    /**
     * The tab's key: the constant's name in lower case, for example "latest". It is matched
     * against "tab.selection.pos" and sent as the tab name to the feeds.
     */
    public String getName() {
        return name().toLowerCase(Locale.ENGLISH);
    }

    public int getNameResId() {
        return nameResId;
    }
}
