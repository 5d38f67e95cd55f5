// Stands in for the remote hosts: the app store search (/myapp/searchAjax.htm), the hot-keyword host
// (/common/getKeyWord), the package host under Consts.APP_URL_HEAD and APK downloads (files with
// Range), and the test-log receiver (POSTs). Literal hosts reach it through http.proxyHost/proxyPort.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInHost {

    private final HttpServer server;
    private final ExecutorService pool;
    private final File data;
    private final File root;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private StandInHost(int port, File data, File root) throws IOException {
        this.data = data;
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/myapp/searchAjax.htm", this::search);
        server.createContext("/common/getKeyWord", this::hotKeys);
        server.createContext("/", this::fileOrLog);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-host");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Files are looked up under root, then data. */
    public static StandInHost start(int port, File data, File root) throws IOException {
        StandInHost host = new StandInHost(port, data, root);
        host.server.start();
        return host;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Lines posted to the test-log receiver, in the order received. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void search(HttpExchange ex) throws IOException {
        String kw = query(ex, "kw").toLowerCase(Locale.ROOT);
        String base = "http://127.0.0.1:" + port();
        JsonArray items = new JsonArray();
        String text = new String(Files.readAllBytes(new File(data, "catalogue.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject detail = item.getAsJsonObject("appDetail");
            if (!item.get("pkgName").getAsString().toLowerCase(Locale.ROOT).contains(kw)
                    && !detail.get("appName").getAsString().toLowerCase(Locale.ROOT).contains(kw)) {
                continue;
            }
            detail.addProperty("apkUrl", base + detail.get("apkUrl").getAsString());
            detail.addProperty("iconUrl", base + detail.get("iconUrl").getAsString());
            JsonArray images = new JsonArray();
            for (JsonElement image : detail.getAsJsonArray("images")) {
                images.add(base + image.getAsString());
            }
            detail.add("images", images);
            items.add(item);
        }
        JsonObject obj = new JsonObject();
        obj.add("items", items);
        JsonObject body = new JsonObject();
        body.add("obj", obj);
        send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void hotKeys(HttpExchange ex) throws IOException {
        send(ex, 200, Files.readAllBytes(new File(data, "hotkeys.json").toPath()), "application/json; charset=utf-8");
    }

    private void fileOrLog(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            for (String line : text.split("\r?\n")) {
                received.add(line);
            }
            send(ex, 200, new byte[0], "text/plain");
            return;
        }
        String path = ex.getRequestURI().getPath();
        File file = new File(root, path);
        if (!file.isFile()) {
            file = new File(data, path);
        }
        if (!file.isFile()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        long total = file.length();
        long begin = 0;
        long end = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int code = 200;
        // Only a single bytes=first-last or bytes=first- range is served here; HTTP also allows
        // suffix ranges (bytes=-n) and lists of ranges.
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            begin = Long.parseLong(parts[0].trim());
            if (!parts[1].trim().isEmpty()) {
                end = Math.min(Long.parseLong(parts[1].trim()), total - 1);
            }
            if (begin > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(ex, 416, new byte[0], "text/plain");
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + begin + "-" + end + "/" + total);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        long length = end - begin + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
        }
        ex.sendResponseHeaders(code, head ? -1 : (length == 0 ? -1 : length));
        if (!head) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
                in.seek(begin);
                byte[] buf = new byte[64 * 1024];
                while (length > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    length -= n;
                }
            } catch (IOException ignored) {
                // the client read only the headers (e.g. the size probe) and closed the connection
            }
        }
        ex.close();
    }

    private static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Run by hand: port [file root [data folder]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File root = new File(args.length > 1 ? args[1] : ".");
        File data = new File(args.length > 2 ? args[2] : "stubs/host/data");
        StandInHost host = start(port, data, root);
        System.out.println("stand-in host on 127.0.0.1:" + host.port() + " files " + root + " data " + data);
    }
}
