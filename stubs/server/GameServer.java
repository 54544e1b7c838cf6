// Stand-in for the game's server: app config and report endpoints, for local runs and tests.
import com.sun.net.httpserver.*;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class GameServer {
    static final String KEY_STORE = "stubs/server/server.p12";
    static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();
    static final String APPS_FILE = "stubs/server/apps.json";

    public static void main(String[] args) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (var in = new FileInputStream(KEY_STORE)) { ks.load(in, KEY_STORE_PASSWORD); }
        var kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_STORE_PASSWORD);
        var tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        var server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", GameServer::handle);
        server.start();
        log("GameServer ready");
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200; String body;
        try {
            body = route(ex);
            if (body == null) { status = 404; body = "{\"code\":404,\"msg\":\"not found\"}"; }
        } catch (Exception e) {
            log("error " + ex.getRequestURI() + ": " + e);
            status = 500;
            body = "{\"code\":1,\"msg\":\"server error\"}";
        }
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (ex) { ex.getResponseBody().write(b); }
    }

    // Response body for the request, or null for an unknown path.
    static String route(HttpExchange ex) throws IOException {
        String appid = ex.getRequestHeaders().getFirst("appid");
        switch (ex.getRequestURI().getPath()) {
            case "/default/extra/getAppConfigs": {
                String data = member(Files.readString(Path.of(APPS_FILE)), appid);
                log("config appid=" + appid + " code=" + (data == null ? 1 : 0));
                return data == null ? "{\"code\":1,\"msg\":\"unknown appid\"}" : "{\"code\":0,\"data\":" + data + "}";
            }
            case "/default/put/reportAndroid": {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String oaid = q.getOrDefault("oaid", ""), type = q.getOrDefault("event_type", "");
                if (oaid.isEmpty() || type.isEmpty()) {
                    log("rejected report: missing oaid or event_type");
                    return "{\"code\":1,\"msg\":\"missing oaid or event_type\"}";
                }
                log("report appid=" + appid + " oaid=" + oaid + " uid=" + q.getOrDefault("uid", "")
                        + " event_type=" + type + " key_action=" + q.getOrDefault("key_action", ""));
                return "{\"code\":0,\"data\":0}";
            }
            default: return null;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
        }
        return q;
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    // Raw JSON text of member `key` of the top-level object in s (key escapes not decoded), or null.
    static String member(String s, String key) {
        int i = ws(s, ws(s, 0) + 1);                      // past '{'
        while (i < s.length() && s.charAt(i) == '"') {
            int k = skip(s, i), v = ws(s, ws(s, k) + 1);  // key end; value start, past ':'
            int e = skip(s, v);
            if (s.substring(i + 1, k - 1).equals(key)) return s.substring(v, e);
            i = ws(s, ws(s, e) + 1);                      // past ','
        }
        return null;
    }

    // Index just past the JSON value (string, object, array or literal) starting at i.
    static int skip(String s, int i) {
        int depth = 0;
        do {
            char c = s.charAt(i);
            if (c == '"') { for (i++; s.charAt(i) != '"'; i++) if (s.charAt(i) == '\\') i++; }
            else if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') depth--;
            else if (depth == 0) while (i + 1 < s.length() && ",}] \t\r\n".indexOf(s.charAt(i + 1)) < 0) i++;
            i++;
        } while (depth > 0);
        return i;
    }

    static int ws(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }
}
