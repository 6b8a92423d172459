package com.ixratia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (the hosts of UrlConfig / ApiConstants: java, ad and dot API
 * hosts and the web page hosts), which can't be had. One loopback HTTP server answers every
 * endpoint of the Retrofit interfaces in com.ixratia.api.service from data.json plus what the app
 * sends, and serves plain HTML pages, generated images and uploaded files.
 * Test code only: the app never references it.
 */
public final class LocalServer {
    /** Last SMS code issued per phone number, readable by tests. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Paid rights granted by tests, "userId/itemId". */
    static final Set<String> RIGHTS = ConcurrentHashMap.newKeySet();
    /** Dot actions stored from the app's uploads (point/stat/v2), one JSON object each, readable by tests. */
    static final List<String> DOTS = new CopyOnWriteArrayList<>();
    /** Set by a test: the next dot upload is refused with a server error and nothing of it is stored. */
    static final AtomicBoolean REFUSE_DOTS = new AtomicBoolean();

    private final HttpServer http;
    private final Backend backend;

    private LocalServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
    }

    public static LocalServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("localserver.data", "stubs/server/data.json")));
    }

    public static LocalServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServer server = new LocalServer(http, new Backend(data));
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone number (null when none was sent). */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Grants a user the paid right to one item; nothing else ever grants it. */
    public static void grantRight(String userId, String itemId) {
        RIGHTS.add(userId + "/" + itemId);
    }

    public static void revokeRights() {
        RIGHTS.clear();
    }

    /** The dot actions stored so far, oldest first. */
    public static List<String> dots() {
        return new ArrayList<>(DOTS);
    }

    /** Makes the server refuse the next dot upload (a server error, as when its store is down). */
    public static void refuseNextDotUpload() {
        REFUSE_DOTS.set(true);
    }

    /** True until the refused upload has come. */
    public static boolean refusesNextDotUpload() {
        return REFUSE_DOTS.get();
    }

    /** Manual runs: {@code LocalServer [port] [data.json]}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LocalServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("LocalServer at " + server.baseUrl());
    }

    /** One request as the app sends it: the signed JSON body's "param" object, form or multipart. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> top = new HashMap<>();
        String fileName;
        byte[] file;
        String token;
        String device;
        String userId;
        String setCookie;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            Backend.Handler h = backend.routes.get(r.path);
            if (h != null) {
                JsonObject out = new JsonObject();
                synchronized (backend) {
                    try {
                        JsonElement data = backend.call(h, r, base);
                        out.addProperty("code", 0);
                        out.addProperty("msg", "ok");
                        out.add("data", data);
                    } catch (Fail f) {
                        out.addProperty("code", f.code);
                        out.addProperty("msg", f.getMessage());
                    }
                }
                out.addProperty("timestamp_rt", String.valueOf(System.currentTimeMillis() / 1000));
                if (r.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "krtoken=" + r.setCookie + "; Path=/");
                }
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (r.path.startsWith("img/")) {
                send(ex, 200, "image/png", png(r.path));
            } else if (r.path.startsWith("audio/") && r.path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", wav(r.path));
            } else if (r.path.startsWith("upload/")) {
                byte[] b;
                synchronized (backend) {
                    b = backend.upload(r.path);
                }
                send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
            } else {
                String html;
                synchronized (backend) {
                    html = backend.page(r, base);
                }
                if (html != null) {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else {
                    String msg = "{\"code\":1,\"msg\":\"no endpoint " + r.path.replace("\"", "") + "\"}";
                    send(ex, 404, "application/json; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            String msg = "{\"code\":10,\"msg\":\"server error\"}";
            send(ex, 500, "application/json; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        form(ex.getRequestURI().getRawQuery(), r.p);
        r.p.remove("sign");
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> t : e.getAsJsonObject().entrySet()) {
                    if (t.getKey().equals("param") && t.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> q : t.getValue().getAsJsonObject().entrySet()) {
                            putValue(r.p, q.getKey(), q.getValue());
                        }
                    } else {
                        putValue(r.top, t.getKey(), t.getValue());
                    }
                }
            }
        } else if (type.contains("multipart/")) {
            multipart(body, type, r);
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        r.token = r.top.get("krtoken");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("krtoken=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
        if ((r.token == null || r.token.isEmpty()) && m.find()) {
            r.token = m.group(1);
        }
        r.device = r.top.getOrDefault("device_id", ex.getRequestHeaders().getFirst("device"));
        return r;
    }

    private static void putValue(Map<String, String> map, String key, JsonElement v) {
        if (!v.isJsonNull()) {
            map.put(key, v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    /** Parts named "param.x" are the request's parameters; the part with a file name is the upload. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || part.startsWith("--")) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = bytes;
            } else if (name.find()) {
                String k = name.group(1);
                String v = new String(bytes, StandardCharsets.UTF_8);
                if (k.startsWith("param.")) {
                    r.p.put(k.substring(6), v);
                } else {
                    r.top.put(k, v);
                }
            }
        }
    }

    /** Length of the audio files it serves. */
    static final int AUDIO_SECONDS = 4;

    /**
     * A short WAV file (8 kHz mono 16-bit PCM) of a tone whose pitch follows its name, so each
     * audio sounds apart.
     */
    private static byte[] wav(String name) {
        int rate = 8000;
        int samples = rate * AUDIO_SECONDS;
        double hz = 300 + Math.floorMod(name.hashCode(), 500);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    /** A small picture whose colour follows its name, so each item has its own cover. */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        g.setColor(c);
        g.fillRect(0, 0, 160, 90);
        g.setColor(c.darker());
        g.fillRect(0, 60, 160, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
