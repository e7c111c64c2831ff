/*
 * Stand-in for the school's backend, which can't be had here: a small HTTP server that answers
 * every endpoint in the app's Config (POST /api/<name>) from state kept in memory, seeded from
 * stubs/server/seed.json. Answers are {errcode (200 on success), content (the message on
 * failure), data}. Uploaded files and the policy's picture are served under /files/. Instead of
 * sending an SMS it prints the code on its console.
 *
 * Run: see README (mvn ... exec:java -Dexec.mainClass=backend.StubBackend); port 8080 unless
 * -Dbackend.port gives another.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubBackend {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final HttpServer server;
    private final String seedPath;
    private final SecureRandom random = new SecureRandom();
    private JSONObject state;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    /** An answer with an errcode other than 200. */
    static class ApiError extends Exception {
        final int errcode;

        ApiError(int errcode, String content) {
            super(content);
            this.errcode = errcode;
        }
    }

    private StubBackend(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
        reset();
        server.start();
    }

    public static StubBackend start(int port, String seedPath) throws IOException {
        return new StubBackend(port, seedPath);
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(Integer.getInteger("backend.port", 8080), DEFAULT_SEED);
        System.out.println("Backend stand-in at " + backend.baseUrl());
        System.out.println("Start the app with -Dcalveria.base_url=" + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private String filesUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads the seed again and forgets codes, sessions and uploads. */
    public synchronized void reset() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)
                .replace("{files}", filesUrl());
        Matcher today = Pattern.compile("\\{today (\\d\\d:\\d\\d)\\}").matcher(seed);
        StringBuffer resolved = new StringBuffer();
        while (today.find()) {
            today.appendReplacement(resolved, String.valueOf(todayAt(today.group(1))));
        }
        today.appendTail(resolved);
        state = JSON.parseObject(resolved.toString());
        codes.clear();
        sessions.clear();
        files.clear();
        files.put("policy.png", picture(new Color(47, 124, 246)));
        files.put("seed-face.png", picture(new Color(46, 160, 67)));
    }

    /** The student's state, for setting what only school staff set (audit, dismissal, approval). */
    public synchronized JSONObject student(String uid) {
        for (Object s : state.getJSONArray("students")) {
            if (uid.equals(((JSONObject) s).getString("id"))) {
                return (JSONObject) s;
            }
        }
        return null;
    }

    /** The last SMS code sent to this phone. */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        JSONObject answer = new JSONObject(true);
        try {
            Map<String, Object> params = params(exchange);
            Object data;
            synchronized (this) {
                data = handle(name, params, exchange);
            }
            answer.put("errcode", 200);
            answer.put("content", "ok");
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("errcode", e.errcode);
            answer.put("content", e.getMessage());
        }
        send(exchange, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private Object handle(String name, Map<String, Object> p, HttpExchange exchange) throws ApiError {
        switch (name) {
            case "getcode": {
                String mobile = text(p, "phonenum");
                byMobile(mobile);
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return null;
            }
            case "login": {
                String mobile = text(p, "mobile");
                JSONObject s = byMobile(mobile);
                if (codes.get(mobile) == null || !codes.get(mobile).equals(text(p, "code"))) {
                    throw new ApiError(401, "验证码错误");
                }
                String token = Long.toHexString(random.nextLong());
                s.put("token", token);
                String session = Long.toHexString(random.nextLong());
                sessions.put(session, s.getString("id"));
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
                JSONObject data = profile(s);
                data.put("agreement", state.getJSONObject("agreement"));
                data.put("token", token);
                return data;
            }
            case "setConfirmPwd":
                student(p).put("word_pass", text(p, "password"));
                return null;
            case "checkPwd":
                checkPassword(student(p), text(p, "password"));
                return null;
            case "singAgreement":
                student(p).put("sing_status", "1");
                return null;
            case "getAgreement": {
                JSONObject data = new JSONObject(true);
                data.put("title", "隐私政策");
                data.put("content", state.getString("policy"));
                return data;
            }
            case "getUserInfo":
                return profile(sessionStudent(exchange));
            case "saveUserInfo":
                return saveUserInfo(p);
            case "delParentPic": {
                String parentId = text(p, "parent_id");
                for (Object s : state.getJSONArray("students")) {
                    JSONArray parents = ((JSONObject) s).getJSONArray("parentList");
                    if (parents.removeIf(o -> parentId.equals(((JSONObject) o).getString("parent_id")))) {
                        return null;
                    }
                }
                throw new ApiError(404, "家长不存在");
            }
            case "upload":
                return upload(p, exchange);
            case "edittouxiang":
                student(p).put("student_avatar", text(p, "url"));
                return null;
            case "getTodayCourse":
                return courses(student(p), false);
            case "getTodayQjCourse":
                return courses(student(p), true);
            case "applyForLeave": {
                JSONObject s = student(p);
                String courseid = text(p, "courseid");
                for (Object c : courses(s, true)) {
                    if (courseid.equals(((JSONObject) c).getString("courseid"))) {
                        leaves(s).add(courseid);
                        return null;
                    }
                }
                throw new ApiError(400, "该课程不能请假");
            }
            case "getSafeschool": {
                JSONObject s = student(p);
                JSONObject data = new JSONObject(true);
                data.put("endtime", String.valueOf(todayAt(s.getString("endtime"))));
                data.put("selfleave_status", s.getJSONObject("selfleave_status"));
                data.put("safeschool", s.getJSONObject("safeschool"));
                data.put("teacherinfo", s.getJSONObject("teacherinfo"));
                return data;
            }
            case "saveSafeschool":
                saveSafeschool(student(p), p);
                return null;
            case "setLeaveSelf":
                student(p).getJSONObject("selfleave_status").put("status", "3");
                return null;
            case "chanelLeaveSelf": {
                JSONObject s = student(p);
                s.getJSONObject("selfleave_status").put("status", "2");
                if ("5".equals(s.getJSONObject("safeschool").getString("leave_type"))) {
                    s.getJSONObject("safeschool").put("leave_type", "");
                }
                return null;
            }
            case "check":
                check(student(p), p);
                return null;
            case "logout":
                if (sessions.remove(sessionId(exchange)) == null) {
                    throw new ApiError(401, "未登录");
                }
                return null;
            default:
                throw new ApiError(404, "没有这个接口: " + name);
        }
    }

    private JSONObject profile(JSONObject s) {
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"id", "sing_status", "school_id", "word_pass", "face_pic", "parentList",
                "student_name", "student_age", "student_sex", "student_avatar"}) {
            data.put(key, s.get(key));
        }
        data.put("student_mobile", s.get("mobile"));
        return data;
    }

    private Object saveUserInfo(Map<String, Object> p) throws ApiError {
        JSONObject s = student(p);
        checkPassword(s, text(p, "password"));
        JSONArray parents = new JSONArray();
        for (Object o : JSON.parseArray(text(p, "parentlist"))) {
            JSONObject row = (JSONObject) o;
            JSONObject parent = new JSONObject(true);
            String parentId = row.getString("parent_id");
            parent.put("parent_id", parentId == null || parentId.isEmpty() ? "p" + nextId++ : parentId);
            parent.put("face_pic", row.getString("url"));
            parent.put("relation", row.getString("relation"));
            parents.add(parent);
        }
        String stupic = (String) p.get("stupic");
        if (stupic != null && !stupic.isEmpty()) {
            s.put("face_pic", stupic);
        }
        s.put("parentList", parents);
        return null;
    }

    private Object upload(Map<String, Object> p, HttpExchange exchange) throws ApiError {
        String uid = p.containsKey("uid") ? (String) p.get("uid") : exchange.getRequestHeaders().getFirst("uid");
        String token = p.containsKey("token") ? (String) p.get("token") : exchange.getRequestHeaders().getFirst("token");
        JSONObject s = student(uid);
        if (s == null || token == null || !token.equals(s.getString("token"))) {
            throw new ApiError(401, "未登录");
        }
        if (!(p.get("filedata") instanceof byte[])) {
            throw new ApiError(400, "没有文件");
        }
        String filename = (String) p.get("filedata.filename");
        String id = String.valueOf(nextId++);
        String name = "u" + id + (filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "");
        files.put(name, (byte[]) p.get("filedata"));
        JSONObject data = new JSONObject(true);
        data.put("url", filesUrl() + name);
        data.put("id", id);
        return data;
    }

    /** Today's courses with their leave and finished marks; open=true keeps those still open to leave. */
    private JSONArray courses(JSONObject s, boolean open) {
        JSONArray list = new JSONArray();
        long now = Instant.now().getEpochSecond();
        for (Object o : s.getJSONArray("courses")) {
            JSONObject course = (JSONObject) ((JSONObject) o).clone();
            boolean onLeave = leaves(s).contains(course.getString("courseid"));
            boolean ended = todayAt(course.getString("endtime")) <= now;
            course.put("qjstatus", onLeave ? "已请假" : "未请假");
            course.put("kcstatus", ended ? "已结束" : "未结束");
            if (!open || (!onLeave && !ended)) {
                list.add(course);
            }
        }
        return list;
    }

    private JSONArray leaves(JSONObject s) {
        if (!s.containsKey("leaves")) {
            s.put("leaves", new JSONArray());
        }
        return s.getJSONArray("leaves");
    }

    /** Sets each field the request gives a value for. */
    private void saveSafeschool(JSONObject s, Map<String, Object> p) throws ApiError {
        JSONObject record = s.getJSONObject("safeschool");
        if (!record.getString("id").equals(p.get("id"))) {
            throw new ApiError(404, "记录不存在");
        }
        for (String key : new String[]{"leave_type", "late_remarks", "parent_arrive_status", "lock_status"}) {
            String value = (String) p.get(key);
            if (value != null && !value.isEmpty()) {
                record.put(key, value);
            }
        }
        String expect = (String) p.get("expect_time");
        if (expect != null && !expect.isEmpty()) {
            try {
                LocalDateTime time = LocalDateTime.parse(expect, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                record.put("expect_time", String.valueOf(time.atZone(ZoneId.systemDefault()).toEpochSecond()));
            } catch (RuntimeException e) {
                throw new ApiError(400, "时间格式错误");
            }
        }
    }

    /** A gate scan: the first one of the day lets the student in; a later one lets a student with a way home leave. */
    private void check(JSONObject s, Map<String, Object> p) throws ApiError {
        if (!s.getString("school_id").equals(p.get("xid"))) {
            throw new ApiError(400, "不是本校学生");
        }
        JSONObject record = s.getJSONObject("safeschool");
        String now = String.valueOf(Instant.now().getEpochSecond());
        if (!"1".equals(record.getString("go_status"))) {
            record.put("go_status", "1");
            record.put("go_time", now);
            record.put("go_pic", p.get("user_pic"));
        } else if (!text(record, "leave_type").isEmpty() && "3".equals(record.getString("leave_status"))) {
            if ("1".equals(record.getString("lock_status"))) {
                throw new ApiError(403, "已锁住，不能离校");
            }
            record.put("leave_status", "1");
            record.put("leave_time", now);
        } else {
            throw new ApiError(400, "学生已在校");
        }
    }

    private void checkPassword(JSONObject s, String password) throws ApiError {
        if (password == null || !password.equals(s.getString("word_pass"))) {
            throw new ApiError(400, "口令错误");
        }
    }

    private JSONObject student(Map<String, Object> p) throws ApiError {
        JSONObject s = student(text(p, "uid"));
        if (s == null) {
            throw new ApiError(404, "学生不存在");
        }
        return s;
    }

    private JSONObject byMobile(String mobile) throws ApiError {
        for (Object s : state.getJSONArray("students")) {
            if (mobile.equals(((JSONObject) s).getString("mobile"))) {
                return (JSONObject) s;
            }
        }
        throw new ApiError(404, "该手机号未登记");
    }

    private JSONObject sessionStudent(HttpExchange exchange) throws ApiError {
        String uid = sessions.get(sessionId(exchange));
        if (uid == null) {
            throw new ApiError(401, "未登录");
        }
        return student(uid);
    }

    private static String sessionId(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("SESSION=([0-9a-f]+)").matcher(cookie == null ? "" : cookie);
        return m.find() ? m.group(1) : "";
    }

    private static String text(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value instanceof String ? (String) value : "";
    }

    private static long todayAt(String hhmm) {
        return LocalDate.now().atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The request's form fields: url-encoded, or multipart, where a file part's bytes stand under its name. */
    private static Map<String, Object> params(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, Object> params = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            int start = raw.indexOf(boundary);
            while (start >= 0) {
                int headerStart = start + boundary.length() + 2;
                int next = raw.indexOf("\r\n" + boundary, headerStart);
                int headerEnd = raw.indexOf("\r\n\r\n", headerStart);
                if (next < 0 || headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = raw.substring(headerStart, headerEnd);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                byte[] value = new byte[next - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                if (name.find()) {
                    if (filename.find()) {
                        params.put(name.group(1), value);
                        params.put(name.group(1) + ".filename", filename.group(1));
                    } else {
                        params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                    }
                }
                start = next + 2;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "image/png", content);
    }

    private static void send(HttpExchange exchange, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A small solid picture, served as the policy's image and the seeded photos. */
    private static byte[] picture(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
