// Stands in for the app's REST server (the endpoints named in com.cynemex.base.Urls): users made at login with
// tokens, profile, icon upload, SMS code (written to the log) and phone binding, verification records with pictures,
// ads, version and its download, hot tags, news, web crawl and the plain HTML pages. State is kept in memory;
// the catalogue (ads, tags, news, version) comes from appserver/catalogue.json on the class path.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {

    /** The key BindingPhoneAty signs /SMS/sendcode with. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** The icon a user has before setting one (SettingActivity knows this value). */
    static final String NO_ICON = "../resources/imgs/noimg.png";
    private static final long CODE_VALID_MS = 5 * 60 * 1000L;

    static final class User {
        int no;
        String id, source, sourceUid, name, iconUrl = NO_ICON;
        String location = "", interest = "", ideal = "", mobile = "", realName = "";
        String addressArea = "", addressDetail = "";
        int gender, score, status;
        long birthday;
    }

    static final class Auth {
        int id, authType, status;
        User user;
        String authName = "", address = "", authInfo = "", school = "";
        double lat, lng;
        long createdOn, updatedOn;
        final List<JSONObject> pictures = new ArrayList<>();
    }

    /** Ends a request with a result code (see com.cynemex.base.request.Code). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final String baseUrl;
    private final JSONObject catalogue;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();        // by id
    private final Map<String, String> tokens = new HashMap<>();           // token -> user id
    private final Map<String, String[]> smsCodes = new HashMap<>();       // mobile -> {code, sent at millis}
    private final Map<String, Auth> auths = new HashMap<>();              // user id -> verification record
    private final Map<String, Request.Upload> files = new HashMap<>();    // stored name -> upload
    private int seq;

    private AppServer(int port) throws IOException {
        catalogue = JSON.parseObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("app server stand-in could not start", e);
        }
    }

    public static void main(String[] args) {
        System.out.println("App server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            String p = r.path;
            if (p.startsWith("/static/")) {
                String name = p.substring("/static/".length());
                byte[] data = name.matches("[\\w.-]+") && !name.endsWith(".json") ? resourceOrNull(name) : null;
                send(ex, data == null ? 404 : 200, contentType(name), data == null ? new byte[0] : data);
                return;
            }
            if (p.equals("/common/webCrawl")) { // fetched outside the lock
                json(ex, r, webCrawl(r));
                return;
            }
            synchronized (this) {
                if (p.startsWith("/upload/")) {
                    Request.Upload f = files.get(p.substring("/upload/".length()));
                    send(ex, f == null ? 404 : 200, f == null ? "text/plain" : contentType(f.filename),
                            f == null ? new byte[0] : f.data);
                    return;
                }
                String page = page(r);
                if (page != null) {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject reply;
                try {
                    reply = api(r);
                } catch (Fail f) {
                    reply = reply(f.code);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    json(ex, r, reply);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(Request r) {
        switch (r.path) {
            case "/User/Login": return login(r);
            case "/User/userinfo": return userReply(findUser(r, 10004), null);
            case "/User/update": return updateUser(r);
            case "/User/update_user_icon": return updateIcon(r);
            case "/User/bind_mobile": return bindMobile(r);
            case "/SMS/sendcode": return sendCode(r);
            case "/common/loadPage": return ads();
            case "/common/version": return version(r);
            case "/AppInterface/GetSearchTag": return hotTags();
            case "/DrawingServer/api/newsinfo/list": return news(r);
            case "/UserAuth/add": return authAdd(r);
            case "/UserAuth/update": return authUpdate(r);
            case "/UserAuth/detail": return authReply(auths.get(current(r).id));
            case "/UserAuth/detail_other": return authOther(r);
            case "/admin/review": return review(r);
            default: return null;
        }
    }

    private String page(Request r) {
        switch (r.path) {
            case "/Home/Index": return Pages.home(newsItems(0, Integer.MAX_VALUE));
            case "/News/Detail": return Pages.news(newsById(r.get("id")));
            case "/THCard/Index": {
                User u = users.get(r.get("rid"));
                Auth a = u == null ? null : auths.get(u.id);
                return Pages.card(u, a != null && a.status == 1 ? a : null, r.get("phone"));
            }
            default: return null;
        }
    }

    // ---- users ----

    private JSONObject login(Request r) {
        String source = sourceCode(r.get("source"));
        String uid = r.get("source_uid");
        if (source == null || uid.isEmpty()) {
            throw new Fail(2);
        }
        User u = null;
        for (User x : users.values()) {
            if (x.source.equals(source) && x.sourceUid.equals(uid)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.no = users.size() + 1;
            u.id = users.containsKey(uid) ? source + "_" + uid : uid;
            u.source = source;
            u.sourceUid = uid;
            u.name = r.get("source_name");
            if (!r.get("icon_url").isEmpty()) {
                u.iconUrl = r.get("icon_url");
            }
            users.put(u.id, u);
        }
        final String id = u.id;
        tokens.values().removeIf(id::equals); // one session per user: an older token becomes invalid
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return userReply(u, token);
    }

    /** The login names the platform as qq / wxsession / sina; the server stores qq / wx / wb. */
    private static String sourceCode(String source) {
        switch (source) {
            case "qq": return "qq";
            case "wxsession": return "wx";
            case "sina": return "wb";
            default: return null;
        }
    }

    /** The user of the request's token. */
    private User current(Request r) {
        String token = r.get("token");
        if (token.isEmpty()) {
            throw new Fail(10002);
        }
        String id = tokens.get(token);
        if (id == null) {
            throw new Fail(10001);
        }
        return users.get(id);
    }

    /** By uid, by type + openId (type qq/wx/wb/mobile, or none), else the token's user. */
    private User findUser(Request r, int notFound) {
        if (!r.get("uid").isEmpty()) {
            User u = users.get(r.get("uid"));
            if (u == null) {
                throw new Fail(notFound);
            }
            return u;
        }
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            return current(r);
        }
        String type = r.get("type");
        for (User u : users.values()) {
            boolean match = type.equals("mobile") ? openId.equals(u.mobile) || openId.equals(u.sourceUid)
                    : openId.equals(u.sourceUid) && (type.isEmpty() || type.equals(u.source));
            if (match) {
                return u;
            }
        }
        throw new Fail(notFound);
    }

    private JSONObject updateUser(Request r) {
        User u = current(r);
        JSONObject j;
        try {
            j = JSON.parseObject(r.get("user_json"));
        } catch (RuntimeException e) {
            j = null;
        }
        if (j == null) {
            throw new Fail(2);
        }
        String s = j.getString("nick_name");
        if (s != null && !s.trim().isEmpty()) {
            u.name = s.trim();
        }
        try {
            if (j.getString("gender") != null && !j.getString("gender").isEmpty()) {
                u.gender = Integer.parseInt(j.getString("gender"));
            }
            if (j.getString("birthday") != null && !j.getString("birthday").isEmpty()) {
                u.birthday = Long.parseLong(j.getString("birthday"));
            }
        } catch (NumberFormatException e) {
            throw new Fail(2);
        }
        u.realName = j.containsKey("real_name") ? j.getString("real_name") : u.realName;
        u.interest = j.containsKey("interest") ? j.getString("interest") : u.interest;
        u.ideal = j.containsKey("ideal") ? j.getString("ideal") : u.ideal;
        u.location = j.containsKey("location") ? j.getString("location") : u.location;
        u.addressArea = j.containsKey("address_area") ? j.getString("address_area") : u.addressArea;
        u.addressDetail = j.containsKey("address_detail") ? j.getString("address_detail") : u.addressDetail;
        u.status = 1; // the profile has been completed
        return reply(0);
    }

    private JSONObject updateIcon(Request r) {
        User u = current(r);
        if (!r.uploads.isEmpty()) {
            u.iconUrl = store(r.uploads.get(0));
        } else if (!r.get("headImgUrl").isEmpty()) {
            u.iconUrl = r.get("headImgUrl");
        } else {
            throw new Fail(2);
        }
        JSONObject o = reply(0);
        o.put("data", u.iconUrl);
        return o;
    }

    private JSONObject sendCode(Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Fail(10011);
        }
        String expected = md5("mobile=" + mobile + "&noncestr=" + r.get("noncestr") + "&key=" + SIGN_KEY);
        if (r.get("noncestr").isEmpty() || !expected.equalsIgnoreCase(r.get("sign"))) {
            throw new Fail(3);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[appserver] SMS code for " + mobile + ": " + code);
        return reply(0);
    }

    private JSONObject bindMobile(Request r) {
        User u = current(r);
        String mobile = r.get("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Fail(10011);
        }
        String[] sent = smsCodes.get(mobile);
        if (sent == null || !sent[0].equals(r.get("code"))) {
            throw new Fail(10013);
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_VALID_MS) {
            smsCodes.remove(mobile);
            throw new Fail(10014);
        }
        for (User x : users.values()) {
            if (x != u && mobile.equals(x.mobile)) {
                throw new Fail(10015);
            }
        }
        smsCodes.remove(mobile);
        u.mobile = mobile;
        return userReply(u, null);
    }

    private JSONObject userReply(User u, String token) {
        JSONObject d = new JSONObject(true);
        d.put("id", u.id);
        d.put("source_uid", u.sourceUid);
        d.put("source", u.source);
        d.put("name", u.name);
        d.put("icon_url", u.iconUrl);
        d.put("gender", u.gender);
        d.put("birthday", u.birthday);
        d.put("location", u.location);
        d.put("interest", u.interest);
        d.put("ideal", u.ideal);
        d.put("mobile", u.mobile);
        d.put("real_name", u.realName);
        d.put("address_area", u.addressArea);
        d.put("address_detail", u.addressDetail);
        d.put("score", u.score);
        d.put("age", age(u.birthday));
        Auth a = auths.get(u.id);
        // verification state: 2 none, 0 under review, 1 verified, -1 rejected
        d.put("auth_type", a == null ? 2 : a.status);
        d.put("auth_name", a == null ? "" : a.authName);
        d.put("status", u.status);
        JSONObject o = reply(0);
        o.put("data", d);
        if (token != null) {
            o.put("token", token);
        }
        return o;
    }

    /** Whole years since the birthday (seconds); 0 when none is set. */
    private static int age(long birthday) {
        if (birthday == 0) {
            return 0;
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate born = Instant.ofEpochSecond(birthday).atZone(zone).toLocalDate();
        return Math.max(0, Period.between(born, LocalDate.now(zone)).getYears());
    }

    // ---- verification records ----

    /** The staff's decision on a user's record: approved (approve=1) or rejected. */
    private JSONObject review(Request r) {
        Auth a = auths.get(r.get("userId"));
        if (a == null) {
            throw new Fail(90010);
        }
        a.status = r.get("approve").equals("1") ? 1 : -1;
        return reply(0);
    }

    private JSONObject authAdd(Request r) {
        User u = current(r);
        if (auths.containsKey(u.id)) {
            throw new Fail(90011);
        }
        Auth a = new Auth();
        a.id = ++seq;
        a.user = u;
        a.createdOn = System.currentTimeMillis() / 1000;
        fillAuth(a, r);
        auths.put(u.id, a);
        return reply(0);
    }

    private JSONObject authUpdate(Request r) {
        User u = current(r);
        Auth a = auths.get(u.id);
        if (a == null) {
            throw new Fail(90010);
        }
        Set<String> del = new HashSet<>();
        for (String id : r.get("delPictureIds").split(",")) {
            del.add(id.trim());
        }
        a.pictures.removeIf(p -> del.contains(p.getString("id")));
        fillAuth(a, r);
        return reply(0);
    }

    /** Takes the form's fields and pictures; a new or changed record waits for review. */
    private void fillAuth(Auth a, Request r) {
        try {
            int type = Integer.parseInt(r.get("authType"));
            if (type < 1 || type > 3) {
                throw new Fail(2);
            }
            a.authType = type;
            a.lat = r.get("lat").isEmpty() ? 0 : Double.parseDouble(r.get("lat"));
            a.lng = r.get("lng").isEmpty() ? 0 : Double.parseDouble(r.get("lng"));
        } catch (NumberFormatException e) {
            throw new Fail(2);
        }
        a.authName = r.get("authName");
        a.address = r.get("address");
        a.authInfo = r.get("authInfo");
        a.school = r.get("school");
        for (Request.Upload f : r.uploads) {
            int type = pictureType(f.field);
            if (type == 0) {
                continue;
            }
            JSONObject p = new JSONObject(true);
            p.put("id", ++seq);
            p.put("userAuthId", a.id);
            String url = store(f);
            p.put("thumUrl", url);
            p.put("url", url);
            p.put("pictureType", type);
            a.pictures.add(p);
        }
        a.updatedOn = System.currentTimeMillis() / 1000;
        a.status = 0;
    }

    /** The form's part names: 1, 3, 5 are the gallery pictures, 2 and 4 the single certificate. */
    private static int pictureType(String field) {
        switch (field) {
            case "personalPics": return 1;
            case "educationPics": return 2;
            case "teacherPics": return 3;
            case "businessPics": return 4;
            case "organizationPics": return 5;
            default: return 0;
        }
    }

    /** Another user's record, shown once it is verified. */
    private JSONObject authOther(Request r) {
        if (r.get("openId").isEmpty() && r.get("uid").isEmpty()) {
            throw new Fail(2);
        }
        Auth a = auths.get(findUser(r, 90010).id);
        return authReply(a != null && a.status == 1 ? a : null);
    }

    private JSONObject authReply(Auth a) {
        if (a == null) {
            throw new Fail(90010);
        }
        JSONObject d = new JSONObject(true);
        d.put("id", a.id);
        d.put("userId", a.user.no);
        d.put("authName", a.authName);
        d.put("nickName", a.user.name);
        d.put("mobile", a.user.mobile);
        d.put("address", a.address);
        d.put("authInfo", a.authInfo);
        d.put("lat", a.lat);
        d.put("lng", a.lng);
        d.put("status", a.status);
        d.put("createdBy", a.user.no);
        d.put("createdOn", a.createdOn);
        d.put("updatedBy", a.user.no);
        d.put("updatedOn", a.updatedOn);
        d.put("userAuthPictures", new JSONArray(new ArrayList<Object>(a.pictures)));
        d.put("authType", a.authType);
        d.put("school", a.school);
        JSONObject o = reply(0);
        o.put("data", d);
        return o;
    }

    // ---- catalogue ----

    private JSONObject ads() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : catalogue.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) ((JSONObject) o).clone();
            if (ad.getBooleanValue("isshow")) {
                ad.put("load_page", abs(ad.getString("load_page")));
                ad.put("link", abs(ad.getString("link")));
                list.add(ad);
            }
        }
        list.sort(Comparator.comparingInt(ad -> ad.getIntValue("orderby")));
        JSONObject o = reply(0);
        o.put("data", list);
        return o;
    }

    private JSONObject version(Request r) {
        JSONObject v = catalogue.getJSONObject("version");
        int client;
        try {
            client = Integer.parseInt(r.get("versionNo"));
        } catch (NumberFormatException e) {
            throw new Fail(2);
        }
        JSONObject d = new JSONObject(true);
        d.put("versionNo", v.getIntValue("versionNo"));
        d.put("versionName", v.getString("versionName"));
        d.put("update", client < v.getIntValue("versionNo"));
        d.put("isUsed", v.getBooleanValue("isUsed"));
        d.put("updContent", v.getString("updContent"));
        d.put("updUrl", baseUrl + "/static/" + v.getString("file"));
        d.put("fileSize", Math.round(resource(v.getString("file")).length / 1024.0 * 100) / 100.0); // KB
        d.put("feedH5ShareLink", abs(v.getString("feedH5ShareLink")));
        d.put("topicFeedsH5ShareLink", abs(v.getString("topicFeedsH5ShareLink")));
        d.put("topicShareSwitch", v.getBooleanValue("topicShareSwitch"));
        JSONObject o = reply(0);
        o.put("data", d);
        return o;
    }

    private JSONObject hotTags() {
        List<Object> tags = new ArrayList<>(catalogue.getJSONArray("tags"));
        tags.sort(Comparator.comparingInt(t -> ((JSONObject) t).getIntValue("OrderNum")));
        JSONObject o = reply(0);
        o.put("msg", tags);
        return o;
    }

    private JSONObject news(Request r) {
        int page;
        try {
            page = r.get("nowPage").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("nowPage")));
        } catch (NumberFormatException e) {
            throw new Fail(2);
        }
        int size = catalogue.getIntValue("newsPageSize");
        JSONObject o = reply(0);
        o.put("data", newsItems((page - 1) * size, size));
        return o;
    }

    private List<JSONObject> newsItems(int from, int count) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = catalogue.getJSONArray("news");
        for (int i = from; i < all.size() && list.size() < count; i++) {
            JSONObject n = all.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", n.getIntValue("id"));
            item.put("name", n.getString("name"));
            item.put("description", n.getString("description"));
            item.put("bannerImg", abs(n.getString("bannerImg")));
            item.put("url", baseUrl + "/News/Detail?id=" + n.getIntValue("id"));
            list.add(item);
        }
        return list;
    }

    private JSONObject newsById(String id) {
        for (Object o : catalogue.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("id").equals(id)) {
                JSONObject copy = (JSONObject) n.clone();
                copy.put("bannerImg", abs(n.getString("bannerImg")));
                return copy;
            }
        }
        return null;
    }

    // ---- web crawl ----

    /** The title and description of the page at url. */
    private JSONObject webCrawl(Request r) {
        String url = r.get("url");
        if (!url.matches("(?i)https?://.+")) {
            return reply(2);
        }
        String html;
        try {
            URLConnection c = new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                html = new String(Request.readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("[appserver] webCrawl " + url + " failed: " + e);
            return reply(-1);
        }
        Matcher t = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
        Matcher m = Pattern.compile("(?is)<meta\\s+name=\"description\"\\s+content=\"([^\"]*)\"").matcher(html);
        JSONObject d = new JSONObject(true);
        d.put("title", t.find() ? t.group(1).trim() : "");
        d.put("description", m.find() ? m.group(1).trim() : "");
        JSONObject o = reply(0);
        o.put("data", d);
        return o;
    }

    // ---- helpers ----

    private static JSONObject reply(int code) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("status", code == 0 ? "1" : "0");
        o.put("result", code == 0);
        return o;
    }

    /** Keeps an upload and gives the URL it is served at. */
    private String store(Request.Upload f) {
        Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(f.filename);
        String name = "f" + (files.size() + 1) + "." + (m.find() ? m.group(1).toLowerCase() : "jpg");
        files.put(name, f);
        return baseUrl + "/upload/" + name;
    }

    /** A path of the catalogue made into a URL on this server. */
    private String abs(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : (path == null ? "" : path);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static byte[] resourceOrNull(String name) {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/" + name)) {
            return in == null ? null : Request.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] resource(String name) {
        byte[] data = resourceOrNull(name);
        if (data == null) {
            throw new IllegalStateException("missing class-path resource appserver/" + name);
        }
        return data;
    }

    private static void json(HttpExchange ex, Request r, JSONObject reply) throws IOException {
        System.out.println("[appserver] " + r.path + " -> " + reply.getIntValue("code"));
        send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
