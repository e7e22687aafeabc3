package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor's servers that the app calls and that can't be had here: the self-update
 * version check and APK (pub.vendor.example), the speed-test file (service.vendor.example), the stats
 * pings (stats.apphub.example), APK and other file downloads, and the hosts the jobs add (account,
 * backup, device report...).
 *
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). The app reaches it through a setting,
 * not through its URLs: {@link #start(File)} points the JVM's http.proxyHost/http.proxyPort at it, so
 * every HttpURLConnection (also Volley's HurlStack and Universal Image Loader) sends its request here
 * with the absolute URL and the Host; https URLs come through https.proxyHost/https.proxyPort and
 * {@link TlsTunnel}. Each request is answered by host and path: by the endpoint routed
 * in {@link #addRoutes()}, else by the file DATA/host/path of the data folder (Range honoured), else 404.
 * Endpoints compute their answers from the request and from files under the data folder, which tests
 * write. {@link #stop()} closes the port but leaves the setting on it, so later requests fail as with a
 * server that is down and never go out to the network.
 *
 * Adding an endpoint: write a class implementing {@link Endpoint} in this package and add one line
 * {@code route(host, pathPrefix, endpoint)} in addRoutes() (the longest matching prefix wins).
 */
public final class VendorServer {

    /** Answers one request; see {@link Call} for what it can read and send. */
    public interface Endpoint {
        void serve(Call call) throws IOException;
    }

    private static final class Route {
        final String host;
        final String prefix;
        final Endpoint endpoint;

        Route(String host, String prefix, Endpoint endpoint) {
            this.host = host;
            this.prefix = prefix;
            this.endpoint = endpoint;
        }
    }

    private final File dataDir;
    private final List<Route> routes = new ArrayList<Route>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private ExecutorService executor;
    private TlsTunnel tls;

    private VendorServer(File dataDir) {
        this.dataDir = dataDir;
        addRoutes();
    }

    /** The endpoints, by host and path prefix ("*" as host matches any host). */
    private void addRoutes() {
        route("pub.vendor.example", "/api/version/", new UpdateVersionEndpoint());
        route("service.vendor.example", "/speedtest/file", new GeneratedBytesEndpoint());
        route("service.example", "/speedtest/file", new GeneratedBytesEndpoint());
        route("stats.apphub.example", "/", new AcceptEndpoint());
        route("account.calvatix.example", "/account/", new AccountEndpoint());
        route("backup.calvatix.example", "/backup/", new BackupEndpoint());
        route("app.helper.example", "/api/device/info", new DeviceInfoEndpoint());
        route("app.helper.example", "/api/update/check", new UpdateCheckEndpoint());
        route("updates.example", "/api/update/", new UpdateReportEndpoint());
        route("app.store.example", "/api/update/sync", new UpdateReportEndpoint());
    }

    /** Adds or replaces the endpoint for host and path prefix. */
    public synchronized void route(String host, String prefix, Endpoint endpoint) {
        for (int i = 0; i < routes.size(); i++) {
            if (routes.get(i).host.equals(host) && routes.get(i).prefix.equals(prefix)) {
                routes.remove(i);
                break;
            }
        }
        routes.add(new Route(host, prefix, endpoint));
    }

    /**
     * Starts the server on 127.0.0.1 (a free port) with the given data folder, and points the JVM's
     * http.proxyHost/http.proxyPort at it.
     */
    public static VendorServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    /** As {@link #start(File)}, on the given port (0: a free one). */
    public static VendorServer start(File dataDir, int port) throws IOException {
        VendorServer vs = new VendorServer(dataDir);
        vs.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        vs.server.createContext("/", new Dispatcher(vs));
        vs.executor = Executors.newCachedThreadPool();
        vs.server.setExecutor(vs.executor);
        vs.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(vs.port()));
        vs.tls = new TlsTunnel(vs.port());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(vs.tls.port()));
        return vs;
    }

    /**
     * Runs the server outside the tests: {@code VendorServer DATA_DIR [PORT]}; it stops at the end of
     * standard input (Enter or Ctrl-D). A device or emulator reaches it with
     * {@code adb reverse tcp:PORT tcp:PORT} and {@code adb shell settings put global http_proxy 127.0.0.1:PORT}.
     */
    public static void main(String[] args) throws IOException {
        VendorServer vs = start(new File(args.length > 0 ? args[0] : "."), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + vs.port() + ", data " + vs.dataDir.getAbsolutePath()
                + " (http.proxyHost=127.0.0.1 http.proxyPort=" + vs.port() + "); Enter stops it");
        System.in.read();
        vs.stop();
    }

    /** Stops the server at once; the proxy setting stays on the closed port (requests fail). */
    public void stop() {
        if (server != null) {
            server.stop(0);
            tls.close();
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir;
    }

    /** The file of the data folder that stands for http://host/path. */
    public File file(String host, String path) {
        return new File(new File(dataDir, host), path.startsWith("/") ? path.substring(1) : path);
    }

    /** Requests received so far, each as "METHOD scheme://host/path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    synchronized Endpoint find(String host, String path) {
        Route best = null;
        for (Route r : routes) {
            if ((r.host.equals(host) || r.host.equals("*")) && path.startsWith(r.prefix)
                    && (best == null || r.prefix.length() > best.prefix.length())) {
                best = r;
            }
        }
        return best == null ? null : best.endpoint;
    }

    private static final class Dispatcher implements HttpHandler {
        private final VendorServer vs;

        Dispatcher(VendorServer vs) {
            this.vs = vs;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Call call = new Call(exchange, vs.dataDir, vs.tls.isTunnel(exchange.getRemoteAddress().getPort()));
            try {
                vs.requests.add(call.method + " " + call.scheme + "://" + call.host + call.path
                        + (call.rawQuery == null ? "" : "?" + call.rawQuery));
                Endpoint endpoint = vs.find(call.host, call.path);
                if (endpoint != null) {
                    endpoint.serve(call);
                } else {
                    call.sendFile(vs.file(call.host, call.path), "application/octet-stream");
                }
            } catch (Exception e) {
                if (!call.sent) {
                    call.send(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            } finally {
                exchange.close();
            }
        }
    }
}
