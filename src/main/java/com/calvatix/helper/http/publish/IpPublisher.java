/*
 * Runs a small HTTP server that serves an upload form and saves the first file of a multipart POST
 * into the upload folder. start opens the socket and runs run on a daemon thread, which accepts
 * connections one after another and passes each to handle. handle parses the request line and
 * headers, then either calls receiveFile or answers with the form. receiveFile streams the body
 * through a sliding window up to the boundary delimiter, and hands an .apk to the service binder
 * for install. publish and stop keep the static statusMessage in step with the socket.
 */
package com.calvatix.helper.http.publish;

import android.content.pm.PackageInfo;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.stats.StatsDispatcher;
import com.calvatix.helper.util.Logger;

import java.io.BufferedInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/**
 * The LAN upload server: a small HTTP server on the box. A browser on the same network opens
 * statusMessage ("http://ip:port"), gets a form, and posts a file; the file is saved in the upload
 * folder and an apk is handed to the service to install.
 */
public final class IpPublisher implements Runnable {
    /**
     * Tried first; start falls back to port 0, which lets the system pick any free port, so
     * publish reports the port really bound.
     */
    private static final int PORT = 8088;
    private static IpPublisher instance;

    /** "http://ip:port" while published, otherwise null. */
    public static String statusMessage;

    private final CalvatixService service;
    private ServerSocket serverSocket;

    private IpPublisher(CalvatixService service) {
        this.service = service;
    }

    public static synchronized IpPublisher getInstance(CalvatixService service) {
        // Compared by identity: a different service object gets a fresh instance with no socket
        // yet.
        if (instance == null || instance.service != service) {
            instance = new IpPublisher(service);
        }
        return instance;
    }

