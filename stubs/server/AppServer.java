/*
 * Stand-in for the app's server, which cannot be had here. It keeps its data in memory,
 * loaded at start from seed.txt, and computes each answer from that data and what the app
 * sends (form-encoded POSTs in, {"code","message","data"} JSON out).
 * Run: java stubs/server/AppServer.java <port, 0 = any> [seed file, default stubs/server/seed.txt]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final List<Map<String, String>> comments = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> spentCards = ConcurrentHashMap.newKeySet();
    public final Map<String, String> cards = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> piles = new ConcurrentHashMap<>();
    public final List<String> loweredLocks = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> refunds = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Map<String, String>> stations = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> ads = new LinkedHashMap<>();
    private final List<Map<String, String>> labels = new ArrayList<>();
    private final AtomicInteger lastCommentId = new AtomicInteger();
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        AppServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.txt");
        System.out.println("AppServer listening on 127.0.0.1:" + s.port());
    }

    public static AppServer start(int port, String seedPath) throws IOException {
        AppServer s = new AppServer();
        s.load(seedPath);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private AppServer() {
        routes.put("/user/login", this::login);
        routes.put("/ad/list", f -> ok("", new LinkedHashMap<>(ads)));
        routes.put("/station/list", this::stationList);
        routes.put("/comment/list", this::commentList);
        routes.put("/comment/labels", f -> ok("", Map.of("labels", labels)));
        routes.put("/comment/save", this::commentSave);
        routes.put("/feedback/save", this::feedbackSave);
        routes.put("/user/carNo", this::setCarNo);
        routes.put("/pile/status", this::pileStatus);
        routes.put("/pile/lockDown", this::lockDown);
        routes.put("/coupon/cardRecharge", this::cardRecharge);
        routes.put("/account/refund", this::refund);
        routes.put("/client/crashRecord.do", this::crashRecord);
    }

    private void load(String seedPath) throws IOException {
        for (String kind : List.of("banners", "promotes", "games")) ads.put(kind, new ArrayList<>());
        for (String line : Files.readAllLines(Paths.get(seedPath), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user": users.put(f[1], bean(f, 1, "id", "phone", "password", "nickName", "headImage", "balance", "carNo")); break;
                case "station": stations.put(f[1], bean(f, 1, "id", "name", "address", "longitude", "latitude", "cityCode")); break;
                case "pile": piles.put(f[1], bean(f, 1, "pileNumber", "stationId", "status", "isNeedDownLock")); break;
                case "card": cards.put(f[1], f[2]); break;
                case "ad": ads.get(f[1]).add(bean(f, 2, "title", "url", "imageUrl", "advPositionId")); break;
                case "label": labels.add(bean(f, 1, "id", "name")); break;
                case "comment": {
                    Map<String, String> c = bean(f, 1, "id", "stationId", "userId", "score", "labels", "content", "createTime");
                    Map<String, String> u = users.get(c.get("userId"));
                    c.put("userName", u.get("nickName"));
                    c.put("headImage", u.get("headImage"));
                    comments.add(c);
                    lastCommentId.incrementAndGet();
                    break;
                }
                default: throw new IOException("Unknown seed line: " + line);
            }
        }
    }

    private static Map<String, String> bean(String[] fields, int from, String... keys) {
        Map<String, String> m = Collections.synchronizedMap(new LinkedHashMap<>());
        for (int i = 0; i < keys.length; i++) m.put(keys[i], fields[from + i]);
        return m;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Function<Map<String, String>, Map<String, Object>> route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            Map<String, Object> answer = expired(form) ? loginExpired() : route.apply(form);
            byte[] body = json(new StringBuilder(), answer).toString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return form;
    }

    private boolean expired(Map<String, String> form) {
        for (String key : List.of("userId", "accountId"))
            if (form.containsKey(key) && !users.containsKey(form.get(key))) return true;
        return false;
    }

    private static Map<String, Object> answer(int code, String message, Map<String, ?> data) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("code", code);
        a.put("message", message);
        a.put("data", data);
        return a;
    }

    private static Map<String, Object> ok(String message, Map<String, ?> data) {
        return answer(100, message, data);
    }

    private static Map<String, Object> loginExpired() {
        return answer(102, "登录已失效，请重新登录", Map.of());
    }

    private static Map<String, Object> fail(String message) {
        return answer(101, message, Map.of());
    }

    /** Writes maps, collections and numbers as JSON; anything else as a JSON string. */
    private static StringBuilder json(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                json(sb.append(sep), String.valueOf(e.getKey())).append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            return sb.append('}');
        }
        if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                json(sb.append(sep), o);
                sep = ",";
            }
            return sb.append(']');
        }
        if (v instanceof Number) return sb.append(v);
        sb.append('"');
        for (char c : String.valueOf(v).toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"');
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.getOrDefault(k, ""));
        return m;
    }

    private static String param(Map<String, String> form, String key) {
        return form.getOrDefault(key, "").trim();
    }

    private static int intParam(Map<String, String> form, String key, int fallback) {
        try {
            return Integer.parseInt(param(form, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- paths ----

    private Map<String, Object> login(Map<String, String> f) {
        String phone = param(f, "phone"), password = param(f, "password");
        if (phone.isEmpty() || password.isEmpty()) return fail("请输入手机号和密码");
        for (Map<String, String> u : users.values())
            if (u.get("phone").equals(phone) && u.get("password").equals(password))
                return ok("登录成功", Map.of("user", pick(u, "id", "phone", "nickName", "headImage", "balance", "carNo")));
        return fail("手机号或密码错误");
    }

    private Map<String, Object> stationList(Map<String, String> f) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : stations.values())
            if (s.get("cityCode").equals(param(f, "cityCode"))) list.add(pick(s, "id", "name", "address", "longitude", "latitude", "cityCode"));
        return ok("", Map.of("stations", list));
    }

    private Map<String, Object> commentList(Map<String, String> f) {
        String stationId = param(f, "stationId");
        if (!stations.containsKey(stationId)) return fail("站点不存在");
        List<Map<String, String>> all = new ArrayList<>();
        synchronized (comments) {
            for (Map<String, String> c : comments) if (c.get("stationId").equals(stationId)) all.add(c);
        }
        Collections.reverse(all); // later-added first among equal times
        all.sort(Comparator.comparing((Map<String, String> c) -> c.get("createTime")).reversed());
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> c : all)
            for (String label : c.get("labels").split(","))
                if (!label.isBlank()) counts.merge(label.trim(), 1, Integer::sum);
        List<Map<String, String>> labelList = new ArrayList<>();
        counts.forEach((name, count) -> labelList.add(bean(new String[] {name, String.valueOf(count)}, 0, "name", "count")));
        int size = Math.max(1, intParam(f, "pageSize", 10)), from = (Math.max(1, intParam(f, "page", 1)) - 1) * size;
        List<Map<String, String>> page = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++)
            page.add(pick(all.get(i), "id", "userName", "headImage", "score", "labels", "content", "createTime"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("comments", page);
        data.put("labels", labelList);
        data.put("total", String.valueOf(all.size()));
        return ok("", data);
    }

    private Map<String, Object> commentSave(Map<String, String> f) {
        Map<String, String> user = users.get(param(f, "userId"));
        if (user == null) return loginExpired();
        if (!stations.containsKey(param(f, "stationId"))) return fail("站点不存在");
        int score = intParam(f, "score", 0);
        if (score < 1 || score > 5) return fail("请选择1-5分的评分");
        Map<String, String> c = Collections.synchronizedMap(new LinkedHashMap<>());
        c.put("id", "c" + lastCommentId.incrementAndGet());
        c.put("stationId", param(f, "stationId"));
        c.put("userId", user.get("id"));
        c.put("userName", user.get("nickName"));
        c.put("headImage", user.get("headImage"));
        c.put("score", String.valueOf(score));
        c.put("labels", param(f, "labels"));
        c.put("content", f.getOrDefault("content", ""));
        c.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        comments.add(c);
        return ok("评价成功", Map.of());
    }

    private Map<String, Object> feedbackSave(Map<String, String> f) {
        if (param(f, "content").isEmpty()) return fail("请填写反馈内容");
        feedbacks.add(f);
        System.out.println("feedback: " + f);
        return ok("反馈成功", Map.of());
    }

    private Map<String, Object> setCarNo(Map<String, String> f) {
        Map<String, String> user = users.get(param(f, "userId"));
        if (user == null) return loginExpired();
        if (param(f, "carNo").isEmpty()) return fail("请输入车牌号");
        user.put("carNo", param(f, "carNo"));
        return ok("设置成功", Map.of());
    }

    private Map<String, Object> pileStatus(Map<String, String> f) {
        Map<String, String> pile = piles.get(param(f, "pileNo"));
        if (pile == null) return fail("电桩不存在");
        return ok("", Map.of("pile", pick(pile, "pileNumber", "stationId", "status", "isNeedDownLock")));
    }

    private Map<String, Object> lockDown(Map<String, String> f) {
        Map<String, String> pile = piles.get(param(f, "pileNo"));
        if (pile == null) return fail("电桩不存在");
        if (!"1".equals(pile.get("isNeedDownLock"))) return fail("该桩没有地锁");
        loweredLocks.add(pile.get("pileNumber"));
        return ok("地锁已打开", Map.of());
    }

    private Map<String, Object> cardRecharge(Map<String, String> f) {
        Map<String, String> user = users.get(param(f, "accountId"));
        if (user == null) return loginExpired();
        String key = param(f, "cardKey"), amount = cards.get(key);
        if (amount == null) return fail("充值卡密码错误");
        if (!spentCards.add(key)) return fail("该充值卡已被使用");
        synchronized (user) {
            BigDecimal balance = new BigDecimal(user.get("balance")).add(new BigDecimal(amount));
            user.put("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return ok("充值成功，到账" + amount + "元", Map.of("balance", user.get("balance")));
        }
    }

    private Map<String, Object> refund(Map<String, String> f) {
        Map<String, String> user = users.get(param(f, "userId"));
        if (user == null) return loginExpired();
        BigDecimal amount;
        try {
            amount = new BigDecimal(param(f, "amount"));
        } catch (NumberFormatException e) {
            return fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0) return fail("请输入正确的提现金额");
        synchronized (user) {
            BigDecimal balance = new BigDecimal(user.get("balance"));
            if (amount.compareTo(balance) > 0) return fail("提现金额超过账户余额");
            user.put("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            refunds.add(f);
            return ok("提现申请已提交", Map.of("balance", user.get("balance")));
        }
    }

    private Map<String, Object> crashRecord(Map<String, String> f) {
        crashReports.add(f);
        System.out.println("crash report: " + f);
        return ok("", Map.of());
    }
}
