/*
 * Part of the working replacement of the app's backend for local runs and tests: the sample data
 * (loaded from stubs/newsapi/data at start), everything the app writes (kept in memory), and the JSON
 * forms of posts, members and comments that the app's parsing code reads.
 */
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    final long start = System.currentTimeMillis();
    /** Short share links by the long link they stand for (utils/deeplink). */
    final Map<String, String> shortLinks = new HashMap<>();

    final List<JsonObject> posts = new ArrayList<>();
    final Map<String, JsonObject> postById = new HashMap<>();
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    final Map<String, JsonObject> genres = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final Map<String, JsonObject> states = new LinkedHashMap<>();
    final Map<String, JsonObject> districts = new LinkedHashMap<>();
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final JsonObject labels, app, extras, theaters, feeds;
    /** Community data: sub-genres (the category picker's second level), reporters' locations, messages between members. */
    final JsonObject community;
    final List<JsonObject> messages = new ArrayList<>();
    /** Organisations and auto-start screens (accounts.json); written by the app: device id -> the device's registration. */
    final JsonObject accounts;
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final List<JsonObject> ads = new ArrayList<>();
    /** Classified ads, in the form of posts (newsTypeId 81); not in the news feeds. */
    final List<JsonObject> classifieds = new ArrayList<>();

    /** Written by the app: post/comment id -> member -> reaction type; post -> member -> option id; post -> member -> rating. */
    final Map<String, Map<String, Integer>> reactions = new HashMap<>();
    final Map<String, Map<String, String>> votes = new HashMap<>();
    final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    /** Written by the app: member -> "type:id" -> what the member follows, in the order followed; member -> members blocked; post reports. */
    final Map<String, Map<String, JsonObject>> follows = new HashMap<>();
    final Map<String, Set<String>> blocks = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** Written by the app: the app events it uploaded; the referrers of the deep links it opened. */
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> referrers = new ArrayList<>();
    /** Written by the app: ad impressions and clicks. */
    final List<JsonObject> adEvents = new ArrayList<>();
    /** Written by the app: member -> the home locations picked on first run. */
    final Map<String, JsonArray> memberLocations = new HashMap<>();
    /** Devices (id@version) that were sent the rate-us popup. */
    final Set<String> popupsShown = new java.util.HashSet<>();
    /** Written by the app: uploaded files by their path on the media host. */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 9100;

    Store(Path dir) throws IOException {
        for (JsonElement e : read(dir, "posts.json").getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("_ts", start - 60_000L * p.get("age").getAsLong());
            posts.add(p);
            postById.put(s(p, "id"), p);
        }
        index(read(dir, "members.json").getAsJsonArray("members"), members);
        labels = read(dir, "labels.json");
        index(labels.getAsJsonArray("genres"), genres);
        index(labels.getAsJsonArray("tags"), tags);
        index(labels.getAsJsonArray("states"), states);
        index(labels.getAsJsonArray("districts"), districts);
        for (JsonElement e : read(dir, "comments.json").getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("_ts", start - 60_000L * c.get("age").getAsLong());
            comments.put(s(c, "id"), c);
        }
        for (JsonElement e : read(dir, "ads.json").getAsJsonArray("ads")) ads.add(e.getAsJsonObject());
        app = read(dir, "app.json");
        extras = read(dir, "extras.json");
        feeds = read(dir, "feeds.json");
        for (JsonElement e : feeds.getAsJsonArray("classifieds")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("_ts", start - 60_000L * c.get("age").getAsLong());
            classifieds.add(c);
            postById.put(s(c, "id"), c);
        }
        theaters = read(dir, "theaters.json");
        community = read(dir, "community.json");
        for (JsonElement e : community.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("_ts", start - 60_000L * m.get("age").getAsLong());
            messages.add(m);
        }
        accounts = read(dir, "accounts.json");
    }

    private static JsonObject read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void index(JsonArray a, Map<String, JsonObject> into) {
        for (JsonElement e : a) into.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean is(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.getAsBoolean();
    }

    static String img(String name) {
        return "https://cdn.newsfeed.example/img/" + name + ".png";
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            if (o instanceof JsonElement) a.add((JsonElement) o);
            else a.add(String.valueOf(o));
        }
        return a;
    }

    /** A label's name in a language: its alt name for that language, else its own name. */
    static String name(JsonObject label, int lang) {
        JsonObject alt = label == null ? null : label.getAsJsonObject("alt");
        if (alt != null && alt.has(String.valueOf(lang))) return alt.get(String.valueOf(lang)).getAsString();
        return label == null ? null : s(label, "name");
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Where a post was made (its own lat/lng, else its district's) or where a district lies; null when unknown. */
    double[] coordinates(JsonObject o) {
        if (o.has("lat")) return new double[]{o.get("lat").getAsDouble(), o.get("lng").getAsDouble()};
        JsonObject d = o.has("loc") ? districts.get(s(o, "loc")) : null;
        return d == null ? null : coordinates(d);
    }

    /** The great-circle distance in km between two points (latitude, longitude in degrees). */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** The post's story bucket (the "N more sources" footer): its bucket, else its own id. */
    static String bucket(JsonObject p) {
        return p.has("bucket") ? s(p, "bucket") : s(p, "id");
    }

    static boolean isPoll(JsonObject p) {
        return s(p, "type").matches("9[1-4]");
    }

    // ---- derived counts ----

    /** Reaction counts by type: the sample likes plus every member's stored reaction. */
    JsonArray reactions(String id, int baseLikes) {
        Map<Integer, Integer> counts = new TreeMap<>();
        counts.put(1, baseLikes);
        for (int t : reactions.getOrDefault(id, Map.of()).values()) counts.merge(t, 1, Integer::sum);
        JsonArray a = new JsonArray();
        counts.forEach((t, c) -> {
            JsonObject r = new JsonObject();
            r.addProperty("type", t);
            r.addProperty("count", c);
            a.add(r);
        });
        return a;
    }

    int reactionTotal(JsonObject p) {
        return i(p, "likes") + reactions.getOrDefault(s(p, "id"), Map.of()).size();
    }

    /** Poll options with counts (sample counts plus stored votes) and each option's share in percent. */
    JsonArray options(JsonObject p) {
        JsonArray src = p.getAsJsonArray("options");
        JsonArray out = new JsonArray();
        if (src == null) return out;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : src) counts.put(s(e.getAsJsonObject(), "id"), i(e.getAsJsonObject(), "count"));
        for (String v : votes.getOrDefault(s(p, "id"), Map.of()).values()) counts.computeIfPresent(optionId(p, v), (k, c) -> c + 1);
        int total = counts.values().stream().mapToInt(Integer::intValue).sum();
        for (JsonElement e : src) {
            JsonObject o = e.getAsJsonObject(), r = new JsonObject();
            int c = counts.get(s(o, "id"));
            r.addProperty("id", s(o, "id"));
            r.addProperty("name", s(o, "name"));
            if (o.has("imageUrl")) r.addProperty("imageUrl", s(o, "imageUrl"));
            r.addProperty("result", total == 0 ? 0 : Math.round(100f * c / total));
            r.addProperty("count", c);
            r.addProperty("totalCount", total);
            r.addProperty("answer", is(o, "answer"));
            out.add(r);
        }
        return out;
    }

    /**
     * The option a vote names: an option id, or (as the yes/no cards send it, YesNoCard.java:114 and
     * NewsDetailFragment.java:4174) its 1-based position among the options ordered by id; null for neither.
     */
    static String optionId(JsonObject p, String vote) {
        List<String> ids = new ArrayList<>();
        if (vote != null && p.has("options")) for (JsonElement e : p.getAsJsonArray("options")) ids.add(s(e.getAsJsonObject(), "id"));
        if (ids.contains(vote)) return vote;
        ids.sort(null);
        return vote != null && vote.matches("[1-9]\\d*") && Integer.parseInt(vote) <= ids.size() ? ids.get(Integer.parseInt(vote) - 1) : null;
    }

    /** Average rating over the sample ratings [sum, count] and the stored ones. */
    JsonObject rating(JsonObject p) {
        JsonArray base = p.getAsJsonArray("rating");
        double sum = base == null ? 0 : base.get(0).getAsDouble();
        int count = base == null ? 0 : base.get(1).getAsInt();
        for (int r : ratings.getOrDefault(s(p, "id"), Map.of()).values()) {
            sum += r;
            count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("overallRating", count == 0 ? 0 : Math.round(sum * 10 / count) / 10.0);
        o.addProperty("count", count);
        return o;
    }

    int answerCount(String postId) {
        int n = 0;
        for (JsonObject c : comments.values()) if (postId.equals(s(c, "post")) && !is(c, "hidden")) n++;
        return n;
    }

    /** What this member has done on a post or comment. */
    JsonObject you(String id, String user) {
        JsonObject y = new JsonObject();
        Integer r = reactions.getOrDefault(id, Map.of()).get(user);
        if (r != null) y.addProperty("reaction", String.valueOf(r));
        String v = votes.getOrDefault(id, Map.of()).get(user);
        if (v != null) y.addProperty("options", v);
        Integer rt = ratings.getOrDefault(id, Map.of()).get(user);
        if (rt != null) y.addProperty("rating", String.valueOf(rt));
        y.addProperty("save", false);
        return y;
    }

    // ---- JSON forms ----

    JsonObject who(String memberId, boolean anonymous) {
        JsonObject m = members.get(memberId), w = new JsonObject();
        w.addProperty("id", memberId);
        w.addProperty("name", anonymous ? "Anonymous" : m != null ? s(m, "name") : "Member " + memberId);
        if (!anonymous) w.addProperty("imageUrl", img("m" + memberId + "_a"));
        w.addProperty("role", m != null ? s(m, "role") : "member");
        w.addProperty("roleId", m != null ? s(m, "roleId") : "1");
        w.addProperty("anonymous", anonymous);
        w.addProperty("verified", m != null && is(m, "verified"));
        return w;
    }

    JsonObject location(String districtId, int lang) {
        JsonObject d = districts.get(districtId), o = new JsonObject();
        o.addProperty("id", districtId);
        o.addProperty("name", name(d, lang));
        o.addProperty("latitude", s(d, "lat"));
        o.addProperty("longitude", s(d, "lng"));
        o.addProperty("communityTypeId", "10");
        return o;
    }

    /** A post as the app's CommunityPost reads it, seen by the given member. */
    JsonObject post(JsonObject p, String user) {
        String id = s(p, "id"), type = s(p, "type"), video = s(p, "video");
        int lang = i(p, "lang");
        JsonObject g = genres.get(s(p, "genre")), o = new JsonObject();
        o.addProperty("postId", id);
        o.addProperty("newsTypeId", type);
        o.addProperty("videoTypeId", "mp4".equals(video) ? "98" : "yt".equals(video) ? "99" : "0");
        o.addProperty("title", s(p, "title"));
        o.addProperty("description", s(p, "text"));
        o.addProperty("simpleDescription", s(p, "text"));
        o.addProperty("link", p.has("link") ? s(p, "link") : "mp4".equals(video) ? "https://media.example/video/" + id + ".mp4"
                : "yt".equals(video) ? "https://www.youtube.com/watch?v=nv" + id
                : "89".equals(type) ? "https://media.example/audio/" + id + ".wav" : "https://news-site.example/a/" + id);
        o.addProperty("pvLink", "https://share-portal.example/n/index.php?id=" + id);
        int n = Math.max(1, i(p, "images"));
        List<String> sm = new ArrayList<>(), md = new ArrayList<>(), lg = new ArrayList<>();
        for (int k = 1; k <= n; k++) {
            sm.add(img("p" + id + "_" + k + "_s"));
            md.add(img("p" + id + "_" + k));
            lg.add(img("p" + id + "_" + k + "_l"));
        }
        o.addProperty("imageUrl", md.get(0));
        o.add("imageUrlSmall", arr(sm));
        o.add("imageUrlMedium", arr(md));
        o.add("imageUrlLarge", arr(lg));
        o.addProperty("genreId", i(p, "genre"));
        o.addProperty("genreName", name(g, lang));
        o.addProperty("categoryId", i(p, "genre"));
        o.addProperty("languageId", lang);
        o.addProperty("actualLanguageId", lang);
        o.addProperty("publishedDate", TS.format(Instant.ofEpochMilli(p.get("_ts").getAsLong())));
        if (p.has("endHours")) o.addProperty("endTs", String.valueOf(start + 3_600_000L * i(p, "endHours")));
        o.addProperty("status", p.has("status") ? i(p, "status") : 1);
        o.addProperty("label", name(g, lang));
        o.addProperty("label2", name(g, lang));
        o.addProperty("bucketNum", bucket(p));
        if (p.has("bucket")) {
            // the same story from every source (CommunityPost.getDuplicates, the "N more sources" footer)
            JsonArray dup = new JsonArray();
            for (JsonObject q : posts) {
                if (!s(p, "bucket").equals(s(q, "bucket"))) continue;
                JsonObject d = new JsonObject();
                d.addProperty("postId", s(q, "id"));
                d.addProperty("channelImageUrl", img("m" + s(q, "who") + "_a"));
                dup.add(d);
            }
            o.add("duplicates", dup);
        }
        o.addProperty("views", i(p, "views"));
        o.addProperty("answers", answerCount(id));
        o.add("who", who(s(p, "who"), is(p, "anonymous")));
        o.add("you", you(id, user));
        o.add("reactions", reactions(id, i(p, "likes")));
        if (p.has("options")) o.add("options", options(p));
        if ("91".equals(type)) o.add("overallRating", rating(p));
        if (p.has("loc")) o.add("location", location(s(p, "loc"), lang));
        else if (p.has("place")) {
            o.add("location", new JsonObject());
            o.getAsJsonObject("location").addProperty("name", s(p, "place"));
        }
        if (p.has("lat") && o.has("location")) {
            o.getAsJsonObject("location").addProperty("latitude", s(p, "lat"));
            o.getAsJsonObject("location").addProperty("longitude", s(p, "lng"));
        }
        o.addProperty("showDirection", p.has("loc"));
        List<JsonObject> tagList = new ArrayList<>();
        List<String> words = new ArrayList<>();
        if (p.has("tags")) for (JsonElement t : p.getAsJsonArray("tags")) {
            JsonObject tag = tags.get(t.getAsString()), to = new JsonObject();
            to.addProperty("id", s(tag, "id"));
            to.addProperty("labelName", s(tag, "name"));
            to.addProperty("altLabelName", name(tag, lang));
            to.addProperty("imageUrl", img("t" + s(tag, "id") + "_a"));
            to.addProperty("communityId", s(tag, "id"));
            to.addProperty("communityTypeId", "14");
            tagList.add(to);
            words.add(s(tag, "name"));
        }
        o.add("tags", arr(tagList));
        o.addProperty("keywords", String.join(",", words));
        o.addProperty("displayVotes", true);
        o.addProperty("hot", is(p, "hot"));
        o.addProperty("live", is(p, "live"));
        o.addProperty("news", "99".equals(type) || "98".equals(type));
        return o;
    }

    /** A comment as the app's Comment reads it. */
    JsonObject comment(JsonObject c, String user) {
        String id = s(c, "id");
        JsonObject post = postById.get(s(c, "post")), o = new JsonObject();
        o.addProperty("answerId", id);
        o.addProperty("postId", s(c, "post"));
        o.addProperty("comment", s(c, "text"));
        o.addProperty("question", post == null ? null : s(post, "title"));
        o.addProperty("languageId", i(c, "lang"));
        o.addProperty("answerTypeId", c.has("answerTypeId") ? i(c, "answerTypeId") : 1);
        o.addProperty("publishedDate", TS.format(Instant.ofEpochMilli(c.get("_ts").getAsLong())));
        o.add("who", who(s(c, "who"), is(c, "anonymous")));
        o.add("you", you(id, user));
        o.add("reactions", reactions(id, 0));
        return o;
    }
}
