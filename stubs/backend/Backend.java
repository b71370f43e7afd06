/*
 * Stand-in for the app's backend, for the tests and the README's start command. It serves the
 * servlets the app posts to (profileServlet on app-backend.example and api-register.example,
 * friendServlet, notifServlet, imageServlet) over HTTPS on 127.0.0.1:443, and the image host
 * images.example over HTTP on 127.0.0.1:80. The app's JVM reaches it through the hosts file
 * stubs/hosts (-Djdk.net.hosts.file) and trusts its certificate through
 * -Djavax.net.ssl.trustStore. All data lives in memory while it runs.
 *
 * TLS key: the PKCS12 keystore named by -Dbackend.keystore (default target/backend.p12), password
 * "backend", alias "backend". Run alone with: java stubs/backend/Backend.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    // Separators of the app's texts: profile sections, section tokens, list items, action rows.
    static final String SECTION = ">>>!!!<<<", TOKEN = ">!<", ITEM = "<<!!>>", ROW = ">>!!<<";
    static final int PAGE = 10, THUMB = 100;
    static final int[][] AGES = {{16, 20}, {21, 30}, {31, 40}, {41, 50}, {51, 60}, {61, 100}};
    static final char[] PASSWORD = "backend".toCharArray();

    /** FeatureName to the host and path that serve it. */
    static final Map<String, String> ROUTES = Map.of(
            "NewUserRegistrationv2", "app-backend.example/profileServlet",
            "EditUserProfile", "app-backend.example/profileServlet",
            "EditImageProfile", "app-backend.example/profileServlet",
            "LoginInfo", "api-register.example/profileServlet",
            "FetchAllFriendsv4", "app-backend.example/friendServlet",
            "FetchRandFriendsv2", "app-backend.example/friendServlet",
            "FetchAllMatches", "api-notify.example/notifServlet",
            "UploadImage", "media-backend.example/imageServlet");

    // Everything below is guarded by DATA, except images.
    static final Object DATA = new Object();
    static final Map<String, String> profiles = new LinkedHashMap<>(); // key -> PROFILE, registration order
    static final Map<String, Set<String>> acted = new HashMap<>();     // key -> keys it acted on
    static final Map<String, Set<String>> likes = new HashMap<>();     // key -> keys it liked
    static final Map<String, List<String>> matches = new HashMap<>();  // key -> matches, in the order made
    static final Map<String, byte[][]> images = new ConcurrentHashMap<>(); // name -> {jpeg, thumbnail}
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join(); // serve until killed
    }

    /** Starts the servers once per JVM, even when this class is loaded by several class loaders. */
    public static synchronized void start() {
        if (System.getProperties().putIfAbsent("backend.started", "true") != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (String path : List.of("/profileServlet", "/friendServlet", "/notifServlet", "/imageServlet")) {
                https.createContext(path, Backend::servlet);
            }
            https.setExecutor(pool());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", Backend::image);
            http.setExecutor(pool());
            https.start();
            http.start();
            System.out.println("backend stand-in: https://127.0.0.1:443, http://127.0.0.1:80");
        } catch (IOException | GeneralSecurityException e) {
            System.clearProperty("backend.started");
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyStore only = KeyStore.getInstance("PKCS12"); // just the "backend" entry
        only.load(null, null);
        only.setEntry("backend", keys.getEntry("backend", new KeyStore.PasswordProtection(PASSWORD)),
                new KeyStore.PasswordProtection(PASSWORD));
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(only, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    static ExecutorService pool() {
        return Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        });
    }

    // ---- HTTP ----

    static void servlet(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = form(exchange.getRequestBody().readAllBytes());
            String host = host(exchange), path = exchange.getRequestURI().getPath();
            String feature = form.getOrDefault("FeatureName", "");
            System.out.println(host + " " + path + " " + feature + " " + form.getOrDefault("UserKeyName", "-"));
            if (!exchange.getRequestMethod().equals("POST") || !(host + path).equals(ROUTES.get(feature))) {
                send(exchange, 404, "text/plain; charset=utf-8", "unknown request".getBytes(UTF_8));
                return;
            }
            String reply = feature.equals("UploadImage") ? upload(form) : answer(feature, form);
            send(exchange, 200, "text/plain; charset=utf-8", reply.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    static String answer(String feature, Map<String, String> form) {
        synchronized (DATA) {
            switch (feature) {
                case "NewUserRegistrationv2": return register(form);
                case "EditUserProfile": return edit(form.get("UserKeyName"), form.get("TextData"), false);
                case "EditImageProfile": return edit(form.get("UserKeyName"), form.get("ImageData"), true);
                case "LoginInfo": return login(form.get("UserKeyName"));
                case "FetchAllFriendsv4": return friends(form, true);
                case "FetchRandFriendsv2": return friends(form, false);
                default: return matches(form.get("UserKeyName"), form.get("Cursor"));
            }
        }
    }

    /** images.example: /NAME.jpg is the stored image, /NAME_thumb.jpg its thumbnail. */
    static void image(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.startsWith("/") && path.endsWith(".jpg")) {
                String name = path.substring(1, path.length() - 4);
                byte[][] image = images.get(name);
                if (image != null) {
                    body = image[0];
                } else if (name.endsWith("_thumb")
                        && (image = images.get(name.substring(0, name.length() - 6))) != null) {
                    body = image[1];
                }
            }
            System.out.println(host(exchange) + " " + path + " " + (body == null ? 404 : 200));
            if (body == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            } else {
                send(exchange, 200, "image/jpeg", body);
            }
        } finally {
            exchange.close();
        }
    }

    static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? "-" : host.replaceFirst(":\\d+$", "").toLowerCase();
    }

    static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- features ----

    /** NewUserRegistrationv2: "1" for a new key, "0" for one already stored. */
    static String register(Map<String, String> form) {
        String key = form.get("UserKeyName"), profile = form.get("FullUserProfile");
        if (key == null || key.isEmpty() || profile == null || profiles.containsKey(key)) {
            return "0";
        }
        profiles.put(key, profile);
        return "1";
    }

    /** EditUserProfile replaces the three owner sections, EditImageProfile the image list. */
    static String edit(String key, String data, boolean imageList) {
        String stored = key == null ? null : profiles.get(key);
        if (stored == null || data == null) {
            return "0";
        }
        String[] sections = sections(stored);
        if (imageList) {
            sections[3] = data;
        } else {
            System.arraycopy(sections(data), 0, sections, 0, 3);
        }
        profiles.put(key, String.join(SECTION, sections));
        return "1";
    }

    /** LoginInfo: "mails" a fresh 6-digit code by logging it, replies 1<<!!>>CODE<<!!>>PROFILE. */
    static String login(String key) {
        String profile = key == null ? null : profiles.get(key);
        if (profile == null) {
            return "0";
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("mail to " + key + ": login code " + code);
        return "1" + ITEM + code + ITEM + profile;
    }

    /**
     * FetchAllFriendsv4 (registered) records UserActions and pages through the profiles the asker
     * has not acted on, after the key FilterIdx; FetchRandFriendsv2 (anonymous) pages by the offset
     * Cursor. Replies PROFILE<<!!>>...<<!!>>CURSOR<<!!>>NAME, or "404" when no profile is left.
     */
    static String friends(Map<String, String> form, boolean registered) {
        String asker = registered ? form.getOrDefault("UserKeyName", "") : null;
        int[] filter = filter(form.get("FriendsFilter"));
        List<String> keys = new ArrayList<>(profiles.keySet());
        int start = 0, offset = 0;
        if (registered) {
            record(asker, form.getOrDefault("UserActions", ""));
            start = keys.indexOf(form.getOrDefault("FilterIdx", "")) + 1; // 0 when not found
        } else {
            offset = number(form.get("Cursor"));
        }
        List<String> left = new ArrayList<>();
        for (String key : keys.subList(start, keys.size())) {
            if (!key.equals(asker) && !set(acted, asker).contains(key) && passes(profiles.get(key), filter)) {
                left.add(key);
            }
        }
        if (offset < 0 || offset >= left.size()) {
            return "404";
        }
        List<String> page = left.subList(offset, Math.min(offset + PAGE, left.size()));
        int remaining = left.size() - offset - page.size();
        int cursor = remaining == 0 ? 0 : registered ? remaining : offset + page.size() + 1;
        StringBuilder reply = new StringBuilder();
        for (String key : page) {
            reply.append(withLikedMe(profiles.get(key), asker != null && set(likes, key).contains(asker))).append(ITEM);
        }
        return reply.append(cursor).append(ITEM).append(page.get(page.size() - 1)).toString();
    }

    /** Rows key>!<code>!<level>!<tag>!<count; a report's tag is flags>!<text, so tag is the middle. */
    static void record(String asker, String actions) {
        for (String row : actions.split(ROW)) {
            String[] tokens = row.split(TOKEN, -1);
            if (tokens.length < 5 || tokens[0].isEmpty()) {
                continue;
            }
            String key = tokens[0], code = tokens[1], level = tokens[2];
            set(acted, asker).add(key);
            if (code.equals("1")) {
                if (set(likes, asker).add(key) && set(likes, key).contains(asker)) {
                    matches.computeIfAbsent(asker, k -> new ArrayList<>()).add(key);
                    matches.computeIfAbsent(key, k -> new ArrayList<>()).add(asker);
                }
            } else if (level.equals("1")) {
                String tag = String.join(TOKEN, Arrays.copyOfRange(tokens, 3, tokens.length - 1));
                System.out.println("report by " + asker + " on " + key + ": " + tag);
            }
        }
    }

    /** FriendsFilter network-country-gender-age as numbers, or null (no filter) when malformed. */
    static int[] filter(String text) {
        String[] parts = text == null ? new String[0] : text.split("-");
        try {
            return parts.length != 4 ? null : Arrays.stream(parts).mapToInt(Integer::parseInt).toArray();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Network n keeps chat id n (firstNetworkId..fourthNetworkId) longer than two characters;
     * country, gender and age 0 are any, else countryIndex+1, gender+1 and the 1-based age group.
     */
    static boolean passes(String profile, int[] filter) {
        if (filter == null) {
            return true;
        }
        String[] sections = sections(profile);
        String[] memo = sections[0].split(TOKEN, -1), chat = sections[1].split(TOKEN, -1);
        try {
            int age = filter[3] == 0 ? 0 : Integer.parseInt(memo[3].trim());
            return chat[filter[0] + 1].length() > 2
                    && (filter[1] == 0 || Integer.parseInt(memo[4]) == filter[1] - 1)
                    && (filter[2] == 0 || Integer.parseInt(memo[2]) == filter[2] - 1)
                    && (filter[3] == 0 || age >= AGES[filter[3] - 1][0] && age <= AGES[filter[3] - 1][1]);
        } catch (RuntimeException e) { // missing or malformed field, or a filter number out of range
            return false;
        }
    }

    /** FetchAllMatches: the matches after Cursor (the count already sent), each then <<!!>>, then the new count. */
    static String matches(String key, String cursor) {
        List<String> made = matches.getOrDefault(key, List.of());
        int from = number(cursor);
        if (from < 0 || from > made.size()) { // a cursor from an earlier run
            from = 0;
        }
        StringBuilder reply = new StringBuilder();
        for (String match : made.subList(from, made.size())) {
            if (profiles.containsKey(match)) {
                reply.append(withLikedMe(profiles.get(match), true)).append(ITEM);
            }
        }
        return reply.append(made.size()).toString();
    }

    /** UploadImage: stores the Base64 (MIME, with line breaks) JPEG and its thumbnail under ImageName. */
    static String upload(Map<String, String> form) {
        String name = form.get("ImageName"), data = form.get("ImageData");
        if (name == null || name.isEmpty() || data == null) {
            return "0";
        }
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(data); // skips line breaks and other non-Base64 characters
        } catch (IllegalArgumentException e) {
            return "0";
        }
        if (jpeg.length == 0) {
            return "0";
        }
        images.put(name, new byte[][] {jpeg, thumbnail(jpeg)});
        return "1";
    }

    /** A copy at most THUMB pixels on its longer side; the image itself if it can't be decoded. */
    static byte[] thumbnail(byte[] jpeg) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
            if (image == null) {
                return jpeg;
            }
            double scale = Math.min(1.0, (double) THUMB / Math.max(image.getWidth(), image.getHeight()));
            int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = small.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return jpeg;
        }
    }

    // ---- profile text ----

    /** The four sections memo, photo, job, image list; missing ones are "". */
    static String[] sections(String profile) {
        String[] sections = Arrays.copyOf(profile.split(SECTION, -1), 4);
        for (int i = 0; i < 4; i++) {
            sections[i] = sections[i] == null ? "" : sections[i];
        }
        return sections;
    }

    /** The profile with the photo section's 7th token, likedMe, set to 1 or 0. */
    static String withLikedMe(String profile, boolean likedMe) {
        String[] sections = sections(profile);
        String photo = sections[1].endsWith(TOKEN)
                ? sections[1].substring(0, sections[1].length() - TOKEN.length()) : sections[1];
        List<String> tokens = new ArrayList<>(Arrays.asList(photo.split(TOKEN, -1)));
        while (tokens.size() < 7) {
            tokens.add("");
        }
        tokens.set(6, likedMe ? "1" : "0");
        sections[1] = String.join(TOKEN, tokens) + TOKEN;
        return String.join(SECTION, sections);
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return key == null ? Set.of() : map.computeIfAbsent(key, k -> new HashSet<>());
    }

    static int number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
