/*
 * Stand-in for the app's servers, which can't be had here: the feed API (NetConstant.BASE_URL), the login
 * hosts (BASE_URL_LOGIN, TRUE_LOGIN_URL, the captcha), the survey counters, the report and agreement pages,
 * the upgrade info and APK download, the statistics upload, and the image and video hosts. A small HTTP
 * server on 127.0.0.1 that answers the requests of ApiService and LoginApi (and the app's fixed URLs) from the
 * catalogue in catalogue.json and its own state. Run alone: main(port, default 8089); in-process: start(0).
 */
package com.selledor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Page size of the home list, follow feed, liked list and author page (the app pages by 6). */
    static final int PAGE = 6;
    /** Recommended authors per page, and videos in each author's strip. */
    static final int RECOMMEND_PAGE = 3, STRIP = 4;
    static final String AUTH_SALT = "selledor";

    static class Author { String followid, name, desc; int fans, follows; }
    static class Video { String id, title, author, time; int length, praise, share, play; }
    static class Upgrade { String lastestVersion, compatVersion, remindGrade, tips; }
    static class Catalogue {
        int followLimit;
        Map<String, Integer> config;
        Upgrade upgrade;
        List<Author> authors;
        List<Video> videos;
    }
    static class User { String phone, guid, token, username; }

    /** One request and its reply. Reply headers keep their case (the app looks up "Set-Cookie" as written). */
    static class Exchange {
        String method, path, query;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
        final StringBuilder replyHeaders = new StringBuilder();
        int status;
        byte[] reply;
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private Catalogue data;
    private final Map<String, Author> authors = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** guid -> (docid -> like serial number, the item's lastid) */
    private final Map<String, Map<String, Integer>> likes = new HashMap<>();
    private int likeSerial;
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, TreeSet<Integer>> homeSeen = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> codeRequests = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> codeTypes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptchaAnswer;
    private final List<Map<String, String>> stats = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> videoRequests = new ArrayList<>();
    private boolean refuseStats;
    private final Map<String, Integer> answers = new HashMap<>();

    private StubServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + socket.getLocalPort();
        reset();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.pool.execute(server::accept);
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stub] serving at " + server.baseUrl() + " (point the app at it: -Dselledor.server="
                + server.baseUrl() + ")");
        Thread.currentThread().join();
    }

    // ---- in-process API for tests ----

    /** e.g. http://127.0.0.1:8089, the value for the selledor.server property. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Back to the state of the data file: no users, follows, likes, codes or records. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("catalogue.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        authors.clear();
        videos.clear();
        for (Author a : data.authors) {
            authors.put(a.followid, a);
        }
        for (Video v : data.videos) {
            videos.put(v.id, v);
        }
        for (Map<?, ?> m : new Map<?, ?>[]{follows, likes, counters, homeSeen, users, codeRequests, codes, codeTypes, captchas}) {
            m.clear();
        }
        stats.clear();
        reports.clear();
        videoRequests.clear();
        likeSerial = 0;
        lastCaptchaAnswer = null;
        refuseStats = false;
        answers.clear();
    }

    /** While on, statistics uploads are answered 503 and not kept, as by a server that is down. */
    public synchronized void refuseStats(boolean refuse) {
        refuseStats = refuse;
    }

    /** While set, requests to path get this status and no body (503: a server that is down; 204: no data); 0 ends it. */
    public synchronized void answer(String path, int status) {
        if (status == 0) {
            answers.remove(path);
        } else {
            answers.put(path, status);
        }
    }

    /** Statistics records (decoded query maps) in arrival order; type null = all. */
    public synchronized List<Map<String, String>> stats(String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : stats) {
            if (type == null || type.equals(record.get("type"))) {
                list.add(record);
            }
        }
        return list;
    }

    public int statCount(String type) {
        return stats(type).size();
    }

    /** Not-interested reports in arrival order. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** Path and query ("/video/<id>.mp4?<query>") of each video fetch, in arrival order. */
    public synchronized List<String> videoRequests() {
        return new ArrayList<>(videoRequests);
    }

    /** Followids the user (loginid = guid) follows, in follow order. */
    public synchronized List<String> follows(String loginid) {
        return new ArrayList<>(followsOf(loginid));
    }

    /** Video ids the user liked, newest like first. */
    public synchronized List<String> likes(String guid) {
        return likedIds(guid);
    }

    /** The like counter of a video (accumulator key <id>ding). */
    public synchronized int likeCount(String videoId) {
        return counter(videoId + "ding");
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The msgtype (0 SMS, 1 voice) of the last code request for the phone, or null. */
    public synchronized String lastCodeType(String phone) {
        return codeTypes.get(phone);
    }

    /** The answer of the last captcha image served, or null (captchas are not tied to a phone). */
    public synchronized String lastCaptchaAnswer() {
        return lastCaptchaAnswer;
    }

    /** {guid, token} of the phone's user, created as a first login would. */
    public synchronized String[] user(String phone) {
        User u = userOf(phone);
        return new String[]{u.guid, u.token};
    }

    /** Changes the upgrade data (null keeps a field); e.g. compat "1.1.0" forces the update. */
    public synchronized void setUpgrade(String lastestVersion, String compatVersion, String remindGrade, String tips) {
        Upgrade u = data.upgrade;
        u.lastestVersion = lastestVersion != null ? lastestVersion : u.lastestVersion;
        u.compatVersion = compatVersion != null ? compatVersion : u.compatVersion;
        u.remindGrade = remindGrade != null ? remindGrade : u.remindGrade;
        u.tips = tips != null ? tips : u.tips;
    }

    /** Changes one config value (likeNum, showReprint, remindNum, playVideoNum, doubleLikeNum). */
    public synchronized void setConfig(String name, int value) {
        data.config.put(name, value);
    }

    // ---- dispatch ----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                pool.execute(() -> serve(connection));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** HTTP/1.1 on one connection, kept alive until the client closes it. */
    private void serve(Socket connection) {
        try (Socket s = connection; InputStream in = new BufferedInputStream(s.getInputStream());
             OutputStream out = s.getOutputStream()) {
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                Exchange ex = new Exchange();
                String[] request = line.split(" ");
                ex.method = request[0];
                int mark = request[1].indexOf('?');
                ex.path = mark < 0 ? request[1] : request[1].substring(0, mark);
                ex.query = mark < 0 ? null : request[1].substring(mark + 1);
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    ex.headers.put(h.substring(0, h.indexOf(':')).trim(), h.substring(h.indexOf(':') + 1).trim());
                }
                if (ex.headers.containsKey("Content-Length")) {
                    ex.body = new byte[Integer.parseInt(ex.headers.get("Content-Length"))];
                    new java.io.DataInputStream(in).readFully(ex.body);
                } else if ("chunked".equalsIgnoreCase(ex.headers.get("Transfer-Encoding"))) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                        byte[] chunk = new byte[n];
                        new java.io.DataInputStream(in).readFully(chunk);
                        body.write(chunk);
                    }
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    ex.body = body.toByteArray();
                }
                handle(ex);
                boolean head = "HEAD".equals(ex.method);
                String status = ex.status == 200 ? "OK" : ex.status == 403 ? "Forbidden" : ex.status == 404 ? "Not Found" : "Error";
                out.write(("HTTP/1.1 " + ex.status + " " + status + "\r\n" + ex.replyHeaders + "Content-Length: "
                        + ex.reply.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(head ? new byte[0] : ex.reply);
                out.flush();
                if ("close".equalsIgnoreCase(ex.headers.get("Connection"))) {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent no HTTP
        }
    }

    private void handle(Exchange ex) {
        try {
            String body = new String(ex.body, StandardCharsets.UTF_8);
            String type = ex.headers.getOrDefault("Content-Type", "");
            Map<String, String> q = decode(type.startsWith("application/x-www-form-urlencoded") ? body : null);
            q.putAll(decode(ex.query));
            Object reply;
            synchronized (this) {
                reply = route(ex, ex.path, q);
            }
            if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers JSON by returning it; other replies are sent here and null returned. */
    private Object route(Exchange ex, String path, Map<String, String> q) throws IOException {
        if (answers.containsKey(path)) {
            send(ex, answers.get(path), "text/plain", new byte[0]);
            return null;
        }
        switch (path) {
            case "/rqd/async": return code(200); // crash reports: taken and dropped
            case "/news/upgrade": return upgrade();
            case "/news/home/list": return homeList(q.get("uid"), q.get("action"));
            case "/news/follow/feed": return followFeed(q.get("loginid"), page(q));
            case "/news/recommend/list": return recommend(q.get("loginid"), page(q));
            case "/news/user/home": return userHome(q, page(q));
            case "/news/wemedia/home": return weMedia(q.get("followid"), page(q));
            case "/news/follow/add": return code(follow(q.get("loginid"), q.get("followid")));
            case "/news/follow/cancel": return code(followsOf(q.get("loginid")).remove(q.get("followid")) ? 200 : 404);
            case "/news/follow/all": return followAll(q.get("loginid"));
            case "/news/like/add": return code(likeAdd(q));
            case "/news/like/cancel": return code(likeCancel(q));
            case "/news/config": return new LinkedHashMap<>(data.config);
            case "/news/report/uninterest":
                reports.add(q);
                return code(200);
            case "/news/video/detail": return detail(q.get("aid"));
            case "/news/accumulator_ext.php":
            case "/accumulator_ext.php":
                return map("code", 200, "count", count(q.get("key")));
            case "/news/stat":
                if (refuseStats) {
                    send(ex, 503, "text/plain", new byte[0]);
                    return null;
                }
                stats.add(q);
                return code(200);
            case "/api/sendcode":
                codeTypes.put(String.valueOf(q.get("mobile")), q.get("msgtype"));
                return sendCode(ex, q.get("mobile"), q.get("cert"));
            case "/api/login": return login(q.get("mobile"), q.get("si"));
            case "/api/userinfo": return userInfo(q.get("token"));
            case "/api_user_userbasic/login": return secondLogin(ex, q);
            case "/index.php/public/authcode":
                captcha(ex);
                return null;
            case "/serviceAgreement":
                html(ex, "Service agreement", "The terms of the SelleDor network service.");
                return null;
            case "/personalProtection":
                html(ex, "Privacy policy", "How SelleDor keeps your personal information.");
                return null;
            case "/iclient_news_report":
                html(ex, "Report", "Report for " + q);
                return null;
            default:
                media(ex, path);
                return null;
        }
    }

    // ---- feed ----

    private Object homeList(String uid, String action) {
        TreeSet<Integer> seen = homeSeen.computeIfAbsent(String.valueOf(uid), k -> new TreeSet<>());
        List<Video> all = new ArrayList<>(videos.values());
        int pages = (all.size() + PAGE - 1) / PAGE;
        int page = 0;
        if ("up".equals(action)) {
            page = seen.isEmpty() ? 0 : seen.last() + 1;
        } else if ("down".equals(action)) {
            while (seen.contains(page)) {
                page++;
            }
            if (page >= pages) {
                seen.clear();
                page = 0;
            }
        } else {
            seen.clear();
        }
        List<Object> items = new ArrayList<>();
        if (page < pages) {
            seen.add(page);
            for (Video v : slice(all, page + 1, PAGE)) {
                items.add(item(v));
            }
        }
        return Collections.singletonList(map("item", items));
    }

    private Object followFeed(String loginid, int page) {
        Set<String> followed = followsOf(loginid);
        List<Video> feed = new ArrayList<>();
        for (Video v : newestFirst(videos.values())) {
            if (followed.contains(v.author)) {
                feed.add(v);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Video v : slice(feed, page, PAGE)) {
            items.add(item(v));
        }
        return map("item", items);
    }

    private Object recommend(String loginid, int page) {
        List<Author> rest = new ArrayList<>();
        for (Author a : authors.values()) {
            if (!followsOf(loginid).contains(a.followid)) {
                rest.add(a);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Author a : slice(rest, page, RECOMMEND_PAGE)) {
            List<Object> strip = new ArrayList<>();
            for (Video v : slice(videosOf(a.followid), 1, STRIP)) {
                strip.add(item(v));
            }
            rows.add(map("subscribe", subscribe(a), "list", strip));
        }
        return map("list", rows);
    }

    private Object userHome(Map<String, String> q, int page) {
        User u = loggedIn(q.get("token"), q.get("guid"));
        List<String> liked = u == null ? Collections.<String>emptyList() : likedIds(u.guid);
        int from = (page - 1) * PAGE;
        String lastid = q.get("lastid");
        if (page > 1 && lastid != null && !lastid.isEmpty()) {
            from = 0;
            while (from < liked.size() && likes.get(u.guid).get(liked.get(from)) >= Integer.parseInt(lastid)) {
                from++;
            }
        }
        List<Object> list = new ArrayList<>();
        for (String id : liked.subList(Math.min(from, liked.size()), Math.min(from + PAGE, liked.size()))) {
            Map<String, Object> item = item(videos.get(id));
            item.put("lastid", String.valueOf(likes.get(u.guid).get(id)));
            list.add(item);
        }
        Map<String, Object> info = map("introduction", "",
                "userimg", img("user-" + (u == null ? "guest" : u.guid)),
                "fans_num", 0, "follow_num", u == null ? 0 : followsOf(u.guid).size(), "count", liked.size());
        return map("data", map("user_info", info, "like_list", map("list", list)));
    }

    private Object weMedia(String followid, int page) {
        Author a = authors.get(followid);
        if (a == null) {
            return code(404);
        }
        List<Video> own = videosOf(followid);
        List<Object> list = new ArrayList<>();
        for (Video v : slice(own, page, PAGE)) {
            list.add(item(v));
        }
        Map<String, Object> info = map("desc", a.desc, "name", a.name, "logo", img("author-" + a.followid),
                "fans_num", a.fans + followers(a.followid), "follow_num", a.follows);
        return map("data", map("userinfo", info, "feeds", map("total", own.size(), "list", list)));
    }

    private Object detail(String aid) {
        Video v = videos.get(aid);
        if (v == null) {
            return map();
        }
        Map<String, Object> info = item(v);
        info.put("cpName", authors.get(v.author).name);
        info.put("duration", v.length);
        return map("videoInfo", info);
    }

    // ---- follows and likes ----

    private int follow(String loginid, String followid) {
        Set<String> followed = followsOf(loginid);
        if (!authors.containsKey(followid) || (!followed.contains(followid) && followed.size() >= data.followLimit)) {
            return 199;
        }
        followed.add(followid);
        return 200;
    }

    private Object followAll(String loginid) {
        List<Object> list = new ArrayList<>();
        for (String id : followsOf(loginid)) {
            list.add(map("followid", id));
        }
        return map("code", 200, "data", map("list", list));
    }

    private int likeAdd(Map<String, String> q) {
        User u = loggedIn(q.get("token"), q.get("guid"));
        if (u == null || q.get("data") == null) {
            return 400;
        }
        Map<String, Integer> mine = likes.computeIfAbsent(u.guid, k -> new HashMap<>());
        for (JsonElement e : JsonParser.parseString(q.get("data")).getAsJsonArray()) {
            String id = e.getAsJsonObject().get("docid").getAsString();
            if (videos.containsKey(id) && !mine.containsKey(id)) {
                mine.put(id, ++likeSerial);
            }
        }
        return 200;
    }

    private int likeCancel(Map<String, String> q) {
        User u = loggedIn(q.get("token"), q.get("guid"));
        if (u == null) {
            return 400;
        }
        return likes.computeIfAbsent(u.guid, k -> new HashMap<>()).remove(q.get("docid")) != null ? 200 : 404;
    }

    private Set<String> followsOf(String loginid) {
        return follows.computeIfAbsent(String.valueOf(loginid), k -> new LinkedHashSet<>());
    }

    private int followers(String followid) {
        int n = 0;
        for (Set<String> followed : follows.values()) {
            n += followed.contains(followid) ? 1 : 0;
        }
        return n;
    }

    private List<String> likedIds(String guid) {
        final Map<String, Integer> mine = likes.containsKey(guid) ? likes.get(guid) : Collections.<String, Integer>emptyMap();
        List<String> ids = new ArrayList<>(mine.keySet());
        ids.sort((a, b) -> mine.get(b) - mine.get(a));
        return ids;
    }

    private int count(String key) {
        int n = counter(key) + 1;
        counters.put(String.valueOf(key), n);
        return n;
    }

    /** Counters start from the catalogue: <id>ding at the praise, video_short_share_<id> at the shares. */
    private int counter(String key) {
        key = String.valueOf(key);
        if (counters.containsKey(key)) {
            return counters.get(key);
        }
        Video liked = key.endsWith("ding") ? videos.get(key.substring(0, key.length() - 4)) : null;
        Video shared = key.startsWith("video_short_share_") ? videos.get(key.substring(18)) : null;
        return liked != null ? liked.praise : shared != null ? shared.share : 0;
    }

    // ---- upgrade ----

    private Object upgrade() {
        Upgrade u = data.upgrade;
        return map("ground", map("lastestVersion", u.lastestVersion, "compatVersion", u.compatVersion,
                "remindGrade", u.remindGrade, "tips", u.tips,
                "downloadUrl", base + "/apk/selledor-" + u.lastestVersion + ".apk", "apkmd5_str", md5(apk(u.lastestVersion))));
    }

    /** The update package of a version: a small body that differs per version. */
    private static byte[] apk(String version) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096) {
            sb.append("SelleDor update package ").append(version).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- login ----

    private Object sendCode(Exchange ex, String mobile, String cert) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return map("code", 0, "msgcode", "3005", "message", "bad phone number");
        }
        int n = codeRequests.merge(mobile, 1, Integer::sum);
        if (n >= 10) {
            return map("code", 0, "msgcode", "9011", "message", "too many requests, try again tomorrow");
        }
        if (n >= 4) {
            String cookie = ex.headers.get("Cookie");
            Matcher m = Pattern.compile("captcha=(\\w+)").matcher(cookie == null ? "" : cookie);
            String answer = m.find() ? captchas.get(m.group(1)) : null;
            if (answer == null || !answer.equals(cert)) {
                return map("code", 0, "msgcode", "4009", "message", "please enter the picture code");
            }
            captchas.remove(m.group(1));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[stub] SMS code for " + mobile + ": " + code);
        return map("code", 1, "msgcode", "", "message", "code sent", "data", map("ccl", code.length()));
    }

    private Object login(String mobile, String si) {
        String code = codes.get(String.valueOf(mobile));
        if (code == null || !code.equals(si)) {
            return map("code", 0, "message", "wrong code");
        }
        User u = userOf(mobile);
        return map("code", 1, "data", map("token", u.token, "guid", u.guid));
    }

    private Object userInfo(String token) {
        for (User u : users.values()) {
            if (u.token.equals(token)) {
                return map("code", 1, "data", map("image", img("user-" + u.guid), "username", u.username,
                        "mobile", u.phone, "nicknameStatus", 0));
            }
        }
        return map("code", 0, "message", "not logged in");
    }

    private Object secondLogin(Exchange ex, Map<String, String> q) {
        User u = loggedIn(q.get("token"), q.get("guid"));
        if (u == null || !md5((u.guid + u.token + AUTH_SALT).getBytes(StandardCharsets.UTF_8)).equals(q.get("auth"))) {
            send(ex, 403, "application/json; charset=utf-8",
                    gson.toJson(map("code", 0, "message", "auth failed")).getBytes(StandardCharsets.UTF_8));
            return null;
        }
        if (q.get("username") != null && !q.get("username").isEmpty()) {
            u.username = q.get("username");
        }
        return map("code", 1, "userinfo", map("guid", u.guid, "token", u.token, "nickname", u.username));
    }

    private User userOf(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.guid = String.valueOf(100001 + users.size());
            u.token = hex(random.nextLong()) + hex(random.nextLong());
            u.username = "user" + phone.substring(Math.max(0, phone.length() - 4));
            users.put(phone, u);
        }
        return u;
    }

    private User loggedIn(String token, String guid) {
        for (User u : users.values()) {
            if (u.token.equals(token) && u.guid.equals(guid)) {
                return u;
            }
        }
        return null;
    }

    /** A PNG with 4 digits drawn on it; the answer goes with the cookie captcha=<id>. */
    private void captcha(Exchange ex) throws IOException {
        String answer = String.format("%04d", random.nextInt(10000));
        String id = hex(random.nextLong());
        captchas.put(id, answer);
        lastCaptchaAnswer = answer;
        System.out.println("[stub] captcha " + id + ": " + answer);
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int w = 120, h = 48, scale = 6;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xF2E8C9);
        for (int d = 0; d < 4; d++) {
            String glyph = font[answer.charAt(d) - '0'];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < 3 * scale; x++) {
                    int gy = (y - 9) / scale;
                    if (y >= 9 && gy < 5 && glyph.charAt(gy * 3 + x / scale) == '1') {
                        px[y * w + 10 + d * 27 + x] = 0x203A8C;
                    }
                }
            }
        }
        ex.replyHeaders.append("Set-Cookie: captcha=").append(id).append("\r\n");
        send(ex, 200, "image/png", png(w, h, px));
    }

    // ---- pages and media ----

    private void html(Exchange ex, String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void media(Exchange ex, String path) throws IOException {
        Matcher m;
        if ((m = Pattern.compile("/img/([\\w.-]+)\\.png").matcher(path)).matches()) {
            String name = m.group(1);
            int colour = (name.hashCode() * 0x9E3779B1 >>> 8) & 0xFFFFFF;
            boolean thumb = name.startsWith("video-");
            int w = thumb ? 180 : 96, h = thumb ? 320 : 96;
            int[] px = new int[w * h];
            java.util.Arrays.fill(px, colour);
            send(ex, 200, "image/png", png(w, h, px));
        } else if ((m = Pattern.compile("/video/(\\w+)\\.mp4").matcher(path)).matches() && videos.containsKey(m.group(1))) {
            Video v = videos.get(m.group(1));
            videoRequests.add(path + "?" + ex.query);
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 1024) {
                sb.append("SelleDor clip ").append(v.id).append(", ").append(v.length).append(" s\n");
            }
            ex.replyHeaders.append("X-Content-Duration: ").append(v.length).append("\r\n");
            send(ex, 200, "video/mp4", sb.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apk/selledor-" + data.upgrade.lastestVersion + ".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(data.upgrade.lastestVersion));
        } else if ((m = Pattern.compile("/share/(\\w+)").matcher(path)).matches() && videos.containsKey(m.group(1))) {
            html(ex, videos.get(m.group(1)).title, "A SelleDor video by " + authors.get(videos.get(m.group(1)).author).name);
        } else {
            send(ex, 404, "application/json; charset=utf-8", "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One item shape for every list: the fields of all the app's item beans. */
    private Map<String, Object> item(Video v) {
        Map<String, Object> phvideo = map("praise", String.valueOf(counter(v.id + "ding")),
                "shareNum", String.valueOf(counter("video_short_share_" + v.id)), "playTime", String.valueOf(v.play),
                "channelName", "video", "columnid", "col-" + v.author, "length", v.length, "path", mp4(v));
        return map("id", v.id, "title", v.title, "thumbnail", img("video-" + v.id),
                "subscribe", subscribe(authors.get(v.author)), "phvideo", phvideo,
                "link", map("weburl", base + "/share/" + v.id, "mp4", mp4(v)),
                "simId", "sim" + v.id, "rToken", "r" + v.id, "vToken", "v" + v.id, "VRemark", "chosen", "vMark", "chosen",
                "reftype", "editor", "source", "selledor", "update_time", v.time);
    }

    private Map<String, Object> subscribe(Author a) {
        return map("followid", a.followid, "type", "wemedia", "id", a.followid, "name", a.name,
                "logo", img("author-" + a.followid), "desc", a.desc);
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private String mp4(Video v) {
        return base + "/video/" + v.id + ".mp4";
    }

    private List<Video> videosOf(String followid) {
        List<Video> own = new ArrayList<>();
        for (Video v : newestFirst(videos.values())) {
            if (v.author.equals(followid)) {
                own.add(v);
            }
        }
        return own;
    }

    private static List<Video> newestFirst(java.util.Collection<Video> all) {
        List<Video> list = new ArrayList<>(all);
        list.sort((a, b) -> b.time.compareTo(a.time));
        return list;
    }

    // ---- helpers ----

    private static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.min((page - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private static int page(Map<String, String> q) {
        try {
            return Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Map<String, Object> code(int code) {
        return map("code", code);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> decode(String query) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    /** A header line in ISO-8859-1 without its CRLF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static void send(Exchange ex, int status, String type, byte[] body) {
        ex.status = status;
        ex.replyHeaders.append("Content-Type: ").append(type).append("\r\n");
        ex.reply = body;
    }

    private static String hex(long n) {
        return String.format("%016x", n);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An RGB PNG of w x h pixels (0xRRGGBB each). */
    static byte[] png(int w, int h, int[] px) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
