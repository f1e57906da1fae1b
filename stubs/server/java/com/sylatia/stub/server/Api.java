package com.sylatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sylatia.stub.server.StubServer.Fail;
import com.sylatia.stub.server.StubServer.Req;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The routes of the stand-in server (paths under /v1, as the app's operators call them) and the
 * shapes they answer in. Rows come from the Store; counts and per-user flags are worked out on each
 * answer.
 */
class Api {
    interface H {
        JsonElement h(Req r);
    }

    private final Store st;
    private final List<Object[]> routes = new ArrayList<>();

    Api(Store st) {
        this.st = st;
        auth();
        users();
        content();
        things();
        social();
        misc();
    }

    private void on(String method, String pattern, H h) {
        routes.add(new Object[]{method, pattern.substring(1).split("/"), h});
    }

    /** Picks the matching route with the fewest path parameters. */
    JsonElement dispatch(Req r) {
        String[] segs = r.path.replaceAll("^/+|/+$", "").split("/");
        Object[] best = null;
        int bestN = 99;
        boolean pathOk = false;
        for (Object[] rt : routes) {
            String[] ps = (String[]) rt[1];
            if (ps.length != segs.length) continue;
            int n = 0;
            boolean ok = true;
            for (int i = 0; i < ps.length && ok; i++) {
                if (ps[i].startsWith("{")) n++;
                else ok = ps[i].equals(segs[i]);
            }
            if (!ok) continue;
            pathOk = true;
            if (rt[0].equals(r.method) && n < bestN) {
                best = rt;
                bestN = n;
            }
        }
        if (best == null) throw new Fail(pathOk ? 405 : 404, 9999, pathOk ? "不支持的请求方法" : "资源不存在", null);
        String[] ps = (String[]) best[1];
        for (int i = 0; i < ps.length; i++) if (ps[i].startsWith("{")) r.params.put(ps[i].substring(1, ps[i].length() - 1), segs[i]);
        return ((H) best[2]).h(r);
    }

    // ---------------------------------------------------------------- errors, users, JSON helpers

    static Fail invalid(String field, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty(field, message);
        return new Fail(422, 1050, message, errors);
    }

    static Fail notFound() {
        return new Fail(404, 9999, "资源不存在", null);
    }

    static Fail oauth(int code, String message) {
        return new Fail(code == 1075 || code == 1073 ? 401 : 400, code, message, null);
    }

    static Integer me(Req r) {
        return r.tok == null ? null : r.tok.user;
    }

    /** The user the bearer token belongs to; anonymous and client tokens are refused. */
    private int login(Req r) {
        Integer u = me(r);
        if (u == null || st.get("users", u) == null) throw new Fail(401, 4581214, "请先登录", null);
        return u;
    }

    private JsonObject row(String table, String id) {
        JsonObject o = null;
        try {
            o = st.get(table, Integer.parseInt(id));
        } catch (NumberFormatException e) {
            for (JsonObject x : st.all(table)) if (id.equals(s(x, "hash")) || id.equals(s(x, "slug"))) o = x;
        }
        if (o == null) throw notFound();
        return o;
    }

    private JsonObject userByName(String name) {
        for (JsonObject u : st.all("users")) if (name.equals(s(u, "username"))) return u;
        throw notFound();
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : st.all("users")) if (phone != null && phone.equals(s(u, "phone"))) return u;
        return null;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static List<Integer> ids(JsonObject o, String k) {
        List<Integer> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsInt());
        return l;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** A copy of the row without its internal ("_") keys. */
    static JsonObject out(JsonObject row) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    static <T> JsonArray arr(List<T> rows, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T x : rows) a.add(f.apply(x));
        return a;
    }

    static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows) if (p.test(o)) l.add(o);
        return l;
    }

    static List<JsonObject> sorted(List<JsonObject> rows, Comparator<JsonObject> c) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(c);
        return l;
    }

    static Comparator<JsonObject> newest(String dateKey) {
        return Comparator.comparing((JsonObject o) -> String.valueOf(s(o, dateKey))).thenComparing(o -> i(o, "id")).reversed();
    }

    static Comparator<JsonObject> desc(Function<JsonObject, Double> f) {
        return Comparator.comparing(f).reversed();
    }

    /** One page of rows under the key, with meta.pagination and an absolute links.next. */
    private JsonObject page(Req r, List<JsonObject> rows, String key, Function<JsonObject, JsonElement> f) {
        int per = Math.max(1, r.qi("per", r.qi("per_page", 10))), total = rows.size();
        int pages = Math.max(1, (total + per - 1) / per), page = Math.max(1, r.qi("page", 1));
        JsonObject links = new JsonObject();
        if (page < pages) links.addProperty("next", pageUrl(r, page + 1));
        if (page > 1) links.addProperty("previous", pageUrl(r, page - 1));
        List<JsonObject> slice = rows.subList(Math.min(total, (page - 1) * per), Math.min(total, page * per));
        JsonObject pagination = obj("total", total, "count", slice.size(), "per_page", per, "current_page", page,
                "total_pages", pages, "links", links);
        return obj(key, arr(slice, f), "meta", obj("pagination", pagination));
    }

    private String pageUrl(Req r, int page) {
        StringBuilder sb = new StringBuilder(st.base + r.path);
        char sep = '?';
        r.query.put("page", "" + page);
        try {
            for (Map.Entry<String, String> e : r.query.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8").replace("+", "%20"));
                sep = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date. */
    static String ago(String date) {
        try {
            long d = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime()) / 60000;
            return d < 1 ? "刚刚" : d < 60 ? d + "分钟前" : d < 1440 ? d / 60 + "小时前" : d < 43200 ? d / 1440 + "天前" : date.substring(0, 10);
        } catch (Exception e) {
            return date;
        }
    }

    static boolean contains(JsonObject o, String kw, String... keys) {
        for (String k : keys) {
            String v = s(o, k);
            if (v != null && v.toLowerCase().contains(kw.toLowerCase())) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- renderers

    private String followStatus(Integer me, int other) {
        boolean a = st.has(me, "follow", "user", other), b = me != null && st.has(other, "follow", "user", me);
        return a && b ? "mutual" : a ? "following" : b ? "follower" : "none";
    }

    private JsonObject user(JsonObject u, Integer me) {
        int id = i(u, "id");
        JsonObject o = out(u);
        o.addProperty("follower_count", st.related(null, "follow", "user", id).size());
        o.addProperty("following_count", st.related(id, "follow", "user", null).size());
        o.addProperty("like_article_count", st.related(id, "like", "article", null).size());
        o.addProperty("like_thing_count", st.related(id, "like", "thing", null).size());
        o.addProperty("having_count", st.related(id, "have", "thing", null).size());
        o.addProperty("review_count", filter(st.all("reviews"), rv -> i(rv, "_user") == id).size());
        o.addProperty("follow_status", followStatus(me, id));
        if (me != null && me == id) {
            o.addProperty("unread_notification_count", unread(id));
            o.add("weibo", u.has("_weibo") ? u.get("_weibo").deepCopy() : JsonNull.INSTANCE);
            o.add("wechat", u.has("_wechat") ? u.get("_wechat").deepCopy() : JsonNull.INSTANCE);
        } else {
            o.remove("phone");
        }
        return o;
    }

    private JsonElement userOf(JsonObject row, String key, Integer me) {
        JsonObject u = st.get("users", i(row, key));
        return u == null ? JsonNull.INSTANCE : user(u, me);
    }

    private JsonObject category(JsonObject c) {
        JsonObject o = out(c);
        o.add("children", arr(filter(st.all("categories"), x -> c.get("id").equals(x.get("_parent"))), this::category));
        return o;
    }

    private JsonArray categoriesOf(JsonObject row) {
        return arr(filter(st.all("categories"), c -> strs(row, "_categories").contains(s(c, "slug"))), this::category);
    }

    private JsonObject article(JsonObject a, Integer me) {
        int id = i(a, "id");
        JsonObject o = out(a);
        o.add("author", userOf(a, "_author", me));
        o.add("categories", categoriesOf(a));
        o.addProperty("like_count", st.count("like", "article", id));
        o.addProperty("is_liked", st.has(me, "like", "article", id));
        o.addProperty("comment_count", comments("article", id).size());
        o.addProperty("thing_count", ids(a, "_things").size());
        o.addProperty("published_at_diff_for_humans", ago(s(a, "published_at")));
        return o;
    }

    private List<JsonObject> reviewsOf(int thing) {
        return filter(st.all("reviews"), rv -> i(rv, "_thing") == thing);
    }

    private JsonObject myReview(Integer me, int thing) {
        for (JsonObject rv : reviewsOf(thing)) if (me != null && i(rv, "_user") == me) return rv;
        return null;
    }

    private double score(int thing) {
        List<JsonObject> rs = reviewsOf(thing);
        double sum = 0;
        for (JsonObject rv : rs) sum += i(rv, "rating_value");
        return rs.isEmpty() ? 0 : Math.round(sum * 10 / rs.size()) / 10.0;
    }

    private JsonObject thing(JsonObject t, Integer me) {
        int id = i(t, "id");
        JsonObject o = out(t), mine = myReview(me, id);
        List<JsonObject> rs = reviewsOf(id);
        o.addProperty("like_count", st.count("like", "thing", id));
        o.addProperty("is_liked", st.has(me, "like", "thing", id));
        o.addProperty("having_count", st.count("have", "thing", id));
        o.addProperty("is_had", st.has(me, "have", "thing", id));
        o.addProperty("review_count", rs.size());
        o.addProperty("has_body_review_count", filter(rs, rv -> s(rv, "body") != null).size());
        o.addProperty("comment_count", comments("thing", id).size());
        o.addProperty("rating_score", score(id));
        o.addProperty("show_rating_score", !rs.isEmpty());
        o.addProperty("is_reviewed", mine != null);
        o.addProperty("my_review_id", mine == null ? 0 : i(mine, "id"));
        o.addProperty("my_rating_value", mine == null ? 0 : i(mine, "rating_value"));
        o.add("buylinks", arr(buyLinks(id), Api::out));
        return o;
    }

    private List<JsonObject> buyLinks(int thing) {
        return filter(st.all("buylinks"), b -> i(b, "_thing") == thing);
    }

    private JsonObject image(JsonObject img) {
        JsonObject info = obj("image_url", s(img, "url"));
        return obj("id", i(img, "id"), "url", s(img, "url"), "thumbnail", info, "large", info, "original", info);
    }

    private JsonObject review(JsonObject rv, Integer me) {
        int id = i(rv, "id");
        JsonObject o = out(rv), t = st.get("things", i(rv, "_thing"));
        o.add("user", userOf(rv, "_user", me));
        o.add("thing", t == null ? JsonNull.INSTANCE : thing(t, me));
        List<JsonObject> imgs = new ArrayList<>();
        for (int img : ids(rv, "_images")) if (st.get("images", img) != null) imgs.add(st.get("images", img));
        o.add("images", arr(imgs, this::image));
        o.addProperty("like_count", st.count("like", "review", id));
        o.addProperty("is_liked", st.has(me, "like", "review", id));
        o.addProperty("comment_count", comments("review", id).size());
        o.addProperty("created_at_diff_for_humans", ago(s(rv, "created_at")));
        return o;
    }

    private List<JsonObject> comments(String type, int id) {
        return filter(st.all("comments"), c -> type.equals(s(c, "_target_type")) && i(c, "_target_id") == id);
    }

    private JsonObject comment(JsonObject c, Integer me) {
        int id = i(c, "id");
        JsonObject o = out(c), parent = st.get("comments", i(c, "parent_id"));
        o.add("user", userOf(c, "_user", me));
        o.add("reply_to_user", parent == null ? JsonNull.INSTANCE : userOf(parent, "_user", me));
        o.addProperty("upvote_count", st.count("upvote", "comment", id));
        o.addProperty("is_upvoted", st.has(me, "upvote", "comment", id));
        o.addProperty("created_at_diff_for_humans", ago(s(c, "created_at")));
        return o;
    }

    private JsonObject tag(JsonObject t) {
        int id = i(t, "id");
        JsonObject o = out(t);
        o.addProperty("articleCount", filter(st.all("articles"), a -> ids(a, "_tags").contains(id)).size());
        o.addProperty("thingCount", filter(st.all("things"), x -> ids(x, "_tags").contains(id)).size());
        return o;
    }

    private JsonObject ranking(JsonObject rk) {
        int id = i(rk, "id");
        JsonObject o = out(rk);
        List<JsonObject> things = filter(st.all("things"), t -> ids(t, "_rankings").contains(id));
        int reviews = 0;
        for (JsonObject t : things) reviews += reviewsOf(i(t, "id")).size();
        o.addProperty("thing_count", things.size());
        o.addProperty("review_count", reviews);
        return o;
    }

    private JsonObject collection(JsonObject c, Integer me) {
        JsonObject o = out(c);
        o.addProperty("like_count", st.count("like", "collection", i(c, "id")));
        o.addProperty("is_liked", st.has(me, "like", "collection", i(c, "id")));
        o.addProperty("article_count", ids(c, "_articles").size());
        return o;
    }

    /** A front item takes its title, image and counts from its target (1 article, 4 collection). */
    private JsonObject front(JsonObject f, Integer me) {
        JsonObject o = out(f);
        int type = i(f, "target_type");
        JsonObject target = st.get(type == 4 ? "collections" : "articles", i(f, "target_id"));
        if (target != null) {
            JsonObject t = type == 4 ? collection(target, me) : article(target, me);
            for (String k : new String[]{"title", "sub_title", "featured_image_url", "hit_count", "like_count", "is_liked", "published_at", "categories"}) {
                if (t.has(k) && !o.has(k)) o.add(k, t.get(k));
            }
            if (type == 4) {
                o.addProperty("target_hash", s(target, "hash"));
                o.add("sub_title", target.get("subtitle"));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- activities and notifications

    private JsonObject activity(int actor, String verb, String type, int id) {
        return st.insert("activities", obj("_actor", actor, "verb", verb, "_type", type, "_id", id, "created_at", Store.now()));
    }

    /** A notification to the owner of what was acted on (never to the actor). */
    private void notify(Integer owner, int actor, String verb, String type, int id, String targetType, Integer targetId) {
        if (owner == null || owner == actor) return;
        st.insert("notifications", obj("_user", owner, "_actor", actor, "verb", verb, "hash", st.hex(8), "is_read", false,
                "_type", type, "_id", id, "_target_type", targetType, "_target_id", targetId, "created_at", Store.now()));
    }

    private int unread(int user) {
        return filter(st.all("notifications"), n -> i(n, "_user") == user && !n.get("is_read").getAsBoolean()).size();
    }

    /** An activity-stream object: an article, thing, review, comment or user. */
    private JsonElement streamObject(String type, int id, Integer me) {
        JsonObject row = type == null ? null : st.get(type.equals("user") ? "users" : type + "s", id);
        if (row == null) return JsonNull.INSTANCE;
        JsonObject o = obj("object_type", type, "id", id, "created_at", s(row, "created_at"));
        switch (type) {
            case "article":
                o.addProperty("title", s(row, "title"));
                o.addProperty("content", s(row, "excerpt"));
                o.add("image", obj("url", s(row, "featured_image_url")));
                break;
            case "thing":
                o.addProperty("name", s(row, "name"));
                o.addProperty("title", s(row, "name"));
                o.add("brand", row.get("brand"));
                o.add("image", obj("url", s(row, "featured_image_url")));
                break;
            case "user":
                o.addProperty("display_name", s(row, "nickname"));
                o.add("image", obj("url", s(row, "avatar_url")));
                o.addProperty("username", s(row, "username"));
                break;
            default:
                o.addProperty("content", s(row, "body"));
                JsonObject author = st.get("users", i(row, "_user"));
                if (author != null) o.add("author", streamObject("user", i(author, "id"), me));
                if (type.equals("review")) {
                    JsonElement thing = streamObject("thing", i(row, "_thing"), me);
                    o.addProperty("rating_value", i(row, "rating_value"));
                    o.add("target", thing);
                    if (thing.isJsonObject()) {
                        o.add("title", thing.getAsJsonObject().get("title"));
                        o.add("image", thing.getAsJsonObject().get("image"));
                        o.add("brand", thing.getAsJsonObject().get("brand"));
                    }
                    JsonArray imgs = new JsonArray();
                    for (int img : ids(row, "_images")) if (st.get("images", img) != null) imgs.add(image(st.get("images", img)));
                    o.add("images", imgs);
                } else {
                    o.add("target", streamObject(s(row, "_target_type"), i(row, "_target_id"), me));
                }
        }
        return o;
    }

    private JsonObject dynamic(JsonObject a, Integer me) {
        JsonObject o = out(a);
        o.add("actor", streamObject("user", i(a, "_actor"), me));
        JsonElement object = streamObject(s(a, "_type"), i(a, "_id"), me);
        o.add("object", object);
        if (object.isJsonObject()) {
            JsonObject ob = object.getAsJsonObject();
            JsonElement target = a.has("_target_type") ? streamObject(s(a, "_target_type"), i(a, "_target_id"), me) : ob.has("target") ? ob.get("target") : object;
            o.add("target", target);
            JsonObject t = ob.has("target") && ob.get("target").isJsonObject() ? ob.getAsJsonObject("target") : ob;
            o.addProperty("title", s(ob, "title") != null ? s(ob, "title") : s(ob, "name") != null ? s(ob, "name") : s(t, "title"));
            o.addProperty("content", s(ob, "content"));
        }
        o.addProperty("created_at_diff_for_humans", ago(s(a, "created_at")));
        return o;
    }

    private JsonObject notification(JsonObject n, Integer me) {
        JsonObject o = out(n);
        o.add("actor", streamObject("user", i(n, "_actor"), me));
        JsonElement object = streamObject(s(n, "_type"), i(n, "_id"), me);
        o.add("binding_object", object);
        o.add("target", n.has("_target_type") && !n.get("_target_type").isJsonNull()
                ? streamObject(s(n, "_target_type"), i(n, "_target_id"), me) : object);
        JsonObject actor = st.get("users", i(n, "_actor"));
        o.addProperty("title", (actor == null ? "" : s(actor, "nickname")) + verbText(s(n, "verb")));
        o.addProperty("content", object.isJsonObject() ? s(object.getAsJsonObject(), "content") : null);
        o.addProperty("created_at_diff_for_humans", ago(s(n, "created_at")));
        return o;
    }

    private static String verbText(String verb) {
        switch (String.valueOf(verb)) {
            case "like_article": return " 赞了文章";
            case "like_thing": return " 喜欢了物品";
            case "like_review": return " 赞了你的点评";
            case "reply_comment": return " 回复了你的评论";
            case "upvote_comment": return " 赞了你的评论";
            case "comment_review": return " 评论了你的点评";
            default: return " 通知了你";
        }
    }

    // ---------------------------------------------------------------- auth: tokens, SMS, register

    private JsonObject token(Store.Tok t) {
        return obj("access_token", t.access, "token_type", "Bearer", "expires_in", Store.TOKEN_TTL, "refresh_token", t.refresh);
    }

    private void checkClient(Req r) {
        JsonObject c = st.seed.getAsJsonObject("client");
        String id = r.str("client_id"), secret = r.str("client_secret");
        if (id == null || !id.equals(s(c, "id")) || !String.valueOf(secret).equals(s(c, "secret"))) throw oauth(1073, "客户端认证失败");
    }

    private void captcha(Req r, String phone) {
        String code = r.str("sms_captcha");
        if (code == null) throw invalid("sms_captcha", "验证码不能为空");
        if (!st.captchaOk(phone, code)) throw invalid("sms_captcha", "验证码错误");
    }

    private String password(Req r, String confirmKey) {
        String p = r.str("password");
        if (p == null || p.length() < 6) throw invalid("password", "密码至少为6个字符");
        String c = confirmKey == null ? p : r.str(confirmKey);
        if (!p.equals(c)) throw invalid("password_confirmation", "两次输入的密码不一致");
        return p;
    }

    private static String provider(String p) {
        if (!"weibo".equals(p) && !"wechat".equals(p)) throw invalid("provider", "不支持的社交平台");
        return "_" + p;
    }

    private JsonObject socialUser(String provider, String identity) {
        for (JsonObject u : st.all("users")) {
            JsonObject b = u.has(provider) && u.get(provider).isJsonObject() ? u.getAsJsonObject(provider) : null;
            if (b != null && identity != null && identity.equals(s(b, "identity"))) return u;
        }
        return null;
    }

    private JsonObject newUser(String phone, String nickname, String password) {
        JsonObject u = st.insert("users", obj("phone", phone, "nickname", nickname, "_password", password,
                "avatar_url", st.base + "/placeholder/90a4ae.png", "background_image_url", st.base + "/placeholder/cfd8dc.png",
                "gender", 0, "city", "", "tagline", "", "roles", new JsonArray(), "created_at", Store.now()));
        u.addProperty("username", "user" + i(u, "id"));
        return u;
    }

    private void auth() {
        on("POST", "/oauth2/access-token", r -> {
            String grant = String.valueOf(r.str("grant_type"));
            checkClient(r);
            switch (grant) {
                case "client_credentials":
                    return token(st.issue(null));
                case "password": {
                    String name = r.str("username");
                    JsonObject u = userByPhone(name);
                    if (u == null) for (JsonObject x : st.all("users")) if (name != null && name.equals(s(x, "username"))) u = x;
                    if (u == null || !String.valueOf(r.str("password")).equals(s(u, "_password"))) throw oauth(1074, "手机号或密码错误");
                    return token(st.issue(i(u, "id")));
                }
                case "refresh_token": {
                    Store.Tok t = st.refresh(r.str("refresh_token"));
                    if (t == null) throw oauth(1075, "refresh token 无效");
                    return token(t);
                }
                case "social": {
                    JsonObject u = socialUser(provider(r.str("provider")), r.str("social_identity"));
                    if (u == null || r.str("social_token") == null) throw oauth(1074, "该社交账号尚未绑定手机号");
                    return token(st.issue(i(u, "id")));
                }
                default:
                    throw oauth(1077, "不支持的授权类型");
            }
        });
        on("POST", "/sms-captcha", r -> {
            String phone = r.str("phone"), action = String.valueOf(r.str("action"));
            if (phone == null || !phone.matches("\\+?[0-9]{5,20}")) throw invalid("phone", "手机号格式不正确");
            if (action.equals("reset") && userByPhone(phone) == null) throw invalid("phone", "该手机号尚未注册");
            st.sendCaptcha(phone, action);
            return obj("valid", true, "countdown", 60);
        });
        on("POST", "/sms-captcha/verify", r -> {
            captcha(r, r.str("phone"));
            return obj("valid", true, "countdown", 0);
        });
        on("POST", "/auth/register", r -> {
            String phone = r.str("phone"), name = r.str("username");
            captcha(r, phone);
            if (userByPhone(phone) != null) throw invalid("phone", "该手机号已注册");
            if (name == null) throw invalid("username", "昵称不能为空");
            JsonObject u = newUser(phone, name, password(r, null));
            JsonObject avatar = r.str("avatar_id") == null ? null : st.get("images", Integer.parseInt(r.str("avatar_id")));
            if (avatar != null) u.addProperty("avatar_url", s(avatar, "url"));
            st.useCaptcha(phone);
            return token(st.issue(i(u, "id")));
        });
        on("POST", "/auth/reset", r -> {
            String phone = r.str("phone");
            captcha(r, phone);
            JsonObject u = userByPhone(phone);
            if (u == null) throw invalid("phone", "该手机号尚未注册");
            u.addProperty("_password", password(r, "password_confirmation"));
            st.useCaptcha(phone);
            st.revoke(i(u, "id"));
            return token(st.issue(i(u, "id")));
        });
        // binds a social identity to the phone's user (made on the spot for a new phone)
        on("POST", "/auth/complete", r -> {
            String phone = r.str("phone"), p = provider(r.str("provider")), identity = r.str("identity");
            captcha(r, phone);
            if (identity == null || r.str("token") == null) throw invalid("identity", "社交账号信息不完整");
            if (socialUser(p, identity) != null) throw invalid("identity", "该社交账号已绑定其他用户");
            JsonObject u = userByPhone(phone);
            if (u == null) u = newUser(phone, (p.equals("_weibo") ? "微博用户" : "微信用户") + identity, st.hex(8));
            u.add(p, social(p, identity));
            st.useCaptcha(phone);
            return token(st.issue(i(u, "id")));
        });
    }

    private JsonObject social(String p, String identity) {
        String name = (p.equals("_weibo") ? "微博用户" : "微信用户") + identity;
        return obj("identity", identity, "name", name, "nickname", name);
    }

    // ---------------------------------------------------------------- users

    private JsonObject target(Req r) {
        String name = r.p("name");
        return name == null ? st.get("users", login(r)) : userByName(name);
    }

    private List<JsonObject> rowsOf(String table, List<Integer> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : ids) if (st.get(table, id) != null) l.add(st.get(table, id));
        return l;
    }

    private void users() {
        on("GET", "/users/profile", r -> user(st.get("users", login(r)), me(r)));
        on("GET", "/users/{name}/profile", r -> user(userByName(r.p("name")), me(r)));
        on("PUT", "/users/profile", r -> {
            JsonObject u = st.get("users", login(r));
            for (String k : new String[]{"nickname", "tagline", "city", "birthday", "gender"}) {
                String v = r.str(k);
                if (v == null) continue;
                if (k.equals("nickname") && v.trim().isEmpty()) throw invalid(k, "昵称不能为空");
                if (k.equals("gender")) u.addProperty(k, Integer.parseInt(v.replace(".0", "")));
                else u.addProperty(k, v.trim());
            }
            return user(u, me(r));
        });
        on("PUT", "/users/password", r -> {
            JsonObject u = st.get("users", login(r));
            if (!String.valueOf(r.str("old_password")).equals(s(u, "_password"))) throw invalid("old_password", "旧密码不正确");
            u.addProperty("_password", password(r, "password_confirmation"));
            return obj("isChanged", true);
        });
        on("PUT", "/users/phone", r -> {
            JsonObject u = st.get("users", login(r));
            String phone = r.str("phone");
            captcha(r, phone);
            JsonObject other = userByPhone(phone);
            if (other != null && other != u) throw invalid("phone", "该手机号已被使用");
            u.addProperty("phone", phone);
            st.useCaptcha(phone);
            return user(u, me(r));
        });
        for (String kind : new String[]{"avatar", "background"}) {
            on("POST", "/users/" + kind, r -> {
                JsonObject u = st.get("users", login(r));
                u.addProperty(kind.equals("avatar") ? "avatar_url" : "background_image_url", s(upload(r), "url"));
                return user(u, me(r));
            });
        }
        on("PUT", "/users/social/{provider}", r -> {
            JsonObject u = st.get("users", login(r));
            String p = provider(r.p("provider")), identity = r.str("identity");
            if (identity == null || r.str("token") == null) throw invalid("identity", "社交账号信息不完整");
            JsonObject other = socialUser(p, identity);
            if (other != null && other != u) throw invalid("identity", "该社交账号已绑定其他用户");
            u.add(p, social(p, identity));
            return user(u, me(r));
        });
        on("DELETE", "/users/social/{provider}", r -> {
            JsonObject u = st.get("users", login(r));
            u.remove(provider(r.p("provider")));
            return user(u, me(r));
        });
        for (String prefix : new String[]{"/users", "/users/{name}"}) {
            on("GET", prefix + "/liked-articles", r -> page(r, rowsOf("articles", st.related(i(target(r), "id"), "like", "article", null)), "articles", a -> article(a, me(r))));
            on("GET", prefix + "/liked-things", r -> page(r, rowsOf("things", st.related(i(target(r), "id"), "like", "thing", null)), "things", t -> thing(t, me(r))));
            on("GET", prefix + "/had-things", r -> page(r, rowsOf("things", st.related(i(target(r), "id"), "have", "thing", null)), "things", t -> thing(t, me(r))));
            on("GET", prefix + "/followings", r -> page(r, rowsOf("users", st.related(i(target(r), "id"), "follow", "user", null)), "followings", u -> user(u, me(r))));
            on("GET", prefix + "/followers", r -> page(r, rowsOf("users", st.related(null, "follow", "user", i(target(r), "id"))), "followers", u -> user(u, me(r))));
            on("GET", prefix + "/reviews", r -> {
                int uid = i(target(r), "id");
                return page(r, reviews(r, filter(st.all("reviews"), rv -> i(rv, "_user") == uid)), "reviews", rv -> review(rv, me(r)));
            });
        }
        on("GET", "/users/{name}/articles", r -> authorArticles(r));
        on("GET", "/authors/{name}/articles", r -> authorArticles(r));
        on("GET", "/users/{name}/activities", r -> {
            int uid = i(target(r), "id");
            return page(r, sorted(filter(st.all("activities"), a -> i(a, "_actor") == uid), newest("created_at")), "activities", a -> dynamic(a, me(r)));
        });
        on("GET", "/users/activities/friends", r -> {
            List<Integer> friends = st.related(login(r), "follow", "user", null);
            return page(r, sorted(filter(st.all("activities"), a -> friends.contains(i(a, "_actor"))), newest("created_at")), "activities", a -> dynamic(a, me(r)));
        });
        for (String action : new String[]{"follow", "unfollow"}) {
            on("PUT", "/users/{name}/actions/" + action, r -> {
                int u = login(r), other = i(userByName(r.p("name")), "id");
                if (u == other) throw invalid("user", "不能关注自己");
                if (st.relate(u, "follow", "user", other, action.equals("follow")) && action.equals("follow")) {
                    activity(u, "follow", "user", other);
                    notify(other, u, "follow_user", "user", u, null, null);
                }
                return obj("follow_status", followStatus(u, other));
            });
        }
    }

    private JsonObject authorArticles(Req r) {
        int uid = i(target(r), "id");
        return page(r, sorted(filter(st.all("articles"), a -> i(a, "_author") == uid), newest("published_at")), "articles", a -> article(a, me(r)));
    }

    /** Review list filters: target_type/target_id, has_body, sort (newest|hottest). */
    private List<JsonObject> reviews(Req r, List<JsonObject> rows) {
        String tid = r.q("target_id", null);
        List<JsonObject> l = filter(rows, rv -> (tid == null || tid.equals("" + i(rv, "_thing")))
                && (!r.q("has_body", "0").equals("1") || (s(rv, "body") != null && !s(rv, "body").isEmpty())));
        return sorted(l, r.q("sort", "newest").equals("hottest")
                ? desc((JsonObject rv) -> (double) st.count("like", "review", i(rv, "id"))).thenComparing(newest("created_at"))
                : newest("created_at"));
    }

    // ---------------------------------------------------------------- articles, collections, front, tags, categories

    private Comparator<JsonObject> articleSort(String by) {
        if ("hottest".equals(by)) return desc((JsonObject a) -> (double) i(a, "hit_count") + 10 * st.count("like", "article", i(a, "id")));
        return newest("published_at");
    }

    private Comparator<JsonObject> thingSort(String by) {
        switch (String.valueOf(by)) {
            case "hottest": return desc((JsonObject t) -> (double) st.count("like", "thing", i(t, "id")) + st.count("have", "thing", i(t, "id")) + reviewsOf(i(t, "id")).size());
            case "price-asc": return Comparator.comparing((JsonObject t) -> t.get("price").getAsDouble());
            case "price-desc": return desc((JsonObject t) -> t.get("price").getAsDouble());
            case "review-count-desc": return desc((JsonObject t) -> (double) reviewsOf(i(t, "id")).size());
            case "rating-score-desc": return desc((JsonObject t) -> score(i(t, "id")));
            case "brand-name-asc": return Comparator.comparing((JsonObject t) -> String.valueOf(s(t.getAsJsonObject("brand"), "name")));
            default: return newest("created_at");
        }
    }

    private List<JsonObject> collectionArticles(JsonObject c) {
        return sorted(rowsOf("articles", ids(c, "_articles")), newest("published_at"));
    }

    private List<JsonObject> categoryRows(String slug) {
        JsonObject c = row("categories", slug);
        List<String> slugs = new ArrayList<>();
        slugs.add(s(c, "slug"));
        for (JsonObject x : st.all("categories")) if (c.get("id").equals(x.get("_parent"))) slugs.add(s(x, "slug"));
        return filter(st.all("categories"), x -> slugs.contains(s(x, "slug")));
    }

    private boolean inCategory(JsonObject row, String slug) {
        for (JsonObject c : categoryRows(slug)) if (strs(row, "_categories").contains(s(c, "slug"))) return true;
        return false;
    }

    private void content() {
        on("GET", "/articles", r -> page(r, sorted(st.all("articles"), newest("published_at")), "articles", a -> article(a, me(r))));
        on("GET", "/articles/{id}", r -> {
            JsonObject a = row("articles", r.p("id"));
            a.addProperty("hit_count", i(a, "hit_count") + 1);
            return article(a, me(r));
        });
        on("GET", "/articles/{id}/related-articles", r -> {
            JsonObject a = row("articles", r.p("id"));
            List<Integer> tags = ids(a, "_tags");
            return page(r, filter(st.all("articles"), x -> x != a && ids(x, "_tags").stream().anyMatch(tags::contains)), "articles", x -> article(x, me(r)));
        });
        on("GET", "/articles/{id}/things", r -> page(r, rowsOf("things", ids(row("articles", r.p("id")), "_things")), "things", t -> thing(t, me(r))));
        likes("POST", "/articles/{id}/actions/", "articles", "article", "like", "cancel-like");
        on("GET", "/collections", r -> page(r, sorted(st.all("collections"), newest("published_at")), "collections", c -> collection(c, me(r))));
        on("GET", "/authors/{name}/collections", r -> {
            int uid = i(target(r), "id");
            return page(r, filter(st.all("collections"), c -> i(c, "_author") == uid), "collections", c -> collection(c, me(r)));
        });
        on("GET", "/collections/{id}", r -> collection(row("collections", r.p("id")), me(r)));
        on("GET", "/collections/{id}/articles", r -> page(r, collectionArticles(row("collections", r.p("id"))), "articles", a -> article(a, me(r))));
        likes("POST", "/collections/{id}/actions/", "collections", "collection", "like", "cancel-like");
        on("GET", "/front", r -> page(r, sorted(st.all("fronts"), newest("published_at")), "fronts", f -> front(f, me(r))));
        on("GET", "/authors/{name}/front", r -> {
            int uid = i(target(r), "id");
            return page(r, filter(st.all("fronts"), f -> i(st.get("articles", i(f, "target_id")), "_author") == uid), "fronts", f -> front(f, me(r)));
        });
        on("GET", "/front/{id}", r -> front(row("fronts", r.p("id")), me(r)));
        for (String action : new String[]{"like", "cancel-like"}) {
            on("POST", "/front/{id}/actions/" + action, r -> {
                JsonObject f = row("fronts", r.p("id"));
                r.params.put("id", "" + i(f, "target_id"));
                return like(r, i(f, "target_type") == 4 ? "collections" : "articles", i(f, "target_type") == 4 ? "collection" : "article", action.equals("like"));
            });
        }
        on("GET", "/tags", r -> page(r, sorted(st.all("tags"), "newest".equals(r.q("sortBy", "hottest")) ? newest("created_at")
                : desc((JsonObject t) -> (double) i(tag(t), "articleCount") + i(tag(t), "thingCount"))), "tags", this::tag));
        on("GET", "/tags/recommended", r -> page(r, filter(st.all("tags"), t -> t.has("_recommended")), "tags", this::tag));
        on("GET", "/tags/{id}", r -> {
            JsonObject t = row("tags", r.p("id")), o = tag(t);
            if (r.q("include", "").contains("relatedTags")) o.add("relatedTags", arr(rowsOf("tags", ids(t, "_related")), this::tag));
            return o;
        });
        on("GET", "/tags/{id}/articles", r -> {
            int id = i(row("tags", r.p("id")), "id");
            return page(r, sorted(filter(st.all("articles"), a -> ids(a, "_tags").contains(id)), articleSort(r.q("sortBy", "default"))), "articles", a -> article(a, me(r)));
        });
        on("GET", "/tags/{id}/things", r -> {
            int id = i(row("tags", r.p("id")), "id");
            return page(r, sorted(filter(st.all("things"), t -> ids(t, "_tags").contains(id)), thingSort(r.q("sortBy", "newest"))), "things", t -> thing(t, me(r)));
        });
        on("GET", "/categories", r -> {
            List<JsonObject> top = filter(st.all("categories"), c -> !c.has("_parent"));
            return obj("categories", arr(top, this::category));
        });
        on("GET", "/categories/top", r -> obj("categories", arr(filter(st.all("categories"), c -> !c.has("_parent")), this::category)));
        on("GET", "/categories/{slug}", r -> category(row("categories", r.p("slug"))));
        on("GET", "/categories/{slug}/children", r -> {
            JsonObject c = row("categories", r.p("slug"));
            return obj("categories", arr(filter(st.all("categories"), x -> c.get("id").equals(x.get("_parent"))), this::category));
        });
        on("GET", "/categories/{slug}/ancestors", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c = row("categories", r.p("slug")); c.has("_parent"); ) l.add(0, c = st.get("categories", i(c, "_parent")));
            return obj("categories", arr(l, this::category));
        });
        on("GET", "/categories/{slug}/articles", r -> page(r, sorted(filter(st.all("articles"), a -> inCategory(a, r.p("slug"))), newest("published_at")), "articles", a -> article(a, me(r))));
        on("GET", "/categories/{slug}/things", r -> page(r, filter(st.all("things"), t -> inCategory(t, r.p("slug"))), "things", t -> thing(t, me(r))));
        on("GET", "/categories/{slug}/wiki", r -> {
            JsonObject c = row("categories", r.p("slug"));
            JsonObject o = out(c);
            o.add("category_link", obj("html_url", s(c, "_wiki_url")));
            o.add("contributors", arr(rowsOf("users", st.related(null, "opinion", "category", i(c, "id"))), u -> obj("name", s(u, "nickname"))));
            return o;
        });
        on("POST", "/categories/{slug}/opinions", r -> {
            int u = login(r);
            JsonObject c = row("categories", r.p("slug"));
            if (r.str("body") == null) throw invalid("body", "内容不能为空");
            st.insert("opinions", obj("_user", u, "_category", i(c, "id"), "body", r.str("body"), "created_at", Store.now()));
            st.relate(u, "opinion", "category", i(c, "id"), true);
            return obj("success", true);
        });
    }

    /** Like / cancel-like routes answering LikeObjResponse. */
    private void likes(String method, String prefix, String table, String type, String like, String cancel) {
        on(method, prefix + like, r -> like(r, table, type, true));
        on(method, prefix + cancel, r -> like(r, table, type, false));
    }

    private JsonElement like(Req r, String table, String type, boolean on) {
        int u = login(r);
        JsonObject row = row(table, r.p("id"));
        int id = i(row, "id");
        if (st.relate(u, "like", type, id, on) && on) {
            activity(u, "like", type, id);
            if (type.equals("review")) notify(i(row, "_user"), u, "like_review", "review", id, "thing", i(row, "_thing"));
        }
        return obj("is_liked", st.has(u, "like", type, id), "liked_count", st.count("like", type, id));
    }

    // ---------------------------------------------------------------- things, reviews, comments, rankings

    private JsonObject upload(Req r) {
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw invalid("file", "请选择图片");
        int fid = st.putFile(data, r.fileTypes.get("file"));
        return st.insert("images", obj("url", st.fileUrl(fid), "_user", me(r), "created_at", Store.now()));
    }

    private List<Integer> imageIds(Req r, int user) {
        List<Integer> l = new ArrayList<>();
        for (int k = 0; r.str("image_ids[" + k + "]") != null; k++) {
            JsonObject img = st.get("images", Integer.parseInt(r.str("image_ids[" + k + "]")));
            if (img == null) throw invalid("image_ids", "图片不存在");
            l.add(i(img, "id"));
        }
        if (l.size() > 4) throw invalid("image_ids", "最多上传4张图片");
        return l;
    }

    private int rating(Req r) {
        int v;
        try {
            v = Integer.parseInt(String.valueOf(r.str("rating_value")));
        } catch (NumberFormatException e) {
            v = 0;
        }
        if (v < 1 || v > 5) throw invalid("rating_value", "请给出1到5星的评分");
        return v;
    }

    private JsonObject ownReview(Req r) {
        JsonObject rv = row("reviews", r.p("id"));
        if (i(rv, "_user") != login(r)) throw new Fail(403, 9999, "只能修改自己的点评", null);
        return rv;
    }

    private JsonObject newComment(Req r, int u, String type, int id, JsonObject parent) {
        String body = r.str("body");
        if (body == null || body.trim().isEmpty()) throw invalid("body", "回复不能为空。");
        JsonObject c = st.insert("comments", obj("_user", u, "_target_type", type, "_target_id", id, "body", body.trim(),
                "parent_id", parent == null ? 0 : i(parent, "id"),
                "root_id", parent == null ? 0 : i(parent, "root_id") > 0 ? i(parent, "root_id") : i(parent, "id"),
                "created_at", Store.now()));
        JsonObject act = activity(u, parent == null ? "comment" : "reply", "comment", i(c, "id"));
        if (parent != null) {
            act.addProperty("_target_type", "comment");
            act.addProperty("_target_id", i(parent, "id"));
        }
        if (parent != null) notify(i(parent, "_user"), u, "reply_comment", "comment", i(c, "id"), "comment", i(parent, "id"));
        else if (type.equals("review")) notify(i(st.get("reviews", id), "_user"), u, "comment_review", "comment", i(c, "id"), "review", id);
        return comment(c, u);
    }

    private void things() {
        on("GET", "/things", r -> page(r, sorted(st.all("things"), newest("created_at")), "things", t -> thing(t, me(r))));
        on("GET", "/things/{id}", r -> thing(row("things", r.p("id")), me(r)));
        on("GET", "/things/{id}/articles", r -> {
            int id = i(row("things", r.p("id")), "id");
            return page(r, filter(st.all("articles"), a -> ids(a, "_things").contains(id)), "articles", a -> article(a, me(r)));
        });
        on("GET", "/things/{id}/buylinks", r -> obj("buylinks", arr(buyLinks(i(row("things", r.p("id")), "id")), Api::out)));
        on("GET", "/things/{id}/ratings/stats", r -> {
            List<JsonObject> rs = reviewsOf(i(row("things", r.p("id")), "id"));
            JsonArray a = new JsonArray();
            for (int v = 5; v >= 1; v--) {
                int val = v;
                a.add(obj("rankingValue", v, "ratio", rs.isEmpty() ? 0 : (float) filter(rs, rv -> i(rv, "rating_value") == val).size() / rs.size()));
            }
            return a;
        });
        likes("POST", "/things/{id}/actions/", "things", "thing", "like", "cancel-like");
        for (String action : new String[]{"have", "cancel-have"}) {
            on("POST", "/thing/{id}/actions/" + action, r -> {
                int u = login(r), id = i(row("things", r.p("id")), "id");
                if (st.relate(u, "have", "thing", id, action.equals("have")) && action.equals("have")) activity(u, "have", "thing", id);
                return obj("isHad", st.has(u, "have", "thing", id), "havingCount", st.count("have", "thing", id));
            });
        }
        likes("POST", "/review/{id}/actions/", "reviews", "review", "like", "cancel-like");
        on("GET", "/reviews", r -> page(r, reviews(r, filter(st.all("reviews"), rv -> "thing".equals(r.q("target_type", "thing")))), "reviews", rv -> review(rv, me(r))));
        on("GET", "/reviews/{id}", r -> review(row("reviews", r.p("id")), me(r)));
        on("GET", "/reviews/{id}/likers", r -> page(r, rowsOf("users", st.related(null, "like", "review", i(row("reviews", r.p("id")), "id"))), "users", u -> user(u, me(r))));
        on("POST", "/reviews", r -> {
            int u = login(r), value = rating(r);
            JsonObject t;
            if (r.str("target_id") != null) {
                t = row("things", r.str("target_id"));
            } else {
                String name = r.str("target_name");
                if (name == null || name.trim().isEmpty()) throw invalid("target_name", "请填写物品名称");
                t = st.insert("things", obj("name", name.trim(), "full_name", name.trim(), "brand", obj("name", name.trim()), "price", 0,
                        "featured_image_url", st.base + "/placeholder/b0bec5.png", "image_urls", new JsonArray(), "created_at", Store.now()));
            }
            int tid = i(t, "id");
            if (myReview(u, tid) != null) throw invalid("target_id", "你已经点评过这个物品");
            if (r.str("ranking_id") != null) {
                JsonObject rk = row("rankings", r.str("ranking_id"));
                if (!ids(t, "_rankings").contains(i(rk, "id"))) {
                    if (!t.has("_rankings")) t.add("_rankings", new JsonArray());
                    t.getAsJsonArray("_rankings").add(i(rk, "id"));
                }
            }
            JsonObject rv = st.insert("reviews", obj("_user", u, "_thing", tid, "rating_value", value, "body", r.str("body"),
                    "_images", Store.ints(imageIds(r, u)), "created_at", Store.now()));
            activity(u, "review", "review", i(rv, "id"));
            return review(rv, u);
        });
        on("PUT", "/reviews/{id}", r -> {
            JsonObject rv = ownReview(r);
            rv.addProperty("rating_value", rating(r));
            rv.addProperty("body", r.str("body"));
            rv.add("_images", Store.ints(imageIds(r, me(r))));
            return review(rv, me(r));
        });
        on("DELETE", "/reviews/{id}", r -> {
            JsonObject rv = ownReview(r);
            st.table("reviews").remove(i(rv, "id"));
            return obj("is_deleted", true);
        });
        on("POST", "/reports", r -> {
            int u = login(r);
            String type = String.valueOf(r.str("target_type"));
            if (!type.equals("review") && !type.equals("comment")) throw invalid("target_type", "不支持举报此类内容");
            JsonObject target = row(type + "s", String.valueOf(r.str("target_id")));
            st.insert("reports", obj("_user", u, "target_type", type, "target_id", i(target, "id"), "created_at", Store.now()));
            return obj("isReported", true);
        });
        // comments
        on("GET", "/comments", r -> page(r, sorted(commentRows(r), newest("created_at")), "comments", c -> comment(c, me(r))));
        on("GET", "/comments/hot", r -> page(r, sorted(commentRows(r),
                desc((JsonObject c) -> (double) st.count("upvote", "comment", i(c, "id"))).thenComparing(newest("created_at"))), "comments", c -> comment(c, me(r))));
        for (String type : new String[]{"article", "thing"}) {
            String base = "/" + type + "s/{id}/comments";
            on("GET", base, r -> page(r, sorted(comments(type, i(row(type + "s", r.p("id")), "id")), newest("created_at")), "comments", c -> comment(c, me(r))));
            on("GET", base + "/hot", r -> page(r, sorted(comments(type, i(row(type + "s", r.p("id")), "id")),
                    desc((JsonObject c) -> (double) st.count("upvote", "comment", i(c, "id")))), "comments", c -> comment(c, me(r))));
            on("POST", base, r -> {
                int u = login(r), id = i(row(type + "s", r.p("id")), "id");
                JsonObject parent = r.str("parent_id", "parentId") == null || r.str("parent_id", "parentId").equals("0") ? null : row("comments", r.str("parent_id", "parentId"));
                return newComment(r, u, type, id, parent);
            });
        }
        on("POST", "/comments", r -> {
            int u = login(r);
            String type = String.valueOf(r.str("target_type"));
            if (!type.matches("article|thing|review")) throw invalid("target_type", "不支持评论此类内容");
            return newComment(r, u, type, i(row(type + "s", String.valueOf(r.str("target_id"))), "id"), null);
        });
        on("GET", "/comments/{id}", r -> comment(row("comments", r.p("id")), me(r)));
        on("GET", "/comments/{id}/replies", r -> {
            int id = i(row("comments", r.p("id")), "id");
            // the app reads replies through getComments() (the reply list reuses the comment-list flow)
            JsonObject o = page(r, filter(st.all("comments"), c -> i(c, "root_id") == id), "comments", c -> comment(c, me(r)));
            o.add("replies", o.get("comments"));
            return o;
        });
        on("POST", "/comments/{id}/replies", r -> {
            int u = login(r);
            JsonObject parent = row("comments", r.p("id"));
            return newComment(r, u, s(parent, "_target_type"), i(parent, "_target_id"), parent);
        });
        for (String action : new String[]{"upvote", "cancel-upvote"}) {
            on("PUT", "/comments/{id}/actions/" + action, r -> {
                int u = login(r);
                JsonObject c = row("comments", r.p("id"));
                int id = i(c, "id");
                if (st.relate(u, "upvote", "comment", id, action.equals("upvote")) && action.equals("upvote")) {
                    notify(i(c, "_user"), u, "upvote_comment", "comment", id, s(c, "_target_type"), i(c, "_target_id"));
                }
                return obj("isUpvoted", st.has(u, "upvote", "comment", id), "upvoteCount", st.count("upvote", "comment", id));
            });
        }
        on("POST", "/comments/{id}/actions/report", r -> {
            int u = login(r);
            st.insert("reports", obj("_user", u, "target_type", "comment", "target_id", i(row("comments", r.p("id")), "id"), "created_at", Store.now()));
            return obj("isReported", true);
        });
        on("DELETE", "/comments/{id}", r -> {
            JsonObject c = row("comments", r.p("id"));
            if (i(c, "_user") != login(r)) throw new Fail(403, 9999, "只能删除自己的评论", null);
            st.table("comments").remove(i(c, "id"));
            return obj("isDeleted", true);
        });
        // rankings
        on("GET", "/rankings", r -> page(r, st.all("rankings"), "rankings", this::ranking));
        on("GET", "/rankings/front", r -> page(r, filter(st.all("rankings"), rk -> rk.has("_front")), "rankings", this::ranking));
        on("GET", "/rankings/groups", r -> obj("groups", arr(st.all("ranking_groups"), g -> {
            JsonObject o = out(g);
            if (r.q("include", "").contains("rankings")) o.add("rankings", arr(rowsOf("rankings", ids(g, "_rankings")), this::ranking));
            return o;
        })));
        on("GET", "/rankings/{id}", r -> ranking(row("rankings", r.p("id"))));
        on("GET", "/rankings/{id}/things", r -> {
            int id = i(row("rankings", r.p("id")), "id");
            String kw = r.q("keyword", "");
            return page(r, sorted(filter(st.all("things"), t -> ids(t, "_rankings").contains(id)
                    && (kw.isEmpty() || contains(t, kw, "name", "full_name") || contains(t.getAsJsonObject("brand"), kw, "name"))),
                    thingSort(r.q("sort", "review-count-desc"))), "things", t -> thing(t, me(r)));
        });
    }

    private List<JsonObject> commentRows(Req r) {
        String type = r.q("target_type", null), id = r.q("target_id", null);
        if (type == null || id == null) throw invalid("target_type", "target_type 和 target_id 不能为空");
        // a comment's list is the replies under it
        if (type.equals("comment")) return filter(st.all("comments"), c -> id.equals("" + i(c, "root_id")));
        return filter(st.all("comments"), c -> type.equals(s(c, "_target_type")) && id.equals("" + i(c, "_target_id")));
    }

    // ---------------------------------------------------------------- notifications, search, config and the rest

    private void social() {
        on("GET", "/notifications", r -> {
            int u = login(r);
            return page(r, sorted(filter(st.all("notifications"), n -> i(n, "_user") == u), newest("created_at")), "notifications", n -> notification(n, u));
        });
        on("GET", "/notifications/stats", r -> obj("unread", unread(login(r))));
        on("GET", "/notifications/{hash}", r -> notification(myNotification(r), me(r)));
        on("PUT", "/notifications/{hash}/actions/mark-as-read", r -> {
            myNotification(r).addProperty("is_read", true);
            return obj("isMarked", true, "unreadNotificationCount", unread(login(r)));
        });
        on("PUT", "/notifications/actions/mark-all-as-read", r -> {
            int u = login(r);
            for (JsonObject n : st.all("notifications")) if (i(n, "_user") == u) n.addProperty("is_read", true);
            return obj("isMarked", true, "unreadNotificationCount", 0);
        });
    }

    private JsonObject myNotification(Req r) {
        int u = login(r);
        for (JsonObject n : st.all("notifications")) if (i(n, "_user") == u && r.p("hash").equals(s(n, "hash"))) return n;
        throw notFound();
    }

    /** GET /pages/{table}/{id} (a row's HTML body) or /pages/{name} (seed pages; "member" needs a login). */
    String html(Req r) {
        String[] p = r.path.substring("/pages/".length()).split("/");
        String title = "", body;
        if (p.length == 2) {
            JsonObject row = row(p[0], p[1]);
            title = esc(s(row, "title") != null ? s(row, "title") : s(row, "name"));
            body = s(row, "_body") != null ? s(row, "_body") : "<p>" + esc(s(row, "body")) + "</p>";
        } else {
            body = s(st.seed.getAsJsonObject("pages"), p[0]);
            if (body == null) throw notFound();
            if (p[0].equals("member")) body += "<p>你好，" + esc(s(st.get("users", login(r)), "nickname")) + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + (title.isEmpty() ? "" : "<h1>" + title + "</h1>") + body + "</body></html>";
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void misc() {
        on("GET", "/search/articles", r -> {
            String kw = r.q("keyword", "");
            return page(r, filter(st.all("articles"), a -> !kw.isEmpty() && contains(a, kw, "title", "sub_title", "excerpt")), "articles", a -> article(a, me(r)));
        });
        on("GET", "/search/things", r -> {
            String kw = r.q("keyword", "");
            return page(r, filter(st.all("things"), t -> !kw.isEmpty() && (contains(t, kw, "name", "full_name", "excerpt")
                    || contains(t.getAsJsonObject("brand"), kw, "name"))), "things", t -> thing(t, me(r)));
        });
        on("GET", "/search/categories", r -> {
            String kw = r.q("keyword", "");
            return obj("categories", arr(filter(st.all("categories"), c -> !kw.isEmpty() && contains(c, kw, "name", "excerpt")), this::category));
        });
        on("GET", "/search/trends/keywords", r -> obj("keywords", arr(st.all("keywords"), Api::out)));
        on("GET", "/slides2", r -> obj("slides", arr(st.all("slides"), Api::out)));
        on("GET", "/channels", r -> obj("channels", arr(st.all("channels"), Api::out)));
        on("GET", "/directory", r -> obj("sections", arr(st.all("directory"), Api::out)));
        on("GET", "/config", r -> st.seed.get("config"));
        on("GET", "/android/versions/latest", r -> st.seed.get("apk"));
        on("GET", "/daily-tips/today", r -> {
            String today = Store.now().substring(0, 10);
            JsonObject tip = null;
            for (JsonObject t : sorted(st.all("daily_tips"), newest("date"))) if (tip == null && s(t, "date").compareTo(today) <= 0) tip = t;
            if (tip == null) throw new Fail(404, 1060, "今天还没有日签", null);
            return out(tip);
        });
        on("GET", "/ads/delivery/zones/{zone}", r -> {
            for (JsonObject a : st.all("ads")) if (r.p("zone").equals(s(a, "zone"))) return obj("_id", i(a, "id"), "featuredImageUrl", s(a, "featuredImageUrl"), "target", out(a));
            throw notFound();
        });
        on("POST", "/images", r -> {
            JsonObject img = upload(r);
            return obj("id", i(img, "id"), "url", s(img, "url"));
        });
        on("POST", "/feedbacks", r -> {
            if (r.str("body") == null) throw invalid("body", "反馈内容不能为空");
            JsonObject f = out(r.body);
            f.addProperty("_user", me(r));
            f.addProperty("created_at", Store.now());
            st.insert("feedbacks", f);
            return obj("success", true);
        });
    }
}
