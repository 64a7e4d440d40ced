// Stand-in for the remote speed-test file server the speed test downloads from: a small HTTP
// server on the loopback address at an ephemeral port that answers every request with SIZE bytes.
package server.speed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SpeedTestServer {
    public static final int SIZE = 1024 * 1024;
    private final HttpServer server;

    private SpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] chunk = new byte[16 * 1024];
                for (int sent = 0; sent < SIZE; sent += chunk.length) {
                    out.write(chunk);
                }
            }
        });
        server.start();
    }

    public static SpeedTestServer start() throws IOException {
        return new SpeedTestServer();
    }

    /** The URL to put in the speed_test_url setting. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/speedtest.bin";
    }

    public void stop() {
        server.stop(0);
    }
}
