/*
 * Stand-in for the app-store server: the catalogue part. Loads stubs/server/catalog.json and builds the
 * catalogue replies (apps, rankings, search, categories, subjects, ads, update check) from it.
 */
package com.lanveno.market.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

class Catalog {

    static final int PAGE_SIZE = 10;
    volatile int pageSize = PAGE_SIZE;
    // data keys that are not part of the App object
    private static final String[] INTERNAL = {"color", "shots", "sub_cate", "state"};

    final JsonObject root;
    final List<JsonObject> apps = new ArrayList<>();
    final Map<String, JsonObject> byId = new LinkedHashMap<>();
    final Map<String, JsonObject> byPkg = new LinkedHashMap<>();
    final Map<String, JsonObject> subjects = new HashMap<>();
    // first-level categories by id, and the second-level ids
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Set<String> subCategories = new HashSet<>();
    volatile int marketVerCode;
    String base = "";

    Catalog(JsonObject root) {
        this.root = root;
        for (JsonElement e : root.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            apps.add(a);
            byId.put(s(a, "app_id"), a);
            byPkg.put(s(a, "app_apk_name"), a);
        }
        for (JsonElement e : root.getAsJsonArray("subjects")) {
            subjects.put(s(e.getAsJsonObject(), "sub_id"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("categories")) {
            categories.put(s(e.getAsJsonObject(), "cate_id"), e.getAsJsonObject());
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("sub")) {
                subCategories.add(s(sub.getAsJsonObject(), "cate_id"));
            }
        }
        marketVerCode = root.getAsJsonObject("market").get("ver_code").getAsInt();
    }

    /** Reads stubs/server/catalog.json below the working directory (Maven runs tests in the project root). */
    static Catalog load() throws IOException {
        File f = new File(System.getProperty("user.dir"), "stubs/server/catalog.json");
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return new Catalog(JsonParser.parseString(text).getAsJsonObject());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    String img(int w, int h, String color) {
        return base + "img/" + w + "x" + h + "/" + color + ".png";
    }

    /** The color mixed with white by step/5, for screenshots that differ from each other. */
    static String shade(String color, int step) {
        int rgb = Integer.parseInt(color, 16);
        int out = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int c = (rgb >> shift) & 0xff;
            out |= (c + (255 - c) * step / 5) << shift;
        }
        return String.format("%06X", out);
    }

    /** The App object of the replies: the data entry plus the URLs on this server and the report block. */
    JsonObject render(JsonObject raw) {
        JsonObject a = raw.deepCopy();
        for (String k : INTERNAL) {
            a.remove(k);
        }
        String color = s(raw, "color");
        a.addProperty("app_size_text", s(raw, "app_size") + "M");
        a.addProperty("app_icon_url", img(96, 96, color));
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= raw.get("shots").getAsInt(); i++) {
            shots.add(img(180, 320, shade(color, i)));
        }
        a.add("app_img", shots);
        a.addProperty("app_path", base + "apk/" + s(raw, "app_apk_name") + ".apk");
        a.addProperty("mode", "1");
        a.add("yyb_report", obj("apkId", s(raw, "app_id"), "appId", s(raw, "app_id"), "dataAnalysisId", "0",
                "channelId", "1", "recommendId", "0", "pkgName", s(raw, "app_apk_name"), "source", "1",
                "versionCode", s(raw, "ver_code")));
        return a;
    }

