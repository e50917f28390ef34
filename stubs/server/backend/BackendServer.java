/*
 * Backend stand-in (test support, not part of the app): an in-process replacement of the shop's
 * XML-over-HTTP server. It listens on 127.0.0.1 on an ephemeral port and dispatches
 *   POST <path>.do          -> the handler registered for that path (reply: XML, status form),
 *   GET  html/page/<n>.html -> the page builder registered for <n> (plain HTML),
 *   GET  img/<key>          -> an uploaded image, or a small generated PNG (one colour per key),
 *   GET  download/<n>.apk   -> placeholder bytes for the update package the upgrade reply names.
 * Areas register their handlers from their own classes (AccountApi, CatalogApi, ShopApi, Pages).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/** The stand-in server: start it, point the app at {@link #baseUrl()}, read or change {@link #store()}. */
public final class BackendServer {

    /** Answers one {@code .do} request; throws {@link ApiError} for replies in the error status form. */
    public interface Handler {
        Xml handle(Req req) throws Exception;
    }

    /** Builds one HTML page from the query parameters (given as {@link Req} attributes). */
    public interface Page {
        String build(Req req) throws Exception;
    }

    /** A reply in the protocol's error form: status (-1, -2, 501, ...) with a {@code <des>} text. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public ApiError(int status, String des) {
            super(des);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, byte[]> generatedImages = new HashMap<>();
    private final Map<Class<?>, Object> states = new HashMap<>();

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server with a freshly seeded store and every area registered. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer(Store.seeded());
            AccountApi.register(s);
            CatalogApi.register(s);
            ShopApi.register(s);
            Pages.register(s);
            MessageApi.register(s);
            ServiceApi.register(s);
            WalletApi.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** For example {@code http://127.0.0.1:41234/}, with the trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** The state an area keeps beside the shared store: one instance of the class per server. */
    public synchronized <T> T state(Class<T> type) {
        Object state = states.get(type);
        if (state == null) {
            try {
                state = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            states.put(type, state);
        }
        return type.cast(state);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers the handler of a {@code .do} path such as {@code yh_user_login_1_0.do}. */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Registers the builder of {@code html/page/<name>.html}. */
    public void page(String name, Page page) {
        pages.put(name, page);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith(".do")) {
                send(ex, 200, "text/xml; charset=UTF-8", dispatch(path, body, ex.getRequestHeaders().getFirst("xmllen")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("html/page/") && path.endsWith(".html")) {
                String name = path.substring("html/page/".length(), path.length() - ".html".length());
                servePage(ex, name, query(ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("download/") && path.endsWith(".apk")) {
                // the update package the upgrade reply points at: placeholder bytes, not an installable APK
                send(ex, 200, "application/vnd.android.package-archive", ("backend stand-in " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("img/")) {
                byte[] img;
                synchronized (store) {
                    img = store.uploads.get(path.substring(4));
                }
                send(ex, 200, img != null ? imageType(img) : "image/png", img != null ? img : generatedImage(path));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String dispatch(String path, byte[] body, String xmlLenHeader) {
        Handler h = handlers.get(path);
        if (h == null) return Xml.error(-1, "未知接口：" + path).toString();
        try {
            Req req = parseRequest(body, xmlLenHeader);
            synchronized (store) {
                return h.handle(req).toString();
            }
        } catch (ApiError e) {
            return Xml.error(e.status, e.getMessage()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return Xml.error(-1, "服务器错误：" + e).toString();
        }
    }

    private void servePage(HttpExchange ex, String name, Map<String, String> params) throws IOException {
        Page p = pages.get(name);
        int code = 200;
        String html;
        try {
            if (p == null) throw new ApiError(-1, "页面不存在：" + name);
            synchronized (store) {
                html = p.build(new Req(this, params, null, null));
            }
        } catch (ApiError e) {
            code = p == null ? 404 : 200;
            html = Pages.html("提示", "<p>" + Xml.escape(e.getMessage(), false) + "</p>");
        } catch (Exception e) {
            e.printStackTrace();
            html = Pages.html("错误", "<p>" + Xml.escape(String.valueOf(e), false) + "</p>");
        }
        send(ex, code, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Splits the body into the XML document (up to the end of its root element) and trailing image bytes. */
    Req parseRequest(byte[] body, String xmlLenHeader) {
        int end = xmlEnd(body);
        if (xmlLenHeader != null && xmlLenHeader.trim().matches("\\d+")) {
            end = Math.min(body.length, Integer.parseInt(xmlLenHeader.trim()));
        }
        Element root;
        try {
            if (end <= 0) throw new IOException("no XML root element");
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = f.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler()); // report by exception only, no console noise
            root = db.parse(new ByteArrayInputStream(body, 0, end)).getDocumentElement();
        } catch (Exception e) {
            throw new ApiError(-1, "请求格式错误");
        }
        Map<String, String> attrs = new LinkedHashMap<>();
        for (int i = 0; i < root.getAttributes().getLength(); i++) {
            Node a = root.getAttributes().item(i);
            attrs.put(a.getNodeName(), a.getNodeValue());
        }
        byte[] image = end < body.length ? Arrays.copyOfRange(body, end, body.length) : null;
        return new Req(this, attrs, root, image);
    }

    /** Index just past the root element's end: {@code </name>} or a self-closed start tag; -1 if none. */
    static int xmlEnd(byte[] b) {
        int i = 0;
        while (true) { // skip the declaration, comments and whitespace up to the root start tag
            while (i < b.length && b[i] != '<') i++;
            if (i + 1 >= b.length) return -1;
            if (b[i + 1] != '?' && b[i + 1] != '!') break;
            i++;
        }
        int nameStart = ++i;
        while (i < b.length && b[i] != ' ' && b[i] != '>' && b[i] != '/' && b[i] != '\t' && b[i] != '\r' && b[i] != '\n') i++;
        byte[] close = ("</" + new String(b, nameStart, i - nameStart, StandardCharsets.UTF_8) + ">").getBytes(StandardCharsets.UTF_8);
        byte quote = 0;
        for (; i < b.length; i++) { // end of the start tag, outside attribute quotes
            if (quote != 0) {
                if (b[i] == quote) quote = 0;
            } else if (b[i] == '"' || b[i] == '\'') {
                quote = b[i];
            } else if (b[i] == '>') {
                if (b[i - 1] == '/') return i + 1;
                break;
            }
        }
        outer:
        for (int j = i; j + close.length <= b.length; j++) {
            for (int k = 0; k < close.length; k++) if (b[j + k] != close[k]) continue outer;
            return j + close.length;
        }
        return -1;
    }

    private byte[] generatedImage(String key) throws IOException {
        synchronized (generatedImages) {
            byte[] png = generatedImages.get(key);
            if (png == null) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                float hue = (key.hashCode() & 0xffff) / 65535f;
                int rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                generatedImages.put(key, png);
            }
            return png;
        }
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "image/png";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** One request: the root element's attributes, its children, the trailing image bytes. */
    public static final class Req {
        public final BackendServer server;
        public final Map<String, String> attrs;
        /** The request's root element (null for pages). */
        public final Element root;
        /** Raw bytes after the XML, or null. */
        public final byte[] image;

        Req(BackendServer server, Map<String, String> attrs, Element root, byte[] image) {
            this.server = server;
            this.attrs = attrs;
            this.root = root;
            this.image = image;
        }

        public Store store() {
            return server.store;
        }

        /** The attribute (or page query parameter), "" when absent. */
        public String a(String name) {
            String v = attrs.get(name);
            return v == null ? "" : v.trim();
        }

        /** The attribute as an int, {@code def} when absent or not a number. */
        public int i(String name, int def) {
            try {
                return Integer.parseInt(a(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The first descendant element with this tag, or null. */
        public Element el(String tag) {
            List<Element> l = els(tag);
            return l.isEmpty() ? null : l.get(0);
        }

        /** Every descendant element with this tag, in document order. */
        public List<Element> els(String tag) {
            List<Element> l = new ArrayList<>();
            if (root == null) return l;
            NodeList nl = root.getElementsByTagName(tag);
            for (int k = 0; k < nl.getLength(); k++) l.add((Element) nl.item(k));
            return l;
        }

        /** The text of the first descendant with this tag, "" when absent. */
        public String text(String tag) {
            Element e = el(tag);
            return e == null ? "" : e.getTextContent().trim();
        }

        /** The logged-in user of {@code sid}; an unknown sid answers status -2. */
        public Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new ApiError(-2, "登录已超时，请重新登录");
            return u;
        }

        /** The user of {@code sid}, or null when there is none. */
        public Store.User userOrNull() {
            return server.store.userBySid(a("sid"));
        }

        /** An absolute URL on this server, e.g. {@code url("img/goods/1.png")}. */
        public String url(String relative) {
            return relative == null || relative.isEmpty() ? "" : server.baseUrl() + relative;
        }

        /** The slice of {@code all} that {@code start_id} (1-based item offset) and {@code sum} select. */
        public <T> List<T> page(List<T> all) {
            int from = Math.max(1, i("start_id", 1)) - 1;
            int n = i("sum", all.size());
            if (from >= all.size() || n <= 0) return new ArrayList<>();
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
        }
    }
}
