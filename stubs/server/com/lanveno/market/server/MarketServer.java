/*
 * Stand-in for the app-store server that the program talks to (the real one can't be had). It runs on the
 * JDK's com.sun.net.httpserver on a loopback port and serves every endpoint the program calls, computed
 * from its catalogue (stubs/server/catalog.json) and from what it was sent: the token and the
 * time/token/sign check, accounts kept in memory, recorded reports/feedback/installs, generated solid-colour
 * PNGs under /img/<w>x<h>/<RRGGBB>.png, uploaded pictures under /upload/, and APK files under
 * /apk/<package>.apk with Content-Length and Range.
 * Tests: MarketServer s = MarketServer.start(); ... s.baseUrl() ... s.stop();
 */
package com.lanveno.market.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.lanveno.market.server.Catalog.obj;
import static com.lanveno.market.server.Catalog.s;

public class MarketServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long TOKEN_EXPIRE_S = 7200;

    private final Catalog catalog;
    private final Random random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private String lastSmsCode;
    private int nextUserId = 100001;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map.Entry<String, Map<String, String>>> requests = new ArrayList<>();

    /** An account kept in memory; loggedIn is its server-side session. */
    private class Account {
        String userId, userName, password, nickName, headPic, deviceSn;
        boolean loggedIn;

        JsonObject json() {
            return obj("user_id", userId, "user_name", userName, "nick_name", nickName,
                    "head_pic", headPic != null ? headPic : catalog.img(96, 96, "A2C4C9"));
        }
    }

    private MarketServer(Catalog catalog) {
        this.catalog = catalog;
        for (JsonElement e : catalog.root.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            nextUserId = Integer.parseInt(s(o, "user_id"));
            Account a = newAccount(s(o, "user_name"), s(o, "password"));
            a.nickName = s(o, "nick_name");
            a.loggedIn = o.get("logged_in").getAsBoolean();
        }
    }

    /** Starts on a free loopback port. */
    public static MarketServer start() throws IOException {
        return start(0);
    }

    public static MarketServer start(int port) throws IOException {
        MarketServer s = new MarketServer(Catalog.load());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "market-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.catalog.base = s.baseUrl;
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** Paths of all requests in arrival order, e.g. "ranking/getRanking", "apk/com.example.blockpuzzle.apk". */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Params (form fields, with opact) of each API call to path that passed the token check, in order. */
    public synchronized List<Map<String, String>> getRequests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : requests) {
            if (e.getKey().equals(path)) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    /** yyb/report calls; likewise getFeedbacks (user/feedback), getInstalls (userRel/installed), getDevices (device/info). */
    public List<Map<String, String>> getReports() {
        return getRequests("yyb/report");
    }

    public List<Map<String, String>> getFeedbacks() {
        return getRequests("user/feedback");
    }

    public List<Map<String, String>> getInstalls() {
        return getRequests("userRel/installed");
    }

    public List<Map<String, String>> getDevices() {
        return getRequests("device/info");
    }

    /** The code last sent by register/sendsms to this user name, or null. */
    public synchronized String getSmsCode(String userName) {
        return smsCodes.get(userName);
    }

    public synchronized String getLastSmsCode() {
        return lastSmsCode;
    }

    /** Makes every issued token unknown, so the next signed call gets url_code 1002. */
    public void expireTokens() {
        tokens.clear();
    }

    /** The market's own newest version code for app/update (the catalogue says 2; the program is 1). */
    public void setMarketVerCode(int verCode) {
        catalog.marketVerCode = verCode;
    }

    /** Apps per page of the paged lists (10 by default). */
    public void setPageSize(int pageSize) {
        catalog.pageSize = pageSize;
    }

    /** The start ad (ad/getAdOne start_ad): type 0 none, 1 the app appId, 2 the page aimUrl. */
    public void setStartAd(int type, String appId, String aimUrl) {
        JsonObject ad = catalog.root.getAsJsonObject("ads").getAsJsonObject("start_ad");
        ad.addProperty("type", type);
        ad.addProperty("app_id", appId);
        ad.addProperty("aim_url", aimUrl);
    }

    public static void main(String[] args) throws Exception {
        MarketServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("market server stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static final long LATENCY_MS = 40;

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            calls.add(path);
            if (path.startsWith("img/")) {
                image(ex, path);
            } else if (path.startsWith("upload/") && uploads.containsKey(path)) {
                send(ex, 200, "image/png", uploads.get(path));
            } else if (path.startsWith("apk/")) {
                apk(ex, path.substring(4));
            } else {
                // a network's round trip: a reply never lands before the screen that asked has drawn
                Thread.sleep(LATENCY_MS);
                api(ex, path);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void api(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, p, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        // the token call and the upload carry no signature
        boolean open = path.equals("token/getToken") || path.equals("user/uploadpic");
        JsonObject reply = open ? null : checkSign(ex, path);
        int status = 200;
        if (reply == null && (reply = route(path, p, files)) == null) {
            status = 404;
            reply = fail(404, "no such api: " + path);
        }
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts go to p, file parts to files (and their file name to p as "<name>.filename"). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String delim = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int pos = text.indexOf(delim), next; pos >= 0; pos = next) {
            next = text.indexOf(delim, pos + delim.length());
            int headEnd = text.indexOf("\r\n\r\n", pos);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(text.substring(pos, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = text.substring(headEnd + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            if (attr(head, "filename") != null) {
                files.put(name, data);
                p.put(name + ".filename", attr(head, "filename"));
            } else if (name != null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- replies ----

    static JsonObject ok(JsonElement data) {
        return ok(data, "ok");
    }

    static JsonObject ok(JsonElement data, String msg) {
        return obj("code", 1000, "url_code", 0, "msg", msg, "data", data);
    }

    static JsonObject fail(int urlCode, String msg) {
        return obj("code", 1001, "url_code", urlCode, "msg", msg);
    }

    /** "" for a missing param. */
    static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the headers carry a live token and sign = md5(time + token + opact). */
    private JsonObject checkSign(HttpExchange ex, String path) {
        String time = ex.getRequestHeaders().getFirst("time");
        String token = ex.getRequestHeaders().getFirst("token");
        String sign = ex.getRequestHeaders().getFirst("sign");
        Long expires = token == null ? null : tokens.get(token);
        if (expires == null || expires < System.currentTimeMillis()) {
            return fail(1002, "token invalid or expired");
        }
        if (time == null || !md5(time + token + path).equals(sign)) {
            return fail(1003, "sign mismatch");
        }
        return null;
    }

    private synchronized JsonObject route(String path, Map<String, String> p, Map<String, byte[]> files) {
        requests.add(new AbstractMap.SimpleEntry<>(path, p));
        switch (path) {
            case "token/getToken": return token();
            case "appSubject/getSubList": return catalog.subList();
            case "ranking/getRanking": return catalog.ranking(p);
            case "appSubject/getSubInfo": return catalog.subInfo(p);
            case "Category/getCateAppList": return catalog.cateApps(p);
            case "Category/getCateTwo": return catalog.cateTwo(p);
            case "Selected/getSelectedAd": return catalog.selectedAd();
            case "AppReco/getRecoList": return catalog.recoList();
            case "app/getHotKeyword": return catalog.simpleData("hot_keywords", "list");
            case "login/logininit": return login(p);
            case "register/account": return register(p);
            case "register/sendsms": return sendSms(p);
            case "app/searchApp": return catalog.search(p);
            case "update/index": return catalog.updates(p);
            case "ad/getAdOne": return catalog.adOne(p);
            case "device/info": return ok(null);
            case "user/feedback":
                boolean empty = param(p, "content").trim().isEmpty();
                return empty ? fail(1, "feedback is empty") : ok(null, "thank you for the feedback");
            case "yyb/report": return ok(null);
            case "app/chkAppState": return catalog.chkAppState(p);
            case "AppReco/getReco": return catalog.reco(p);
            case "app/update": return catalog.marketUpdate(p);
            case "login/authlogin": return authLogin(p);
            case "Category/getCate": return catalog.cates();
            case "appReco/getCateReco": return catalog.cateReco();
            case "app/appInfo": return catalog.appInfo(p);
            case "app/similarApp": return catalog.similar(p);
            case "AppSubject/getSubAppOne": return catalog.subAppOne(p);
            case "user/uploadpic": return uploadPic(p, files);
            case "user/manage": return manage(p);
            case "user/logout": return logout(p);
            case "register/agreement": return catalog.simpleData("agreement", "content");
            case "userRel/installed": return ok(null);
            case "login/checklogin":
                Account a = session(p);
                return a == null ? fail(1005, "login expired") : ok(a.json());
            case "app/getSysConfig": return catalog.simpleData("custom_made", "custom_made");
            default: return null;
        }
    }

    private JsonObject token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = hex(b);
        tokens.put(token, System.currentTimeMillis() + TOKEN_EXPIRE_S * 1000);
        return ok(obj("token", token, "expire", String.valueOf(TOKEN_EXPIRE_S)));
    }

    // ---- accounts ----

    private Account byName(String userName) {
        for (Account a : accounts.values()) {
            if (a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    /** The account of user_id while logged in, else null. */
    private Account session(Map<String, String> p) {
        Account a = accounts.get(param(p, "user_id"));
        return a != null && a.loggedIn ? a : null;
    }

    private Account newAccount(String userName, String password) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.userName = userName;
        a.password = password;
        a.nickName = "User " + a.userId;
        accounts.put(a.userId, a);
        return a;
    }

    private JsonObject sendSms(Map<String, String> p) {
        String userName = param(p, "user_name");
        if (userName.isEmpty()) {
            return fail(1, "phone number missing");
        }
        lastSmsCode = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(userName, lastSmsCode);
        return ok(null, "code sent");
    }

    private JsonObject register(Map<String, String> p) {
        String userName = param(p, "user_name");
        String password = param(p, "password");
        if (userName.isEmpty() || password.isEmpty()) {
            return fail(1, "user name and password are required");
        }
        if (!param(p, "vcode").equals(smsCodes.get(userName))) {
            return fail(1, "wrong verification code");
        }
        if (byName(userName) != null) {
            return fail(1, "this user is already registered");
        }
        return ok(newAccount(userName, password).json(), "registered");
    }

    private JsonObject login(Map<String, String> p) {
        Account a = byName(param(p, "user_name"));
        if (a == null || a.password == null || !a.password.equals(param(p, "password"))) {
            return fail(1004, "wrong user name or password");
        }
        a.loggedIn = true;
        return ok(a.json(), "login successful");
    }

    /** The account bound to the device, created on its first auth-login. */
    private JsonObject authLogin(Map<String, String> p) {
        String sn = param(p, "device_sn");
        if (sn.isEmpty()) {
            return fail(1, "device_sn missing");
        }
        Account found = null;
        for (Account a : accounts.values()) {
            if (sn.equals(a.deviceSn)) {
                found = a;
            }
        }
        if (found == null) {
            found = newAccount("device_" + sn, null);
            found.deviceSn = sn;
        }
        found.loggedIn = true;
        return ok(found.json(), "login successful");
    }

    private JsonObject manage(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return fail(1005, "login expired");
        }
        if (!p.containsKey("nick_name") && !p.containsKey("head_pic")) {
            return fail(1, "nothing to change");
        }
        if (p.containsKey("nick_name")) {
            a.nickName = p.get("nick_name");
        }
        if (p.containsKey("head_pic")) {
            a.headPic = p.get("head_pic");
        }
        return ok(a.json(), "saved");
    }

    private JsonObject logout(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return fail(1005, "login expired");
        }
        a.loggedIn = false;
        return ok(null, "logged out");
    }

    /** Keeps the "pic" part and serves it back under /upload/. */
    private JsonObject uploadPic(Map<String, String> p, Map<String, byte[]> files) {
        byte[] pic = files.get("pic");
        if (pic == null || pic.length == 0) {
            return fail(1, "no picture");
        }
        String key = "upload/" + (uploads.size() + 1) + "_" + param(p, "user_id") + ".png";
        uploads.put(key, pic);
        return ok(obj("fullSrc", baseUrl + key), "uploaded");
    }

    // ---- files ----

    /** img/<w>x<h>/<RRGGBB>.png: a solid-colour PNG. */
    private void image(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("img/(\\d{1,4})x(\\d{1,4})/([0-9A-Fa-f]{6})\\.png").matcher(path);
        int w = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        int h = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        if (w < 1 || h < 1 || w > 1024 || h > 1024) {
            send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", png(w, h, Integer.parseInt(m.group(3), 16)));
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < h; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** 20-52 KB of bytes derived from the package name, the same on every run. */
    static byte[] apkBytes(String pkg) {
        Random r = new Random(pkg.hashCode());
        byte[] b = new byte[20 * 1024 + r.nextInt(32 * 1024)];
        r.nextBytes(b);
        byte[] head = ("APK stand-in for " + pkg + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    /** apk/<package>.apk for catalogue apps and the market itself; honours "Range: bytes=a-b". */
    private void apk(HttpExchange ex, String name) throws IOException {
        String pkg = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : "";
        String market = s(catalog.root.getAsJsonObject("market"), "app_apk_name");
        if (!catalog.byPkg.containsKey(pkg) && !pkg.equals(market)) {
            send(ex, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] b = apkBytes(pkg);
        long start = 0;
        long end = b.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("\\s*bytes=(\\d{0,9})-(\\d{0,9})").matcher(range == null ? "" : range);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m.lookingAt() && !(m.group(1) + m.group(2)).isEmpty()) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, b.length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start >= b.length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + b.length);
        }
        byte[] body = Arrays.copyOfRange(b, (int) start, (int) end + 1);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        // a network's pace: 2 KB per round trip, so a download takes a while and can be paused
        for (int i = 0; i < body.length; i += 2048) {
            try {
                Thread.sleep(LATENCY_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            out.write(body, i, Math.min(2048, body.length - i));
            out.flush();
        }
        out.close();
    }
}
