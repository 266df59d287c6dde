package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in of the app's backend server, which can't be had: a small HTTP server on loopback that
 * answers the endpoints the app calls, with state in memory (see {@link Store}) and reference
 * content that the backend's operators would enter read from {@code stubs/server/standin/data.json}
 * (relative to the working directory, else from the class path as {@code standin/data.json}), with
 * the pictures it names in {@code images/} beside it.
 * <p>
 * The core routes by path, parses requests, answers JSON and checks sessions; each area of the
 * app registers its own routes in its own class (listed in {@link #AREAS}, loaded when present).
 * Unknown paths are logged and answered HTTP 404.
 * <p>
 * Alone: {@code java -cp <test class path> standin.StandInServer [port]} (default 8686, the app's
 * default {@code ApiConfig} address). In tests: {@code new StandInServer().start(0)}, then
 * {@code System.setProperty("midelix.api.url", "http://127.0.0.1:" + server.port())}.
 */
public final class StandInServer {

    /** One class a part of the app, each with a constructor taking this server. */
    static final String[] AREAS = {"UserApi", "RecordApi", "StatisticsApi", "ConsultApi",
            "LiveKnowledgeApi", "MineApi", "OldApi", "CounselorApi"};

    /** Answers a request. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** Answers a request of a logged-in user. */
    public interface UserHandler {
        Reply handle(Request req, Store.User user) throws Exception;
    }

    public final Store store = new Store();
    /** The reference content of data.json. */
    public final JSONObject data;
    /** When this server was made, epoch seconds; the data file's times count from it. */
    public final long startedAt = Store.now();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> shippedImages = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private final AtomicInteger serving = new AtomicInteger();
    private volatile long lastAnswered;

    public StandInServer() {
        data = loadData();
        for (String area : AREAS) {
            try {
                Class.forName("standin." + area).getConstructor(StandInServer.class).newInstance(this);
            } catch (ClassNotFoundException e) {
                log("area not written yet: " + area);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("area " + area, e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        log("serving on http://127.0.0.1:" + server.port() + " (Ctrl-C stops)");
    }

    // ------------------------------------------------------------------ lifecycle

    /** Binds 127.0.0.1 on the port (0 = any free one) and starts answering. */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** Waits, at most 5 s, until no request has been in hand for the given time. */
    public void awaitQuiet(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (serving.get() > 0 || System.currentTimeMillis() - lastAnswered < millis)) {
            Thread.sleep(20);
        }
    }

    // ------------------------------------------------------------------ test-facing reads

    /** The SMS code last sent to the phone and not used yet, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** An operator's setting: the phone's account must bind WeChat before a phone login (login status 8). */
    public void requireWeChat(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            (u != null ? u : store.addUser(phone, "")).mustBindWeChat = true;
        }
    }

    // ------------------------------------------------------------------ routes

    /** A route anyone may call, for every method. */
    public void open(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /** A route for a logged-in user; without a valid token it answers status 9 (session invalid). */
    public void user(String path, UserHandler handler) {
        user(path, 9, handler);
    }

    /**
     * A route for a logged-in user that answers the given status when the token is missing or
     * unknown, and -1 when it was issued to an account that no longer exists.
     */
    public void user(String path, int invalidStatus, UserHandler handler) {
        String msg = invalidStatus == -1 ? "用户不存在" : "登录已失效，请重新登录";
        open(path, req -> {
            Store.User u = req.user();
            if (u == null && store.tokens.containsKey(req.token())) {
                return Reply.status(-1, "用户不存在");
            }
            return u == null ? Reply.status(invalidStatus, msg) : handler.handle(req, u);
        });
    }

    /** The id under which the store serves a picture shipped in images/ beside data.json (a PNG), kept once. */
    public int image(String fileName) {
        Integer id = shippedImages.get(fileName);
        if (id == null) {
            id = store.addImage("image/png", shippedFile("images/" + fileName)).id;
            shippedImages.put(fileName, id);
        }
        return id;
    }

    /** A list of the reference content, [] when data.json has none under that key. */
    public JSONArray dataList(String key) {
        JSONArray list = data.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange exchange) throws IOException {
        serving.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswered = System.currentTimeMillis();
            serving.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        String what = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            Request req = new Request(exchange, store);
            Handler handler = routes.get(req.path);
            if (handler == null) {
                log("404 no such endpoint: " + what);
                reply = Reply.notFound();
            } else {
                synchronized (store) {
                    reply = handler.handle(req);
                }
                log(cut(what + " " + req.params + (req.files.isEmpty() ? "" : " files " + req.files.keySet()))
                        + " -> " + cut(reply.toString()));
            }
        } catch (Exception e) {
            log("failed: " + what);
            e.printStackTrace(System.out);
            reply = Reply.status(0, "服务器错误: " + e);
        }
        byte[] bytes = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static String cut(String s) {
        return s.length() > 400 ? s.substring(0, 400) + "..." : s;
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    private static JSONObject loadData() {
        return JSON.parseObject(new String(shippedFile("data.json"), StandardCharsets.UTF_8));
    }

    /** A file shipped with the server: stubs/server/standin/<name> in the working directory, else standin/<name> on the class path. */
    private static byte[] shippedFile(String name) {
        try {
            Path file = Paths.get("stubs", "server", "standin").resolve(name);
            if (Files.exists(file)) {
                return Files.readAllBytes(file);
            }
            try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
                if (in == null) {
                    throw new IllegalStateException("no " + file.toAbsolutePath() + " and no standin/" + name + " on the class path");
                }
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
