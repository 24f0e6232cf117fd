/*
 * Stand-in for the app's two servers, host side, for tests and runs only: the member server
 * (the "TMS" member API: verification codes, register, login, member info, edit, password,
 * daily sign-in points, dashboards list, orders) and the feedback server (file uploads,
 * feedback submissions, stored feedback images). The real servers are not reachable here.
 *
 * Paths: member API /TMS/app.do, /app.do and /ServiceTMS/app.do (one API under three spellings);
 * feedback API /ocbs/app.do and /ocbs/upload.do; stored uploads under /upload/feedback/<name>.
 * Requests are "?v=2&cmd=<n>&params=<cipher>", the cipher being libtelmeno's encryptV2
 * (stubs/native/telmeno.c), decoded here by the same rule. Answers are JSON with a "status":
 * 0 ok, 3 parameters missing or undecodable, 4 check failed (an unpaid order), 100 verification
 * code not issued (or already used), 101 account exists, 103 no such account, 104 wrong
 * password, 105 already signed in today.
 *
 * Member commands: 100 issue a code {code}; 101 register {account,password,code};
 * 102 login {account,password,code}; 103 member info {name,sex,address,points}; 104 edit
 * {name,sex,address}; 105 change password {password,newPassword}; 106 daily sign-in
 * {bonusPoints = new total}; 107 dashboards {condition 1 owned, 0 store} -> {data:[{id,name,
 * price,dashboardType,owned}]}; 109 create order -> {orderId}; 111 pay with points (status 4
 * unless setOrdersPaid(true)); 112 adapter report {sn,deviceName,deviceMac,firmware,vin}.
 * Feedback: 201 submission (status 3 while a test's own setFeedbackRefused(true) holds);
 * upload.do multipart (fields + part "file") -> {name}; 202 the threads sent with a phone's tag
 * {appId} -> {data:[{id,content,createTime,unread}]}, newest first, a thread's id being its
 * submission's place from 1; 203 one thread's chat {appId,id} ->
 * {data:{chats:[{content,files,direction,createTime,afterSalesRole,afterSalesEmployeeNo}]}}: the
 * text (direction 0), each uploaded photo (content "", files its name), then support's replies
 * (direction 1); it counts the replies read. Replies come only from addReply, a test's or a run's
 * own call. 202 and 203 are numbered as 112 was: the app's code names no number for these
 * calls, so they take the next free ones after the API's last known command (201, as 111).
 *
 * The app's URLs name hosts that do not resolve; start() points this JVM's http.proxyHost and
 * http.proxyPort at the stand-in, stop() clears them again.
 */
