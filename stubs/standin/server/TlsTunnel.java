package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The https side of the stand-in server ({@link VendorServer}): an https proxy on 127.0.0.1 that
 * answers CONNECT, ends the TLS itself with the stand-in's own certificate (self-signed, made for
 * these stand-ins only, for *.example, *.helper.example, *.vendor.example, *.calvatix.example,
 * *.apphub.example, *.store.example) and passes the plain request on to the stand-in's http port,
 * where it is answered by host and path like any other. The JVM's https.proxyHost/https.proxyPort
 * point here, and the default HttpsURLConnection socket factory trusts that certificate only.
 */
final class TlsTunnel implements Runnable {
    private static final char[] PASSWORD = "standin".toCharArray();
    /** PKCS12 key store: alias "standin", password "standin" (keytool, RSA 2048, 100 years). */
    private static final String KEY_STORE =
            "MIIKpgIBAzCCClAGCSqGSIb3DQEHAaCCCkEEggo9MIIKOTCCBbAGCSqGSIb3DQEHAaCCBaEEggWdMIIFmTCCBZUGCyqGSIb3DQEM" +
            "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFL0J9INC5PUzFtjXs8kj9P8oJuvPAgInEAIBIDAMBggq" +
            "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQKvmtnBr36fM2kL24QtHfrgSCBND1UcQi8RvvgxAS9yda3RD0K44xpI4NrMl03AaJisHt" +
            "8PbxxfGvHe2EnFUxNqTL4P/DJztsvHEMoxoo7/Z7tdrln4m3gGpbijFKKuaQeW0ht1lkTQRyer9bsHmtH2zX3mW7rIC7VVJcHo1o" +
            "XFriovslW3xzaIPX12cWubv6PktcZ34DwSQgDTbNhbzG1GRDiwi1Qk37f5RnHyfn3cUQWcwQfkh+2QskQKvQuEeOLhUfaJ0fkP4c" +
            "eD/uTadRS7+zoEXMqid4seKDWU/d5whzFs+s2QoFBou8nwT+r7Rkb6rLFR84GgxZ7FRb1gKufWwSmIB/I0zcV34HUXZDc/pW3pKF" +
            "6IGZ7UKomFh3WPKVxUuN1VlCfbCdfByOsY7tHkodwUVwu4jEpPRtmyNuIXHJkrqtxMOgHHzCZv1SPXIzoDd89w8HsdFJ79Oes1W+" +
            "SrjJYzpbKtaSiQlXVF65JtLCufwPJ+5dnq2Arom3/kOyX+TYrGf25VN428oBXNRnz9MqYg2F5uiahN8m/3So7UoF+MSgk6/rrcY7" +
            "Mf4BQMWUqOkvRW1l9IIsrLx1u0yXMkYzgrQ3JNYrxdhvD1ZImOvnTe5BiqWO9HvyGSGQFhNF7356JJ+4A+Zd99DDFPTo8Ek3rpDU" +
            "iO8fRm/P0dRYpX2i47PeZGGjcan0KNRXULWuYJnOqnlh3p9lJkMTtKUINAa/Ov/q9Ch2TOnZG7bgWpGEksUC9HNBmoldunlXEXeM" +
            "z06x3Ib6Nc5hvFALK/zDRREkjxV77tfxHScgQ54s6txBLE8aPv2JXKMVeWFwynAxjWJIqJAu4jxJVIaRWGOoSa+DOi5MUi5NI/cv" +
            "0BX07pftGdGFp3UFgPGuC17sInCx1TlyLOAC+HwueaoNcq4MMrBemdX7jXw8FeTRagErKLBBHgIWB9m+cJ6YrOHx9bNhmrmt3REX" +
            "2dCmZcY6SxPCXX8ny4vrXVCy2eguOmJTFsYIuKx8O7l/bp8hTLYrdBLmlIbQH/lriLCjhA4jz+pdkr7nzDzNvDdNQr6yJMcNcRo+" +
            "dTXjRj2b4sf5W6GXJIWM6ImuCYz+vAY67RB6XfEz+wACkemP0o42WGeSuLcy/OxDmbd+WxPKNMKfoWvUxhF79Ot26y4hyucUpI3g" +
            "DLl1m5uh+yKtttBhh4SaT+8643oWzrMdhtXrQq/L5kxkcAM/6b645ZUGQJ5hfikO1rRe9PlpI+QZJTctK6XW1nehJaE6CCRYxEwB" +
            "tn8IdsWqHJhs6u/XhXpjFtconZqNUGdPzzSkaQActaFBtpoiUyK3zljZP0NUUupFbGz7K/w1kCVp9SUYI9fxvCx3sYrM4QVp6lpf" +
            "TXWX+4nBF/uv1KvJ/ebsUWuevQZ+s3oqDdmqz0oi6I9I5MdHaqZDeoLaspejyeSAyFDdaC2Psr8cb6vMMm6DGzcxG48wNo7uXVaI" +
            "XiBtny9IyB9X2AnMxfQU/PgpooYqkL9QP08/Td39RRQubysTCvxRKw3jdEZmqrCulgrVQtPCPJugu8zRkinIIsdRMNreITxHiJZr" +
            "cAzQc5eZIuiBK4CTabseztNHojjwLQoimrf4vjekwn2ETn1q+D8ozkfTBdKmr3okX1F1ebEkxwPaYuUxUijNczzzzLaz24xYTBIh" +
            "FzFCMB0GCSqGSIb3DQEJFDEQHg4AcwB0AGEAbgBkAGkAbjAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3NDU4NDg0Njk3MIIEgQYJ" +
            "KoZIhvcNAQcGoIIEcjCCBG4CAQAwggRnBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFKQl5F1g392G" +
            "iH91502Mq/NB2MSqAgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQusQF0gbXPAIA54j9rRiFsYCCA/AgN/DC7nMe" +
            "tgeolUmDCt1RFHtiWf2uww0qUeS9sEoHI7S13dn7+JelhbEKf4duOyjB/OFz35kFrjc9ta8XwJfcrDkoszUYQwEfUv4PKBmcSQ6L" +
            "oSnDfO3k0T045Bl9RiR7m903bReEKr2Vtqrg9jY/s4ueGBLXWKblm6uTramwyPs69/mt17GtjaNSttIPG76X6c+QZ9MAlXkc3IRs" +
            "3pYxVFsCyJzuH+0inqH+wb7/0KJpjpo0neeYrFdQ0zHlJkX+qMZhD70tJjNi7Vzac0fVrNP4Pridg2FMRoNjBwWzVMDIu+dXp2Tx" +
            "/8lbKGrBqFqzFVesoKaIoz7K4r80NZ0r/uVFFanhTcMnWV7BU74mFJZmWMwJZmGqkvaPGdwU4kqQie717lSStpcXvCajnZKNJ3Wm" +
            "frnb+7WDy+Z/Ygc+29G+J1B88yAP8l9wlRNX9uBFaHj2rwcZWpltJmP7f+qSEZbN2hQ91tHr2hbtrZx5azhnNerKr3QZ5E7S6q/6" +
            "Hw4Gblw0qiw4pU4KUYn06savR28wDx2VBrSG2uArg+Ya4ovbfeAiXI12bAFSP6CldnVRSOVzDNE+iqkBApvUrZB0bVCmudvvgwig" +
            "m8kFxsU/hHl9FdGqCuTBPeaaSk34hB5EMpTp9bE4GRt/yCdj8PIyGFR3r8ZWzYBaTpcsTRyvfLIL4kpayEH5CLpBEzTvSCYQnQb9" +
            "jNfCqKTFenFEcvpcMDD4w/LUMnidZ1XCcqlPQSQjHC6OelrwLKrcGapEy32E/NBTmg5DIP3a6M3Cuxm/8LboN8ubwkS2Q7OfBuTd" +
            "zaLaXKQ3ErEHIjJqo0ldKu0jzZPmaz6OW2GaDF1L6A0DkGPyWTCK9EccgDz6Uoj988LSESfj54/P+c2wQrlUurxFfHt4gEnfI71z" +
            "p1oOqgUvoriVenwveRA4Ui0NkbBwlbIxHTbs47J7ED+fdN1PNi8g73j47TMfD0gnzf3AjxJRaxLZsGG1AqyJKDzbdLW669ez6lsL" +
            "2hzWp9fD2AlAq5TSShGX6xeHc98+2oSmlNb59TgEuG3i88EfxBolFphZbiNICXEr218qSx06Axdc0TFq4d5Wb83h2JoQ+n9bTjYT" +
            "xk4H1HtGIVuAiDGitnb/FHCo24IV4KfuundE+W4vNOLlURHWrGNBBnW8831oghezuVDAd11KBM+lehcvXoOPS7NBsBwkqycIx4VA" +
            "P71bk+h6oSlzutfy333PMAYQKPf2mhKAXiu82Si6EQ0vHy2BldY8v/gMDVPvFRgwfZ4SNeUZJG7ZPA33IaI+1HTnGVn2gaY2JkhW" +
            "2QOIEd8s4nOwht8mLXzf8yvnff8SyskwgrowTTAxMA0GCWCGSAFlAwQCAQUABCAlo2yP2VAdWiDcDHWRucg7l5CXx9t6+gDppyfh" +
            "3fa+AgQUVl67aSiSzBayojr41oGUE2iO+pgCAicQ";

