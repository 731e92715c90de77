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

    private Store st;
    private final Map<Pattern, Function<Req, Object>> routes = new LinkedHashMap<>();

    Api(Store store) {
        this.st = store;
        on("customerapp/upsertvideo", this::upsertPost);
        on("upload/files/list", this::upload);
        on("restapi/customerapp/(\\d+)/failed", this::uploadFailed);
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

    /** The store as loaded from the data folder, without what the app wrote. */
    synchronized void reset(java.nio.file.Path data) {
        try {
            st = new Store(data);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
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
                .filter(p -> genres.isEmpty() || genres.contains(s(p, "genre")))
                .filter(p -> types.isEmpty() || types.contains(s(p, "type")))
                .filter(p -> channels.isEmpty() || channels.contains(s(p, "who")))
                .filter(p -> locs.isEmpty() || p.has("loc") && (locs.contains(s(p, "loc"))
                        || locs.contains(s(st.districts.get(s(p, "loc")), "state"))))
                .filter(p -> tagIds.isEmpty() || tagsOf(p).stream().anyMatch(tagIds::contains))
                .filter(p -> kw == null || text(p).contains(kw))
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

    /** "More like this" under a post (Bucket): up to 10 other posts of its genre and keyword, newest first. */
    private Object moreLikeThis(Req r) {
        String id = r.q("postid"), user = r.user();
        JsonArray items = new JsonArray();
        for (JsonObject p : select(r, p -> !Store.isPoll(p) && !s(p, "id").equals(id))) {
            if (items.size() < 10) items.add(st.post(p, user));
        }
        JsonObject o = new JsonObject();
        o.add("posts", items);
        return o;
    }

    /** A member's or channel's profile as Member reads it (typeId = community type: 4 channel, 9 member). */
    private Object member(Req r) {
        JsonObject m = st.members.get(r.g(1));
        if (m == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", s(m, "id"));
        o.addProperty("name", s(m, "name"));
        o.addProperty("imageUrl", img("m" + s(m, "id") + "_a"));
        o.addProperty("roleId", s(m, "roleId"));
        o.addProperty("typeId", "channel".equals(s(m, "role")) ? "4" : "9");
        if (m.has("loc")) o.addProperty("location", name(st.districts.get(s(m, "loc")), r.lang()));
        o.addProperty("anonymous", false);
        o.addProperty("verified", is(m, "verified"));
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
        return pageOf(r, 0, ids, items, 20, "topics");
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
            for (String k : new String[]{"id", "positionId", "name", "activity", "activityParams"}) if (x.has(k)) o.add(k, x.get(k));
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

    /** A vote (options = option id) or a rating (rating = 1..5); answers the new counts. */
    private Object answerPoll(Req r) {
        JsonObject p = st.postById.get(r.b("postId")), o = new JsonObject();
        String user = r.user("userId"), opt = r.b("options"), rating = r.b("rating");
        boolean known = false;
        if (p != null && opt != null && p.has("options")) for (JsonElement o2 : p.getAsJsonArray("options")) known |= opt.equals(s(o2.getAsJsonObject(), "id"));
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
