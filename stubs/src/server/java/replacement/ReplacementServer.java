/*
 * Stands in for the servers the app talks to, which cannot be reached here:
 * - the app's own API (base R.string.api_url / api_url_dev): login, user, sudo, note plan, catalogs,
 *   question and translation, with users, sessions, plans, notebooks and saved questions kept in memory;
 * - the Youdao dictionary (fanyi.youdao.com/openapi.do) and the Bing dictionary
 *   (dict.bing.com.cn/api/http/v2/...), answered from the word list replacement/words.tsv;
 * - the Play Store details page (play.google.com/store/apps/details), showing the latest version.
 * One HttpsServer and one plain HttpServer on 127.0.0.1 serve the same handlers, routed by path; runs
 * point the hosts at 127.0.0.1. System properties: replacement.https.port (443), replacement.http.port
 * (80), replacement.keystore (PKCS12 file, required), replacement.storepass (changeit),
 * replacement.latest.version (1.0.0).
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String COOKIE = "service_auth_remember";
    private static final String APP_ID = "com.galdatix.translator";
    private static final int FREE_CAPACITY = 50;
    private static final Pattern SUDO = Pattern.compile("/sudo/([^/]+)");
    private static final Pattern PLAN = Pattern.compile("/user/([^/]+)/note/plan");

    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Word> words = readWords();
    private final SecureRandom random = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<Notebook> notebooks = new ArrayList<>();
    private final List<Question> questions = new ArrayList<>();
    private int nextUserId = 1001;
    private int nextNotebookId = 101;
    private int nextQuestionId = 1;
    private volatile String latestVersion = System.getProperty("replacement.latest.version", "1.0.0");
    private volatile boolean rememberCookie = true;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();

    private ReplacementServer() throws IOException, GeneralSecurityException {
        SSLContext ssl = sslContext();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port("replacement.https.port", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port("replacement.http.port", 80)), 0);
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    /** Starts both servers on the ports the system properties give. */
    public static ReplacementServer start() {
        try {
            return new ReplacementServer();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("replacement servers could not start: " + e, e);
        }
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ReplacementServer server = start();
        System.out.println("Replacement servers on 127.0.0.1: https port " + server.httpsPort()
                + ", http port " + server.httpPort());
        Thread.currentThread().join();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    // ---- what tests set up and read

    /** Registers a native (e-mail) user as POST user does; answers the new user's id. */
    public synchronized int addUser(String email, String password) {
        if (findUser(email) != null) {
            throw new IllegalArgumentException("e-mail already taken: " + email);
        }
        return createUser(email, password).id;
    }

    /** The Facebook sign-in stand-in: login with from=facebook accepts exactly this id and token. */
    public synchronized int registerFacebookUser(String fbId, String fbToken, String name) {
        User user = findUser(fbId);
        if (user == null) {
            user = createUser("", null);
            user.from = "facebook";
            user.account = fbId;
            user.fbId = fbId;
        }
        user.fbToken = fbToken;
        user.name = name != null ? name : fbId;
        return user.id;
    }

    /** Gives a user (by e-mail or Facebook id) a plan such as "plus" or "trial-pro"; total 0 = unlimited. */
    public synchronized void setPlan(String email, String planName, int total) {
        User user = userFor(email);
        user.plan = planName;
        user.capacity = total;
        user.tried |= planName.startsWith("trial");
    }

    /** Adds a notebook for a user (by e-mail or Facebook id); answers its id. */
    public synchronized int addNotebook(String email, String name) {
        return createNotebook(userFor(email), name).id;
    }

    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** False: a login answers with a plain session cookie instead of the remember-me cookie. */
    public void setRememberCookie(boolean remember) {
        rememberCookie = remember;
    }

    /** Every request so far as "METHOD path?query" (query as sent). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last non-empty request body sent to a path such as "/login", or null. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        if (!body.isEmpty()) {
            lastBodies.put(path, body);
        }

        Reply reply;
        try {
            synchronized (this) {
                reply = route(method, path, query(rawQuery), body, sessionToken(exchange));
            }
        } catch (IllegalArgumentException e) {
            reply = error(400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, e.toString());
        }

        byte[] bytes = reply.body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String body, String token) {
        // The host is never checked, so each of these paths answers on every host a run points
        // here, and on either method; the live Play Store, Youdao and Bing each serve only their
        // own paths.
        if (path.equals("/store/apps/details")) {
            return storePage(q.get("id"));
        }
        if (path.equals("/openapi.do")) {
            return youdao(q.get("q"));
        }
        if (path.startsWith("/api/http/v2/")) {
            return bing(q.get("q"));
        }

        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        User user = token == null ? null : sessions.get(token);
        Matcher m;
        if (post && path.equals("/login")) {
            return login(new FlatJson(body).object());
        }
        if (post && path.equals("/user")) {
            return register(new FlatJson(body).object());
        }
        if (get && path.equals("/user")) {
            return user == null ? error(401, "not logged in") : ok(userJson(user));
        }
        if (get && (m = SUDO.matcher(path)).matches()) {
            return sudo(token, user, m.group(1));
        }
        if (get && (m = PLAN.matcher(path)).matches()) {
            return plan(m.group(1));
        }
        if (get && path.equals("/catalogs")) {
            return catalogs(user);
        }
        if (post && path.equals("/question")) {
            return saveQuestion(user, q.get("trysave"), new FlatJson(body).object());
        }
        if (get && path.equals("/translation")) {
            return translation(q.get("source"), q.get("target"), q.get("input"));
        }
        return error(404, "no such resource: " + method + " " + path);
    }

    // ---- the app's API

    private Reply login(Map<String, String> b) {
        String username = b.get("username");
        String password = b.get("password");
        boolean facebook = "facebook".equals(b.get("from"));
        User found = null;
        for (User u : users) {
            boolean match = facebook
                    ? u.fbId != null && u.fbId.equals(username) && u.fbToken.equals(password)
                    : u.from.equals("native") && u.email.equalsIgnoreCase(username) && u.password.equals(password);
            if (match) {
                found = u;
                break;
            }
        }
        if (found == null) {
            return error(401, "wrong credentials");
        }
        String token = HexFormat.of().formatHex(bytes(16));
        sessions.put(token, found);
        return new Reply(200, JSON, json(userJson(found)), (rememberCookie ? COOKIE : "service_session") + "=" + token + "; Path=/");
    }

    private Reply register(Map<String, String> b) {
        String email = b.getOrDefault("email", "").trim();
        String password = b.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return error(400, "email and password are required");
        }
        if (findUser(email) != null) {
            return error(409, "e-mail already taken");
        }
        return new Reply(201, JSON, json(userJson(createUser(email, password))), null);
    }

    private Reply sudo(String token, User user, String id) {
        if (user == null) {
            return error(401, "not logged in");
        }
        User target = userById(id);
        if (target == null) {
            return error(404, "no user " + id);
        }
        sessions.put(token, target);
        return ok(userJson(target));
    }

    private Reply plan(String id) {
        User user = userById(id);
        if (user == null) {
            return error(404, "no user " + id);
        }
        return ok(obj("name", user.plan, "is_tried", user.tried,
                "capacity", obj("current", savedCount(user), "total", user.capacity)));
    }

    private Reply catalogs(User user) {
        if (user == null) {
            return error(401, "not logged in");
        }
        List<Object> list = new ArrayList<>();
        for (Notebook nb : notebooks) {
            if (nb.user == user) {
                list.add(obj("id", nb.id, "catalog_id", nb.id, "name", nb.name, "user_id", user.id));
            }
        }
        return ok(list);
    }

    private Reply saveQuestion(User user, String trySave, Map<String, String> b) {
        if (user == null) {
            return error(401, "not logged in");
        }
        Notebook notebook = null;
        for (Notebook nb : notebooks) {
            if (nb.user == user && String.valueOf(nb.id).equals(b.get("catalog_id"))) {
                notebook = nb;
            }
        }
        if (notebook == null) {
            return error(404, "no notebook " + b.get("catalog_id") + " of this user");
        }
        String word = b.getOrDefault("question", "").trim();
        if ("1".equals(trySave)) {
            for (Question saved : questions) {
                if (saved.notebook == notebook && saved.word.equalsIgnoreCase(word)) {
                    return error(409, "question already in this notebook");
                }
            }
        }
        if (user.capacity > 0 && savedCount(user) >= user.capacity) {
            return error(403, "notebook capacity is full");
        }
        Question question = new Question(nextQuestionId++, user, notebook, word);
        questions.add(question);
        Map<String, Object> reply = new LinkedHashMap<>(b);
        reply.put("id", question.id);
        reply.put("catalog_id", notebook.id);
        reply.put("user_id", user.id);
        return ok(reply);
    }

    /**
     * source=en: English word to Traditional; source=zh-CN: a Simplified explanation to Traditional.
     * A text that is not in the list comes back unchanged, as a translation service returns it.
     */
    private Reply translation(String source, String target, String input) {
        String text = input == null ? "" : input.trim();
        String translated = text;
        for (Word w : words) {
            boolean match = "en".equals(source) ? w.en.equalsIgnoreCase(text)
                    : "zh-CN".equals(source) && (w.simplified().equals(text) || w.explain.equals(text));
            if (match && "zh-TW".equals(target)) {
                translated = w.trad;
                break;
            }
        }
        return ok(obj("data", obj("translations", List.of(obj("translatedText", translated)))));
    }

    // ---- Youdao, Bing, Play Store

    /** A word that is not in the list gets Youdao's machine translation alone: the text itself, no "basic". */
    private Reply youdao(String q) {
        // Only q is read; the key parameters the live openapi.do requires are ignored, so any key,
        // or none, gets an answer.
        Word w = word(q);
        if (w == null) {
            // A word outside words.tsv comes back as itself with errorCode 0, whereas the live
            // Youdao API machine-translates whatever text it is given.
            return ok(obj("translation", List.of(q), "query", q, "errorCode", 0));
        }
        // The answer holds one phonetic and one explanation, both from the word's line in
        // words.tsv, where the live API gives a real dictionary entry.
        return ok(obj("translation", List.of(w.simplified()),
                "basic", obj("us-phonetic", w.phonetic, "explains", List.of(w.explain)),
                "query", q, "errorCode", 0));
    }

    /** The example sentence with the word marked the way Bing marks it: {#*word*$}. */
    private Reply bing(String q) {
        Word w = word(q);
        if (w == null) {
            return ok(obj("SENT", obj("ST", List.of())));
        }
        String marked = Pattern.compile("\\b(" + Pattern.quote(w.en) + ")\\b", Pattern.CASE_INSENSITIVE)
                .matcher(w.sentence).replaceFirst("{#*$1*\\$}");
        return ok(obj("SENT", obj("ST", List.of(obj("T", obj("D", marked))))));
    }

    private Reply storePage(String id) {
        if (!APP_ID.equals(id)) {
            // Any other package id gets 404 here, even for apps that exist on the live store.
            return new Reply(404, HTML, "<!DOCTYPE html><html><body>Not found</body></html>", null);
        }
        // The live details page holds the whole listing, with scripts and far more markup; this
        // page holds only the version, padded with spaces inside a softwareVersion element.
        return new Reply(200, HTML, "<!DOCTYPE html><html><head><title>Translator - Apps on Google Play</title>"
                + "</head><body><div class=\"details\">Current Version <div itemprop=\"softwareVersion\"> "
                + latestVersion + " </div></div></body></html>", null);
    }

    // ---- store helpers

    private User createUser(String email, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.account = email;
        user.password = password;
        user.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        user.activatedAt = (int) (System.currentTimeMillis() / 1000);
        users.add(user);
        createNotebook(user, "My words");
        return user;
    }

    private Notebook createNotebook(User user, String name) {
        Notebook notebook = new Notebook(nextNotebookId++, user, name);
        notebooks.add(notebook);
        return notebook;
    }

    /** A user by e-mail (any case) or Facebook id. */
    private User findUser(String key) {
        for (User u : users) {
            if ((!u.email.isEmpty() && u.email.equalsIgnoreCase(key)) || (u.fbId != null && u.fbId.equals(key))) {
                return u;
            }
        }
        return null;
    }

    private User userFor(String key) {
        User user = findUser(key);
        if (user == null) {
            throw new IllegalArgumentException("no user " + key);
        }
        return user;
    }

    private User userById(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    private int savedCount(User user) {
        int count = 0;
        for (Question q : questions) {
            if (q.user == user) {
                count++;
            }
        }
        return count;
    }

    private Word word(String q) {
        for (Word w : words) {
            if (q != null && w.en.equalsIgnoreCase(q.trim())) {
                return w;
            }
        }
        return null;
    }

    private static Map<String, Object> userJson(User u) {
        return obj("id", u.id, "account", u.account, "name", u.name, "email", u.email, "from", u.from,
                "nickname", u.name, "gender", 0, "activated_at", u.activatedAt,
                "attendance1", 0, "attendance3", 0, "attendance9", 0, "total_seconds", 0);
    }

    // ---- small helpers

    /** The service_auth_remember value from the Cookie headers (the app sends back "name=value; Path=/"). */
    private static String sessionToken(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                part = part.trim();
                if (part.startsWith(COOKIE + "=")) {
                    return part.substring(COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }
        return q;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static int port(String property, int fallback) {
        return Integer.parseInt(System.getProperty(property, String.valueOf(fallback)));
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        String path = System.getProperty("replacement.keystore");
        if (path == null) {
            throw new IllegalStateException("set -Dreplacement.keystore to a PKCS12 keystore for the https server");
        }
        char[] password = System.getProperty("replacement.storepass", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // One certificate, the keystore's, is presented for every host name, where the live
        // servers each present their own, so a run connects over https only if the client trusts
        // this certificate.
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static List<Word> readWords() {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("words.tsv")) {
            if (in == null) {
                throw new IllegalStateException("replacement/words.tsv is not on the class path");
            }
            List<Word> list = new ArrayList<>();
            for (String line : new String(in.readAllBytes(), UTF_8).split("\n")) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                list.add(new Word(f[0], f[1], f[2], f[3], f[4].trim()));
            }
            return list;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply ok(Object value) {
        return new Reply(200, JSON, json(value), null);
    }

    private static Reply error(int status, String message) {
        return new Reply(status, JSON, json(obj("error", message)), null);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List<?> list) {
            sb.append('[');
            String sep = "";
            for (Object item : list) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else if (value instanceof String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(value);
        }
    }

    /** Reads the flat JSON objects the app posts: string keys; string, number, boolean or null values as text. */
    private static final class FlatJson {
        private final String s;
        private int i;

        FlatJson(String s) {
            this.s = s;
        }

        Map<String, String> object() {
            try {
                Map<String, String> map = new LinkedHashMap<>();
                expect('{');
                if (peek() == '}') {
                    return map;
                }
                while (true) {
                    String key = string();
                    expect(':');
                    map.put(key, peek() == '"' ? string() : literal());
                    char c = next();
                    if (c == '}') {
                        return map;
                    }
                    if (c != ',') {
                        throw new IllegalArgumentException("expected , or } at " + (i - 1));
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                throw new IllegalArgumentException("JSON body ends early");
            }
        }

        private char peek() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i);
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break;
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        private String literal() {
            int start = i;
            while (i < s.length() && ",}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            String text = s.substring(start, i);
            if (text.isEmpty()) {
                throw new IllegalArgumentException("value expected at " + start);
            }
            return text.equals("null") ? null : text;
        }
    }

    private record Reply(int status, String type, String body, String cookie) {
    }

    private record Word(String en, String trad, String explain, String phonetic, String sentence) {
        /** The explanation without its part of speech: "n. 苹果" gives "苹果". */
        String simplified() {
            int dot = explain.indexOf(". ");
            return dot < 0 ? explain : explain.substring(dot + 2);
        }
    }

    private record Notebook(int id, User user, String name) {
    }

    private record Question(int id, User user, Notebook notebook, String word) {
    }

    private static final class User {
        int id;
        String email;
        String account;
        String password;
        String name;
        String from = "native";
        String fbId;
        String fbToken;
        int activatedAt;
        String plan = "free";
        int capacity = FREE_CAPACITY;
        boolean tried;
    }
}
