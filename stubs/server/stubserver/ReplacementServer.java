package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Replacement back end standing in for the app's server, which cannot be had: HTTP on a free
 * loopback port, the config document, the city list, pictures, notice pages and the encoded
 * service routes (JSON, XOR keystream, Base64 both ways).
 */
public class ReplacementServer {

    static final String TEXT = "text/plain; charset=utf-8";

    private final HttpServer http;
    final Store store;
    private final ObjectMapper mapper = new ObjectMapper();
    private volatile int minVersion;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
    }

    /** Seeds the data and starts serving on that port of 127.0.0.1 (0: a free one). */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String configUrl() {
        return store.base + "/down/order.json";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for the phone, or null. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** The school enrolments received, each with school_id, studentName, phone and remark. */
    public List<Map<String, Object>> applications() {
        synchronized (store) {
            return new ArrayList<>(store.applications);
        }
    }

    /** The minVersion the config document announces (0 keeps every version open). */
    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(0).configUrl());
    }

    /** XOR with the keystream of the app's RestWebApi.encrypt; the same call decodes. */
    static byte[] crypt(byte[] buffer) {
        int key = 87345781;
        for (int i = 0; i < buffer.length; i++) {
            key = key % 48943706 * 47911662 + 1288287;
            buffer[i] ^= (key >> 15) + 227 & 0xff;
        }
        return buffer;
    }

    static String encode(String json) {
        return Base64.getEncoder().encodeToString(crypt(json.getBytes(StandardCharsets.UTF_8)));
    }

    static String decode(String body) {
        return new String(crypt(Base64.getMimeDecoder().decode(body.trim())), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/down/order.json")) {
                String host = ex.getRequestHeaders().containsKey("Host")
                        ? "http://" + ex.getRequestHeaders().getFirst("Host") : store.base;
                ObjectNode config = mapper.createObjectNode();
                config.put("minVersion", minVersion);
                config.put("initializeUrl", host + "/area/list");
                config.put("upgradeUrl", host + "/down/");
                config.put("defaultService", host + "/service/");
                send(ex, 200, TEXT, mapper.writeValueAsString(config).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/area/list")) {
                String parent = query(ex.getRequestURI().getRawQuery(), "area_code");
                reply(ex, "AREA_LIST", 0, store.areas(parent));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/notice/") && path.endsWith(".html")) {
                String page = store.noticePage(path.substring(8, path.length() - 5));
                if (page == null) {
                    send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/service/")) {
                service(ex, path.substring(9), body);
            } else {
                send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void service(HttpExchange ex, String route, byte[] body) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        JsonNode message = post ? mapper.readTree(decode(new String(body, StandardCharsets.US_ASCII)))
                : MissingNode.getInstance();
        String id = message.path("messageId").asText("OK");
        Object data;
        try {
            data = store.call(post, route, message.path("data"), ex.getRequestHeaders().getFirst("EvrotecToken"));
        } catch (Store.Unauthorized e) {
            send(ex, 401, TEXT, "401 Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        } catch (Store.NotFound e) {
            send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        } catch (Store.Refused e) {
            id = "ERROR";
            data = e.getMessage();
        }
        reply(ex, id, message.path("messageNo").asInt(0), data);
    }

    private void reply(HttpExchange ex, String id, int no, Object data) throws IOException {
        ObjectNode envelope = mapper.createObjectNode();
        envelope.put("messageId", id);
        envelope.put("resMessageNo", no);
        envelope.set("data", mapper.valueToTree(data));
        send(ex, 200, TEXT, encode(mapper.writeValueAsString(envelope)).getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String query(String raw, String name) throws IOException {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        return null;
    }

    /** A 16 x 16 PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
