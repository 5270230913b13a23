// Stand-in for the app's server (https://m.cargoboard.example/), written from this project's calls:
// /cgi-bin/alogin (login, logout, the counts poll) and /sim.apk. JDK only; for tests, not shipped.
package cargoboard.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CargoBoardServer {
    /** One request as received: method, path (without query), body, and the headers the app sets. */
    public record Request(String method, String path, String body, String cookie, String userAgent, String phSerial) {}

    private static final class Account {
        String pass; int[] counts = new int[10]; boolean ended;
        Account(String pass) { this.pass = pass; }
    }

    private static CargoBoardServer instance;
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // key -> user
    private final Map<String, String> sessionPass = new HashMap<>(); // key -> the password it was opened with
    private final List<Request> requests = new ArrayList<>();
    private String latestVersion = "0";
    private byte[] apk = latestVersion.getBytes(StandardCharsets.UTF_8);
    private final HttpsServer server;
    private final ExecutorService pool;

    /** Starts the server once per JVM (127.0.0.1:443) and returns it; later calls return the running one. */
    public static synchronized CargoBoardServer start() throws Exception {
        if (instance == null) instance = new CargoBoardServer();
        return instance;
    }

    /** Stops the running server (if any); a later start() makes a fresh one. */
    public static synchronized void stop() {
        if (instance == null) return;
        instance.server.stop(0);
        instance.pool.shutdownNow();
        instance = null;
    }

    private CargoBoardServer() throws Exception {
        loadAccounts(Path.of(System.getProperty("cargoboard.server.data", "stubs/server/accounts.txt")));
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) throw new IllegalStateException("javax.net.ssl.trustStore is not set");
        try (InputStream in = new FileInputStream(store)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "cargoboard-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts it: start from a daemon thread.
        Thread starter = new Thread(server::start, "cargoboard-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private void loadAccounts(Path file) throws IOException {
        if (!Files.exists(file)) return;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] w = line.trim().split("\\s+");
            if (w.length < 2 || w[0].startsWith("#")) continue;
            Account a = new Account(w[1]);
            for (int i = 2; i < w.length; i++) {
                if (w[i].equals("ended")) a.ended = true; else if (i - 2 < 10) a.counts[i - 2] = Integer.parseInt(w[i]);
            }
            accounts.put(w[0], a);
        }
    }

    // ---- a test's own changes and read-outs ----
    public synchronized void addAccount(String user, String pass) { accounts.put(user, new Account(pass)); }
    public synchronized void setCounts(String user, int... counts) {
        int[] c = account(user).counts;
        java.util.Arrays.fill(c, 0);
        System.arraycopy(counts, 0, c, 0, Math.min(10, counts.length));
    }
    public synchronized void endAccount(String user) { account(user).ended = true; }
    /** A new password: sessions opened with the old one get userpass. */
    public synchronized void setPassword(String user, String pass) { account(user).pass = pass; }
    public synchronized void setLatestVersion(String version, byte[] apk) { latestVersion = version; this.apk = apk.clone(); }
    public synchronized List<Request> requests() { return List.copyOf(requests); }
    /** The newest live session key of the user, or null. */
    public synchronized String sessionOf(String user) {
        String found = null;
        for (Map.Entry<String, String> e : sessions.entrySet()) if (e.getValue().equals(user)) found = e.getKey();
        return found;
    }
    public synchronized boolean isSessionLive(String key) { return key != null && sessions.containsKey(key); }

    private Account account(String user) {
        Account a = accounts.get(user);
        if (a == null) throw new IllegalArgumentException("no account " + user);
        return a;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            synchronized (this) {
                requests.add(new Request(method, path, body, cookie,
                        ex.getRequestHeaders().getFirst("User-Agent"), ex.getRequestHeaders().getFirst("PhSerial")));
            }
            if (path.equals("/cgi-bin/alogin") && (method.equals("GET") || method.equals("POST"))) {
                send(ex, 200, "text/plain; charset=utf-8", alogin(method, body, sessionKey(cookie)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sim.apk") && method.equals("GET")) {
                byte[] b;
                synchronized (this) { b = apk; }
                send(ex, 200, "application/vnd.android.package-archive", b);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized String alogin(String method, String body, String key) {
        if (method.equals("GET")) { // back's poll
            String user = key == null ? null : sessions.get(key);
            Account a = user == null ? null : accounts.get(user);
            if (a == null) return "badsess";
            if (a.ended) return "byeexit";
            if (!a.pass.equals(sessionPass.get(key))) return "userpass";
            StringBuilder sb = new StringBuilder("OK");
            for (int i = 0; i < 10; i++) sb.append(i == 0 ? "" : " ").append(a.counts[i]);
            return sb.toString();
        }
        Map<String, String> form = form(body);
        String logout = form.get("logout");
        if (logout != null) {
            if (key != null) { sessions.remove(key); sessionPass.remove(key); }
            return logout.equals("exit") ? "byeexit" : "bye";
        }
        Account a = accounts.get(form.getOrDefault("user", ""));
        if (a == null || !a.pass.equals(form.get("pass"))) return "userpass";
        if (a.ended) return "byeexit";
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        sessions.put(sb.toString(), form.get("user"));
        sessionPass.put(sb.toString(), a.pass);
        return sb + " " + latestVersion;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** The value of the cookie sess among the Cookie header's cookies, or null. */
    private static String sessionKey(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String c : cookieHeader.split(";")) {
            String t = c.trim();
            if (t.startsWith("sess=")) return t.substring(5);
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
