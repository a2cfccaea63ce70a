package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the code calls: the game's stats server and the SDKs' servers, which
 * are not rebuilt. One JDK HTTP server on port 80 and one HTTPS server on port 443 (its key pair
 * is made by keytool in the build, see pom.xml) answer each call from the request it receives and
 * record every request for tests. Runs reach them through -Djdk.net.hosts.file=stubs/hosts, which
 * maps the host names the code uses to 127.0.0.1.
 */
public final class StubServer {

    /** A request as it arrived. */
    public static final class Request {
        public final String method, host, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** Whether it came over HTTPS (port 443). */
        public final boolean secure;

        Request(HttpExchange exchange, byte[] body) {
            method = exchange.getRequestMethod();
            host = exchange.getRequestHeaders().getFirst("Host");
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            this.body = body;
            secure = exchange instanceof HttpsExchange;
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query)
                    + (body.length == 0 ? "" : " " + body());
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(int status, String body) {
            return new Reply(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        /** A 200 with a PNG of one solid colour. */
        public static Reply png(int width, int height, int rgb) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(rgb));
            g.fillRect(0, 0, width, height);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Reply(200, "image/png", png.toByteArray());
        }
    }

    private static final List<Request> requests = new ArrayList<Request>();
    private static HttpServer http;
    private static HttpsServer https;

    private StubServer() {
    }

    /** Starts both servers once per JVM sandbox and forgets the requests recorded so far. */
    public static synchronized void start() throws Exception {
        requests.clear();
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(80), 0);
        https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        handle("/", r -> Reply.text(404, "no stand-in for " + r.path));
        // One line per server call the code makes: a path prefix and the answer to a request.
        handle("/thecoloredpath/", StubServer::stats);
        AdServerAnswers.install();
        RewardAnswers.install();
        AppFloodAnswers.install();
        http.start();
        https.start();
    }

    /** Answers requests whose path starts with the prefix (the longest prefix wins), on both ports. */
    public static synchronized void handle(String pathPrefix, Function<Request, Reply> answer) {
        for (HttpServer server : new HttpServer[] { http, https }) {
            try {
                server.removeContext(pathPrefix);
            } catch (IllegalArgumentException none) {
                // first answer for this prefix
            }
            server.createContext(pathPrefix, exchange -> serve(exchange, answer));
        }
    }

    /** The requests received since start(), in order of arrival. */
    public static synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    /** The requests received since start() whose path starts with the prefix. */
    public static synchronized List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<Request>();
        for (Request r : requests) if (r.path.startsWith(pathPrefix)) found.add(r);
        return found;
    }

    /** Waits up to the given time for the first request whose path starts with the prefix. */
    public static synchronized Request await(String pathPrefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            for (Request r : requests) if (r.path.startsWith(pathPrefix)) return r;
            StubServer.class.wait(left);
        }
        return null;
    }

    private static void serve(HttpExchange exchange, Function<Request, Reply> answer) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Request request = new Request(exchange, body);
        synchronized (StubServer.class) {
            requests.add(request);
            StubServer.class.notifyAll();
        }
        Reply reply;
        try {
            reply = answer.apply(request);
        } catch (RuntimeException e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The fields of a form body or query string: name=value pairs joined by '&'. */
    public static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The game's stats server (ServerRequester): its pages take a tag; the game drops the answer. */
    private static Reply stats(Request r) {
        String page = r.path.substring("/thecoloredpath/".length());
        if (!Arrays.asList("create_account.php", "submit_stats.php", "submit_eog.php", "test.php").contains(page))
            return Reply.text(404, "no page " + page);
        if (!r.method.equals("GET") || r.query == null || !r.query.startsWith("tag="))
            return Reply.text(400, "expected GET " + page + "?tag=...");
        return Reply.text(200, "OK");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stubs.keyStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
