// Stand-in for the crash-collection server (the "intf/index" endpoint CrashReportHandler posts to):
// a small HTTP receiver on the loopback address at an ephemeral port that answers 200 and keeps what arrived.
package server.crash;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CrashCollectorServer {
    /** Each arrived report as "query\nform body". */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final HttpServer server;

    private CrashCollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/intf/index", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println("crash report arrived: " + query + ", " + body.size() + " bytes");
            received.add(query + "\n" + body.toString("UTF-8"));
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public static CrashCollectorServer start() throws IOException {
        return new CrashCollectorServer();
    }

    /** The upload URL to put in the crash_upload_url setting. */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/intf/index";
    }

    public void stop() {
        server.stop(0);
    }
}