    public final synchronized void start() {
        // While the socket is open, a second start neither rebinds nor starts another accept
        // thread, and it skips publish.
        if (serverSocket != null && !serverSocket.isClosed()) return;
        try {
            try {
                serverSocket = new ServerSocket(PORT);
            } catch (IOException e) {
                serverSocket = new ServerSocket(0);
            }
            Thread thread = new Thread(this, "IpPublisher");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        publish();
    }

    public final synchronized void stop() {
        try {
            // Closing makes the blocked accept in run throw, and the loop ends because the socket
            // now reports closed.
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = null;
        statusMessage = null;
    }

    /** Opens the server again if it was closed. */
    public final void reset() {
        // start returns at once while the socket is open, so this only has an effect after stop or
        // on a closed socket.
        start();
    }

    /** Works out the address the server is reached at now. */
    public final synchronized void publish() {
        String ip = localAddress();
        statusMessage = (ip == null || serverSocket == null) ? null
                : "http://" + ip + ":" + serverSocket.getLocalPort();
        Logger.d("IpPublisher", "publish " + statusMessage);
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are listed, or null
     * when there is none or the lookup throws.
     */
    private static String localAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void run() {
        // Local copy, so this loop always ends with the socket it began with, even if a later
        // start opens a new one.
        ServerSocket server = serverSocket;
        while (server != null && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                try {
                    handle(socket);
                } finally {
                    socket.close();
                }
            } catch (Exception e) {
                // Errors of a single request, such as a malformed Content-Length, are logged and
                // the loop goes on; after stop the accept error is not printed.
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String requestLine = readLine(in);
        if (requestLine == null) return;
        String boundary = null;
        int length = 0;
        String line;
        while ((line = readLine(in)) != null && line.length() > 0) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            } else if (lower.startsWith("content-type:") && lower.contains("boundary=")) {
                // The offset comes from the lowercased copy but the text is cut from the original
                // line, so the boundary keeps its case; 9 is the length of "boundary=".
                boundary = line.substring(lower.indexOf("boundary=") + 9).trim();
            }
        }
        OutputStream out = socket.getOutputStream();
        // Only a POST with a multipart boundary is read as an upload; any other request gets the
        // form.
        if (requestLine.startsWith("POST") && boundary != null) {
            String saved = receiveFile(in, length, boundary);
            respond(out, saved != null ? "<p>" + new File(saved).getName() + " uploaded.</p>" : "<p>Upload failed.</p>");
        } else {
            StatsDispatcher.dispatch(false, service, 5, null);
            respond(out, "<form method=\"post\" enctype=\"multipart/form-data\">"
                    + "<input type=\"file\" name=\"file\"/><input type=\"submit\" value=\"Upload\"/></form>");
        }
    }

    // Saves the first file part of the multipart body; returns its path, or null
    private String receiveFile(InputStream in, int length, String boundary) throws IOException {
        // The part headers, including the file name and the blank line after them, must fall
        // inside the first 2048 body bytes, or the upload is refused.
        byte[] data = new byte[Math.max(0, Math.min(length, 2048))];
        byte[] buffer = new byte[8192];
        int total = 0;
        while (total < data.length) {
            int n = in.read(data, total, data.length - total);
            if (n < 0) break;
            total += n;
        }
        // ISO-8859-1 maps each byte to one char, so indexes found in head are byte offsets into
        // data.
        String head = new String(data, 0, total, "ISO-8859-1");
        int nameAt = head.indexOf("filename=\"");
        int bodyAt = head.indexOf("\r\n\r\n");
        if (nameAt < 0 || bodyAt < 0) {
            drain(in, length - total);
            return null;
        }
        // 10 is the length of filename="; getName drops any folder part, so filename="dir/app.apk"
        // is saved as app.apk.
        String name = new File(head.substring(nameAt + 10, head.indexOf('"', nameAt + 10))).getName();
        if (name.length() == 0) {
            drain(in, length - total);
            return null;
        }
        int start = bodyAt + 4;
        byte[] delim = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        File dir = new File(UploadDirectory.resolveUploadDir());
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Sized so that a carried-over tail plus one full 8192-byte read always fits.
            byte[] window = new byte[data.length + buffer.length + delim.length];
            int count = total - start;
            System.arraycopy(data, start, window, 0, count);
            while (true) {
                // Once length bytes are consumed, n becomes -1, which forces the final write
                // instead of waiting on a read that gets no more data.
                int n = total < length ? in.read(window, count, Math.min(buffer.length, length - total)) : -1;
                if (n > 0) {
                    total += n;
                    count += n;
                }
                int end = indexOf(window, count, delim);
                if (end >= 0 || n < 0) {
                    fos.write(window, 0, end >= 0 ? end : count);
                    break;
                }
                // Holds back delim.length - 1 bytes: with boundary XYZ the delimiter is CR, LF and
                // --XYZ, 7 bytes, so 6 stay behind and a delimiter split across two reads is still
                // found.
                int keep = Math.min(count, delim.length - 1);
                fos.write(window, 0, count - keep);
                System.arraycopy(window, count - keep, window, 0, keep);
                count = keep;
            }
        } finally {
            fos.close();
        }
        drain(in, length - total);
        if (name.toLowerCase().endsWith(".apk")) {
            // Null for an archive the package manager cannot parse; then nothing is installed, but
            // the path is still returned.
            PackageInfo pi = service.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (pi != null) {
                StatsDispatcher.dispatch(false, service, 4, pi.packageName + "/" + pi.versionCode);
                try {
                    service.serviceBinder.installApk(new ApkFileInfo(pi.packageName, pi.versionCode, pi.versionName, file.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    private static int indexOf(byte[] data, int count, byte[] pattern) {
        for (int i = 0; i + pattern.length <= count; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) j++;
            if (j == pattern.length) return i;
        }
        return -1;
    }

    private static void drain(InputStream in, int remaining) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while (remaining > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) >= 0) {
            remaining -= n;
        }
    }

    private static void respond(OutputStream out, String content) throws IOException {
        byte[] html = ("<html><body>" + content + "</body></html>").getBytes("UTF-8");
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + html.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(html);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        // Null only at end of stream with nothing read; a blank line gives an empty string, which
        // handle takes as the end of the headers.
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }
}
