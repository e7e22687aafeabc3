package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One request to the stand-in server ({@link VendorServer}): what an endpoint reads (host, path,
 * query, headers, body, the data folder) and the ways it answers.
 */
public final class Call {
    public final String method;
    /** "http", or "https" for a request that came through {@link TlsTunnel}. */
    public final String scheme;
    /** Host of the absolute URL the app asked for (or of the Host header), without port. */
    public final String host;
    public final String path;
    final String rawQuery;
    public final Map<String, String> query = new LinkedHashMap<String, String>();
    public final File dataDir;
    private final HttpExchange exchange;
    private byte[] body;
    boolean sent;

    Call(HttpExchange exchange, File dataDir, boolean https) {
        this.exchange = exchange;
        this.scheme = https ? "https" : "http";
        this.dataDir = dataDir;
        this.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String h = uri.getHost();
        if (h == null) {
            h = exchange.getRequestHeaders().getFirst("Host");
            if (h != null && h.indexOf(':') > 0) {
                h = h.substring(0, h.indexOf(':'));
            }
        }
        this.host = h == null ? "" : h.toLowerCase();
        this.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getPath();
        this.rawQuery = uri.getRawQuery();
        parseForm(rawQuery, query);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception e) {
                // a malformed pair is left out
            }
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public synchronized byte[] body() throws IOException {
        if (body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    public String bodyText() throws IOException {
        return new String(body(), "UTF-8");
    }

    /** Query parameters and, for a form-encoded body, its fields. */
    public Map<String, String> params() throws IOException {
        Map<String, String> all = new LinkedHashMap<String, String>(query);
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText(), all);
        }
        return all;
    }

    /** A file of the data folder, relative to the folder of this call's host. */
    public File data(String relative) {
        return new File(new File(dataDir, host), relative);
    }

    /** Reads a properties file (UTF-8); null when it does not exist. */
    public static Properties readProperties(File f) throws IOException {
        if (!f.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (java.io.Reader r = new java.io.InputStreamReader(new FileInputStream(f), "UTF-8")) {
            p.load(r);
        }
        return p;
    }

    public void send(int status, String contentType, byte[] content) throws IOException {
        sent = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
        }
        exchange.sendResponseHeaders(status, head || content.length == 0 ? -1 : content.length);
        if (!head && content.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            out.close();
        }
    }

    public void text(int status, String text) throws IOException {
        send(status, "text/plain; charset=utf-8", text.getBytes("UTF-8"));
    }

    public void json(int status, String json) throws IOException {
        send(status, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    public void notFound() throws IOException {
        text(404, "no " + host + path);
    }

    /**
     * Parses the Range header against a length: {first, last} inclusive; null when there is none;
     * {-1, -1} when it cannot be satisfied.
     */
    long[] range(long length) {
        String r = header("Range");
        // A Range that names several ranges (it has a comma) is treated as absent, so the whole
        // content goes out with 200 rather than as a multipart 206.
        if (r == null || !r.startsWith("bytes=") || r.indexOf(',') >= 0) {
            return null;
        }
        String spec = r.substring(6).trim();
        int dash = spec.indexOf('-');
        try {
            long first;
            long last;
            if (dash == 0) {
                long n = Long.parseLong(spec.substring(1));
                // Suffix form: "bytes=-100" on a length of 1000 gives {900, 999}. A suffix longer
                // than the length starts at 0.
                first = Math.max(0, length - n);
                last = length - 1;
            } else {
                first = Long.parseLong(spec.substring(0, dash));
                last = dash == spec.length() - 1 ? length - 1
                        : Math.min(length - 1, Long.parseLong(spec.substring(dash + 1)));
            }
            if (first >= length || first > last) {
                return new long[]{-1, -1};
            }
            return new long[]{first, last};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sends the file (404 when missing), honouring Range, with Content-Length. */
    public void sendFile(File f, String contentType) throws IOException {
        if (!f.isFile()) {
            notFound();
            return;
        }
        final RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            sendBytes(raf.length(), contentType, 0, new Source() {
                @Override
                public int read(long offset, byte[] buf, int len) throws IOException {
                    raf.seek(offset);
                    return raf.read(buf, 0, len);
                }
            });
        } finally {
            raf.close();
        }
    }

    /** Where {@link #sendBytes} takes the bytes from. */
    public interface Source {
        /** Fills buf[0..len) with the bytes from offset; returns how many were put. */
        int read(long offset, byte[] buf, int len) throws IOException;
    }

    /**
     * Sends length bytes taken from source, honouring Range (206 with Content-Range, 416 when out of
     * reach), with Content-Length; bytesPerSecond above 0 paces the sending.
     */
    public void sendBytes(long length, String contentType, long bytesPerSecond, Source source) throws IOException {
        sent = true;
        long first = 0;
        long last = length - 1;
        int status = 200;
        long[] r = range(length);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (r != null && r[0] < 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        if (r != null) {
            first = r[0];
            last = r[1];
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }
        long count = last - first + 1;
        // HEAD and an empty body get Content-Length but no body; the -1 tells HttpExchange that no
        // body follows.
        if ("HEAD".equals(method) || count <= 0) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(0, count)));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, count);
        OutputStream out = exchange.getResponseBody();
        byte[] buf = new byte[8192];
        long start = System.currentTimeMillis();
        long done = 0;
        try {
            while (done < count) {
                int n = source.read(first + done, buf, (int) Math.min(buf.length, count - done));
                if (n <= 0) {
                    break;
                }
                out.write(buf, 0, n);
                done += n;
                if (bytesPerSecond > 0) {
                    // At 8192 bytes per second, after 16384 bytes the loop sleeps until 2000 ms
                    // after start.
                    long due = start + done * 1000 / bytesPerSecond;
                    long wait = due - System.currentTimeMillis();
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                }
            }
            out.close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client went away (cancelled download or speed test over)
        }
    }
}
