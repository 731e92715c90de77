/*
 * Part of the working replacement of the app's backend for local runs and tests: one request as the
 * endpoints see it (route, query parameters, JSON body).
 */
package newsapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class Req {
    final String method;
    final String path;
    final Map<String, String> q;
    final JsonObject body;
    final byte[] raw;
    Matcher m;

    Req(String method, String path, Map<String, String> q, byte[] raw) {
        this.method = method;
        this.path = path;
        this.q = q;
        this.raw = raw;
        JsonObject b = null;
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) b = e.getAsJsonObject();
        } catch (RuntimeException notJson) {
            // an empty or non-JSON body
        }
        this.body = b == null ? new JsonObject() : b;
    }

    /** The same request without the named query parameters. */
    Req without(String... names) {
        Map<String, String> rest = new java.util.HashMap<>(q);
        for (String n : names) rest.remove(n);
        Req r = new Req(method, path, rest, new byte[0]);
        r.m = m;
        return r;
    }

    /** Group i of the route pattern. */
    String g(int i) {
        return m.group(i);
    }

    /** A query parameter, or null when absent or empty. */
    String q(String name) {
        String v = q.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** A comma-separated query parameter as a list (empty when absent). */
    List<String> list(String name) {
        List<String> out = new ArrayList<>();
        String v = q(name);
        if (v != null) for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** A body field as a string, or null when absent or JSON null. */
    String b(String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first language asked for (1 when none is given). */
    int lang() {
        List<String> l = list("language");
        try {
            return l.isEmpty() ? 1 : Integer.parseInt(l.get(0));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The caller: the userid parameter, else the body's user fields, else the app's default member "2". */
    String user(String... bodyKeys) {
        for (String k : bodyKeys) if (b(k) != null && !b(k).isEmpty()) return b(k);
        return q("userid") != null ? q("userid") : "2";
    }
}
