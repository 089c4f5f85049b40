/*
 * Stand-in: a small working replacement of the app's server (which can't be had here), for runs and
 * tests; it keeps accounts, tokens, contents, favorites, praises, comments, reports and stored files
 * in memory, seeded from stubs/server/seed.json, and answers the routes HttpRequestMethod calls the
 * way the app reads them: {"opt":{"code":N,"msg":"..."},"data":...}, msg from the app's ResponseMsg.
 * Runs point the app at it with -Dshang.server.url=<baseUrl()>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

import shang.biz.shang.model.ResponseMsg;

public class AppServer {
    private static final Set<String> OPEN_ROUTES = Set.of("/user/login", "/user/wxlogin", "/client/update");
    private static final Set<String> USER_ROUTES = Set.of("/user/info", "/user/update", "/user/updateavatar",
            "/file/upload", "/content/favorite", "/content/praise", "/content/docomment",
            "/content/getshareinfo", "/aq/report");
    private static final String[] SHARE_FIELDS = {"content_id", "content_title", "content_summary",
            "content_outerlink", "author_nicename", "content_imageurl"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final List<Map<String, String>> accounts = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();            // user_id -> current token
    private final Map<String, Map<String, String>> contents = new LinkedHashMap<>();
    private final Set<String> favorites = new HashSet<>();                 // user_id + "/" + content_id
    private final List<Map<String, String>> praises = new ArrayList<>();
    private final List<Map<String, String>> comments = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();             // stored name -> bytes
    private int versionCode;
    private String versionName;

    /** Shape of seed.json. */
    private static class Seed {
        List<Map<String, String>> accounts;
        List<Map<String, String>> contents;
    }

    /** One parsed request: its text parameters and the "file" part, if any. */
    private static class Request {
        final Map<String, String> params = new HashMap<>();
        String fileName;
        byte[] fileBytes;

        String get(String name) { return params.get(name); }
        boolean isEmpty(String name) { return params.get(name) == null || params.get(name).isEmpty(); }
    }

    private record Answer(int code, Object data) {}

    public static AppServer start() throws IOException {
        return new AppServer(new File("stubs/server/seed.json"));
    }

    private AppServer(File seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), UTF_8)) {
            Seed seed = gson.fromJson(reader, Seed.class);
            for (Map<String, String> a : seed.accounts) {
                addAccount(a.get("login_id"), a.get("password"), a.get("nice_name"), a.get("avatar"), null);
            }
            for (Map<String, String> c : seed.contents) {
                contents.put(c.get("content_id"), new LinkedHashMap<>(c));
            }
        }
        setClientVersion(1, "1.0");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/", this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.setExecutor(executor);
        server.start();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return rootUrl() + "/v1";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Tells the server of the newest client build and stores a downloadable "<versionName>.apk". */
    public synchronized void setClientVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + versionCode);
        }
        files.put(versionName + ".apk", apk);
    }

    // ---- read access for tests ----

    public synchronized Map<String, String> account(String loginId) {
        Map<String, String> a = find("login_id", loginId);
        return a == null ? null : new LinkedHashMap<>(a);
    }

    public synchronized List<Map<String, String>> reports() { return copy(reports); }

    public synchronized List<Map<String, String>> comments() { return copy(comments); }

    public synchronized List<Map<String, String>> praises() { return copy(praises); }

    public synchronized boolean isFavorite(String userId, String contentId) {
        return favorites.contains(userId + "/" + contentId);
    }

    public synchronized byte[] storedFile(String name) {
        byte[] bytes = files.get(name);
        return bytes == null ? null : bytes.clone();
    }

    // ---- the routes ----

    private synchronized Answer answer(String route, Request r) {
        if (!OPEN_ROUTES.contains(route) && !USER_ROUTES.contains(route)) {
            return null;
        }
        Map<String, String> user = null;
        if (USER_ROUTES.contains(route)) {
            user = find("user_id", r.get("user_id"));
            if (user == null || r.isEmpty("token") || !r.get("token").equals(tokens.get(user.get("user_id")))) {
                return new Answer(111, null);
            }
        }
        String userId = user == null ? null : user.get("user_id");
        Map<String, String> content = r.get("content_id") == null ? null : contents.get(r.get("content_id"));
        switch (route) {
            case "/user/login": {
                Map<String, String> a = find("login_id", r.get("login_id"));
                if (a == null) return new Answer(302, null);
                if (a.get("password") == null || !a.get("password").equals(r.get("password"))) return new Answer(301, null);
                return new Answer(0, login(a));
            }
            case "/user/wxlogin": {
                if (r.isEmpty("unionid")) return new Answer(201, null);
                Map<String, String> a = find("unionid", r.get("unionid"));
                if (a == null) {
                    a = addAccount("wx_" + r.get("unionid"), null, orEmpty(r.get("nickname")),
                            orEmpty(r.get("headimgurl")), r.get("unionid"));
                }
                return new Answer(0, login(a));
            }
            case "/user/info":
                return new Answer(0, info(user));
            case "/user/update":
                if (r.isEmpty("nice_name") && r.isEmpty("password")) return new Answer(201, null);
                if (!r.isEmpty("nice_name")) user.put("nice_name", r.get("nice_name"));
                if (!r.isEmpty("password")) user.put("password", r.get("password"));
                return new Answer(0, info(user));
            case "/user/updateavatar": {
                if (r.fileBytes == null) return new Answer(305, null);
                String stored = store(r);
                user.put("avatar", stored);
                return new Answer(0, Map.of("avatar", stored));
            }
            case "/file/upload":
                if (r.fileBytes == null) return new Answer(501, null);
                return new Answer(0, Map.of("file", store(r)));
            case "/content/favorite": {
                if (content == null) return new Answer(401, null);
                String key = userId + "/" + r.get("content_id");
                boolean now = !favorites.remove(key);
                if (now) favorites.add(key);
                return new Answer(0, Map.of("is_favorite", now ? 1 : 0));
            }
            case "/content/praise": {
                if (content == null) return new Answer(401, null);
                praises.add(record(userId, r, "content_id", "newpoint", "newcomment"));
                return new Answer(0, Map.of("is_praise", 1));
            }
            case "/content/docomment": {
                if (content == null) return new Answer(401, null);
                if (r.isEmpty("comment")) return new Answer(412, null);
                Map<String, String> c = record(userId, r, "content_id", "comment");
                c.put("comment_id", String.valueOf(comments.size() + 1));
                comments.add(c);
                return new Answer(0, Map.of("comment_id", c.get("comment_id")));
            }
            case "/content/getshareinfo": {
                if (content == null) return new Answer(401, null);
                Map<String, String> share = new LinkedHashMap<>();
                for (String field : SHARE_FIELDS) share.put(field, content.get(field));
                return new Answer(0, share);
            }
            case "/aq/report": {
                String objId = r.get("obj_id");
                boolean exists = "1".equals(r.get("obj_type")) ? contents.containsKey(objId)
                        : "2".equals(r.get("obj_type")) && comments.stream().anyMatch(c -> c.get("comment_id").equals(objId));
                if (!exists) return new Answer(401, null);
                Map<String, String> report = record(userId, r, "obj_id", "obj_type");
                reports.add(report);
                return new Answer(0, new LinkedHashMap<>(report));
            }
            case "/client/update": {
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("version_code", versionCode);
                version.put("version_name", versionName);
                version.put("download_url", rootUrl() + "/files/"
                        + URLEncoder.encode(versionName + ".apk", UTF_8).replace("+", "%20"));
                return new Answer(0, Map.of("version", version));
            }
            default:
                return null;
        }
    }

    private Map<String, String> addAccount(String loginId, String password, String niceName, String avatar, String unionid) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("user_id", String.valueOf(accounts.size() + 1));
        a.put("login_id", loginId);
        a.put("password", password);
        a.put("nice_name", niceName);
        a.put("avatar", avatar);
        if (unionid != null) a.put("unionid", unionid);
        accounts.add(a);
        return a;
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> a : accounts) {
            if (value != null && value.equals(a.get(key))) return a;
        }
        return null;
    }

    /** Issues a fresh token, which replaces the user's previous one. */
    private Map<String, String> login(Map<String, String> a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.get("user_id"), token);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("user_id", a.get("user_id"));
        data.put("server_token", token);
        data.put("nice_name", a.get("nice_name"));
        data.put("avatar", a.get("avatar"));
        return data;
    }

    private Map<String, String> info(Map<String, String> a) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : new String[]{"user_id", "login_id", "nice_name", "avatar"}) data.put(key, a.get(key));
        return data;
    }

    private Map<String, String> record(String userId, Request r, String... keys) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("user_id", userId);
        for (String key : keys) {
            if (r.get(key) != null) rec.put(key, r.get(key));
        }
        return rec;
    }

    /** Stores the uploaded file under a fresh name that keeps the original extension. */
    private String store(Request r) {
        String name = r.fileName == null ? "" : r.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && dot > name.lastIndexOf('/') ? name.substring(dot) : "";
        String stored = UUID.randomUUID() + ext;
        files.put(stored, r.fileBytes);
        return stored;
    }

    private static String orEmpty(String s) { return s == null ? "" : s; }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(UTF_8));
                return;
            }
            String route = ex.getRequestURI().getPath().substring("/v1".length());
            Answer a = answer(route, parse(ex));
            if (a == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such route".getBytes(UTF_8));
                return;
            }
            Map<String, Object> opt = new LinkedHashMap<>();
            opt.put("code", a.code);
            opt.put("msg", new ResponseMsg().getErrorMsg(a.code));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("opt", opt);
            body.put("data", a.data == null ? Map.of() : a.data);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleFile(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] bytes = storedFile(name);
            if (bytes == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data") && m.find()) {
            parseMultipart(body, m.group(1), r);
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                r.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return r;
    }

    /** Minimal multipart/form-data parser: text parts become parameters, the part named "file" the upload. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(UTF_8);
        byte[] headerEnd = "\r\n\r\n".getBytes(UTF_8);
        // the first delimiter may open the body without a leading CRLF
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0) return;
        pos += delimiter.length - 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2;                                   // skip the CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) return;
            String headers = new String(body, start, split - start, UTF_8);
            byte[] value = Arrays.copyOfRange(body, split + headerEnd.length, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                if ("file".equals(name)) {
                    r.fileName = fileName;
                    r.fileBytes = value;
                }
            } else if (name != null) {
                r.params.put(name, new String(value, UTF_8));
            }
            pos = next + delimiter.length;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
