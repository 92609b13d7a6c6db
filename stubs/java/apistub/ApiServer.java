/*
 * Stand-in for the app's own API server (the SwUserService endpoints), which is not served: a small
 * JDK HTTP server over the data files in stubs/api-data (see ApiData). It checks logins against the
 * accounts file and issues random bearer tokens (kept in memory), pages categories and templates,
 * filters templates by category or search words, counts views and created videos, keeps reports,
 * serves the quotes text, and serves the files its records point to (/files/...: images, preview
 * videos, template zips).
 *
 * Run alone: java -cp <classes>:<gson.jar> apistub.ApiServer [port=8765] [dataDir=stubs/api-data]
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    public static final int DEFAULT_PORT = 8765;

    /** A report sent through setReport. */
    public static class Report {
        public int id;
        public String email;
        public String name;
        public String type;
        public String description;
        public int videoTemplateId;
        public String createdAt;

        @Override
        public String toString() {
            return "Report#" + id + "{" + email + ", " + type + ", template " + videoTemplateId + ": " + description + "}";
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final ApiData data;
    private final HttpServer server;
    private final ExecutorService executor;
    // token -> account id
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    private final AtomicInteger reportIds = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    public volatile boolean verbose;

    private ApiServer(int port, File dataDir) throws IOException {
        data = new ApiData(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
    }

    /** Loads dataDir and starts listening on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port, File dataDir) throws IOException {
        ApiServer s = new ApiServer(port, dataDir);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public ApiData getData() {
        return data;
    }

    /** Reports received so far, oldest first (a copy). */
    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public int getViewsCount(int templateId) {
        AtomicInteger n = data.views.get(templateId);
        return n == null ? -1 : n.get();
    }

    public int getCreatesCount(int templateId) {
        AtomicInteger n = data.creates.get(templateId);
        return n == null ? -1 : n.get();
    }

    /** Tokens issued by getToken so far. */
    public Set<String> getIssuedTokens() {
        return new HashSet<>(tokens.keySet());
    }

    public boolean isTokenValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/api-data");
        final ApiServer s = start(port, dir);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("API stand-in on " + s.getBaseUrl() + " (data " + dir.getAbsolutePath() + ", "
                + s.data.templates.size() + " templates, " + s.data.categories.size() + " categories)");
    }

    // ---- routing ----

    private void serve(HttpExchange ex) throws IOException {
        int code;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/")) {
                code = serveFile(ex, path.substring("/files/".length()), method);
            } else if (path.equals("/api/emails")) {
                code = route(ex, "GET", method) ? emails(ex) : 0;
            } else if (path.equals("/api/login")) {
                code = route(ex, "POST", method) ? login(ex) : 0;
            } else if (path.equals("/api/categories")) {
                code = route(ex, "POST", method) && authorized(ex) ? categories(ex) : 0;
            } else if (path.equals("/api/templates")) {
                code = route(ex, "POST", method) && authorized(ex) ? templates(ex) : 0;
            } else if (path.equals("/api/templates/view")) {
                code = route(ex, "POST", method) && authorized(ex) ? count(ex, data.views, "View counted") : 0;
            } else if (path.equals("/api/templates/create")) {
                code = route(ex, "POST", method) && authorized(ex) ? count(ex, data.creates, "Create counted") : 0;
            } else if (path.equals("/api/report")) {
                code = route(ex, "POST", method) && authorized(ex) ? report(ex) : 0;
            } else if (path.equals("/api/setting")) {
                code = route(ex, "GET", method) && authorized(ex) ? setting(ex) : 0;
            } else {
                code = fail(ex, 404, "Not found");
            }
        } catch (BadRequest e) {
            code = fail(ex, e.code, e.getMessage());
        } catch (RuntimeException e) {
            try {
                code = fail(ex, 500, "Server error: " + e);
            } catch (IOException headersAlreadySent) {
                code = 500;
            }
        } finally {
            ex.close();
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (code == 0 ? ex.getResponseCode() : code));
        }
    }

    private static class BadRequest extends RuntimeException {
        final int code;

        BadRequest(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private boolean route(HttpExchange ex, String wanted, String method) throws IOException {
        if (wanted.equals(method)) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", wanted);
        fail(ex, 405, "Method not allowed");
        return false;
    }

    /** Needs "Authorization: Bearer <token>" with a token this server issued. */
    private boolean authorized(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && isTokenValid(auth.substring(7).trim())) {
            return true;
        }
        fail(ex, 401, "Unauthenticated.");
        return false;
    }

    // ---- endpoints ----

    /** GetEmail: the e-mails of the active accounts. */
    private int emails(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (ApiData.Account a : data.accounts) {
            if (a.status == 1) {
                list.add(a.email);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.add("emails", list);
        return send(ex, 200, out);
    }

    /** getToken: {email, password} -> {status, message, user{..., token}}; a wrong pair gets 401. */
    private int login(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String email = string(body, "email");
        String password = string(body, "password");
        if (email == null || password == null) {
            return fail(ex, 422, "email and password are required");
        }
        ApiData.Account account = data.findAccount(email);
        if (account == null || !password.equals(account.password)) {
            return fail(ex, 401, "Invalid email or password");
        }
        if (account.status != 1) {
            return fail(ex, 403, "Account is disabled");
        }
        byte[] raw = new byte[30];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b & 0xff));
        }
        tokens.put(token.toString(), account.id);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        user.addProperty("email_verified_at", account.email_verified_at);
        user.addProperty("status", account.status);
        user.addProperty("is_admin", account.is_admin);
        user.addProperty("created_at", account.created_at);
        user.addProperty("updated_at", account.updated_at);
        user.addProperty("token", token.toString());
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("message", "Login successful");
        out.add("user", user);
        return send(ex, 200, out);
    }

    /** getCategory: {"page"} -> {status, page, total_pages, data[categories]}. */
    private int categories(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        int page = page(body);
        List<ApiData.Category> all = data.listCategories();
        String base = base(ex);
        JsonArray list = new JsonArray();
        for (ApiData.Category c : slice(all, page, data.categoryPageSize)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("title", c.title);
            o.addProperty("image", c.image);
            o.addProperty("status", c.status);
            o.addProperty("description", c.description);
            o.addProperty("templates_count", data.countTemplates(c.id));
            o.addProperty("image_url", base + "files/images/" + c.image);
            o.addProperty("status_text", c.status == 1 ? "Active" : "Inactive");
            list.add(o);
        }
        return send(ex, 200, pageOf(list, page, all.size(), data.categoryPageSize));
    }

    /** getCategoryVideo: {"page"} plus "category_id" or "search" -> {status, page, total_pages, data[templates]}. */
    private int templates(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        int page = page(body);
        String categoryId = string(body, "category_id");
        String search = string(body, "search");
        List<ApiData.TemplateRecord> all = data.listTemplates(
                categoryId == null || categoryId.trim().isEmpty() ? null : categoryId.trim(),
                search == null || search.trim().isEmpty() ? null : search);
        String base = base(ex);
        JsonArray list = new JsonArray();
        for (ApiData.TemplateRecord t : slice(all, page, data.templatePageSize)) {
            list.add(templateJson(t, base));
        }
        return send(ex, 200, pageOf(list, page, all.size(), data.templatePageSize));
    }

    private JsonObject templateJson(ApiData.TemplateRecord t, String base) {
        ApiData.Design design = data.designs.get(t.design);
        ApiData.Category category = data.findCategory(t.category_id);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("category_id", String.valueOf(t.category_id));
        o.addProperty("title", t.title);
        o.addProperty("short_description", t.short_description);
        o.addProperty("description", t.description);
        o.addProperty("image", t.image);
        o.addProperty("video", t.video);
        o.addProperty("template", t.template);
        o.addProperty("status", t.status);
        o.addProperty("upload_by", t.upload_by);
        o.addProperty("is_text_allowed", design.textAllowed ? 1 : 0);
        o.addProperty("image_count", design.imageCount);
        o.addProperty("created_at", t.created_at);
        o.addProperty("updated_at", t.updated_at);
        o.addProperty("category", category == null ? null : category.title);
        o.addProperty("views_count", getViewsCount(t.id));
        o.addProperty("creates_count", getCreatesCount(t.id));
        o.addProperty("image_url", base + "files/images/" + t.image);
        o.addProperty("video_url", base + "files/videos/" + t.video);
        o.addProperty("template_url", base + "files/templates/" + t.template);
        o.addProperty("status_text", t.status == 1 ? "Active" : "Inactive");
        return o;
    }

    /** setViewVideoTemplate / setCreateVideoTemplate: {"video_template_id"} -> raised counters. */
    private int count(HttpExchange ex, Map<Integer, AtomicInteger> counter, String message) throws IOException {
        JsonObject body = body(ex);
        Integer id = integer(body, "video_template_id");
        if (id == null) {
            return fail(ex, 422, "video_template_id is required");
        }
        if (data.findTemplate(id) == null) {
            return fail(ex, 404, "Template not found");
        }
        counter.get(id).incrementAndGet();
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("message", message);
        out.addProperty("views_count", getViewsCount(id));
        out.addProperty("creates_count", getCreatesCount(id));
        return send(ex, 200, out);
    }

    /** setReport: {email, name, type, description, video_template_id} -> {status, message}. */
    private int report(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String email = string(body, "email");
        String type = string(body, "type");
        String description = string(body, "description");
        Integer id = integer(body, "video_template_id");
        if (email == null || !email.contains("@") || type == null || type.trim().isEmpty()
                || description == null || description.trim().isEmpty() || id == null) {
            return fail(ex, 422, "email, type, description and video_template_id are required");
        }
        if (data.findTemplate(id) == null) {
            return fail(ex, 404, "Template not found");
        }
        Report r = new Report();
        r.id = reportIds.incrementAndGet();
        r.email = email;
        String name = string(body, "name");
        r.name = name == null || name.isEmpty() ? email.substring(0, email.indexOf('@')) : name;
        r.type = type;
        r.description = description;
        r.videoTemplateId = id;
        r.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        reports.add(r);
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("message", "Report submitted successfully");
        return send(ex, 200, out);
    }

    /** getSetting: {status, text} where text is the quotes file as a JSON string. */
    private int setting(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("text", GSON.toJson(data.quotes));
        return send(ex, 200, out);
    }

    /** Files under dataDir/files, template zips from memory; honours a single "Range: bytes=a-b". */
    private int serveFile(HttpExchange ex, String rel, String method) throws IOException {
        if (!method.equals("GET") && !method.equals("HEAD")) {
            ex.getResponseHeaders().set("Allow", "GET, HEAD");
            return fail(ex, 405, "Method not allowed");
        }
        byte[] bytes;
        if (rel.startsWith("templates/") && data.zips.containsKey(rel.substring("templates/".length()))) {
            bytes = data.zips.get(rel.substring("templates/".length()));
        } else {
            File root = new File(data.dir, "files").getCanonicalFile();
            File f = new File(root, rel).getCanonicalFile();
            if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
                return fail(ex, 404, "File not found");
            }
            bytes = Files.readAllBytes(f.toPath());
        }
        ex.getResponseHeaders().set("Content-Type", contentType(rel));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int start = 0;
        int end = bytes.length - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] p = range.substring(6).split("-", -1);
            if (p[0].isEmpty()) {
                start = Math.max(0, bytes.length - Integer.parseInt(p[1]));
            } else {
                start = Integer.parseInt(p[0]);
                if (!p[1].isEmpty()) {
                    end = Math.min(end, Integer.parseInt(p[1]));
                }
            }
            if (start >= bytes.length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return 416;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        int length = end - start + 1;
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return code;
        }
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes, start, length);
        out.close();
        return code;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    // ---- helpers ----

    /** Base of the absolute URLs in the records: the host the client asked for. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "localhost:" + getPort() : host) + "/";
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject pageOf(JsonArray list, int page, int total, int size) {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("page", page);
        out.addProperty("per_page", size);
        out.addProperty("total", total);
        out.addProperty("total_pages", (total + size - 1) / size);
        out.add("data", list);
        return out;
    }

    private static int page(JsonObject body) {
        Integer page = integer(body, "page");
        return page == null || page < 1 ? 1 : page;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        throw new BadRequest(400, "Body must be a JSON object");
    }

    private static String string(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Integer integer(JsonObject body, String key) {
        String s = string(body, key);
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(422, key + " must be a number");
        }
    }

    private static int fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", false);
        out.addProperty("message", message);
        return send(ex, code, out);
    }

    private static int send(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
        return code;
    }
}