    JsonArray render(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(render(a));
        }
        return out;
    }

    List<JsonObject> ids(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject a = byId.get(e.getAsString());
            if (a != null) {
                out.add(a);
            }
        }
        return out;
    }

    static void sortBy(List<JsonObject> list, String key) {
        Collections.sort(list, (x, y) -> key.equals("down_count")
                ? Long.compare(Long.parseLong(s(y, key)), Long.parseLong(s(x, key))) : s(y, key).compareTo(s(x, key)));
    }

    /** data{count, list} holding page `page` (from 1, pageSize a page) of the rendered list. */
    JsonObject page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, toInt(MarketServer.param(p, "page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            list.add(all.get(i));
        }
        return obj("count", all.size(), "list", list);
    }

    /** An ad or banner entry: its data plus the image URL and, for an app ad, the app. */
    JsonObject ad(JsonObject raw, int w, int h) {
        JsonObject o = raw.deepCopy();
        o.remove("color");
        o.addProperty("imgurl_text", img(w, h, s(raw, "color")));
        String id = s(raw, "app_id");
        if (id != null && byId.containsKey(id)) {
            o.add("app_info", render(byId.get(id)));
        }
        return o;
    }

    List<JsonObject> inCategory(String cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : apps) {
            if (cateId.equals(s(a, "category_id")) || cateId.equals(s(a, "sub_cate"))) {
                out.add(a);
            }
        }
        sortBy(out, "down_count");
        return out;
    }

    // ---- replies ----

    /** Types: 1 all apps, 2 games (category 1), 3 other apps, 4 newest; 1-3 by downloads. */
    JsonObject ranking(Map<String, String> p) {
        String type = MarketServer.param(p, "type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : apps) {
            boolean game = "1".equals(s(a, "category_id"));
            if (type.equals("1") || type.equals("4") || (type.equals("2") && game) || (type.equals("3") && !game)) {
                list.add(a);
            }
        }
        if (list.isEmpty()) {
            return MarketServer.fail(1, "unknown ranking type " + type);
        }
        sortBy(list, type.equals("4") ? "last_time" : "down_count");
        JsonArray all = render(list);
        JsonObject ad = root.getAsJsonObject("ranking_ad");
        int row = ad.get("row").getAsInt();
        if (type.equals(s(ad, "type")) && row < all.size()) {
            JsonObject item = all.get(row).getAsJsonObject();
            item.addProperty("mode", "2");
            item.add("ad_info", ad(ad.getAsJsonObject("ad_info"), 360, 120));
        }
        return MarketServer.ok(page(all, p));
    }

    /** Matches the keyword in app name, package name and tags, most downloaded first. */
    JsonObject search(Map<String, String> p) {
        String key = MarketServer.param(p, "keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : apps) {
            String text = (s(a, "app_name") + " " + s(a, "app_apk_name") + " " + a.get("tag_name_list")).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && text.contains(key)) {
                found.add(a);
            }
        }
        sortBy(found, "down_count");
        return MarketServer.ok(page(render(found), p));
    }

    JsonObject appInfo(Map<String, String> p) {
        JsonObject a = byId.get(MarketServer.param(p, "app_id"));
        return a == null ? MarketServer.ok(new JsonObject(), "app not found") : MarketServer.ok(render(a));
    }

    /** Other apps of the category (category_id, else the app's own). */
    JsonObject similar(Map<String, String> p) {
        String id = MarketServer.param(p, "app_id");
        String cate = MarketServer.param(p, "category_id");
        if (cate.isEmpty() && byId.containsKey(id)) {
            cate = s(byId.get(id), "category_id");
        }
        List<JsonObject> list = inCategory(cate);
        list.remove(byId.get(id));
        return MarketServer.ok(page(render(list), p));
    }

    /** Installed packages [{app_apk_name, ver_code}] that have a newer version here. */
    JsonObject updates(Map<String, String> p) {
        JsonArray list = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(MarketServer.param(p, "package_name_info")).getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                JsonObject a = byPkg.get(s(i, "app_apk_name"));
                if (a != null && i.has("ver_code") && toInt(s(i, "ver_code"), 0) < toInt(s(a, "ver_code"), 0)) {
                    list.add(render(a));
                }
            }
        } catch (RuntimeException e) {
            return MarketServer.fail(1, "package_name_info is not a JSON list of {app_apk_name, ver_code}");
        }
        return MarketServer.ok(obj("update_data", list.size() > 0 ? list : null));
    }

    JsonObject chkAppState(Map<String, String> p) {
        // url_code 0 allows the download; a refusal still has code 1000
        JsonObject a = byId.get(MarketServer.param(p, "app_id"));
        boolean offline = a != null && "offline".equals(s(a, "state"));
        return obj("code", 1000, "url_code", a == null || offline ? 1 : 0,
                "msg", a == null ? "app not found" : offline ? "this app is not available for download" : "ok");
    }

    JsonObject adOne(Map<String, String> p) {
        JsonObject ads = root.getAsJsonObject("ads");
        String key = MarketServer.param(p, "position_key");
        if (!ads.has(key)) {
            return MarketServer.fail(1, "no ad at " + key);
        }
        return MarketServer.ok(ad(ads.getAsJsonObject(key), 360, 640));
    }

    /** Selected/getSelectedAd: search hint, banner and bottom ad. */
    JsonObject selectedAd() {
        JsonArray banner = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("banner")) {
            banner.add(ad(e.getAsJsonObject(), 360, 150));
        }
        return MarketServer.ok(obj("keyword", s(root, "search_hint"), "banner", obj("count", banner.size(), "list", banner),
                "bottom_ad_data", ad(root.getAsJsonObject("ads").getAsJsonObject("bottom_ad"), 360, 120)));
    }

    /** AppReco/getRecoList: the pick of the day and the daily picks. */
    JsonObject recoList() {
        JsonObject day = root.getAsJsonObject("day_single");
        JsonObject many = root.getAsJsonObject("day_many");
        JsonArray list = render(ids(many.getAsJsonArray("apps")));
        return MarketServer.ok(obj(
                "sigle", obj("title", s(day, "title"), "desc", s(day, "desc"), "img", img(360, 180, s(day, "color")),
                        "app_info", render(byId.get(s(day, "app_id")))),
                "many", obj("count", list.size(), "rec_info", recInfo(many), "list", list)));
    }

    private static JsonObject recInfo(JsonObject o) {
        return obj("title", s(o, "title"), "desc", s(o, "desc"));
    }

    /** AppReco/getReco by keyword (guide). */
    JsonObject reco(Map<String, String> p) {
        JsonObject reco = root.getAsJsonObject("reco");
        String key = MarketServer.param(p, "keyword");
        if (!reco.has(key)) {
            return MarketServer.fail(1, "no recommendation " + key);
        }
        JsonArray list = render(ids(reco.getAsJsonObject(key).getAsJsonArray("apps")));
        return MarketServer.ok(obj("count", list.size(), "list", list, "rec_info", recInfo(reco.getAsJsonObject(key))));
    }

    /** appSubject/getSubList: single card, elaborate subject and the multi-subject cards. */
    JsonObject subList() {
        JsonObject single = root.getAsJsonObject("single");
        JsonObject sub = subjects.get(s(root, "elaborate"));
        JsonObject first = ids(sub.getAsJsonArray("apps")).get(0);
        JsonArray cards = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("many_sub")) {
            JsonObject m = subjects.get(e.getAsString());
            JsonArray icons = new JsonArray();
            for (JsonObject a : ids(m.getAsJsonArray("apps"))) {
                icons.add(img(96, 96, s(a, "color")));
            }
            cards.add(obj("sub_id", m.get("sub_id"), "title", s(m, "title"), "icon_url", img(96, 96, s(m, "color")),
                    "type", m.get("type"), "app_icon", m.get("type").getAsInt() != 1 ? icons : null));
        }
        return MarketServer.ok(obj(
                "single", obj("title", s(single, "title"), "app_info", render(byId.get(s(single, "app_id")))),
                "elaborate", obj("sub_id", sub.get("sub_id"), "title", s(sub, "title"),
                        "imgurl_text", img(360, 180, s(sub, "color")), "app_id", s(first, "app_id"), "app_info", render(first)),
                "many_sub", obj("list", cards)));
    }

    /** AppSubject/getSubAppOne: a subject with its (first) app. */
    JsonObject subAppOne(Map<String, String> p) {
        JsonObject sub = subjects.get(MarketServer.param(p, "sub_id"));
        if (sub == null) {
            return MarketServer.fail(1, "subject not found");
        }
        JsonObject data = subHead(sub);
        data.add("app_info", render(ids(sub.getAsJsonArray("apps")).get(0)));
        return MarketServer.ok(data);
    }

    private JsonObject subHead(JsonObject sub) {
        return obj("sub_id", sub.get("sub_id"), "title", s(sub, "title"), "desc", s(sub, "desc"),
                "imgurl_text", img(360, 180, s(sub, "color")));
    }

    /** appSubject/getSubInfo: data{sub_id, title, desc, imgurl_text, count, list} by page. */
    JsonObject subInfo(Map<String, String> p) {
        JsonObject sub = subjects.get(MarketServer.param(p, "sub_id"));
        if (sub == null) {
            return MarketServer.fail(1, "subject not found");
        }
        JsonObject data = subHead(sub);
        JsonObject page = page(render(ids(sub.getAsJsonArray("apps"))), p);
        data.add("count", page.get("count"));
        data.add("list", page.get("list"));
        return MarketServer.ok(data);
    }

    /** Category/getCate: four shortcuts and every category with its apps. */
    JsonObject cates() {
        JsonArray shortcuts = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonObject c : categories.values()) {
            if (shortcuts.size() < 4) {
                shortcuts.add(obj("cate_id", c.get("cate_id"), "cate_name", s(c, "cate_name"),
                        "icon_url", img(64, 64, s(c, "color"))));
            }
            groups.add(obj("cate_id", c.get("cate_id"), "name", s(c, "cate_name"),
                    "list", render(inCategory(s(c, "cate_id")))));
        }
        return MarketServer.ok(obj("cate_id_list", shortcuts, "list", groups));
    }

    /** Category/getCateTwo: data{cate_id, cate_name, list[{cate_id, cate_name}]} of a category's second level. */
    JsonObject cateTwo(Map<String, String> p) {
        JsonObject c = categories.get(MarketServer.param(p, "cate_id"));
        if (c == null) {
            return MarketServer.fail(1, "category not found");
        }
        return MarketServer.ok(obj("cate_id", c.get("cate_id"), "cate_name", s(c, "cate_name"), "list", c.get("sub").deepCopy()));
    }

    /** Category/getCateAppList: apps of a first- or second-level category by page. */
    JsonObject cateApps(Map<String, String> p) {
        String id = MarketServer.param(p, "cate_id");
        return categories.containsKey(id) || subCategories.contains(id) ? MarketServer.ok(page(render(inCategory(id)), p)) : MarketServer.fail(1, "category not found");
    }

    /** appReco/getCateReco: the ad pages of the category tab. */
    JsonObject cateReco() {
        JsonArray list = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("cate_reco")) {
            list.add(ad(e.getAsJsonObject(), 360, 150));
        }
        return MarketServer.ok(obj("count", list.size(), "list", list));
    }

    /** app/update: the market's own update when code_ver is older than the catalogue's. */
    JsonObject marketUpdate(Map<String, String> p) {
        JsonObject m = root.getAsJsonObject("market");
        boolean newer = toInt(MarketServer.param(p, "code_ver"), 0) < marketVerCode;
        return MarketServer.ok(obj("is_updata", newer ? 1 : 0, "is_compe", newer ? m.get("is_compe").getAsInt() : 0,
                "ver_name", s(m, "ver_name"), "title", newer ? s(m, "title") : "already the newest version",
                "app_url", base + "apk/" + s(m, "app_apk_name") + ".apk"));
    }

    JsonObject simpleData(String key, String field) {
        return MarketServer.ok(obj(field, root.get(key).deepCopy()));
    }
}
