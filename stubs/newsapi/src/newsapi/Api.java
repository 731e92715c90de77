/*
 * Part of the working replacement of the app's backend for local runs and tests: the endpoints.
 * Each route is the path after the prefix (see NewsApiServer.PREFIXES); answers are the JSON shapes
 * the app's parsing code reads. Requests are served one at a time, so the store needs no locking.
 */
package newsapi;

import static newsapi.Store.arr;
import static newsapi.Store.i;
import static newsapi.Store.img;
import static newsapi.Store.is;
import static newsapi.Store.name;
import static newsapi.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Api {
    private static final Map<String, String> NEWS_TYPES = Map.of("article", "99", "video", "98", "photo", "96",
            "audio", "89", "poll", "91,92,93,94");
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject p) -> p.get("_ts").getAsLong()).reversed();

    private final Store st;
    private final Map<Pattern, Function<Req, Object>> routes = new LinkedHashMap<>();

    Api(Store store) {
        this.st = store;
        on("customerapp/personalizedfeed/([^/]+)/batch/([^/]+)", this::personalized);
        on("dimlabels/suggestedtopics", r -> tagTopics(r, 0, 20));
        on("customerapp/latest/following/([^/]+)/batch/([^/]+)", r -> pageAt(r, select(r, p -> followed(r, "4,9").contains(s(p, "who"))), 2, 10));
        on("customerapp/latest/followingtopics/([^/]+)/batch/([^/]+)", r -> pageAt(r, select(r, p -> tagsOf(p).stream().anyMatch(followed(r, "14")::contains)), 2, 10));
        on("jobs/([^/]+)/batch/([^/]+)", r -> pageAt(r, select(r, p -> "84".equals(s(p, "type")) && r.g(1).equals(s(p, "job"))), 2, 10));
        on("ads/classifieds/batch/([^/]+)", r -> page(r, st.classifieds.stream().filter(c -> r.list("language").isEmpty() || r.list("language").contains(s(c, "lang")))
                .sorted(NEWEST).collect(Collectors.toList()), 10));
        on("community/industries", this::industries);
        on("explore/dynamictabs", this::dynamicTabs);
        on("dimlabels/trendingtopics/batch/([^/]+)", r -> tagTopics(r, batch(r, 1), 10));
        on("dimlabels/trendingprofiles/batch/([^/]+)", this::trendingProfiles);
        on("tracking/batch/ad", this::adTrackingBatch);
        on("tracking/ad(/.*)?", this::adTracking);
        on("ads/nearbytheaters", this::nearbyTheaters);
        on("utils/activity", this::linkActivity);
        on("member/referrer", this::referrer);
        on("tracking/batch/appevents", this::appEvents);
        on("labels/mainsearch", this::searchLabels);
        on("user/([^/]+)/devicetype/2/follows", this::deviceFollows);
        on("customerapp/nearby/batch/([^/]+)", this::nearby);
        on("community/nearbylocation", this::nearbyLocation);
        on("weather/currentconditions", this::weather);
        on("utils/deeplink", this::deepLink);
        on("companyinfo/android/popup", this::ratePopup);
        on("posts/lol/batch/([^/]+)", this::lol);
        on("posts/latest/batch/([^/]+)", r -> page(r, select(r, p -> !Store.isPoll(p)), 10));
        on("community/locations", this::locations);
        on("community/location", this::locate);
        on("community/upsertmemberlocations", this::upsertMemberLocations);
        on("customerapp/upsertvideo", this::upsertPost);
        on("upload/files/list", this::upload);
        on("restapi/customerapp/(\\d+)/failed", this::uploadFailed);
        on("community/groups", this::groups);
        on("customerapp/customtopics", this::customTopics);
        on("community/labels", this::communityLabels);
        on("polls/(?:latest|unifiedlocation/latest)/batch/([^/]+)", r -> page(r, select(r, Store::isPoll), 10));
        on("polls/nearby/batch/([^/]+)", r -> page(r, select(r, p -> Store.isPoll(p) && near(r, p)), 10));
        on("community/recommendedlocations", this::recommendedLocations);
        on("customerapp/genres", this::genreTree);
        on("community/reporter/([^/]+)/locations", this::reporterLocations);
        on("community/([^/]+)/recentlist", this::recentCommunities);
        on("messages/conversation/([^/]+)", this::conversation);
        on("messages/send", this::sendMessage);
        on("posts/latest/videos/batch/([^/]+)", r -> page(r, select(r, p -> "98".equals(s(p, "type"))), 10));
        on("customerapp/videos/batch/([^/]+)", this::relatedVideos);
        on("customerapp/livechannels/batch/([^/]+)", this::liveChannelPosts);
        on("dimlabels/livechannels", this::liveChannels);
        on("posts/live/batch/([^/]+)", r -> page(r, select(r, p -> is(p, "live")), 10));
        on("customerapp/(trending)?pvtopics/member/([^/]+)/batch/([^/]+)", this::pvTopics);
        on("labels/epaperchannels", this::epaperChannels);
        on("labels/epapers", this::epaperEditions);
        on("posts/search/batch/([^/]+)", this::search);
        on("dimlabels/tags", this::tags);
        on("posts/notificationsearch/batch/([^/]+)", this::notificationSearch);
        on("device/registration", this::registerDevice);
        on("device/updateregistration", this::updateRegistration);
        on("auth/google2/mobile", r -> signIn(r, "googleUid", r.b("uid"), r.b("displayName")));
        on("auth/mobile", r -> r.b("mobileNumber") == null || !r.b("mobileNumber").matches("[0-9]{10}") ? null
                : signIn(r, "mobileNumber", r.b("mobileNumber"), null));
        on("member/update", this::updateMember);
        on("labels/organizations", this::organizations);
        on("dimlabels/genre", this::channelGenres);
        on("notifications/(news|vibe)/member/([^/]+)", r -> notificationsSince(r, r.g(1), r.q("watermark")));
        on("notifications/(news|vibe)/member/([^/]+)/batch/([^/]*)", this::notificationPage);
        on("notifications/components", this::autostartComponents);
        on("customerapp/splash", this::splash);
        on("configs", this::configs);
        on("dimlabels/communitytypes", this::communityTypes);
        on("customerapp/explore/tabs", this::exploreTabs);
        on("customerapp/latest/batch/([^/]+)", r -> page(r, select(r, p -> !r.list("newstype").isEmpty() || !Store.isPoll(p)), 10));
        on("customerapp/unifiedlocation/latest/batch/([^/]+)", r -> page(r, select(r, p -> !r.list("newstype").isEmpty() || !Store.isPoll(p)), 10));
        on("customerapp/toppicks/batch/([^/]+)", this::topPicks);
        on("customerapp/interleavelist/batch/([^/]+)", this::interleave);
        on("customerapp/interleavelist2/batch/([^/]+)", this::related);
        on("customerapp/interleaveslider/batch/([^/]+)", this::slider);
        on("customerapp/channellatestvideos/batch/([^/]+)", this::channelVideos);
        on("customerapp/tagged/batch/([^/]+)", r -> page(r, select(r, p -> true), 10));
        on("customerapp/latest/user/([^/]+)/batch/([^/]+)", this::memberPosts);
        on("posts/trending/batch/([^/]+)", this::trending);
        on("posts/searchtopic/batch/([^/]+)", this::searchTopic);
        on("stories/(newsfeed|mainfeed)/batch/([^/]+)", this::stories);
        on("member/(\\d+)", this::member);
        on("customerapp/posts/related", this::moreLikeThis);
        on("customerapp/(\\d+)", r -> st.postById.containsKey(r.g(1)) ? st.post(st.postById.get(r.g(1)), r.user()) : null);
        on("customerapp/state/([^/]+)/districts", this::districts);
        on("customerapp/genretopics/batch/([^/]+)", this::genreTopics);
        on("customerapp/apptags", this::appTags);
        on("customerapp/stats", this::stats);
        on("customerapp/react", this::react);
        on("ads/list/batch/([^/]+)", this::ads);
        on("answers/answerpoll", this::answerPoll);
        on("answers/latest/post/([^/]+)/batch/([^/]+)", this::answers);
        on("answers/upsertanswer", this::upsertAnswer);
        on("answers/toggleanswer", this::toggleAnswer);
        on("member/([^/]+)/follow/list", this::followList);
        on("member/([^/]+)/follow", this::follow);
        on("member/([^/]+)/unfollow", this::unfollow);
        on("member/block", this::block);
        on("companyinfo/reportbug", this::reportBug);
    }

    /** The ids the member in the path follows with one of the community types given, and those the caller lists (list=). */
    private Set<String> followed(Req r, String types) {
        Set<String> ids = new HashSet<>(r.list("list"));
        for (JsonObject f : st.follows.getOrDefault(r.g(1), Map.of()).values()) {
            if (List.of(types.split(",")).contains(s(f, "communityTypeId"))) ids.add(s(f, "refIds"));
        }
        return ids;
    }

    /** Posts of the genres (type 3) and topics (type 14) the member follows or lists; without any, every post, most read first (ForYouFragment.java:445). */
    private Object personalized(Req r) {
        Set<String> genres = followed(r, "3"), topics = followed(r, "14");
        List<JsonObject> l = select(r, p -> !Store.isPoll(p) && (genres.isEmpty() && topics.isEmpty()
                || genres.contains(s(p, "genre")) || tagsOf(p).stream().anyMatch(topics::contains)));
        if (genres.isEmpty() && topics.isEmpty()) l.sort(Comparator.comparingInt((JsonObject p) -> i(p, "views")).reversed());
        return pageAt(r, l, 2, 10);
    }

    /** The communities of the topics card (HomeIndustriesViewHolder.java:88): the genres that have posts in the caller's language, as CommunityResponse reads them. */
    private Object industries(Req r) {
        JsonArray items = new JsonArray();
        List<JsonObject> posts = select(r, p -> true);
        for (JsonObject g : st.genres.values()) {
            if (posts.stream().noneMatch(p -> s(g, "id").equals(s(p, "genre")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(g, "id"));
            o.addProperty("name", name(g, r.lang()));
            o.addProperty("communityTypeId", "3");
            o.addProperty("imageUrl", img("g" + s(g, "id")));
            o.addProperty("backgroundImageUrl", img("g" + s(g, "id") + "_l"));
            items.add(o);
        }
        return etagged(r, "list", items);
    }

    /** The tabs of the hub named by id, in the caller's language (DefaultTabActivity.java:409, DynamicTabsList). */
    private Object dynamicTabs(Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : st.feeds.getAsJsonArray("dynamicTabs")) {
            JsonObject x = e.getAsJsonObject(), o = new JsonObject();
            if (!s(x, "hub").equals(r.q("id"))) continue;
            for (String k : new String[]{"id", "activity", "activityParams", "activityAPIUrl", "activityAPIParams", "webUrl"}) if (x.has(k)) o.add(k, x.get(k));
            o.addProperty("name", name(x, r.lang()));
            items.add(o);
        }
        return etagged(r, "list", items);
    }

    /** Channels and members by the views of their posts in the languages asked for, as topics (TopProfilesFragment.java:68). */
    private Object trendingProfiles(Req r) {
        Map<String, int[]> use = new LinkedHashMap<>();
        for (JsonObject p : select(r, p -> true)) {
            int[] u = use.computeIfAbsent(s(p, "who"), k -> new int[2]);
            u[0]++;
            u[1] += i(p, "views");
        }
        List<String> ids = new ArrayList<>(use.keySet());
        ids.sort(Comparator.comparingInt((String m) -> use.get(m)[1]).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (String id : ids) {
            JsonObject m = st.members.get(id), t = new JsonObject();
            String type = m != null && "channel".equals(s(m, "role")) ? "4" : "9";
            t.addProperty("id", id);
            t.addProperty("name", st.who(id, false).get("name").getAsString());
            t.addProperty("imageUrl", img("m" + id + "_a"));
            t.addProperty("communityId", id);
            t.addProperty("communityTypeId", type);
            t.addProperty("parentCommunityId", id);
            t.addProperty("parentCommunityTypeId", type);
            t.addProperty("type1", "4".equals(type) ? "channel" : "member");
            t.addProperty("views", use.get(id)[1]);
            t.addProperty("posts", use.get(id)[0]);
            items.add(t);
        }
        return pageOf(r, batch(r, 1), ids, items, 10, "topics");
    }

    /** Ad impressions and clicks in a batch ({"list": [...]}, PVWorkMangerService.java:1438), kept; count = the records stored. */
    private Object adTrackingBatch(Req r) {
        JsonArray list = r.body.has("list") && r.body.get("list").isJsonArray() ? r.body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) if (e.isJsonObject()) st.adEvents.add(e.getAsJsonObject());
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("count", list.size());
        return o;
    }

    /** One ad click (AnalyticsUtil.adTrackingClick: the ad's tracking part, eventname, pagename, userid...), kept. */
    private Object adTracking(Req r) {
        JsonObject e = new JsonObject();
        if (r.g(1) != null) e.addProperty("tracking", r.g(1));
        r.q.forEach(e::addProperty);
        st.adEvents.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    /** The theatres showing a movie ad's movie (id) within 50 km of the point (latitude, longitude), nearest first, and the line that
     * names them (TheaterList, PVLargeAdRecyclerViewHolder.java:298). */
    private Object nearbyTheaters(Req r) {
        double[] at = point(r, "latitude", "longitude");
        List<JsonObject> showing = new ArrayList<>();
        for (JsonElement e : st.theaters.getAsJsonArray("theaters")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement m : t.getAsJsonArray("movies")) if (m.getAsString().equals(r.q("id"))) showing.add(t);
        }
        if (at != null) {
            showing.removeIf(t -> Store.km(at, st.coordinates(t)) > 50);
            showing.sort(Comparator.comparingDouble(t -> Store.km(at, st.coordinates(t))));
        }
        JsonArray list = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject t : showing) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(t, "id"));
            o.addProperty("name", name(t, r.lang()));
            o.addProperty("latitude", s(t, "lat"));
            o.addProperty("longitude", s(t, "lng"));
            if (at != null) o.addProperty("distance", Math.round(Store.km(at, st.coordinates(t)) * 10) / 10.0);
            list.add(o);
            names.add("<b>" + name(t, r.lang()) + "</b>");
        }
        JsonObject title = st.theaters.getAsJsonObject("title"), o = new JsonObject();
        o.addProperty("etag", etag(names));
        o.addProperty("title", names.isEmpty() ? null : String.format(s(title, title.has(String.valueOf(r.lang())) ? String.valueOf(r.lang()) : "1"),
                String.join(", ", names.subList(0, Math.min(2, names.size())))));
        o.add("list", list);
        return o;
    }

    /** The screen a shared link opens (RedirectionActivity, DeepLinkActivity.java:147): a post
     * (/n|a|q/index.php?id=, the site's /a/{id}), a tag (/tag/{id}) or a member (/member/{id}), with the
     * link's campaign and referrer parameters; not found for any other page. */
    private Object linkActivity(Req r) {
        java.net.URI link;
        try {
            link = java.net.URI.create(r.q("url"));
        } catch (RuntimeException e) {
            return null;
        }
        Map<String, String> q = NewsApiServer.query(link.getRawQuery());
        String path = link.getPath() == null ? "" : link.getPath();
        Matcher m = Pattern.compile("/(\\w+)/(?:index\\.php)?([^/]*)").matcher(path);
        String kind = m.matches() ? m.group(1) : "", id = m.matches() && !m.group(2).isEmpty() ? m.group(2) : q.get("id");
        if (id != null && "a".equals(kind) && st.comments.containsKey(id)) id = s(st.comments.get(id), "post");
        String name, title;
        if (Set.of("n", "a", "q").contains(kind) && st.postById.containsKey(id)) {
            name = "news_detail";
            title = s(st.postById.get(id), "title");
        } else if ("tag".equals(kind) && st.tags.containsKey(id)) {
            name = "tag";
            title = name(st.tags.get(id), r.lang());
        } else if ("member".equals(kind) && st.members.containsKey(id)) {
            name = "channel".equals(s(st.members.get(id), "role")) ? "channel" : "member";
            title = s(st.members.get(id), "name");
        } else {
            return null;
        }
        StringBuilder params = new StringBuilder("id=" + id);
        for (String k : new String[]{"utm_source", "utm_medium", "utm_campaign", "invitedby", "promoid"}) {
            if (q.get(k) != null) params.append('&').append(k).append('=').append(q.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("activityName", name);
        o.addProperty("activityTitle", title);
        o.addProperty("activityParams", params.toString());
        return o;
    }

    /** Who brought a device to the app (Utils.pushReferrerData), kept. */
    private Object referrer(Req r) {
        st.referrers.add(r.body.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    /** A batch of app events ({"list": [{eventName, bundle}]}, EventsBatchUploadService.java:125), kept; count "1" = the batch
     * stored, which the app takes as leave to delete what it sent. */
    private Object appEvents(Req r) {
        JsonArray list = r.body.has("list") && r.body.get("list").isJsonArray() ? r.body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) if (e.isJsonObject()) st.events.add(e.getAsJsonObject());
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size() > 0 ? "1" : "0");
        return o;
    }

    /** The search labels: genres and tags, named in the language asked for (LableData, DatabaseFunction.java:58). */
    private Object searchLabels(Req r) {
        JsonArray items = new JsonArray();
        for (Map<String, JsonObject> m : List.of(st.genres, st.tags)) {
            for (JsonObject l : m.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(l, "id"));
                o.addProperty("label", s(l, "name"));
                o.addProperty("altLabel", name(l, r.lang()));
                items.add(o);
            }
        }
        return etagged(r, "labels", items);
    }

    /** What the device or member in the path follows, as FollowInfo reads it (DatabaseFunction.java:75). */
    private Object deviceFollows(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject f : st.follows.getOrDefault(r.g(1), Map.of()).values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(f, "id"));
            o.addProperty("channelId", s(f, "refIds"));
            o.addProperty("followName", s(f, "name"));
            o.addProperty("followType", s(f, "communityTypeId"));
            o.addProperty("isDeleted", "0");
            o.addProperty("sourceType", s(f, "followTypeId"));
            o.addProperty("userId", r.g(1));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("follows", items);
        return o;
    }

    /** Posts near the point (latitude, longitude) within radius km (50 when not given), nearest first, newest first at equal distance
     * (NearByCommunityFragment.java:113, NearbyCommunityActivity.java:171; a page like customerapp/latest/batch). */
    private Object nearby(Req r) {
        double[] at = point(r, "latitude", "longitude");
        if (at == null) return null;
        double radius = r.q("radius") != null ? Double.parseDouble(r.q("radius")) : 50;
        Map<JsonObject, Double> km = new HashMap<>();
        for (JsonObject p : st.posts) {
            double[] pos = st.coordinates(p);
            if (pos != null) km.put(p, Store.km(at, pos));
        }
        List<JsonObject> l = select(r, p -> !Store.isPoll(p) && km.containsKey(p) && km.get(p) <= radius);
        l.sort(Comparator.comparingDouble(km::get));
        return page(r, l, 10);
    }

    /** The named place (district) nearest the point, as CommunityLocation reads it (NearbyCommunityActivity.java:368). */
    private Object nearbyLocation(Req r) {
        double[] at = point(r, "currentlatitude", "currentlongitude");
        if (at == null) return null;
        return st.location(s(nearestDistrict(at, d -> true), "id"), r.lang());
    }

    /** Of the districts that pass the test, the one nearest the point; null when none does. */
    private JsonObject nearestDistrict(double[] at, Predicate<JsonObject> test) {
        JsonObject nearest = null;
        for (JsonObject d : st.districts.values()) {
            if (test.test(d) && (nearest == null || Store.km(at, st.coordinates(d)) < Store.km(at, st.coordinates(nearest)))) nearest = d;
        }
        return nearest;
    }

    /** The current weather of the district nearest the point among those with a report, as WeatherReport reads it. */
    private Object weather(Req r) {
        double[] at = point(r, "latitude", "longitude");
        if (at == null) return null;
        JsonObject nearest = nearestDistrict(at, d -> d.has("weather"));
        if (nearest == null) return null;
        JsonArray w = nearest.getAsJsonArray("weather");
        double c = w.get(0).getAsDouble();
        JsonObject o = new JsonObject(), t = new JsonObject(), metric = new JsonObject(), imperial = new JsonObject();
        metric.addProperty("value", c);
        metric.addProperty("unit", "C");
        metric.addProperty("unitType", 17);
        imperial.addProperty("value", Math.round(c * 9 / 5 + 32));
        imperial.addProperty("unit", "F");
        imperial.addProperty("unitType", 18);
        t.add("metric", metric);
        t.add("imperial", imperial);
        o.add("temperature", t);
        o.addProperty("weatherText", w.get(1).getAsString());
        o.addProperty("dayTime", true);
        o.addProperty("epochTime", System.currentTimeMillis() / 1000);
        o.addProperty("weatherIcon", img("weather_" + s(nearest, "id")));
        o.addProperty("vendorLogo", img("weather_vendor"));
        o.addProperty("mobileLink", "https://news-site.example/weather/" + s(nearest, "id"));
        return o;
    }

    private static double[] point(Req r, String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(r.q(lat)), Double.parseDouble(r.q(lng))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A short link for a long share link, as PromotionWebViewActivity.java:345 reads it ({"deeplink"}); the same long link keeps its short one. */
    private Object deepLink(Req r) {
        String url = r.b("url");
        if (url == null || url.isEmpty()) return null;
        JsonObject o = new JsonObject();
        o.addProperty("deeplink", "https://share-portal.example/l/" + st.shortLinks.computeIfAbsent(url, u -> Integer.toString(st.shortLinks.size() + 1, 36)));
        return o;
    }

    /** The rate-us popup text (HomeActivity.java:974), once per device and app version; later asks get nothing to show. */
    private Object ratePopup(Req r) {
        JsonObject o = new JsonObject(), p = st.app.getAsJsonObject("ratePopup");
        if (!st.popupsShown.add(r.q("deviceid") + "@" + r.q("version"))) return o;
        JsonArray alt = p.getAsJsonObject("alt").getAsJsonArray(String.valueOf(r.lang()));
        o.addProperty("title", alt != null ? alt.get(0).getAsString() : s(p, "title"));
        o.addProperty("message", alt != null ? alt.get(1).getAsString() : s(p, "message"));
        return o;
    }

    /** Fun posts (genre 26): loltype "videos" the videos (FunActivity), "photos" the photos (MemesActivity). */
    private Object lol(Req r) {
        String type = "photos".equals(r.q("loltype")) ? "96" : "98";
        return page(r, select(r, p -> "26".equals(s(p, "genre")) && type.equals(s(p, "type"))), 10);
    }

    /** A district as a CommunityLocation under its state (the location lists and the reporter's locations). */
    private JsonObject districtLocation(JsonObject d, int lang) {
        JsonObject state = st.states.get(s(d, "state")), o = new JsonObject();
        o.addProperty("id", s(d, "id"));
        o.addProperty("communityTypeId", "10");
        o.addProperty("locationName", name(d, lang));
        o.addProperty("latitude", s(d, "lat"));
        o.addProperty("longitude", s(d, "lng"));
        o.addProperty("parentId", s(state, "id"));
        o.addProperty("parentCommunityTypeId", "2");
        o.addProperty("parentName", name(state, lang));
        o.addProperty("parentLatitude", s(state, "lat"));
        o.addProperty("parentLongitude", s(state, "lng"));
        return o;
    }

    /** The districts under their states, as CommunityLabelResponse reads them (InitialLocationSelectionActivity.java:225). */
    private Object locations(Req r) {
        int lang = r.lang();
        JsonArray list = new JsonArray();
        for (JsonObject d : st.districts.values()) list.add(districtLocation(d, lang));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The district nearest to the point sent as currentLocation (within 100 km) as a CommunityLocation (:407); else only a message. */
    private Object locate(Req r) {
        JsonObject at = r.body.has("currentLocation") && r.body.get("currentLocation").isJsonObject() ? r.body.getAsJsonObject("currentLocation") : new JsonObject(), o = new JsonObject();
        JsonObject near = null;
        double best = 100;
        try {
            double lat = Double.parseDouble(s(at, "latitude")), lng = Double.parseDouble(s(at, "longitude"));
            for (JsonObject d : st.districts.values()) {
                double km = 111 * Math.hypot(lat - Double.parseDouble(s(d, "lat")), (lng - Double.parseDouble(s(d, "lng"))) * Math.cos(Math.toRadians(lat)));
                if (km < best) {
                    best = km;
                    near = d;
                }
            }
        } catch (RuntimeException noPoint) {
            // no coordinates sent
        }
        if (near == null) {
            o.addProperty("message", "No location found near you");
            return o;
        }
        int lang = r.b("language") == null ? 1 : Integer.parseInt(r.b("language"));
        o = st.location(s(near, "id"), lang);
        o.addProperty("radius", "25");
        o.addProperty("stateId", s(near, "state"));
        o.addProperty("districtId", s(near, "id"));
        return o;
    }

    /** The member's home locations (the list sent), replacing those stored before (:206). */
    private Object upsertMemberLocations(Req r) {
        JsonArray list = r.body.has("list") ? r.body.getAsJsonArray("list") : new JsonArray();
        st.memberLocations.put(r.user(), list);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("count", list.size());
        return o;
    }

    /**
     * The bytes of a video the posts hand out (Store.post's link https://media.example/video/{id}.mp4),
     * read by DownloadFileIntentService.java:100: a small MP4 header box and a body made from the
     * post's id; null (404) for a post without an mp4 video.
     */
    synchronized byte[] video(String path) {
        Matcher m = Pattern.compile("/video/(\\d+)\\.mp4").matcher(path);
        JsonObject p = m.matches() ? st.postById.get(m.group(1)) : null;
        if (p == null || !"mp4".equals(s(p, "video"))) return null;
        byte[] b = new byte[64 * 1024 + 24];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, b, 0, head.length);
        java.util.Random r = new java.util.Random(Long.parseLong(m.group(1)));
        for (int k = head.length; k < b.length; k++) b[k] = (byte) r.nextInt(256);
        return b;
    }

    /**
     * A post written in the app (PostComposingActivity.submit: userId, languageId, newsTypeId, title,
     * description, anonymous, genreId, location..., tags, options, link), stored and served in the feeds;
     * or, with a known postId, the link of its uploaded file (UploadReceiver.getPayload). Answered as the
     * app's CommunityPost reads it.
     */
    private Object upsertPost(Req r) {
        JsonObject p = st.postById.get(r.b("postId"));
        if (p == null && r.b("newsTypeId") == null) return null; // neither a known post nor a new one (UploadReceiver sends {} when it has lost the post)
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", st.newId());
            p.addProperty("type", r.b("newsTypeId"));
            if ("98".equals(r.b("newsTypeId"))) p.addProperty("video", "mp4");
            p.addProperty("lang", r.b("languageId") != null ? r.b("languageId") : "1");
            p.addProperty("who", r.user("userId"));
            p.addProperty("anonymous", "true".equals(r.b("anonymous")));
            p.addProperty("title", r.b("title"));
            p.addProperty("text", r.b("description"));
            if (st.genres.containsKey(r.b("genreId"))) p.addProperty("genre", r.b("genreId"));
            if (st.districts.containsKey(r.b("locationId"))) p.addProperty("loc", r.b("locationId"));
            else if (r.b("location") != null) p.addProperty("place", r.b("location")); // a place of the member's own, such as one moved on the map
            if (r.b("latitude") != null && r.b("longitude") != null) {
                p.addProperty("lat", r.b("latitude"));
                p.addProperty("lng", r.b("longitude"));
            }
            JsonArray tags = new JsonArray(), options = new JsonArray();
            if (r.body.has("tags")) for (JsonElement t : r.body.getAsJsonArray("tags")) if (st.tags.containsKey(t.getAsString())) tags.add(t.getAsString());
            p.add("tags", tags);
            if (r.body.has("options")) for (JsonElement e : r.body.getAsJsonArray("options")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", st.newId());
                o.addProperty("name", e.getAsString());
                options.add(o);
            }
            if (options.size() > 0) p.add("options", options);
            p.addProperty("_ts", System.currentTimeMillis());
            st.posts.add(p);
            st.postById.put(s(p, "id"), p);
        }
        if (r.b("link") != null) p.addProperty("link", r.b("link"));
        if (r.b("postId") != null) p.addProperty("status", 1);
        return st.post(p, r.user("userId"));
    }

    /** The files of a multipart upload (field "files"), kept and served at their links; the links answered as the text UploadReceiver.onCompleted splits at ';'. */
    private Object upload(Req r) {
        String body = new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (eol < 0) return null;
        String delimiter = "\r\n" + body.substring(0, eol);
        List<String> links = new ArrayList<>();
        for (String part : ("\r\n" + body).split(Pattern.quote(delimiter))) {
            Matcher m = Pattern.compile("name=\"files\"; filename=\"([^\"]*)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (!m.find() || start < 0) continue;
            String path = "/uploads/" + (r.q("relativepath") != null ? r.q("relativepath") : "files") + "/" + st.newId() + "_" + m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            st.files.put(path, part.substring(start + 4).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            links.add("https://media.example" + path);
        }
        return links.isEmpty() ? null : String.join(";", links);
    }

    /** An uploaded file by its path on the media host, or null. */
    byte[] file(String path) {
        return st.files.get(path);
    }

    /** The app could not upload the post's file (UploadReceiver.fireVideoUploadFailApi): the post shows as failed (status 7) with its retry link. */
    private Object uploadFailed(Req r) {
        JsonObject p = st.postById.get(r.g(1));
        if (p == null) return null;
        p.addProperty("status", 7);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("reason", r.q("reason"));
        return o;
    }

    // ---- community ----

    /** A genre as a community group (Community: communityTypeId 6 = group). */
    private JsonObject group(JsonObject g, int lang) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(g, "id"));
        o.addProperty("name", name(g, lang));
        o.addProperty("communityTypeId", "6");
        o.addProperty("imageUrl", img("g" + s(g, "id")));
        o.addProperty("backgroundImageUrl", img("g" + s(g, "id") + "_l"));
        return o;
    }

    /** The community groups (the genres) in the caller's language, as LabelsRefreshService (type 190) saves them. */
    private Object groups(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject g : st.genres.values()) items.add(group(g, r.lang()));
        return etagged(r, "list", items);
    }

    /** The genres as community labels (type 3) in the caller's language, as LabelsRefreshService (type 42) saves them. */
    private Object communityLabels(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject g : st.genres.values()) {
            JsonObject o = group(g, r.lang());
            o.addProperty("communityTypeId", "3");
            o.addProperty("languageId", String.valueOf(r.lang()));
            items.add(o);
        }
        return etagged(r, "list", items);
    }

    /** The custom topics of the language asked for, in their order, as CustomTopicResponse reads them. */
    private Object customTopics(Req r) {
        JsonArray items = new JsonArray();
        int seq = 0;
        for (JsonElement e : st.labels.getAsJsonArray("customTopics")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            if (i(t, "lang") != r.lang()) continue;
            for (String k : new String[]{"label", "altLabel", "caption", "keywords", "redirectPage"}) o.add(k, t.get(k));
            o.addProperty("languageId", String.valueOf(r.lang()));
            o.addProperty("imageUrl", img("ct" + s(t, "id") + "_l"));
            o.addProperty("orderSeq", ++seq);
            items.add(o);
        }
        return etagged(r, "items", items);
    }

    /** A post placed within radius km (default 25) of latitude/longitude; none without a point. */
    boolean near(Req r, JsonObject p) {
        JsonObject d = p.has("loc") ? st.districts.get(s(p, "loc")) : null;
        // GroupListActivity sends the text "null" when it knows no location
        if (d == null || r.q("latitude") == null || r.q("longitude") == null || "null".equals(r.q("latitude"))) return false;
        double lat1 = Math.toRadians(Double.parseDouble(r.q("latitude"))), lat2 = Math.toRadians(Double.parseDouble(s(d, "lat")));
        double dLng = Math.toRadians(Double.parseDouble(s(d, "lng")) - Double.parseDouble(r.q("longitude")));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return km <= (r.q("radius") != null ? Double.parseDouble(r.q("radius")) : 25);
    }

    /** A district as CommunityLocation reads it. */
    private JsonObject district(JsonObject d, int lang) {
        JsonObject o = st.location(s(d, "id"), lang);
        o.addProperty("radius", "25");
        o.addProperty("imageUrl", img("d" + s(d, "id")));
        o.addProperty("stateId", s(d, "state"));
        o.addProperty("districtId", s(d, "id"));
        return o;
    }

    /** Locations to suggest for the ones in the body's list (CommunityList): the other districts of their states
     * with posts in the language, most posts first; without a list, every district with posts. */
    private Object recommendedLocations(Req r) {
        Set<String> given = new HashSet<>();
        JsonArray list = r.body.getAsJsonArray("list");
        if (list != null) for (JsonElement e : list) given.add(e.getAsString());
        Set<String> states = given.stream().filter(st.districts::containsKey).map(id -> s(st.districts.get(id), "state")).collect(Collectors.toSet());
        Map<String, Integer> count = new HashMap<>();
        for (JsonObject p : select(r, p -> p.has("loc"))) count.merge(s(p, "loc"), 1, Integer::sum);
        List<JsonObject> out = st.districts.values().stream().filter(d -> count.containsKey(s(d, "id")) && !given.contains(s(d, "id"))
                && (given.isEmpty() || states.contains(s(d, "state")))).sorted(Comparator.comparingInt((JsonObject d) -> count.get(s(d, "id"))).reversed())
                .map(d -> district(d, r.lang())).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("list", arr(out));
        return o;
    }

    /** The composer's two-level category list (ParentLabelResponse): the genres, each with its sub-genres. */
    private Object genreTree(Req r) {
        int lang = r.lang();
        JsonArray items = new JsonArray();
        for (JsonObject g : st.genres.values()) {
            JsonObject o = new JsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement e : st.community.getAsJsonArray("subgenres")) {
                JsonObject c = e.getAsJsonObject();
                if (!s(g, "id").equals(s(c, "parent"))) continue;
                JsonObject child = new JsonObject();
                child.addProperty("id", s(c, "id"));
                child.addProperty("communityTypeId", "13");
                child.addProperty("name", name(c, lang));
                child.addProperty("imageUrl", img("g" + s(c, "id")));
                child.addProperty("languageId", String.valueOf(lang));
                children.add(child);
            }
            o.addProperty("id", s(g, "id"));
            o.addProperty("communityTypeId", "3");
            o.addProperty("name", name(g, lang));
            o.addProperty("imageUrl", img("g" + s(g, "id")));
            o.addProperty("languageId", String.valueOf(lang));
            o.add("list", children);
            items.add(o);
        }
        JsonObject o = etagged(r, "list", items);
        o.add("nextBatchId", null);
        return o;
    }

    /** The districts a reporter may post from (CommunityLabelResponse, each with its state as parent); none for others. */
    private Object reporterLocations(Req r) {
        int lang = r.lang();
        JsonArray items = new JsonArray(), mine = st.community.getAsJsonObject("reporters").getAsJsonArray(r.g(1));
        if (mine != null) for (JsonElement e : mine) items.add(districtLocation(st.districts.get(e.getAsString()), lang));
        return etagged(r, "list", items);
    }

    /** The member's recent communities (RecentCommunityModel): their own district, the districts of their posts
     * (newest first), then the districts within 25 km of latitude/longitude. */
    private Object recentCommunities(Req r) {
        JsonObject member = st.members.get(r.g(1));
        List<String> ids = new ArrayList<>();
        if (member != null && member.has("loc")) ids.add(s(member, "loc"));
        for (JsonObject p : select(r, p -> r.g(1).equals(s(p, "who")) && p.has("loc"))) ids.add(s(p, "loc"));
        for (JsonObject d : st.districts.values()) {
            JsonObject probe = new JsonObject();
            probe.addProperty("loc", s(d, "id"));
            if (near(r, probe)) ids.add(s(d, "id"));
        }
        JsonArray items = new JsonArray();
        for (String id : new java.util.LinkedHashSet<>(ids)) items.add(district(st.districts.get(id), r.lang()));
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    /** A message as Message reads it. */
    private JsonObject message(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", s(m, "text"));
        o.addProperty("updatedTs", Store.TS.format(java.time.Instant.ofEpochMilli(m.get("_ts").getAsLong())));
        o.add("who", st.who(s(m, "from"), false));
        return o;
    }

    /** The messages between the caller and the member in the path, oldest first (a Message array). */
    private Object conversation(Req r) {
        String me = r.user(), other = r.g(1);
        JsonArray out = new JsonArray();
        st.messages.stream().filter(m -> me.equals(s(m, "from")) && other.equals(s(m, "to")) || other.equals(s(m, "from")) && me.equals(s(m, "to")))
                .sorted(Comparator.comparingLong(m -> m.get("_ts").getAsLong())).forEach(m -> out.add(message(m)));
        return out;
    }

    /** Stores a message (senderId, receiverId, message) and answers it; both members then see it in their conversation. */
    private Object sendMessage(Req r) {
        String text = r.b("message");
        if (r.b("senderId") == null || r.b("receiverId") == null || text == null || text.trim().isEmpty()) return null;
        JsonObject m = new JsonObject();
        m.addProperty("from", r.b("senderId"));
        m.addProperty("to", r.b("receiverId"));
        m.addProperty("text", text.trim());
        m.addProperty("_ts", System.currentTimeMillis());
        st.messages.add(m);
        return message(m);
    }

    /** Videos related to a post (AutoPlayVideoFragment.java:193): other videos of its genre or channel, newest first; without a post every video. */
    private Object relatedVideos(Req r) {
        String id = r.q("postid"), genre = r.q("genre"), channel = r.q("channel");
        return page(r, select(r.without("keyword", "genre", "channel"), p -> "98".equals(s(p, "type")) && !s(p, "id").equals(id)
                && (genre == null && channel == null || s(p, "genre").equals(genre) || s(p, "who").equals(channel))), 10);
    }

    /** The live TV channels of the languages asked for (a channel's language is its member's); with no language, all. */
    private List<JsonObject> channels(Req r) {
        Set<String> langs = new HashSet<>(r.list("language"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.extras.getAsJsonArray("liveChannels")) {
            JsonObject c = e.getAsJsonObject(), m = st.members.get(s(c, "channelId"));
            if (langs.isEmpty() || m != null && langs.contains(s(m, "lang"))) l.add(c);
        }
        return l;
    }

    private static String stream(JsonObject c) {
        return "https://media.example/live/" + s(c, "channelId") + ".m3u8";
    }

    /** Live channels as LiveChannels reads them (LiveChannelsFragment.java:86): label, logo and stream url. */
    private Object liveChannels(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject c : channels(r)) {
            JsonObject o = c.deepCopy();
            o.addProperty("imageUrl", img("m" + s(c, "channelId") + "_a"));
            o.addProperty("url", stream(c));
            items.add(o);
        }
        return etagged(r, "items", items);
    }

    /** The live channels as live video posts (the video tabs' LIVE tab), each playing its stream. */
    private Object liveChannelPosts(Req r) {
        List<String> ids = new ArrayList<>();
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject c : channels(r)) {
            String id = s(c, "channelId");
            JsonObject m = st.members.get(id), o = new JsonObject();
            o.addProperty("postId", "live" + id);
            o.addProperty("newsTypeId", "98");
            o.addProperty("videoTypeId", "98");
            o.addProperty("title", m != null && i(m, "lang") != 1 ? s(c, "altLabel") : s(c, "label"));
            o.addProperty("link", stream(c));
            o.addProperty("imageUrl", img("m" + id + "_l"));
            o.add("imageUrlLarge", arr(List.of(img("m" + id + "_l"))));
            o.addProperty("languageId", m != null ? i(m, "lang") : 1);
            o.addProperty("publishedDate", Store.TS.format(java.time.Instant.ofEpochMilli(st.start)));
            o.addProperty("status", 1);
            o.addProperty("live", true);
            o.add("who", st.who(id, false));
            ids.add(id);
            items.add(o);
        }
        return pageOf(r, batch(r, 1), ids, items, 10, "posts");
    }

    /** Posts on the member's topics (the tags and genres followed; with none followed, any tagged post), newest first; the
     * trending variant: posts on the tags most used in the language, most read first. */
    private Object pvTopics(Req r) {
        Set<String> followed = new HashSet<>();
        for (JsonObject f : st.follows.getOrDefault(r.g(2), Map.of()).values()) {
            if ("14".equals(s(f, "communityTypeId")) || "3".equals(s(f, "communityTypeId"))) followed.add(s(f, "communityTypeId") + ":" + s(f, "refIds"));
        }
        List<JsonObject> l = select(r, p -> !Store.isPoll(p) && (followed.isEmpty() ? !tagsOf(p).isEmpty()
                : followed.contains("3:" + s(p, "genre")) || tagsOf(p).stream().anyMatch(t -> followed.contains("14:" + t))));
        if (r.g(1) != null) l.sort(Comparator.comparingInt((JsonObject p) -> i(p, "views")).reversed());
        return pageAt(r, l, 3, 10);
    }

    /** E-paper publications in the languages asked for (EpaperActivity.java:256, EpapersResponse). */
    private Object epaperChannels(Req r) {
        Set<String> langs = new HashSet<>(r.list("language"));
        JsonArray items = new JsonArray();
        for (JsonElement e : st.extras.getAsJsonArray("epapers")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if (!langs.isEmpty() && !langs.contains(s(p, "lang"))) continue;
            o.addProperty("id", s(p, "id"));
            o.addProperty("name", s(p, "name"));
            o.addProperty("languageId", s(p, "lang"));
            o.addProperty("imageUrl", img("ep" + s(p, "id") + "_a"));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("epapers", items);
        return o;
    }

    /** One publication's editions by kind (EpaperDetailedActivity.java:156): name, cover and the link of its pages. */
    private Object epaperEditions(Req r) {
        for (JsonElement e : st.extras.getAsJsonArray("epapers")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if (!s(p, "id").equals(r.q("channel"))) continue;
            for (Map.Entry<String, JsonElement> kind : p.getAsJsonObject("editions").entrySet()) {
                JsonArray eds = new JsonArray();
                int n = 0;
                for (JsonElement name : kind.getValue().getAsJsonArray()) {
                    String key = s(p, "id") + "_" + kind.getKey() + ++n;
                    JsonObject ed = new JsonObject();
                    ed.addProperty("name", name.getAsString());
                    ed.addProperty("imageUrl", img("ep" + key + "_s"));
                    ed.addProperty("link", "https://cdn.newsfeed.example/epaper/" + key + "_l.png");
                    eds.add(ed);
                }
                o.add(kind.getKey(), eds);
            }
            return o;
        }
        return null;
    }

    /** Keyword search (SearchActivity.java:44): posts matching the keyword, newest first, limited by the date
     * choice (1 today, 2 last 7 days, 3 last 30 days, 4 last year). */
    private Object search(Req r) {
        int[] days = {0, 1, 7, 30, 365};
        int d = r.q("date") == null ? 0 : Integer.parseInt(r.q("date"));
        long since = d > 0 && d < days.length ? System.currentTimeMillis() - 86_400_000L * days[d] : Long.MIN_VALUE;
        return page(r, r.q("keyword") == null ? new ArrayList<>() : select(r, p -> p.get("_ts").getAsLong() >= since), 10);
    }

    /** Every topic tag as TagsList reads it (AllTopicsSearchActivity.java:127), the name in the language asked for. */
    private Object tags(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject tag : st.tags.values()) {
            JsonObject t = new JsonObject();
            t.addProperty("id", s(tag, "id"));
            t.addProperty("labelName", s(tag, "name"));
            t.addProperty("altLabelName", name(tag, r.lang()));
            t.addProperty("imageUrl", img("t" + s(tag, "id") + "_a"));
            t.addProperty("communityId", s(tag, "id"));
            t.addProperty("communityTypeId", "14");
            items.add(t);
        }
        return etagged(r, "list", items);
    }

    /** A pushed keyword feed (KeywordActivity.java:159): the posts the push names (whitelist) first, then the keyword's
     * matches; blackList ids left out. */
    private Object notificationSearch(Req r) {
        Set<String> black = new HashSet<>(r.list("blackList"));
        List<JsonObject> l = new ArrayList<>();
        for (String id : r.list("whitelist")) {
            JsonObject p = st.postById.get(id);
            if (p != null && !black.contains(id) && !l.contains(p)) l.add(p);
        }
        if (r.q("keyword") != null) for (JsonObject p : select(r, p -> !black.contains(s(p, "id")))) if (!l.contains(p)) l.add(p);
        return page(r, l, 10);
    }

    // ---- devices, sign-in, profile and notifications ----

    /** A device registers (DeviceRegistrationService.java:67): found by its id or Android id, else stored as new with a
     * guest member of its own. Answers the registration (DeviceProfile) with that member, which the app keeps as the
     * signed-out member. */
    private Object registerDevice(Req r) {
        JsonObject d = r.b("id") == null ? null : st.devices.get(r.b("id"));
        for (JsonObject x : st.devices.values()) if (d == null && r.b("uid") != null && r.b("uid").equals(s(x, "uid"))) d = x;
        if (d == null) {
            d = new JsonObject();
            d.addProperty("id", st.newId());
            JsonObject m = newMember("Guest");
            m.addProperty("anonymous", true);
            m.addProperty("deviceId", s(d, "id"));
            d.addProperty("memberId", s(m, "id"));
            st.devices.put(s(d, "id"), d);
        }
        for (String k : new String[]{"uid", "registrationCode", "languageId", "appLanguageId", "languageIds", "manufacturer", "model", "osVersion"}) {
            if (r.b(k) != null) d.addProperty(k, r.b(k));
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "uid", "registrationCode"}) o.addProperty(k, s(d, k));
        o.add("member", memberJson(st.members.get(s(d, "memberId")), r.lang()));
        return o;
    }

    /** A new push token for a registered device (MyFcmListenerService.java:1015); an unknown device is not found (404). */
    private Object updateRegistration(Req r) {
        JsonObject d = r.b("id") == null ? null : st.devices.get(r.b("id")), o = new JsonObject();
        if (d == null) return null;
        d.addProperty("registrationCode", r.b("registrationCode"));
        o.addProperty("count", "1");
        return o;
    }

    /** Signs in the member whose key field (Google uid, mobile number) has this value, creating one on the first sign-in;
     * the member is tied to the device the app names. No value: not found (404). Answers the Member (ProfileDetailsActivity.java:778). */
    private Object signIn(Req r, String key, String value, String name) {
        if (value == null || value.isEmpty()) return null;
        JsonObject m = null;
        for (JsonObject x : st.members.values()) if (m == null && value.equals(s(x, key))) m = x;
        if (m == null) {
            m = newMember(name != null ? name : value);
            m.addProperty(key, value);
            if (r.b("email") != null) m.addProperty("email", r.b("email"));
        }
        if (r.b("deviceId") != null) m.addProperty("deviceId", r.b("deviceId"));
        return memberJson(m, r.lang());
    }

    private JsonObject newMember(String name) {
        JsonObject m = new JsonObject();
        m.addProperty("id", st.newId());
        m.addProperty("name", name);
        m.addProperty("role", "member");
        m.addProperty("roleId", "1");
        st.members.put(s(m, "id"), m);
        return m;
    }

    /** Stores the profile fields sent for the member in "id" (ProfileEditActivity.java:354, MemberProfileHintViewHolder.java:106):
     * count "1" when stored, "0" for an unknown member. */
    private Object updateMember(Req r) {
        JsonObject m = r.b("id") == null ? null : st.members.get(r.b("id")), o = new JsonObject();
        if (m != null) {
            for (String k : new String[]{"name", "status", "location", "mobileNumber", "email", "organization", "organizationId", "dob", "gender", "imageUrl"}) {
                if (r.b(k) != null) m.addProperty(k, r.b(k));
            }
        }
        o.addProperty("count", m == null ? "0" : "1");
        return o;
    }

    /** The organisations a member can pick (OrgSearchActivity.java:75, asked for without a language). */
    private Object organizations(Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : st.accounts.getAsJsonArray("organizations")) {
            JsonObject x = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", s(x, "id"));
            o.addProperty("name", s(x, "name"));
            items.add(o);
        }
        JsonObject o = etagged(r, "list", items);
        o.add("nextBatchId", null);
        return o;
    }

    /** The genres a channel has published in, for its profile's tabs (UserProfileActivity.java:650), in label order. */
    private Object channelGenres(Req r) {
        Set<String> used = st.posts.stream().filter(p -> i(p, "status") != 3 && s(p, "who").equals(r.q("channel")))
                .map(p -> s(p, "genre")).collect(Collectors.toSet());
        JsonArray items = new JsonArray();
        for (JsonObject g : st.genres.values()) {
            if (!used.contains(s(g, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(g, "id"));
            o.addProperty("label", s(g, "name"));
            o.addProperty("altLabel", name(g, r.lang()));
            o.addProperty("imageUri", img("g" + s(g, "id") + "_a"));
            items.add(o);
        }
        return etagged(r, "items", items);
    }

    /** The news or vibe notifications in the languages asked for, newest first, as PushNotification reads them. */
    private List<JsonObject> notifications(Req r, String kind) {
        Set<String> langs = new HashSet<>(r.list("language"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.extras.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject(), o = new JsonObject();
            if (!kind.equals(s(n, "type")) || !langs.isEmpty() && !langs.contains(s(n, "language"))) continue;
            JsonObject post = st.postById.get(s(n, "questionId")), ind = new JsonObject();
            for (String k : new String[]{"uid", "groupId", "questionId", "language", "contentTitle", "contentText"}) o.addProperty(k, s(n, k));
            o.addProperty("type", s(n, "push"));
            o.addProperty("newsTypeId", post != null ? s(post, "type") : s(n, "newsTypeId"));
            o.addProperty("imageUri", img("p" + s(n, "questionId") + "_1"));
            o.addProperty("createdTs", Store.TS.format(java.time.Instant.ofEpochMilli(st.start - 60_000L * i(n, "age"))));
            o.addProperty("isAlarmSound", "on");
            ind.addProperty("postId", s(n, "questionId"));
            o.add("indirectMessage", ind);
            l.add(o);
        }
        l.sort(Comparator.comparing((JsonObject n) -> s(n, "createdTs")).reversed());
        return l;
    }

    /** Those created after the watermark (PVWorkMangerService.java:1061, 1368); no watermark: all of them. */
    private Object notificationsSince(Req r, String kind, String watermark) {
        List<JsonObject> l = notifications(r, kind);
        l.removeIf(n -> watermark != null && s(n, "createdTs").compareTo(watermark) <= 0);
        JsonObject o = new JsonObject();
        o.addProperty("etag", etag(l.stream().map(n -> s(n, "uid")).collect(Collectors.toList())));
        o.add("nextBatchId", null);
        o.add("notifications", arr(l));
        return o;
    }

    /** The inbox's pages (NotificationNewsFragment.java:73, NotificationVibeFragment.java:45). */
    private Object notificationPage(Req r) {
        List<JsonObject> l = notifications(r, r.g(1));
        return pageOf(r, batch(r, 3), l.stream().map(n -> s(n, "uid")).collect(Collectors.toList()), new ArrayList<JsonElement>(l), 10, "notifications");
    }

    /** The settings screens of this device's maker that let the app start on its own (AutostartModel); none for other makers. */
    private Object autostartComponents(Req r) {
        JsonArray components = new JsonArray();
        for (JsonElement e : st.accounts.getAsJsonArray("autostart")) {
            if (s(e.getAsJsonObject(), "manufacturer").equalsIgnoreCase(String.valueOf(r.q("manufacturer")))) {
                components = e.getAsJsonObject().getAsJsonArray("components");
            }
        }
        JsonObject o = new JsonObject();
        o.add("components", components);
        return o;
    }

    private void on(String route, Function<Req, Object> f) {
        routes.put(Pattern.compile(route), f);
    }

    /** The answer for a request, or null when no route matches (the server then answers 404). */
    synchronized Object handle(Req r) {
        for (Map.Entry<Pattern, Function<Req, Object>> e : routes.entrySet()) {
            Matcher m = e.getKey().matcher(r.path);
            if (m.matches()) {
                r.m = m;
                return e.getValue().apply(r);
            }
        }
        return null;
    }

    // ---- feeds ----

    /** Published posts passing the base test and every filter the request names, newest first. */
    List<JsonObject> select(Req r, Predicate<JsonObject> base) {
        if (NewsApiServer.switched("newsapi.empty", r.path)) return new ArrayList<>();
        Set<String> langs = new HashSet<>(r.list("language")), genres = new HashSet<>(r.list("genre")),
                channels = new HashSet<>(r.list("channel")), locs = new HashSet<>(r.list("locations")),
                tagIds = new HashSet<>(r.list("tagid")), types = new HashSet<>();
        genres.remove("0");
        for (String t : r.list("newstype")) if (NEWS_TYPES.containsKey(t)) types.addAll(List.of(NEWS_TYPES.get(t).split(",")));
        String kw = r.q("keyword") == null ? null : r.q("keyword").toLowerCase();
        return st.posts.stream().filter(p -> i(p, "status") != 3 && base.test(p))
                .filter(p -> langs.isEmpty() || langs.contains(s(p, "lang")))
                .filter(p -> genres.isEmpty() || genres.contains(s(p, "genre")) || genres.contains(s(p, "l2")))
                .filter(p -> types.isEmpty() || types.contains(s(p, "type")))
                .filter(p -> channels.isEmpty() || channels.contains(s(p, "who")))
                .filter(p -> locs.isEmpty() || p.has("loc") && (locs.contains(s(p, "loc"))
                        || locs.contains(s(st.districts.get(s(p, "loc")), "state"))))
                .filter(p -> tagIds.isEmpty() || tagsOf(p).stream().anyMatch(tagIds::contains))
                .filter(p -> kw == null || text(p).contains(kw))
                .filter(p -> r.q("bucketnum") == null || r.q("bucketnum").equals(Store.bucket(p)))
                .sorted(NEWEST).collect(Collectors.toList());
    }

    private static List<String> tagsOf(JsonObject p) {
        List<String> t = new ArrayList<>();
        if (p.has("tags")) for (JsonElement e : p.getAsJsonArray("tags")) t.add(e.getAsString());
        return t;
    }

    private String text(JsonObject p) {
        StringBuilder b = new StringBuilder(s(p, "title")).append(' ').append(s(p, "text"));
        for (String t : tagsOf(p)) {
            JsonObject tag = st.tags.get(t);
            b.append(' ').append(s(tag, "name"));
            if (tag.has("alt")) for (Map.Entry<String, JsonElement> alt : tag.getAsJsonObject("alt").entrySet()) b.append(' ').append(alt.getValue().getAsString());
        }
        return b.toString().toLowerCase();
    }

    /** The batch index in route group g: "0" is the first page; anything not a number is past the end. */
    private static int batch(Req r, int g) {
        try {
            return Math.max(0, Integer.parseInt(r.g(g)));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** A version tag of a list: it changes when the list's members change. */
    private static String etag(List<?> ids) {
        return "e" + Integer.toHexString(ids.hashCode());
    }

    /** One page of a list with its etag and the id of the next batch (null on the last page). On the
     * first page an etag equal to the current one means the caller is up to date: no items are sent. */
    private static JsonObject pageOf(Req r, int from, List<?> ids, List<JsonElement> items, int size, String key) {
        String etag = etag(ids);
        int limit = r.q("limit") != null ? Integer.parseInt(r.q("limit")) : size;
        JsonObject o = new JsonObject();
        o.addProperty("etag", etag);
        boolean current = from == 0 && etag.equals(r.q("etag"));
        int to = current ? 0 : (int) Math.min(items.size(), (long) from + limit);
        o.addProperty("nextBatchId", to < items.size() && !current ? String.valueOf(to) : null);
        o.add(key, arr(from < to ? items.subList(from, to) : List.of()));
        return o;
    }

    /** A page of posts as PostResponse/BucketResponse read it (posts, and the same posts grouped by bucketNum). */
    private JsonObject page(Req r, List<JsonObject> posts, int size) {
        return pageAt(r, posts, 1, size);
    }

    /** The same, with the batch id in route group g. */
    private JsonObject pageAt(Req r, List<JsonObject> posts, int g, int size) {
        String user = r.user();
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject p : posts) items.add(st.post(p, user));
        JsonObject o = pageOf(r, batch(r, g), posts.stream().map(p -> s(p, "id")).collect(Collectors.toList()), items, size, "posts");
        JsonArray buckets = new JsonArray();
        JsonObject bucket = null;
        for (JsonElement e : o.getAsJsonArray("posts")) {
            String num = s(e.getAsJsonObject(), "bucketNum");
            if (bucket == null || !num.equals(bucket.get("_num").getAsString())) {
                bucket = new JsonObject();
                bucket.addProperty("_num", num);
                bucket.add("postBuckets", new JsonArray());
                buckets.add(bucket);
            }
            bucket.getAsJsonArray("postBuckets").add(e);
        }
        for (JsonElement b : buckets) {
            b.getAsJsonObject().remove("_num");
            b.getAsJsonObject().addProperty("postCount", b.getAsJsonObject().getAsJsonArray("postBuckets").size());
        }
        o.add("buckets", buckets);
        return o;
    }

    /** Most engaged posts first (reactions, comments, views). */
    private Object topPicks(Req r) {
        List<JsonObject> l = select(r, p -> !Store.isPoll(p));
        l.sort(Comparator.comparingInt((JsonObject p) -> st.reactionTotal(p) + 2 * st.answerCount(s(p, "id")) + i(p, "views") / 100).reversed());
        return page(r, l, 5);
    }

    /** Polls, to be interleaved with the feed. */
    private Object interleave(Req r) {
        return page(r, select(r, Store::isPoll), 10);
    }

    /** Posts related to those just read (whitelist): same genre or a shared tag; without a whitelist the most read. */
    private Object related(Req r) {
        List<JsonObject> read = r.list("whitelist").stream().map(st.postById::get).filter(Objects::nonNull).collect(Collectors.toList());
        Set<String> ids = read.stream().map(p -> s(p, "id")).collect(Collectors.toSet());
        Set<String> genres = read.stream().map(p -> s(p, "genre")).collect(Collectors.toSet());
        Set<String> tags = read.stream().flatMap(p -> tagsOf(p).stream()).collect(Collectors.toSet());
        List<JsonObject> l = select(r, p -> !Store.isPoll(p) && !ids.contains(s(p, "id"))
                && (read.isEmpty() || genres.contains(s(p, "genre")) || tagsOf(p).stream().anyMatch(tags::contains)));
        if (read.isEmpty()) l.sort(Comparator.comparingInt((JsonObject p) -> i(p, "views")).reversed());
        return page(r, l, 10);
    }

    /** Photos and videos for the horizontal slider, headed by the genre's name. */
    private Object slider(Req r) {
        JsonObject o = page(r, select(r, p -> "96".equals(s(p, "type")) || "98".equals(s(p, "type"))), 10);
        JsonObject g = r.list("genre").isEmpty() ? null : st.genres.get(r.list("genre").get(0));
        o.addProperty("typeId", "1");
        o.addProperty("headline", g != null ? name(g, r.lang()) : name(st.app.getAsJsonObject("slider"), r.lang()));
        return o;
    }

    /** The newest video (or newstype) post of each channel, newest first. */
    private Object channelVideos(Req r) {
        Map<String, JsonObject> newest = new LinkedHashMap<>();
        boolean anyType = !r.list("newstype").isEmpty();
        for (JsonObject p : select(r, p -> (anyType || "98".equals(s(p, "type")))
                && "channel".equals(s(st.members.get(s(p, "who")), "role")))) newest.putIfAbsent(s(p, "who"), p);
        return page(r, new ArrayList<>(newest.values()), 10);
    }

    /** A member's or channel's own posts (group 1), newest first. */
    private Object memberPosts(Req r) {
        return pageAt(r, select(r, p -> r.g(1).equals(s(p, "who"))), 2, 10);
    }

    /** The most read posts (no polls). */
    private Object trending(Req r) {
        List<JsonObject> l = select(r, p -> !Store.isPoll(p));
        l.sort(Comparator.comparingInt((JsonObject p) -> i(p, "views")).reversed());
        return page(r, l, 10);
    }

    /** Posts about a keyword: the posts the caller names (whitelist) first, then the matches; blackList ids left out. */
    private Object searchTopic(Req r) {
        Set<String> black = new HashSet<>(r.list("blackList"));
        List<JsonObject> l = new ArrayList<>();
        for (String id : r.list("whitelist")) {
            JsonObject p = st.postById.get(id);
            if (p != null && !black.contains(id) && !l.contains(p)) l.add(p);
        }
        for (JsonObject p : select(r, p -> !black.contains(s(p, "id")))) if (!l.contains(p)) l.add(p);
        return page(r, l, 10);
    }

    /** Swipe stories: "newsfeed" the news (articles and videos), "mainfeed" every post but polls. */
    private Object stories(Req r) {
        boolean news = "newsfeed".equals(r.g(1));
        return pageAt(r, select(r, p -> !Store.isPoll(p) && (!news || "99".equals(s(p, "type")) || "98".equals(s(p, "type")))), 2, 10);
    }

    /** "More like this" under a post (Bucket): up to 10 other posts of its genre that share a word of its keyword
     * (its tags' names, or its title when it has none), newest first; the post's own story (bucketnum) left out. */
    private Object moreLikeThis(Req r) {
        String id = r.q("postid"), bucket = r.q("bucketnum"), user = r.user();
        Set<String> words = words(r.q("keyword"));
        JsonArray items = new JsonArray();
        for (JsonObject p : select(r.without("keyword", "bucketnum"), p -> !Store.isPoll(p) && !s(p, "id").equals(id)
                && !Store.bucket(p).equals(bucket) && words(text(p)).stream().anyMatch(words::contains))) {
            if (items.size() < 10) items.add(st.post(p, user));
        }
        JsonObject o = new JsonObject();
        o.add("posts", items);
        return o;
    }

    /** The words of a text in lower case (split at spaces and punctuation). */
    private static Set<String> words(String text) {
        Set<String> w = new HashSet<>(List.of((text == null ? "" : text.toLowerCase()).split("[\\s\\p{Punct}]+")));
        w.remove("");
        return w;
    }

    /** A member's or channel's profile as Member reads it (typeId = community type: 4 channel, 9 member). */
    private Object member(Req r) {
        JsonObject m = st.members.get(r.g(1));
        return m == null ? null : memberJson(m, r.lang());
    }

    private JsonObject memberJson(JsonObject m, int lang) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(m, "id"));
        o.addProperty("name", s(m, "name"));
        o.addProperty("imageUrl", m.has("imageUrl") ? s(m, "imageUrl") : img("m" + s(m, "id") + "_a"));
        o.addProperty("roleId", s(m, "roleId"));
        o.addProperty("typeId", "channel".equals(s(m, "role")) ? "4" : "9");
        if (m.has("loc")) o.addProperty("location", name(st.districts.get(s(m, "loc")), lang));
        o.addProperty("anonymous", is(m, "anonymous"));
        o.addProperty("verified", is(m, "verified"));
        // what the device, the sign-in and the profile editor stored
        for (String k : new String[]{"deviceId", "mobileNumber", "dob", "gender", "status", "location", "email", "organization"}) if (m.has(k)) o.add(k, m.get(k));
        return o;
    }

    // ---- labels ----

    private Object districts(Req r) {
        int lang = r.lang();
        List<String> ids = new ArrayList<>();
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject d : st.districts.values()) {
            if (!r.g(1).equals(s(d, "state"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(d, "id"));
            o.addProperty("name", name(d, lang));
            o.addProperty("communityTypeId", "10");
            o.addProperty("latitude", s(d, "lat"));
            o.addProperty("longitude", s(d, "lng"));
            o.addProperty("radius", "25");
            o.addProperty("imageUrl", img("d" + s(d, "id")));
            o.addProperty("stateId", s(d, "state"));
            o.addProperty("districtId", s(d, "id"));
            ids.add(s(d, "id") + name(d, lang));
            items.add(o);
        }
        return pageOf(r, 0, ids, items, 1000, "list");
    }

    /** Genres that have posts in the languages asked for, as topics, with their post and view counts. */
    private Object genreTopics(Req r) {
        int lang = r.lang();
        List<JsonObject> posts = select(r, p -> true);
        List<String> ids = new ArrayList<>();
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject g : st.genres.values()) {
            String id = s(g, "id");
            List<JsonObject> in = posts.stream().filter(p -> id.equals(s(p, "genre"))).collect(Collectors.toList());
            if (in.isEmpty()) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", name(g, lang));
            t.addProperty("imageUrl", img("g" + id));
            t.addProperty("keyword", s(g, "name"));
            t.addProperty("communityId", id);
            t.addProperty("communityTypeId", "3");
            t.addProperty("parentCommunityId", id);
            t.addProperty("parentCommunityTypeId", "3");
            t.addProperty("type1", "genre");
            t.addProperty("views", in.stream().mapToInt(p -> i(p, "views")).sum());
            t.addProperty("posts", in.size());
            ids.add(id + ":" + in.size());
            items.add(t);
        }
        return pageOf(r, batch(r, 1), ids, items, 10, "topics");
    }

    /** Trending tags: the tags of the posts in the languages asked for, most used (then most read) first, as topics. */
    private Object appTags(Req r) {
        return tagTopics(r, 0, 20);
    }

    /** The same, one page from the given index (the all-topics page, TrendingAllTopicsFragment.java:70). */
    private Object tagTopics(Req r, int from, int size) {
        int lang = r.lang();
        Map<String, int[]> use = new LinkedHashMap<>();
        for (JsonObject p : select(r, p -> true)) {
            for (String t : tagsOf(p)) {
                int[] u = use.computeIfAbsent(t, k -> new int[2]);
                u[0]++;
                u[1] += i(p, "views");
            }
        }
        List<String> ids = new ArrayList<>(use.keySet());
        ids.sort(Comparator.comparingInt((String t) -> use.get(t)[0]).thenComparingInt(t -> use.get(t)[1]).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (String id : ids) {
            JsonObject tag = st.tags.get(id), t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", name(tag, lang));
            t.addProperty("imageUrl", img("t" + id + "_a"));
            t.addProperty("keyword", s(tag, "name"));
            t.addProperty("communityId", id);
            t.addProperty("communityTypeId", "14");
            t.addProperty("parentCommunityId", id);
            t.addProperty("parentCommunityTypeId", "14");
            t.addProperty("type1", "tag");
            t.addProperty("views", use.get(id)[1]);
            t.addProperty("posts", use.get(id)[0]);
            items.add(t);
        }
        return pageOf(r, from, ids, items, size, "topics");
    }

    /** A dictionary answer; an etag equal to the current one gets an empty list (keep yours). */
    private static JsonObject etagged(Req r, String key, JsonArray items) {
        String etag = "e" + Integer.toHexString(items.toString().hashCode());
        JsonObject o = new JsonObject();
        o.addProperty("etag", etag);
        o.add(key, etag.equals(r.q("etag")) ? new JsonArray() : items);
        return o;
    }

    private Object communityTypes(Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : st.labels.getAsJsonArray("communityTypes")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", e.getAsJsonArray().get(0).getAsString());
            t.addProperty("name", e.getAsJsonArray().get(1).getAsString());
            items.add(t);
        }
        return etagged(r, "items", items);
    }

    private Object exploreTabs(Req r) {
        int lang = r.lang();
        JsonArray items = new JsonArray();
        int rank = 0;
        for (JsonElement e : st.labels.getAsJsonArray("explore")) {
            JsonObject x = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"id", "positionId", "name", "activity", "activityParams", "activityAPIUrl", "activityAPIParams", "webUrl"}) if (x.has(k)) o.add(k, x.get(k));
            if (!name(x, lang).equals(s(x, "name"))) o.addProperty("altName", name(x, lang));
            o.addProperty("imageUrl", img("x" + s(x, "id") + "_a"));
            o.addProperty("backgroundImageUrl", img("x" + s(x, "id") + "_l"));
            o.addProperty("rank", String.valueOf(++rank));
            items.add(o);
        }
        return etagged(r, "list", items);
    }

    /** Remote configs: the entries for every language, overridden by those for the language asked for. */
    private Object configs(Req r) {
        String lang = String.valueOf(r.lang());
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (String want : new String[]{"0", lang}) {
            for (JsonElement e : st.app.getAsJsonArray("configs")) {
                JsonArray c = e.getAsJsonArray();
                if (!want.equals(c.get(1).getAsString())) continue;
                JsonObject o = new JsonObject(), v = new JsonObject();
                o.addProperty("key", c.get(0).getAsString());
                o.addProperty("language", want);
                v.addProperty("value", c.get(2).getAsString());
                v.addProperty("defaultValue", c.get(3).getAsString());
                o.add("value", v);
                byKey.put(c.get(0).getAsString(), o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("configs", arr(byKey.values()));
        return o;
    }

    private Object splash(Req r) {
        JsonObject pick = null;
        for (JsonElement e : st.app.getAsJsonArray("splash")) {
            JsonObject s = e.getAsJsonObject();
            if (i(s, "lang") == r.lang() || pick == null && i(s, "lang") == 1) pick = s;
        }
        JsonObject o = new JsonObject();
        o.addProperty("imageUrl", img("splash_l"));
        o.addProperty("imageUrlSmall", img("splash_s"));
        for (String k : new String[]{"text", "quote", "quoteBy"}) o.addProperty(k, s(pick, k));
        // the full-screen ad: the first splash ad running in the language (test-only switch: newsapi.splash.ad=off leaves it out)
        if (!"off".equals(System.getProperty("newsapi.splash.ad"))) {
            for (JsonObject a : st.ads) {
                if (is(a, "splash") && runsIn(a, Set.of(String.valueOf(r.lang())))) {
                    o.add("ad", ad(a));
                    o.addProperty("adImageUrl", img("ad" + s(a, "id") + "_l"));
                    break;
                }
            }
        }
        return o;
    }

    /** House ads in the languages asked for (an ad with no languages runs in all); splash ads come only with the splash data. */
    private Object ads(Req r) {
        Set<String> langs = new HashSet<>(r.list("language"));
        List<String> ids = new ArrayList<>();
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject a : st.ads) {
            if (is(a, "splash") || !runsIn(a, langs)) continue;
            ids.add(s(a, "id"));
            items.add(ad(a));
        }
        return pageOf(r, batch(r, 1), ids, items, 5, "list");
    }

    private static boolean runsIn(JsonObject a, Set<String> langs) {
        JsonArray al = a.getAsJsonArray("langs");
        boolean ok = langs.isEmpty() || al == null || al.size() == 0;
        if (al != null) for (JsonElement l : al) ok |= langs.contains(l.getAsString());
        return ok;
    }

    /** An ad as the app's PVAd reads it. */
    private static JsonObject ad(JsonObject a) {
        String id = s(a, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "placementId", "title", "subtitle", "buttonName", "advertiserName",
                "redirectionType", "link", "mobileNumber", "impressions", "tags"}) if (a.has(k)) o.add(k, a.get(k));
        o.addProperty("headline", s(a, "title"));
        o.addProperty("body", s(a, "subtitle"));
        o.addProperty("callToAction", s(a, "buttonName"));
        o.addProperty("icon", img("ad" + id + "_a"));
        o.addProperty("imageUrlSmall", img("ad" + id + "_s"));
        o.addProperty("imageUrlLarge", img("ad" + id + "_l"));
        o.add("imageUrlSmallList", arr(List.of(img("ad" + id + "_s"))));
        o.add("imageUrlLargeList", arr(List.of(img("ad" + id + "_l"))));
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", img("ad" + id));
        image.addProperty("link", s(a, "link"));
        image.addProperty("title", s(a, "title"));
        o.add("images", arr(List.of(image)));
        if (is(a, "video")) o.addProperty("videoUrl", "https://media.example/ads/" + id + ".mp4");
        o.addProperty("trackingId", "trk-" + id);
        return o;
    }

    // ---- interactions ----

    /** Live counts and the caller's own actions for the posts listed in the body. */
    private Object stats(Req r) {
        String user = r.user("memberId");
        JsonArray out = new JsonArray();
        JsonArray items = r.body.getAsJsonArray("items");
        if (items != null) for (JsonElement e : items) {
            JsonObject p = st.postById.get(e.getAsString());
            if (p == null) continue;
            String id = s(p, "id");
            JsonObject stats = new JsonObject(), o = new JsonObject();
            stats.add("reactions", st.reactions(id, i(p, "likes")));
            stats.add("you", st.you(id, user));
            stats.add("options", st.options(p));
            stats.add("overallRating", st.rating(p));
            stats.addProperty("answers", st.answerCount(id));
            stats.addProperty("views", i(p, "views"));
            stats.addProperty("shares", 0);
            stats.addProperty("resolved", false);
            o.addProperty("postId", id);
            o.add("postStats", stats);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("posts", out);
        return o;
    }

    /** Sets (type given) or removes (no type) the caller's reaction to a post or comment. */
    private Object react(Req r) {
        String id = r.b("postId"), user = r.user("reactedUserId");
        JsonObject p = st.postById.get(id);
        if (p == null && !st.comments.containsKey(id)) return null;
        Map<String, Integer> m = st.reactions.computeIfAbsent(id, k -> new HashMap<>());
        if (r.b("type") == null) m.remove(user);
        else m.put(user, Integer.parseInt(r.b("type")));
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("postId", id);
        o.add("reactions", st.reactions(id, p == null ? 0 : i(p, "likes")));
        return o;
    }

    /** A vote (options = option id or position, Store.optionId) or a rating (rating = 1..5); answers the new counts. */
    private Object answerPoll(Req r) {
        JsonObject p = st.postById.get(r.b("postId")), o = new JsonObject();
        String user = r.user("userId"), opt = r.b("options"), rating = r.b("rating");
        boolean known = p != null && Store.optionId(p, opt) != null;
        if (p == null || (opt == null) == (rating == null) || opt != null && !known) {
            o.addProperty("status", "failure");
            o.addProperty("message", p == null ? "no such post" : "no such option");
            return o;
        }
        if (opt != null) st.votes.computeIfAbsent(s(p, "id"), k -> new HashMap<>()).put(user, opt);
        else st.ratings.computeIfAbsent(s(p, "id"), k -> new HashMap<>()).put(user, Math.max(1, Math.min(5, Math.round(Float.parseFloat(rating)))));
        JsonArray options = st.options(p);
        o.addProperty("status", "success");
        o.add("options", options);
        o.add("rating", st.rating(p));
        o.addProperty("totalCount", options.size() == 0 ? st.rating(p).get("count").getAsInt()
                : options.get(0).getAsJsonObject().get("totalCount").getAsInt());
        return o;
    }

    /** A post's visible comments, newest first. */
    private Object answers(Req r) {
        String post = r.g(1), user = r.user();
        List<JsonObject> l = st.comments.values().stream().filter(c -> post.equals(s(c, "post")) && !is(c, "hidden"))
                .sorted(NEWEST).collect(Collectors.toList());
        List<JsonElement> items = l.stream().map(c -> st.comment(c, user)).collect(Collectors.toList());
        return pageOf(r, batch(r, 2), l.stream().map(c -> s(c, "id") + s(c, "text")).collect(Collectors.toList()), items, 10, "posts");
    }

    /** Adds a comment, or edits the caller's comment when answerId names one. */
    private Object upsertAnswer(Req r) {
        JsonObject o = new JsonObject();
        String text = r.b("comment"), id = r.b("answerId"), user = r.user("userId");
        JsonObject c = id == null ? null : st.comments.get(id);
        if (text == null || text.trim().isEmpty() || !st.postById.containsKey(r.b("postId"))
                || c != null && !user.equals(s(c, "who"))) {
            o.addProperty("message", text == null || text.trim().isEmpty() ? "Comment is empty" : c != null ? "Not your comment" : "No such post");
            return o;
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("post", r.b("postId"));
            c.addProperty("who", user);
            c.addProperty("_ts", System.currentTimeMillis());
            st.comments.put(s(c, "id"), c);
        }
        c.addProperty("text", text.trim());
        c.addProperty("lang", r.b("languageId") == null ? 1 : Integer.parseInt(r.b("languageId")));
        if (r.b("answerTypeId") != null) c.addProperty("answerTypeId", Integer.parseInt(r.b("answerTypeId")));
        c.addProperty("anonymous", Boolean.parseBoolean(r.b("anonymous")));
        o.addProperty("message", "success");
        o.add("answer", st.comment(c, user));
        return o;
    }

    /** Hides a comment (or shows it again): its author or the post's owner may do so. */
    private Object toggleAnswer(Req r) {
        JsonObject c = st.comments.get(r.b("answerId")), o = new JsonObject();
        String user = r.user("userId");
        JsonObject post = c == null ? null : st.postById.get(s(c, "post"));
        if (c == null || !user.equals(s(c, "who")) && (post == null || !user.equals(s(post, "who")))) {
            o.addProperty("status", "failure");
            o.addProperty("message", c == null ? "no such comment" : "not allowed");
            return o;
        }
        c.addProperty("hidden", !is(c, "hidden"));
        o.addProperty("status", "success");
        o.addProperty("answerId", s(c, "id"));
        o.addProperty("hidden", is(c, "hidden"));
        return o;
    }

    // ---- members ----

    /** What the member in the path follows, in the order followed (FollowListResponse). */
    private Object followList(Req r) {
        JsonObject o = new JsonObject();
        o.add("list", arr(st.follows.getOrDefault(r.g(1), Map.of()).values()));
        return o;
    }

    /** Follows a channel, member, genre, topic...: one follow per type and id; following again updates it. */
    private Object follow(Req r) {
        String ref = r.b("refIds"), type = r.b("communityTypeId");
        JsonObject o = new JsonObject();
        if (ref == null || type == null) {
            o.addProperty("status", "failure");
            o.addProperty("message", "a follow needs refIds and communityTypeId");
            return o;
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", r.b("id") != null ? r.b("id") : ref);
        f.addProperty("memberId", r.g(1));
        f.addProperty("name", r.b("name"));
        f.addProperty("imageUrl", r.b("imageUrl"));
        f.addProperty("communityTypeId", type);
        f.addProperty("followTypeId", r.b("followTypeId") != null ? r.b("followTypeId") : "1");
        f.addProperty("refIds", ref);
        st.follows.computeIfAbsent(r.g(1), k -> new LinkedHashMap<>()).put(type + ":" + ref, f);
        o.addProperty("status", "success");
        o.add("follow", f);
        return o;
    }

    private Object unfollow(Req r) {
        Map<String, JsonObject> mine = st.follows.get(r.g(1));
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("count", mine != null && mine.remove(r.b("communityTypeId") + ":" + r.b("refIds")) != null ? 1 : 0);
        return o;
    }

    /** Blocks (blocked true) or unblocks a member for the caller; count "1" = the block row written. */
    private Object block(Req r) {
        String blocked = r.b("blockedMemberId");
        JsonObject o = new JsonObject();
        if (blocked == null) {
            o.addProperty("count", "0");
            return o;
        }
        Set<String> mine = st.blocks.computeIfAbsent(r.user("memberId"), k -> new HashSet<>());
        if (Boolean.parseBoolean(r.b("blocked"))) mine.add(blocked);
        else mine.remove(blocked);
        o.addProperty("count", "1");
        return o;
    }

    /** A report of a post (bugType = the issue ids picked, comments = the user's words), kept with its title. */
    private Object reportBug(Req r) {
        JsonObject report = r.body.deepCopy(), o = new JsonObject();
        report.addProperty("id", st.newId());
        report.addProperty("title", r.q("title"));
        st.reports.add(report);
        o.addProperty("status", "success");
        o.addProperty("id", s(report, "id"));
        return o;
    }
}
