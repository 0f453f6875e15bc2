/*
 * Stub backend: a small working stand-in for the app's own servers, which can't be had here (the web host and the
 * gateway host behind the Retrofit interfaces in com.syvorio.nfmiddle.client.network, and the host of the
 * maintenance XML read by CommonActivity.checkPMTime). One HTTP server on a free loopback port (127.0.0.1, port 0),
 * started in-process: StubBackend.start() returns the base URL ("http://127.0.0.1:PORT/") that the app is pointed at
 * for all of those hosts; StubBackend.stop() ends it.
 *
 * It answers every call of those interfaces in the {"RESP_RESULT": {...}} shape the models read, with real logic on
 * in-memory state seeded from ONE data file, System.getProperty("stub.data", "stubs/backend-data.json") (relative to
 * the working directory): sign-in checks the stored password / issued token / member, a security code is made, kept
 * and compared, a PIN is stored and checked, settings and block lists are kept, posted history/logs/questions are
 * kept, banned words are masked. While "now" lies inside the data's maintenance window (activity true) every API
 * call answers HTTP 503, as the real servers are down then, and the app goes on to read the maintenance XML.
 * Static accessors let tests read and set that state; reset() reseeds it from the data file.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubBackend {
    /** Path of the maintenance notice (CommonActivity.checkPMTime), answered even during maintenance. */
    public static final String PM_PATH = "BOOKCLUB/PM/PMINFO_SMARTALLMID_REAL.XML";
    /** Keys of a member record that are never sent back in a sign-in answer. */
    private static final Set<String> PRIVATE_KEYS = Set.of("PASSWORD", "MOBILE_NO", "SETTING_MENUS", "APP_LIST",
            "PAD_LOCK_NO", "NOTI_CNT", "LMTT_YN");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Route> ROUTES = new ArrayList<>();

    private static HttpServer server;
    private static String baseUrl;

    // ---- state (guarded by the class monitor), seeded by reset() ----
    private static JsonObject data;
    private static JsonObject appVersion;
    private static JsonObject maintenance;
    private static final Map<String, String> tokens = new HashMap<>();        // issued TOKEN -> MMBR_ID
    private static final Map<String, Integer> sessions = new HashMap<>();     // MID_SESSION_ID -> MMBR_SEQ (0: none yet)
    private static final Map<String, String> codes = new HashMap<>();         // MMBR_ID|MOBILE_NO -> code sent
    private static final Map<String, String> lastCode = new HashMap<>();      // MMBR_ID -> last code sent
    private static final Set<String> verified = new HashSet<>();              // MMBR_IDs with a verified code
    private static final Map<Integer, String> pushTokens = new HashMap<>();
    private static final Map<Integer, JsonArray> drawers = new HashMap<>();   // per-member copy of the drawer
    private static final List<JsonObject> history = new ArrayList<>();
    private static final List<JsonObject> attendance = new ArrayList<>();
    private static final List<JsonObject> inquiries = new ArrayList<>();
    private static final List<JsonObject> reports = new ArrayList<>();
    private static final List<JsonObject> errorReports = new ArrayList<>();
    private static final List<JsonObject> broadcastHistory = new ArrayList<>();
    private static final List<String> logs = new ArrayList<>();
    private static final List<String> requests = new ArrayList<>();

    private StubBackend() {
    }

    // ================================================================ life cycle

    /** Starts the server (once; later calls return the same URL) and returns "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub backend: cannot open a port", e);
        }
        server.createContext("/", StubBackend::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        baseUrl = null;
    }

    /** Base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Drops all state and reseeds it from the data file. */
    public static synchronized void reset() {
        String file = System.getProperty("stub.data", "stubs/backend-data.json");
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub backend: cannot read " + Paths.get(file).toAbsolutePath(), e);
        }
        appVersion = data.getAsJsonObject("appVersion").deepCopy();
        maintenance = data.getAsJsonObject("maintenance").deepCopy();
        for (Map<?, ?> m : List.of(tokens, sessions, codes, lastCode, pushTokens, drawers)) m.clear();
        verified.clear();
        for (List<?> l : List.of(history, attendance, inquiries, reports, errorReports, broadcastHistory, logs,
                requests)) l.clear();
    }

    // ================================================================ static accessors for tests

    /** Last security code sent by "SMS" to this member (as the member reads it on the phone), or null. */
    public static synchronized String securityCode(String memberId) {
        return lastCode.get(memberId.toLowerCase());
    }

    /** MMBR_SEQ signed in under a MID_SESSION_ID from getRedisContext (0: none yet), or null for an unknown id. */
    public static synchronized Integer sessionMember(String sessionId) {
        return sessions.get(sessionId);
    }

    /** Member id an issued sign-in TOKEN belongs to, or null. */
    public static synchronized String tokenOwner(String token) {
        return tokens.get(token);
    }

    public static synchronized String pushToken(int memberSeq) {
        return pushTokens.get(memberSeq);
    }

    /** The live member record (data file keys: MMBR_ID, PASSWORD, MMBR_SEQ, PAUSE_YN, PAD_LOCK_NO ...), or null. */
    public static synchronized JsonObject member(String memberId) {
        return memberById(memberId);
    }

    public static synchronized JsonObject member(int memberSeq) {
        return memberBySeq(memberSeq);
    }

    public static synchronized String password(String memberId) {
        JsonObject m = memberById(memberId);
        return m == null ? null : str(m, "PASSWORD");
    }

    /** The member's live drawer (data file key: drawer), as the drawerInfo request reads it. */
    public static synchronized JsonArray drawer(int memberSeq) {
        return drawers.computeIfAbsent(memberSeq, k -> arr("drawer").deepCopy());
    }

    /** Stored pad-lock PIN of the member, or null. */
    public static synchronized String padLock(int memberSeq) {
        JsonObject m = memberBySeq(memberSeq);
        return m == null ? null : str(m, "PAD_LOCK_NO");
    }

    /** RVTL_YN of a setting menu (NOTI, CLDR ...) of the member, or null. */
    public static synchronized String settingMenu(int memberSeq, String menuCd) {
        JsonObject menu = settingMenuOf(memberBySeq(memberSeq), menuCd, false);
        return menu == null ? null : str(menu, "RVTL_YN");
    }

    /** Packages on the member's block list (mmbrAppAllowInfo). */
    public static synchronized List<String> blockedApps(int memberSeq) {
        List<String> out = new ArrayList<>();
        JsonObject m = memberBySeq(memberSeq);
        if (m != null) for (JsonElement e : m.getAsJsonArray("APP_LIST")) out.add(e.getAsString());
        return out;
    }

    /** Entry/exit history: {MMBR_SEQ, ENT_DVSN_CD, ENT_PATH_DVSN_CD, TIME}. */
    public static List<JsonObject> history() {
        return copy(history);
    }

    /** Attendance: {MMBR_SEQ, PEDC_CD, DATE}. */
    public static List<JsonObject> attendance() {
        return copy(attendance);
    }

    /** Accepted class questions (body as posted + MMBR_SEQ). */
    public static List<JsonObject> inquiries() {
        return copy(inquiries);
    }

    /** Accepted question error reports (body + QST_CD, MMBR_SEQ, QST_DVSN_CD, KIND sueQstInfo|rsbpSueQstInfo). */
    public static List<JsonObject> reports() {
        return copy(reports);
    }

    /** App error reports (AppApi.reportError): body + SERIAL_NO. */
    public static List<JsonObject> errorReports() {
        return copy(errorReports);
    }

    /** Online broadcast history: body + MMBR_SEQ, PEDC_CD. */
    public static List<JsonObject> broadcastHistory() {
        return copy(broadcastHistory);
    }

    /** Posted standard-log (xAPI) statements, raw text. */
    public static synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** Every request seen, as "METHOD path[?query]". */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Moves the online broadcast's start (BRCS_DT and STD_START_TM, to the minute) to the given local time. */
    public static synchronized void setBroadcastStart(LocalDateTime start) {
        JsonObject info = data.getAsJsonObject("onlineBroadcast").getAsJsonObject("BRCS_INFO");
        info.addProperty("BRCS_DT", start.format(DateTimeFormatter.BASIC_ISO_DATE));
        info.addProperty("STD_START_TM", start.getHour() * 100 + start.getMinute());
    }

    public static synchronized void setAppVersion(String minAppVersion, String appVersion) {
        StubBackend.appVersion.addProperty("MIN_APP_VERSION", minAppVersion);
        StubBackend.appVersion.addProperty("APP_VERSION", appVersion);
    }

    /** Sets the maintenance window, from/to as "yyyyMMddHHmm" (local time); msg2 null leaves the element out. */
    public static synchronized void setMaintenance(String from, String to, String msg2) {
        maintenance.addProperty("activity", true);
        maintenance.add("fromTime", dayTime(from));
        maintenance.add("toTime", dayTime(to));
        if (msg2 == null) maintenance.remove("msg2");
        else maintenance.addProperty("msg2", msg2);
    }

    /** Turns the maintenance window off (the XML still answers, with activity false and no window). */
    public static synchronized void clearMaintenance() {
        maintenance.addProperty("activity", false);
        maintenance.remove("fromTime");
        maintenance.remove("toTime");
    }

    public static synchronized boolean inMaintenance() {
        if (!maintenance.has("activity") || !maintenance.get("activity").getAsBoolean()) return false;
        String from = ymdhm(maintenance.getAsJsonObject("fromTime"));
        String to = ymdhm(maintenance.getAsJsonObject("toTime"));
        String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        return from != null && to != null && now.compareTo(from) >= 0 && now.compareTo(to) < 0;
    }

    // ================================================================ HTTP plumbing

    private static final class Req {
        final String method, path, text;
        final Map<String, String> query;
        final Headers headers;
        Matcher m;
        private JsonObject body;

        Req(String method, String path, Map<String, String> query, String text, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.text = text;
            this.headers = headers;
        }

        String g(int i) {
            return m.group(i);
        }

        int seq(int i) {
            return Integer.parseInt(m.group(i));
        }

        JsonObject body() {
            if (body == null) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    body = new JsonObject();
                }
            }
            return body;
        }

        String b(String key) {
            return str(body(), key);
        }
    }

    private static final class Reply {
        final int code;
        final String type, text;
        String cookie;

        Reply(int code, String type, String text) {
            this.code = code;
            this.type = type;
            this.text = text;
        }
    }

    private interface Handler {
        Reply handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static void route(String method, String regex, Handler h) {
        ROUTES.add(new Route(method, regex, h));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI(); // a request line "//a/b" parses with authority "a": put it back
            String lead = uri.getScheme() == null && uri.getAuthority() != null ? uri.getAuthority() : "";
            String path = (lead + uri.getPath()).replaceAll("^/+|/+$", "");
            String raw = uri.getRawQuery();
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req r = new Req(ex.getRequestMethod().toUpperCase(), path, parseQuery(raw), text, ex.getRequestHeaders());
            synchronized (StubBackend.class) {
                requests.add(r.method + " " + path + (raw == null ? "" : "?" + raw));
                reply = dispatch(r);
            }
        } catch (RuntimeException e) {
            reply = json(500, fail("500", "stub backend error: " + e));
        }
        byte[] bytes = reply.text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        ex.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Reply dispatch(Req r) {
        if (r.method.equals("GET") && r.path.equals(PM_PATH)) return maintenanceXml();
        if (inMaintenance()) return json(503, fail("503", "서비스 점검 중입니다."));
        for (Route route : ROUTES) {
            if (!route.method.equals(r.method)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches()) {
                r.m = m;
                return route.handler.handle(r);
            }
        }
        return json(404, fail("404", "Not found: " + r.method + " " + r.path));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ================================================================ answer helpers

    private static Reply json(int code, JsonObject result) {
        JsonObject top = new JsonObject();
        top.add("RESP_RESULT", result);
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(top));
    }

    /** HTTP 200 with RESP_STATUS "200" added to the result. */
    private static Reply ok(JsonObject result) {
        if (!result.has("RESP_STATUS")) result.addProperty("RESP_STATUS", "200");
        return json(200, result);
    }

    /** HTTP 200, RESP_STATUS "200", SUCCESS_YN "Y" (plus the given extra key/value pairs). */
    private static Reply done(String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("SUCCESS_YN", "Y");
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return ok(o);
    }

    private static JsonObject fail(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("RESP_STATUS", status);
        o.addProperty("SUCCESS_YN", "N");
        o.addProperty("SERVICE_MSG", msg);
        return o;
    }

    /** A refused call: HTTP 200 with SUCCESS_YN "N" and the status, which the app's ApiInterceptor turns into an error. */
    private static Reply refuse(String status, String msg) {
        return json(200, fail(status, msg));
    }

    private static Reply noMember() {
        return refuse("400", "회원 정보가 없습니다.");
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static synchronized List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static JsonArray arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    // ================================================================ members

    private static JsonArray members() {
        return data.getAsJsonArray("members");
    }

    private static JsonObject memberById(String id) {
        if (id == null) return null;
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (id.trim().equalsIgnoreCase(str(m, "MMBR_ID"))) return m;
        }
        return null;
    }

    private static JsonObject memberBySeq(int seq) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("MMBR_SEQ").getAsInt() == seq) return m;
        }
        return null;
    }

    private static JsonObject memberBy(String key, String value) {
        if (value == null) return null;
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (value.equals(str(m, key))) return m;
        }
        return null;
    }

    private static JsonObject settingMenuOf(JsonObject m, String menuCd, boolean create) {
        if (m == null) return null;
        JsonArray menus = m.getAsJsonArray("SETTING_MENUS");
        for (JsonElement e : menus) {
            if (menuCd.equals(str(e.getAsJsonObject(), "MENU_CD"))) return e.getAsJsonObject();
        }
        if (!create) return null;
        JsonObject menu = obj("MENU_CD", menuCd, "RVTL_YN", "N");
        menus.add(menu);
        return menu;
    }

    /** Sign-in answer for a checked member: its profile, a TOKEN (new, or the one presented) and the home URL. */
    private static Reply signedIn(Req r, JsonObject m, String token) {
        JsonObject res = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            if (!PRIVATE_KEYS.contains(e.getKey())) res.add(e.getKey(), e.getValue().deepCopy());
        }
        if ("Y".equalsIgnoreCase(str(m, "PAUSE_YN"))) return ok(res); // paused: PAUSE_YN + POPUP_MSG, no token
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, str(m, "MMBR_ID"));
        }
        String sid = sessionOf(r);
        if (sid != null && sessions.containsKey(sid)) sessions.put(sid, m.get("MMBR_SEQ").getAsInt());
        res.addProperty("TOKEN", token);
        res.addProperty("REDIRCT_URL", m.has("REDIRCT_URL") ? str(m, "REDIRCT_URL") : str(data, "homeUrl"));
        return ok(res);
    }

    private static String sessionOf(Req r) {
        String cookie = r.headers.getFirst("cookie");
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("MID_SESSION_ID=")) return p.substring("MID_SESSION_ID=".length());
        }
        return null;
    }

    /** Refused sign-in: RESP_STATUS 401 with SERVICE_MSG. */
    private static Reply wrongLogin(String msg) {
        return json(200, fail("401", msg));
    }

    // ================================================================ masking

    /** Replaces each banned word of the data file by as many '*'. */
    private static String mask(String text) {
        if (text == null) return null;
        String out = text;
        for (JsonElement w : arr("bannedWords")) {
            String word = w.getAsString();
            if (!word.isEmpty()) out = out.replace(word, "*".repeat(word.length()));
        }
        return out;
    }

    // ================================================================ maintenance XML

    private static JsonObject dayTime(String ymdhm) {
        return obj("day", ymdhm.substring(0, 8), "time", ymdhm.substring(8, 12));
    }

    private static String ymdhm(JsonObject dt) {
        return dt == null ? null : str(dt, "day") + str(dt, "time");
    }

    private static String attr(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply maintenanceXml() {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pm>\n");
        x.append("  <activity>").append(maintenance.has("activity") && maintenance.get("activity").getAsBoolean())
                .append("</activity>\n");
        for (String t : new String[]{"fromTime", "toTime"}) {
            JsonObject dt = maintenance.getAsJsonObject(t);
            if (dt != null) x.append("  <").append(t).append(" day=\"").append(attr(str(dt, "day")))
                    .append("\" time=\"").append(attr(str(dt, "time"))).append("\"/>\n");
        }
        for (String t : new String[]{"msg1", "msg2", "title", "content"}) {
            String v = str(maintenance, t);
            if (v != null) x.append("  <").append(t).append(" v=\"").append(attr(v)).append("\"/>\n");
        }
        x.append("</pm>\n");
        return new Reply(200, "text/xml; charset=utf-8", x.toString());
    }

    // ================================================================ study helpers

    private static JsonObject find(String listKey, String k1, String v1, String k2, String v2) {
        for (JsonElement e : arr(listKey)) {
            JsonObject o = e.getAsJsonObject();
            if (v1 != null && v1.equals(str(o, k1)) && (k2 == null || (v2 != null && v2.equals(str(o, k2))))) return o;
        }
        return null;
    }

    private static JsonObject startCorner(JsonArray corners, String conerSeq) {
        JsonObject first = null, open = null;
        for (JsonElement e : corners) {
            JsonObject c = e.getAsJsonObject();
            if (first == null) first = c;
            if (conerSeq != null && conerSeq.equals(str(c, "CONER_SEQ"))) return c;
            String st = str(c, "STD_PRGS_ST_CD");
            if (open == null && !"SR10".equals(st) && !"SR20".equals(st)) open = c;
        }
        return open != null ? open : first;
    }

    // ================================================================ endpoints

    static {
        // ---- AppApi
        route("GET", "system/v1\\.0/app-unity/version/([^/]+)", r -> {
            JsonObject res = appVersion.deepCopy();
            if (!r.g(1).equals(str(res, "APP_PACKAGE_ID"))) return refuse("400", "등록되지 않은 앱입니다.");
            return ok(res);
        });
        route("PUT", "membership/v1\\.0/samid/errorException/serials/([^/]*)", r -> {
            JsonObject o = r.body().deepCopy();
            o.addProperty("SERIAL_NO", r.g(1));
            o.addProperty("TIME", now());
            errorReports.add(o);
            return done();
        });

        // ---- AccountApi: session and sign-in
        route("GET", "common/getRedisContext", r -> {
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, 0);
            JsonObject top = new JsonObject();
            top.addProperty("cookie", "MID_SESSION_ID=" + sid);
            top.add("RESP_RESULT", obj("RESP_STATUS", "200", "SESSION_ID", sid));
            Reply reply = new Reply(200, "application/json; charset=utf-8", GSON.toJson(top));
            reply.cookie = "MID_SESSION_ID=" + sid + "; Path=/";
            return reply;
        });
        route("GET", "common/logout", r -> {
            String sid = sessionOf(r);
            if (sid != null) sessions.remove(sid);
            return done();
        });
        route("POST", "login/samid", r -> {
            JsonObject m = memberById(r.b("MMBR_ID"));
            String pw = r.b("PASSWORD");
            if (m == null || pw == null || !pw.equals(str(m, "PASSWORD"))) {
                return wrongLogin("아이디 또는 비밀번호가 일치하지 않습니다.");
            }
            return signedIn(r, m, null);
        });
        route("POST", "login/auto", r -> {
            String id = r.b("MMBR_ID");
            String token = r.b("LOGIN_TOKEN");
            JsonObject m = memberById(id);
            if (m == null || token == null || !str(m, "MMBR_ID").equalsIgnoreCase(tokens.get(token))) {
                return wrongLogin("로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
            }
            return signedIn(r, m, token);
        });
        // home school (study room): the child is named by MEMBER_CODE (its customer number)
        route("POST", "login/homeSchool", r -> {
            JsonObject m = memberBy("CUSTOMER_NUMBER", r.b("MEMBER_CODE"));
            if (m == null) return wrongLogin("회원 정보를 찾을 수 없습니다.");
            return signedIn(r, m, null);
        });
        // book club / member account: MEMBER_CODE (or CUSTOMER_NUMBER) and CONTRACT_NUMBER must both match
        route("POST", "login/thinkbig", r -> {
            String code = r.b("MEMBER_CODE") != null ? r.b("MEMBER_CODE") : r.b("CUSTOMER_NUMBER");
            JsonObject m = memberBy("CUSTOMER_NUMBER", code);
            if (m == null || !str(m, "CONTRACT_NUMBER").equals(r.b("CONTRACT_NUMBER"))) {
                return wrongLogin("회원 정보를 찾을 수 없습니다.");
            }
            return signedIn(r, m, null);
        });

        // ---- AccountApi: find ID, security code, password
        route("POST", "membership/v1\\.0/samid/findMmbrId", r -> {
            String name = r.b("MEMBER_NAME");
            String phone = digits(r.b("MOBILE_NO"));
            JsonArray users = new JsonArray();
            for (JsonElement e : members()) {
                JsonObject m = e.getAsJsonObject();
                if (name != null && name.trim().equals(str(m, "MMBR_NAME")) && !phone.isEmpty()
                        && phone.equals(digits(str(m, "MOBILE_NO")))) {
                    users.add(obj("MMBR_ID", str(m, "MMBR_ID"), "MMBR_NAME", str(m, "MMBR_NAME"),
                            "CONTRACT_NUMBER", str(m, "CONTRACT_NUMBER"), "COURSE_CODE", str(m, "COURSE_CODE"),
                            "MEMBER_CODE", str(m, "CUSTOMER_NUMBER"),
                            "ORDER_SEQ", m.has("ORDER_SEQ") ? m.get("ORDER_SEQ").getAsInt() : 1));
                }
            }
            JsonObject res = new JsonObject();
            res.add("USER_INFO", users);
            return ok(res);
        });
        route("POST", "membership/v1\\.0/samid/sendSecurityCodeId", r -> {
            JsonObject m = memberById(r.b("MMBR_ID"));
            String phone = digits(r.b("MOBILE_NO"));
            if (m == null || phone.isEmpty() || !phone.equals(digits(str(m, "MOBILE_NO")))) {
                return refuse("400", "입력하신 정보와 일치하는 회원이 없습니다.");
            }
            String id = str(m, "MMBR_ID").toLowerCase();
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            codes.put(id + "|" + phone, code);
            lastCode.put(id, code);
            verified.remove(id);
            return done();
        });
        route("POST", "membership/v1\\.0/samid/verifySecurityCodeId", r -> {
            JsonObject m = memberById(r.b("MMBR_ID"));
            String key = m == null ? "" : str(m, "MMBR_ID").toLowerCase() + "|" + digits(r.b("MOBILE_NO"));
            String code = codes.get(key);
            String given = r.b("SECURITY_CODE");
            if (code == null || given == null || !code.equals(given.trim())) {
                return refuse("400", "인증번호가 일치하지 않습니다.");
            }
            codes.remove(key);
            verified.add(str(m, "MMBR_ID").toLowerCase());
            return done("VERIFY_RESULT", "Y");
        });
        route("POST", "membership/v1\\.0/samid/changeMmbrPswd", r -> {
            JsonObject m = memberById(r.b("MMBR_ID"));
            String pw = r.b("MMBR_PSWD");
            if (m == null) return noMember();
            if (!verified.contains(str(m, "MMBR_ID").toLowerCase())) {
                return refuse("400", "휴대폰 인증 후 비밀번호를 변경할 수 있습니다.");
            }
            if (pw == null || pw.isEmpty()) return refuse("400", "비밀번호를 입력해 주세요.");
            m.addProperty("PASSWORD", pw);
            verified.remove(str(m, "MMBR_ID").toLowerCase());
            return done();
        });

        // ---- AccountApi: push token, attendance
        route("POST", "membership/v1\\.0/samid/users/(\\d+)/pushToken", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            pushTokens.put(r.seq(1), r.b("PUSH_TOKEN"));
            return done();
        });
        route("PUT", "midStudy/v1\\.0/member/users/(\\d+)/attend", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            String day = now().substring(0, 8);
            for (JsonObject a : attendance) {
                if (a.get("MMBR_SEQ").getAsInt() == r.seq(1) && day.equals(str(a, "DATE"))) return done();
            }
            attendance.add(obj("MMBR_SEQ", r.seq(1), "PEDC_CD", r.query.get("PEDC_CD"), "DATE", day));
            return done();
        });

        // ---- DrawerApi
        route("GET", "midStudy/v1\\.0/common/drawerInfo/users/(\\d+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            List<JsonElement> list = new ArrayList<>();
            drawers.computeIfAbsent(r.seq(1), k -> arr("drawer").deepCopy()).forEach(list::add);
            list.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("DSP_NO").getAsInt(),
                    b.getAsJsonObject().get("DSP_NO").getAsInt()));
            JsonArray sorted = new JsonArray();
            list.forEach(e -> sorted.add(e.deepCopy()));
            return ok(obj("DRWR_LIST", sorted, "NOTI_CNT", m.has("NOTI_CNT") ? m.get("NOTI_CNT").getAsInt() : 0));
        });
        route("POST", "midStudy/v1\\.0/common/drawerCustomize/users/(\\d+)", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            JsonArray mine = drawers.computeIfAbsent(r.seq(1), k -> arr("drawer").deepCopy());
            JsonArray changes = r.body().has("DRAW_LIST") ? r.body().getAsJsonArray("DRAW_LIST") : new JsonArray();
            for (JsonElement c : changes) {
                String key = str(c.getAsJsonObject(), "DRWR_PEDC_MPNG_SEQ");
                for (JsonElement d : mine) {
                    if (key != null && key.equals(str(d.getAsJsonObject(), "DRWR_PEDC_MPNG_SEQ"))) {
                        d.getAsJsonObject().addProperty("DSP_NO",
                                Integer.parseInt(str(c.getAsJsonObject(), "DRWR_NO")));
                    }
                }
            }
            return done();
        });
        route("PUT", "midStudy/v1\\.0/mypage/mmbrNotiHst/users/(\\d+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            m.addProperty("NOTI_CNT", 0);
            return done();
        });

        // ---- GnbApi / GnbMenuApi
        route("GET", "midStudy/v1\\.0/common/prgmInfo", r -> ok(obj("PGRM_LIST", arr("programs"))));
        route("GET", "midStudy/v1\\.0/common/menus/([^/]+)/users/([^/]+)", r -> {
            String user = r.g(2);
            JsonObject m = user.matches("\\d+") ? memberBySeq(Integer.parseInt(user)) : memberById(user);
            if (m == null) m = memberBy("MMBR_NAME", user);
            if (m == null) return noMember();
            JsonObject menus = data.getAsJsonObject("menus");
            JsonArray list = menus.has(r.g(1)) ? menus.getAsJsonArray(r.g(1)).deepCopy() : new JsonArray();
            for (JsonElement e : list) {
                e.getAsJsonObject().add("MMBR_SEQ", m.get("MMBR_SEQ"));
                e.getAsJsonObject().addProperty("PEDC_CD", str(m, "PEDC_CD"));
            }
            return ok(obj("MENU_LIST", list, "UP_MENU_CD", r.g(1)));
        });
        route("GET", "midStudy/v1\\.0/common/homeSchoolMenus/users/(\\d+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            JsonArray list = arr("centerMenus").deepCopy();
            for (JsonElement e : list) {
                e.getAsJsonObject().add("MMBR_SEQ", m.get("MMBR_SEQ"));
                e.getAsJsonObject().addProperty("PEDC_CD", str(m, "PEDC_CD"));
            }
            return ok(obj("MENU_LIST", list, "UP_MENU_CD", "CNTR"));
        });

        // ---- GuideApi
        route("GET", "midStudy/v1\\.0/common/guideList/guideKindCds/([^/]+)", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("guides")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                if (!r.g(1).equals(str(g, "GUIDE_KIND_CD"))) continue;
                g.remove("DETAILS");
                list.add(g);
            }
            return ok(obj("GUIDE_LIST", list));
        });
        route("GET", "midStudy/v1\\.0/common/guideInfo/guideCds/([^/]+)", r -> {
            JsonObject g = find("guides", "GUIDE_CD", r.g(1), null, null);
            if (g == null) return ok(obj("GUIDE_INFO", null, "GUIDE_DETAIL_LIST", null)); // no such guide: no info, no pages
            JsonObject info = g.deepCopy();
            info.remove("DETAILS");
            return ok(obj("GUIDE_INFO", info, "GUIDE_DETAIL_LIST", g.getAsJsonArray("DETAILS")));
        });

        // ---- HistoryApi
        route("POST", "midCollect/v1\\.0/history/entHst/users/(\\d+)/entDvsnCds/([^/]+)/entPathDvsnCds/([^/]+)", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            history.add(obj("MMBR_SEQ", r.seq(1), "ENT_DVSN_CD", r.g(2), "ENT_PATH_DVSN_CD", r.g(3), "TIME", now()));
            return done();
        });

        // ---- MenuApi
        route("GET", "midStudy/v1\\.0/common/padStupMenu/users/(\\d+)/osTy/([^/]+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            return ok(obj("MENU_LIST", m.getAsJsonArray("SETTING_MENUS")));
        });
        route("GET", "midStudy/v1\\.0/common/mmbrAppAllowInfo/users/(\\d+)/osTy/([^/]+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            JsonArray apps = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("APP_LIST")) apps.add(obj("APP_PACKAGE", e.getAsString()));
            return ok(obj("APP_LIST", apps));
        });
        route("PUT", "midStudy/v1\\.0/common/mmbrMenuAllowUpdate/users/(\\d+)/appPackage/([^/]+)/rvtlYn/([^/]+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            JsonArray apps = m.getAsJsonArray("APP_LIST");
            JsonArray kept = new JsonArray();
            for (JsonElement e : apps) if (!e.getAsString().equals(r.g(2))) kept.add(e);
            if ("Y".equalsIgnoreCase(r.g(3))) kept.add(r.g(2)); // "Y": blocked (on the list)
            m.add("APP_LIST", kept);
            return done();
        });
        route("PUT", "midStudy/v1\\.0/common/mmbrMenuAllowUpdate/users/(\\d+)/menuCd/([^/]+)/rvtlYn/([^/]+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            settingMenuOf(m, r.g(2), true).addProperty("RVTL_YN", r.g(3).toUpperCase());
            return done();
        });

        // ---- OnlineBrcsApi
        route("GET", "midStudy/v1\\.0/brcs/onlineBrcs/users/(\\d+)", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            JsonObject broadcast = data.getAsJsonObject("onlineBroadcast").deepCopy();
            // its current second: from its start (BRCS_DT at STD_START_TM, HHmm) to now, within its length
            JsonObject info = broadcast.getAsJsonObject("BRCS_INFO");
            int hhmm = info.get("STD_START_TM").getAsInt();
            LocalDateTime start = LocalDate.parse(str(info, "BRCS_DT"), DateTimeFormatter.BASIC_ISO_DATE).atTime(hhmm / 100, hhmm % 100);
            long second = Duration.between(start, LocalDateTime.now()).getSeconds();
            info.addProperty("CURR_TM_SEC", Math.max(0, Math.min(second, info.get("TTL_BRCS_TM_SEC").getAsLong())));
            return ok(broadcast);
        });
        route("PUT", "midStudy/v1\\.0/brcs/onlineBrcs/users/(\\d+)/hst", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            JsonObject o = r.body().deepCopy();
            o.addProperty("MMBR_SEQ", r.seq(1));
            o.addProperty("PEDC_CD", r.query.get("PEDC_CD"));
            o.addProperty("TIME", now());
            broadcastHistory.add(o);
            return done();
        });

        // ---- PadLockApi
        route("GET", "membership/v1\\.0/samid/checkPadLock/(\\d+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            return done("USE_LOCK_NO", str(m, "PAD_LOCK_NO") != null ? "Y" : "N");
        });
        route("POST", "membership/v1\\.0/samid/setPadLock/(\\d+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            String pin = r.b("PAD_LOCK_NO");
            if (pin == null || pin.isEmpty()) return refuse("400", "잠금 번호가 없습니다.");
            // a PIN already set is changed only after the member's phone was checked with a security code
            String id = str(m, "MMBR_ID").toLowerCase();
            if (str(m, "PAD_LOCK_NO") != null && !verified.remove(id)) {
                return refuse("400", "휴대폰 인증 후 잠금 번호를 변경할 수 있습니다.");
            }
            m.addProperty("PAD_LOCK_NO", pin);
            return done();
        });
        route("POST", "membership/v1\\.0/samid/verifyPadLock/(\\d+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            String pin = str(m, "PAD_LOCK_NO");
            return done("VERIFY_RESULT", pin != null && pin.equals(r.b("PAD_LOCK_NO")) ? "Y" : "N");
        });

        // ---- StudyApi
        route("GET", "midStudy/v1\\.0/player/class/(\\d+)/lec/(\\d+)/users/(\\d+)/player", r -> {
            if (memberBySeq(r.seq(3)) == null) return noMember();
            JsonObject lec = find("lectures", "CLAS_SEQ", r.g(1), "LEC_SEQ", r.g(2));
            if (lec == null) return refuse("400", "강의 정보가 없습니다.");
            return ok(obj("PLAYER_URL", str(lec, "PLAYER_URL"), "LEC_INFO", lec.get("LEC_INFO"),
                    "LEC_CORNER_LIST", lec.get("LEC_CORNER_LIST")));
        });
        route("GET", "midStudy/v1\\.0/player/book/(\\d+)/users/(\\d+)/player", r -> {
            if (memberBySeq(r.seq(2)) == null) return noMember();
            JsonObject book = find("books", "BOOK_SEQ", r.g(1), null, null);
            if (book == null) return refuse("400", "교재 정보가 없습니다.");
            return ok(obj("PLAYER_URL", str(book, "PLAYER_URL"), "BOOK_INFO", book.get("BOOK_INFO"),
                    "BOOK_CORNER_LIST", book.get("BOOK_CORNER_LIST")));
        });
        route("GET", "search/v1\\.0/samid/grads/([^/]*)/pedic/([^/]*)/users/(\\d+)/courseCodes/([^/]*)/tcmts/(-?\\d+)/searchQstVdo", r -> {
            if (memberBySeq(r.seq(3)) == null) return noMember();
            String course = r.g(4);
            int tcmts = Integer.parseInt(r.g(5));
            String word = r.query.getOrDefault("SEARCHWORD", "").trim();
            int from = Integer.parseInt(r.query.getOrDefault("from", "0"));
            int size = Integer.parseInt(r.query.getOrDefault("size", "10"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : arr("searchItems")) {
                JsonObject it = e.getAsJsonObject();
                JsonObject res = it.getAsJsonObject("CLASS_RESOURCE_INFO");
                JsonObject qst = it.getAsJsonObject("CLASS_QST_TCMT");
                if (!course.isEmpty() && !course.equals(str(res, "COURSE_CODE"))) continue;
                if (tcmts > 0 && !String.valueOf(tcmts).equals(str(res, "TCMT_SEQ"))) continue;
                String hay = str(it, "CLAS_NAME") + " " + str(res, "TCMT_NAME") + " " + str(qst, "QST_TCMT_NO");
                if (!word.isEmpty() && !hay.contains(word)) continue;
                hits.add(it);
            }
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < hits.size() && i < from + size; i++) page.add(hits.get(i).deepCopy());
            return ok(obj("CLAS_CNT", hits.size(), "CLAS_LIST", page));
        });
        route("POST", "midStudy/v1\\.0/player/qsts/([^/]*)/users/(\\d+)/qstDvsnCd/([^/]*)/(sueQstInfo|rsbpSueQstInfo)", r -> {
            if (memberBySeq(r.seq(2)) == null) return noMember();
            String title = r.b("QST_SUE_TITE"), text = r.b("QST_SUE_CNTT");
            String mt = mask(title), mc = mask(text);
            if (title != null && !title.equals(mt) || text != null && !text.equals(mc)) {
                JsonObject res = obj("SUE_YN", "N", "FAIL_TYPE", "PHBT_KYWR", "SERVICE_MSG", "금칙어가 포함되어 있습니다.",
                        "MASK_DATA", obj("QST_SUE_TITE", mt, "QST_SUE_CNTT", mc));
                return ok(res);
            }
            JsonObject o = r.body().deepCopy();
            o.addProperty("QST_CD", r.g(1));
            o.addProperty("MMBR_SEQ", r.seq(2));
            o.addProperty("QST_DVSN_CD", r.g(3));
            o.addProperty("KIND", r.g(4));
            reports.add(o);
            return done("SUE_YN", "Y");
        });
        route("GET", "midStudy/v1\\.0/mypage/mmbrLmttInfo/users/(\\d+)/reltnDvsnCd/([^/]+)", r -> {
            JsonObject m = memberBySeq(r.seq(1));
            if (m == null) return noMember();
            return ok(obj("MMBR_LMTT_INFO", obj("LMTT_YN", m.has("LMTT_YN") ? str(m, "LMTT_YN") : "N",
                    "RELTN_DVSN_CD", r.g(2), "MMBR_SEQ", r.g(1))));
        });
        route("POST", "midStudy/v1\\.0/player/stdTyDvsnCds/([^/]+)/users/(\\d+)/excutePlayerInfo", r -> {
            if (memberBySeq(r.seq(2)) == null) return noMember();
            JsonObject lec = find("lectures", "CLAS_SEQ", r.b("CLAS_SEQ"), "LEC_SEQ", r.b("LEC_SEQ"));
            JsonObject book = lec == null ? find("books", "BOOK_SEQ", r.b("BOOK_SEQ"), null, null) : null;
            if (lec == null && book == null) return refuse("400", "학습 정보가 없습니다.");
            JsonObject src = lec != null ? lec : book;
            JsonObject res = obj("PLAYER_URL", str(src, "PLAYER_URL"),
                    "LEC_INFO", src.get(lec != null ? "LEC_INFO" : "BOOK_INFO"),
                    "CORNER_INFO", startCorner(src.getAsJsonArray(lec != null ? "LEC_CORNER_LIST" : "BOOK_CORNER_LIST"),
                            r.b("CONER_SEQ")));
            JsonObject exam = find("exams", "EXAM_SEQ", r.b("EXAM_SEQ"), null, null);
            if (exam != null) res.add("EXAM_INFO", exam.deepCopy());
            return ok(res);
        });
        route("POST", "midStudy/v1\\.0/mypage/mmbrClasInq/users/(\\d+)", r -> {
            if (memberBySeq(r.seq(1)) == null) return noMember();
            String title = r.b("INQ_TITE"), text = r.b("INQ_CNTT");
            String mt = mask(title), mc = mask(text);
            if (title != null && !title.equals(mt) || text != null && !text.equals(mc)) {
                // HTTP 201 + RESP_STATUS 200 + SUCCESS_YN "N": the one refusal the app's ApiInterceptor lets through
                JsonObject res = fail("200", "금칙어가 포함되어 있습니다.");
                res.addProperty("FAIL_TYPE", "PHBT_KYWR");
                res.add("MASK_DATA", obj("INQ_TITE", mt, "INQ_CNTT", mc));
                return json(201, res);
            }
            JsonObject o = r.body().deepCopy();
            o.addProperty("MMBR_SEQ", r.seq(1));
            o.addProperty("TIME", now());
            inquiries.add(o);
            return done();
        });

        // ---- standard log (xAPI statements): any POST under xapi/ or stdlog/, or to a path ending in "statements"
        route("POST", "(xapi|stdlog)(/.*)?|(.*/)?statements", r -> {
            logs.add(r.text);
            return done();
        });
    }
}