    private final ServerSocket serverSocket;
    private final int httpPort;
    private final SSLContext context;
    /** Local ports of the connections this tunnel opened to the http port (their requests came by https). */
    private final java.util.Set<Integer> tunnelPorts = java.util.concurrent.ConcurrentHashMap.newKeySet();

    TlsTunnel(int httpPort) throws IOException {
        this.httpPort = httpPort;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        Thread t = new Thread(this, "standin-tls");
        t.setDaemon(true);
        t.start();
    }

    boolean isTunnel(int remotePort) {
        return tunnelPorts.contains(remotePort);
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tunnel(client);
                    }
                }, "standin-tls-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            String head = readHead(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            final Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), httpPort);
            tunnelPorts.add(plain.getLocalPort());
            pipe(plain.getInputStream(), tls.getOutputStream(), tls);
            pipe(tls.getInputStream(), plain.getOutputStream(), plain);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException e2) {
                // nothing more to do
            }
        }
    }

    /** Reads the proxy request up to its empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int c;
        while (matched < 4 && (c = in.read()) != -1) {
            head.write(c);
            matched = (c == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
        return head.toString("ISO-8859-1");
    }

    /** Copies in to out on a thread of its own; closes toClose when in ends. */
    private void pipe(final InputStream in, final OutputStream out, final Socket toClose) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // one side went away
                } finally {
                    tunnelPorts.remove(toClose.getLocalPort());
                    try {
                        toClose.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
        }, "standin-tls-pipe");
        t.setDaemon(true);
        t.start();
    }
}