package telmeno.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ServerStandIn {

    /** Points added by one daily sign-in. */
    public static final int SIGN_IN_POINTS = 10;

    /** One registered account. */
    public static class Member {
        public String password;
        public String name = "";
        public int sex = 2;
        public String address = "";
        public int points;
        public LocalDate lastSignIn;
        public final List<Integer> owned = new ArrayList<>();
    }

    /** One dashboard of the store. */
    public static class Dashboard {
        public final int id;
        public final String name;
        public final int price;
        public final int dashboardType;

        Dashboard(int id, String name, int price, int dashboardType) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.dashboardType = dashboardType;
        }
    }

    /** One order (cmd 109). */
    public static class Order {
        public final int id;
        public final String account;
        public final int goodsId;
        public final int totalPrice;
        public boolean paid;

        Order(int id, String account, int goodsId, int totalPrice) {
            this.id = id;
            this.account = account;
            this.goodsId = goodsId;
            this.totalPrice = totalPrice;
        }
    }

    /** One file received by /ocbs/upload.do: its form fields and bytes. */
    public static class Upload {
        public final String name;
        public final Map<String, String> fields;
        public final byte[] data;

        Upload(String name, Map<String, String> fields, byte[] data) {
            this.name = name;
            this.fields = fields;
            this.data = data;
        }
    }

    private static final String KEY = "telmeno-params-2";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    private final List<String> issuedCodes = new ArrayList<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final List<Dashboard> dashboards = new ArrayList<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> deviceReports = new ArrayList<>();
    private final List<Long> feedbackTimes = new ArrayList<>();
    private final Map<Integer, List<Answer>> replies = new HashMap<>();
    private final Set<Integer> unread = new HashSet<>();
    private boolean ordersPaid;
    private boolean feedbackRefused;
    private int nextOrderId = 1;

    private ServerStandIn() throws IOException {
        // The member dashboard every new account owns, and one to buy with points.
        dashboards.add(new Dashboard(1, "Member dashboard", 0, 3));
        dashboards.add(new Dashboard(2, "Premium dashboard", 50, 4));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler member = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, member(exchange));
            }
        };
        server.createContext("/TMS/app.do", member);
        server.createContext("/app.do", member);
        server.createContext("/ServiceTMS/app.do", member);
        server.createContext("/ocbs/app.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, feedback(exchange));
            }
        });
        server.createContext("/ocbs/upload.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, upload(exchange));
            }
        });
        server.createContext("/upload/feedback/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                storedFile(exchange);
            }
        });
    }

    /** Starts on 127.0.0.1 at a free port and points this JVM's HTTP proxy settings at it. */
    public static ServerStandIn start() throws IOException {
        ServerStandIn standIn = new ServerStandIn();
        standIn.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
        return standIn;
    }

    /** Stops the server and clears the proxy settings. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- accessors for tests ----

    /** Billing stand-in: while false (the default) paying an order (cmd 111) answers status 4. */
    public synchronized void setOrdersPaid(boolean paid) {
        ordersPaid = paid;
    }

    /** While true, feedback submissions (201) are answered with status 3 and not kept. */
    public synchronized void setFeedbackRefused(boolean refused) {
        feedbackRefused = refused;
    }

    /** The last verification code issued (cmd 100) and not used yet, or null. */
    public synchronized String lastIssuedCode() {
        return issuedCodes.isEmpty() ? null : issuedCodes.get(issuedCodes.size() - 1);
    }

    /** The account as registered, or null. */
    public synchronized Member getMember(String account) {
        return members.get(account);
    }

    /** Registers an account directly; {@code password} as the app sends it (already encrypted). */
    public synchronized Member addMember(String account, String password) {
        Member member = newMember(password);
        members.put(account, member);
        return member;
    }

    public synchronized List<Order> getOrders() {
        return new ArrayList<>(orders.values());
    }

    /** Files received by /ocbs/upload.do, by the name the server gave them. */
    public synchronized Map<String, Upload> getUploads() {
        return new LinkedHashMap<>(uploads);
    }

    /** Feedback submissions (cmd 201), decoded. */
    public synchronized List<JsonObject> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Support's reply to thread {@code id} (feedback cmd 202); unread until the app fetches the chat (203). */
    public synchronized void addReply(int id, String content) {
        replies.computeIfAbsent(id, k -> new ArrayList<>()).add(chat(content, "", 1, System.currentTimeMillis())
                .put("afterSalesRole", 0).put("afterSalesEmployeeNo", "1001"));
        unread.add(id);
    }

    /** Adapter reports (member cmd 112), decoded. */
    public synchronized List<JsonObject> getDeviceReports() {
        return new ArrayList<>(deviceReports);
    }

    // ---- member API ----

    private synchronized Object member(HttpExchange exchange) {
        Map<String, String> query = query(exchange);
        int cmd = parseInt(query.get("cmd"));
        if (cmd == 100) {
            String code = String.format("%04d", random.nextInt(10000));
            issuedCodes.add(code);
            return ok().put("code", code);
        }
        JsonObject p = decode(query.get("params"));
        if (cmd == 112 && p != null) {
            deviceReports.add(p);
            return ok();
        }
        if (p == null || !p.has("account")) {
            return status(3);
        }
        String account = p.get("account").getAsString();
        Member member = members.get(account);
        switch (cmd) {
            case 101:
            case 102: {
                if (!p.has("password") || !p.has("code")) {
                    return status(3);
                }
                if (!issuedCodes.remove(p.get("code").getAsString())) {
                    return status(100);
                }
                String password = p.get("password").getAsString();
                if (cmd == 101) {
                    if (member != null) {
                        return status(101);
                    }
                    members.put(account, newMember(password));
                    return ok();
                }
                if (member == null) {
                    return status(103);
                }
                return member.password.equals(password) ? ok() : status(104);
            }
            case 103:
                if (member == null) {
                    return status(103);
                }
                return ok().put("name", member.name).put("sex", member.sex).put("address", member.address)
                        .put("points", member.points);
            case 104:
                if (member == null) {
                    return status(103);
                }
                if (p.has("name")) member.name = p.get("name").getAsString();
                if (p.has("sex")) member.sex = p.get("sex").getAsInt();
                if (p.has("address")) member.address = p.get("address").getAsString();
                return ok();
            case 105:
                if (member == null) {
                    return status(103);
                }
                if (!p.has("password") || !p.has("newPassword")) {
                    return status(3);
                }
                if (!member.password.equals(p.get("password").getAsString())) {
                    return status(104);
                }
                member.password = p.get("newPassword").getAsString();
                return ok();
            case 106:
                if (member == null) {
                    return status(103);
                }
                if (LocalDate.now().equals(member.lastSignIn)) {
                    return status(105);
                }
                member.lastSignIn = LocalDate.now();
                member.points += SIGN_IN_POINTS;
                return ok().put("bonusPoints", member.points);
            case 107: {
                if (member == null) {
                    return status(103);
                }
                boolean ownedOnly = p.has("condition") && p.get("condition").getAsInt() == 1;
                List<Map<String, Object>> data = new ArrayList<>();
                for (Dashboard d : dashboards) {
                    boolean owned = member.owned.contains(d.id);
                    if (ownedOnly && !owned) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", d.id);
                    row.put("name", d.name);
                    row.put("price", d.price);
                    row.put("dashboardType", d.dashboardType);
                    row.put("owned", owned);
                    data.add(row);
                }
                return ok().put("data", data);
            }
            case 109: {
                if (member == null) {
                    return status(103);
                }
                if (!p.has("goodsId") || !p.has("totalPrice")) {
                    return status(3);
                }
                Order order = new Order(nextOrderId++, account, p.get("goodsId").getAsInt(),
                        p.get("totalPrice").getAsInt());
                orders.put(order.id, order);
                return ok().put("orderId", order.id);
            }
            case 111: {
                if (member == null) {
                    return status(103);
                }
                Order order = p.has("id") ? orders.get(p.get("id").getAsInt()) : null;
                if (order == null || !order.account.equals(account)) {
                    return status(3);
                }
                if (!ordersPaid || member.points < order.totalPrice) {
                    return status(4);
                }
                if (!order.paid) {
                    order.paid = true;
                    member.points -= order.totalPrice;
                    if (!member.owned.contains(order.goodsId)) {
                        member.owned.add(order.goodsId);
                    }
                }
                return ok();
            }
            default:
                return status(3);
        }
    }

    private Member newMember(String password) {
        Member member = new Member();
        member.password = password;
        member.owned.add(dashboards.get(0).id);
        return member;
    }

    // ---- feedback API ----

    private synchronized Object feedback(HttpExchange exchange) {
        Map<String, String> query = query(exchange);
        JsonObject p = decode(query.get("params"));
        int cmd = parseInt(query.get("cmd"));
        if (cmd == 201 && feedbackRefused) {
            return status(3);
        }
        if (cmd == 201 && p != null) {
            feedbacks.add(p);
            feedbackTimes.add(System.currentTimeMillis());
            return ok();
        }
        if (p == null || !p.has("appId")) {
            return status(3);
        }
        String appId = p.get("appId").getAsString();
        if (cmd == 202) {
            List<Answer> data = new ArrayList<>();
            for (int id = feedbacks.size(); id >= 1; id--) {
                if (sentBy(id, appId)) {
                    data.add(new Answer().put("id", id).put("content", feedbacks.get(id - 1).get("content").getAsString())
                            .put("createTime", feedbackTimes.get(id - 1)).put("unread", unread.contains(id)));
                }
            }
            return ok().put("data", data);
        }
        int id = p.has("id") ? p.get("id").getAsInt() : 0;
        if (cmd != 203 || !sentBy(id, appId)) {
            return status(3);
        }
        JsonObject feedback = feedbacks.get(id - 1);
        List<Answer> chats = new ArrayList<>();
        chats.add(chat(feedback.get("content").getAsString(), "", 0, feedbackTimes.get(id - 1)));
        for (String photo : feedback.has("photos") ? feedback.get("photos").getAsString().split("\\|") : new String[0]) {
            if (!photo.isEmpty()) {
                chats.add(chat("", photo, 0, feedbackTimes.get(id - 1)));
            }
        }
        chats.addAll(replies.getOrDefault(id, Collections.<Answer>emptyList()));
        unread.remove(id);
        return ok().put("data", new Answer().put("chats", chats));
    }

    /** Whether feedback thread {@code id} was sent with the phone tag {@code appId}. */
    private boolean sentBy(int id, String appId) {
        return id >= 1 && id <= feedbacks.size() && feedbacks.get(id - 1).has("appId")
                && appId.equals(feedbacks.get(id - 1).get("appId").getAsString());
    }

    private static Answer chat(String content, String files, int direction, long createTime) {
        return new Answer().put("content", content).put("files", files).put("direction", direction)
                .put("createTime", createTime);
    }

    private Object upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return status(3);
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int partStart = start + boundary.length + 2; // past "\r\n" (or "--" at the end)
            int next = indexOf(body, boundary, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // the "\r\n" before the boundary
            byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                file = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        if (file == null) {
            return status(3);
        }
        synchronized (this) {
            String base = fields.containsKey("fileName") ? fields.get("fileName") : "upload";
            String suffix = fields.containsKey("fileSuffix") ? "." + fields.get("fileSuffix") : "";
            String stored = base + suffix;
            for (int n = 1; uploads.containsKey(stored); n++) {
                stored = base + "-" + n + suffix;
            }
            uploads.put(stored, new Upload(stored, Collections.unmodifiableMap(fields), file));
            return ok().put("name", stored);
        }
    }

    private void storedFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Upload upload;
        synchronized (this) {
            upload = uploads.get(path.substring(path.lastIndexOf('/') + 1));
        }
        if (upload == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, upload.data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(upload.data);
            out.close();
        }
        exchange.close();
    }

    // ---- plumbing ----

    /** A JSON answer being built: {"status":...} plus fields. */
    private static final class Answer extends LinkedHashMap<String, Object> {
        @Override
        public Answer put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }

    private static Answer status(int status) {
        Answer answer = new Answer();
        answer.put("status", status);
        return answer;
    }

    private static Answer ok() {
        return status(0);
    }

    private void answer(HttpExchange exchange, Object json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        exchange.close();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq < 0) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                } else {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (Exception e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    /** Decodes libtelmeno's encryptV2 (see stubs/native/telmeno.c) and parses the JSON, or null. */
    static JsonObject decode(String cipher) {
        if (cipher == null || cipher.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[cipher.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(cipher.charAt(2 * i), 16);
            int lo = Character.digit(cipher.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            int key = (KEY.charAt(i % 16) ^ ((i * 31) & 0xFF)) & 0xFF;
            bytes[i] = (byte) (((hi << 4) | lo) ^ key);
        }
        try {
            JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = headers.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        return end < 0 ? null : headers.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
