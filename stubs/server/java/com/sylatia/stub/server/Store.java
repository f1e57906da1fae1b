package com.sylatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's in-memory data: tables of JSON rows (seed arrays with an "id"; keys starting
 * with "_" are internal links, never sent), relations ("user verb type id", e.g. "1 like article 2"),
 * uploaded files, bearer tokens and SMS codes.
 */
class Store {
    /** Token lifetime in seconds (system property sylatia.tokenTtl, default 7200). */
    static final int TOKEN_TTL = Integer.getInteger("sylatia.tokenTtl", 7200);
    final JsonObject seed;
    final String base;
    final Map<String, LinkedHashMap<Integer, JsonObject>> tables = new HashMap<>();
    final Set<String> rel = new HashSet<>();
    private final Map<Integer, Object[]> files = new HashMap<>();
    private final Map<String, Tok> tokens = new HashMap<>(), refresh = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A bearer token: user id (null for a client token), expiry, and the refresh token that goes with it. */
    static class Tok {
        String access, refresh;
        Integer user;
        long expires;
    }

    Store(JsonObject seed, String base) {
        this.base = base;
        // URLs of this server are written "@/..." in the seed
        this.seed = StubServer.GSON.fromJson(StubServer.GSON.toJson(seed).replace("@/", base + "/"), JsonObject.class);
        for (Map.Entry<String, JsonElement> e : this.seed.entrySet()) {
            if (!e.getValue().isJsonArray() || e.getKey().equals("relations")) continue;
            LinkedHashMap<Integer, JsonObject> t = new LinkedHashMap<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                if (row.isJsonObject() && row.getAsJsonObject().has("id")) t.put(row.getAsJsonObject().get("id").getAsInt(), row.getAsJsonObject());
            }
            tables.put(e.getKey(), t);
        }
        if (this.seed.has("relations")) for (JsonElement r : this.seed.getAsJsonArray("relations")) rel.add(r.getAsString());
    }

    LinkedHashMap<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    List<JsonObject> all(String name) {
        return new ArrayList<>(table(name).values());
    }

    JsonObject get(String name, Integer id) {
        return id == null ? null : table(name).get(id);
    }

    /** Adds the row under a new id (one above the highest). */
    JsonObject insert(String name, JsonObject row) {
        int id = 1;
        for (int k : table(name).keySet()) id = Math.max(id, k + 1);
        row.addProperty("id", id);
        table(name).put(id, row);
        return row;
    }

    /** Sets or clears a relation; returns whether it changed. */
    boolean relate(int user, String verb, String type, Object id, boolean on) {
        String key = user + " " + verb + " " + type + " " + id;
        return on ? rel.add(key) : rel.remove(key);
    }

    boolean has(Integer user, String verb, String type, Object id) {
        return user != null && rel.contains(user + " " + verb + " " + type + " " + id);
    }

    int count(String verb, String type, Object id) {
        int n = 0;
        String tail = " " + verb + " " + type + " " + id;
        for (String r : rel) if (r.endsWith(tail) && r.indexOf(' ') == r.length() - tail.length()) n++;
        return n;
    }

    /** Ids of the relation's objects for a user (user -> things liked), or of users (thing -> likers). */
    List<Integer> related(Integer user, String verb, String type, Integer object) {
        List<Integer> ids = new ArrayList<>();
        for (String r : rel) {
            String[] p = r.split(" ");
            if (!p[1].equals(verb) || !p[2].equals(type)) continue;
            if (user != null && p[0].equals("" + user)) ids.add(Integer.parseInt(p[3]));
            if (object != null && p[3].equals("" + object)) ids.add(Integer.parseInt(p[0]));
        }
        return ids;
    }

    // ---- files

    /** Keeps uploaded bytes; returns the id they are served under (/files/{id}). */
    int putFile(byte[] data, String type) {
        int id = files.size() + 1;
        files.put(id, new Object[]{type, data});
        return id;
    }

    String fileUrl(int id) {
        return base + "/files/" + id;
    }

    Object[] file(String id) {
        try {
            return files.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- tokens

    Tok issue(Integer user) {
        Tok t = new Tok();
        t.access = hex(20);
        t.user = user;
        t.expires = System.currentTimeMillis() + TOKEN_TTL * 1000L;
        if (user != null) {
            t.refresh = hex(20);
            refresh.put(t.refresh, t);
        }
        tokens.put(t.access, t);
        return t;
    }

    /** No header: null. An unknown or expired token: AccessTokenInvalid. */
    Tok checkToken(String access) {
        if (access == null || access.isEmpty()) return null;
        Tok t = tokens.get(access);
        if (t == null || t.expires < System.currentTimeMillis()) {
            throw new StubServer.Fail(401, 1071, "access token 无效或已过期", null);
        }
        return t;
    }

    /** Trades a refresh token for a new pair; the old pair stops working. */
    Tok refresh(String token) {
        Tok old = token == null ? null : refresh.remove(token);
        if (old == null || get("users", old.user) == null) return null;
        tokens.remove(old.access);
        return issue(old.user);
    }

    /** Drops every token of the user (after a password change or reset). */
    void revoke(int user) {
        tokens.values().removeIf(t -> t.user != null && t.user == user);
        refresh.values().removeIf(t -> t.user != null && t.user == user);
    }

    // ---- SMS codes

    String sendCaptcha(String phone, String action) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        captchas.put(phone, new String[]{code, action});
        System.out.println("[stub-server] SMS to " + phone + ": code " + code + " (action " + action + ")");
        return code;
    }

    String lastCaptcha(String phone) {
        String[] c = captchas.get(phone);
        return c == null ? null : c[0];
    }

    boolean captchaOk(String phone, String code) {
        return phone != null && code != null && code.equals(lastCaptcha(phone));
    }

    void useCaptcha(String phone) {
        captchas.remove(phone);
    }

    // ---- helpers

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static JsonArray ints(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int i : ids) a.add(i);
        return a;
    }
}
