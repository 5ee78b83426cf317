/*
 * Stand-in for the samplesurvey server and the vendor's version service, which can't be had here.
 * It runs in-process on 127.0.0.1 (JDK HttpServer) and answers exactly the requests that
 * WebServiceImpl and Utils.uploadFile send, computing each answer from the request and from the
 * data it keeps in memory, seeded from data.json beside this file.
 */
package samplesurvey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SampleSurveyServer {
    private static final String DATA = "stubs/server/samplesurvey/data.json";
    private static SampleSurveyServer instance;

    private final HttpServer server;
    private final String base;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JsonObject db;
    private int nextId = 10000;

    /**
     * The one server of this JVM; the first call starts it and points the app's settings at it.
     */
    public static synchronized SampleSurveyServer get() throws IOException {
        if (instance == null) {
            instance = new SampleSurveyServer();
            System.setProperty("hainan.url", instance.base + "samplesurvey/");
            System.setProperty("hainan.version_url", instance.base + "appserives/Services.aspx");
        }
        return instance;
    }

    private SampleSurveyServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Back to the seeded data.
     */
    public synchronized void reset() throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads.clear();
        uploads.put("/samplesurvey/upload/seed.jpg", Files.readAllBytes(Paths.get("stubs/server/samplesurvey/upload/seed.jpg")));
    }

    /**
     * Publishes a new version of the app on the version service.
     */
    public synchronized void publishVersion(int versionCode, String versionName) {
        JsonObject version = db.getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
    }

    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/samplesurvey/upload/") && uploads.containsKey(path)) {
            send(ex, 200, "image/jpeg", uploads.get(path));
            return;
        }
        JsonObject out;
        try {
            out = answer(path, p, contentType, body);
        } catch (RuntimeException e) {
            out = result("请求参数错误：" + e.getMessage(), 1);
        }
        if (out == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String contentType, byte[] body) {
        switch (path) {
            case "/appserives/Services.aspx":
                return version(p);
            case "/samplesurvey/appLogin/login.supply":
                return login(p);
            case "/samplesurvey/appUserData/userQuestionnaire.supply":
                return questionList(p);
            case "/samplesurvey/appsurvey/question/list.supply":
            case "/samplesurvey/appsurvey/question.supply":
                return question(p.get("naireId"));
            case "/samplesurvey/appsurvey/plan.supply":
                return withArray(result("success", 0), "datas", select("plans", "userId", p.get("userId")));
            case "/samplesurvey/appsurvey/save.supply":
                return save(p);
            case "/samplesurvey/common/report.supply":
                return report(p.get("userId"));
            case "/samplesurvey/appUserData/statistic.supply":
                return statistic(p.get("userId"));
            case "/samplesurvey/common/wast/list.supply":
                return wastList(p);
            case "/samplesurvey/common/log.supply":
                return withArray(result("success", 0), "datas", submission(p.get("surveyId"), p.get("naireId")).getAsJsonArray("log"));
            case "/samplesurvey/common/survey/info.supply":
                return withArray(result("success", 0), "datas", submission(p.get("surveyId"), p.get("naireId")).getAsJsonArray("data"));
            case "/samplesurvey/common/sign/save.supply":
                return sign(p);
            case "/samplesurvey/common/sign/list.supply":
                return signList(p.get("userId"));
            case "/samplesurvey/common/upload.supply":
                return upload(contentType, body);
            case "/samplesurvey/common/find/user.supply":
                return findUser(p.get("userId"));
            case "/samplesurvey/common/update/name.supply":
                return updateUser(p);
            case "/samplesurvey/common/bank/type.supply":
                return withArray(result("success", 0), "datas", table("banks"));
            case "/samplesurvey/common/holiday.supply":
                return withArray(result("success", 0), "datas", table("holidays"));
            case "/samplesurvey/common/info.supply":
                return withArray(result("success", 0), "datas", table("scenic"));
            default:
                return null;
        }
    }

    private JsonObject version(Map<String, String> p) {
        if (!"AppVersion".equals(p.get("Method"))) {
            return null;
        }
        JsonObject version = db.getAsJsonObject("version");
        JsonObject out = new JsonObject();
        out.addProperty("hasNew", Integer.parseInt(p.get("VersionCode")) < version.get("versionCode").getAsInt());
        out.addProperty("versionCode", version.get("versionCode").getAsInt());
        out.addProperty("versionName", version.get("versionName").getAsString());
        out.addProperty("url", base + version.get("path").getAsString());
        return out;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "account", p.get("account"));
        if (user == null) {
            return result("账号不存在", 1);
        }
        if (!str(user, "loginType").equals(p.get("loginType"))) {
            return result("账号类型不正确", 1);
        }
        if (!str(user, "password").equals(p.get("password"))) {
            return result("密码错误", 1);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "name", "account", "phone", "region", "regionName"}) {
            data.add(key, user.get(key));
        }
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject questionList(Map<String, String> p) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : table("questionnaires")) {
            JsonObject n = e.getAsJsonObject();
            if (n.getAsJsonArray("userIds").contains(new JsonPrimitive(p.get("userId")))) {
                JsonObject row = new JsonObject();
                row.add("id", n.get("id"));
                row.add("name", n.get("name"));
                mine.add(row);
            }
        }
        JsonObject out = withArray(result("success", 0), "datas", page(mine, p.get("page"), p.get("rows")));
        out.addProperty("total", mine.size());
        return out;
    }

    private JsonObject question(String naireId) {
        JsonObject n = find("questionnaires", "id", naireId);
        if (n == null) {
            return result("问卷不存在或已停用", 1);
        }
        JsonObject data = n.deepCopy();
        data.remove("userIds");
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject save(Map<String, String> p) {
        JsonArray answers = JsonParser.parseString(p.get("data")).getAsJsonArray();
        JsonObject user = find("users", "id", p.get("userId"));
        String now = now();
        JsonObject s;
        if (user == null || find("questionnaires", "id", p.get("naireId")) == null) {
            return saved("fail", "用户或问卷不存在");
        }
        if (p.containsKey("surveyId")) {
            s = submission(p.get("surveyId"), p.get("naireId"));
            s.getAsJsonArray("log").add(log(now, str(user, "name"), "修改后重新提交"));
        } else {
            s = new JsonObject();
            String id = "" + nextId++;
            s.addProperty("surveyId", id);
            s.addProperty("naireId", p.get("naireId"));
            s.addProperty("userId", p.get("userId"));
            s.addProperty("userType", p.get("userType"));
            s.addProperty("plan_id", p.get("plan_id"));
            s.addProperty("survey_no", "HN" + now.substring(0, 10).replace("-", "") + id);
            s.addProperty("survey_date", p.containsKey("addTime") ? p.get("addTime") : now);
            s.add("log", new JsonArray());
            s.getAsJsonArray("log").add(log(now, str(user, "name"), "提交问卷"));
            table("submissions").add(s);
        }
        s.add("data", answers);
        s.addProperty("state", 0);
        return saved("success", "问卷提交成功");
    }

    private JsonObject report(String userId) {
        int[] n = count(userId);
        JsonObject data = new JsonObject();
        data.addProperty("total", n[0]);
        data.addProperty("qualified", n[1]);
        data.addProperty("back", n[2]);
        data.addProperty("waste", n[3]);
        data.addProperty("audit", n[4]);
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject statistic(String userId) {
        int[] n = count(userId);
        JsonObject row = new JsonObject();
        row.addProperty("singleTotal", n[0]);
        row.addProperty("singleTotal2", n[1]);
        row.addProperty("singleTotal3", n[3]);
        JsonArray datas = new JsonArray();
        datas.add(row);
        return withArray(result("success", 0), "datas", datas);
    }

    //all, qualified (1), returned (-2), wasted (-3), under review (0)
    private int[] count(String userId) {
        int[] n = new int[5];
        for (JsonElement e : select("submissions", "userId", userId)) {
            int state = e.getAsJsonObject().get("state").getAsInt();
            n[0]++;
            n[state == 1 ? 1 : state == -2 ? 2 : state == -3 ? 3 : 4]++;
        }
        return n;
    }

    private JsonObject wastList(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : select("submissions", "userId", p.get("userId"))) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "state").equals(p.get("state"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"surveyId", "naireId", "survey_no", "survey_date"}) {
                    row.add(key, s.get(key));
                }
                row.add("name", find("questionnaires", "id", str(s, "naireId")).get("name"));
                rows.add(row);
            }
        }
        JsonObject data = withArray(new JsonObject(), "rows", page(rows, p.get("page"), p.get("rows")));
        data.addProperty("total", rows.size());
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject sign(Map<String, String> p) {
        for (String key : new String[]{"userId", "address", "longitude", "latitude", "image"}) {
            if (p.get(key) == null || p.get(key).isEmpty()) {
                return result("签到信息不完整：" + key, 1);
            }
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userId", "address", "longitude", "latitude", "image"}) {
            row.addProperty(key, p.get(key));
        }
        row.addProperty("signDate", now());
        table("signs").add(row);
        return result("success", 0);
    }

    private JsonObject signList(String userId) {
        JsonArray rows = new JsonArray();
        JsonArray mine = select("signs", "userId", userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            rows.add(mine.get(i));
        }
        JsonObject data = withArray(new JsonObject(), "rows", rows);
        data.addProperty("total", rows.size());
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject upload(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return result("没有上传文件", 1);
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        if (part < 0) {
            return result("没有上传文件", 1);
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String name = "upload/" + nextId++ + ".jpg";
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        uploads.put("/samplesurvey/" + name, file);
        JsonObject data = new JsonObject();
        data.addProperty("path", name);
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject findUser(String userId) {
        JsonObject user = find("users", "id", userId);
        if (user == null) {
            return result("用户不存在", 1);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"name", "idCard", "phone", "bankType", "openBank", "bankCard"}) {
            data.add(key, user.get(key));
        }
        JsonObject bank = find("banks", "id", str(user, "bankType"));
        data.addProperty("bankTypeName", bank == null ? "" : str(bank, "name"));
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private JsonObject updateUser(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("userId"));
        if (user == null) {
            return result("用户不存在", 1);
        }
        if (find("banks", "id", p.get("bankType")) == null) {
            return result("银行卡类型不存在", 1);
        }
        for (String key : new String[]{"name", "idCard", "phone", "bankType", "openBank", "bankCard"}) {
            user.addProperty(key, p.get(key));
        }
        return result("个人信息修改成功", 0);
    }

    // ---- data helpers

    private JsonObject submission(String surveyId, String naireId) {
        JsonObject s = find("submissions", "surveyId", surveyId);
        if (s == null || !str(s, "naireId").equals(naireId)) {
            throw new IllegalArgumentException("surveyId");
        }
        return s;
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray rows = select(table, key, value);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private JsonArray select(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray page(JsonArray rows, String page, String size) {
        int n = Integer.parseInt(size), from = (Integer.parseInt(page) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + n; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject result(String message, int code) {
        JsonObject out = new JsonObject();
        out.addProperty("message", message);
        out.addProperty("code", code);
        return out;
    }

    private static JsonObject saved(String status, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("message", message);
        JsonObject out = result("success", 0);
        out.add("data", data);
        return out;
    }

    private static JsonObject withArray(JsonObject o, String key, JsonArray rows) {
        o.add(key, rows);
        return o;
    }

    private static JsonObject log(String date, String people, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("date", date);
        log.addProperty("people", people);
        log.addProperty("remark", remark);
        return log;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return out;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
