// Stand-in for the remote speed-test file server: a tiny HTTP server on the loopback address and
// an ephemeral port that answers every request with SIZE bytes. A test or run puts url() into the
// "speed_test_url" setting.
package stubs.speed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SpeedTestServer implements Runnable {
    public static final int SIZE = 1024 * 1024;

    private final ServerSocket socket;

    public SpeedTestServer() throws IOException {
        socket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "speed-test-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/speedtest.bin";
    }

    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                InputStream in = client.getInputStream();
                int last = 0;
                int c;
                while ((c = in.read()) != -1) {
                    last = (last << 8 | c) & 0xFFFFFFFF;
                    if (last == 0x0D0A0D0A) {
                        break;
                    }
                }
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + SIZE
                        + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                byte[] chunk = new byte[16 * 1024];
                for (int sent = 0; sent < SIZE; sent += chunk.length) {
                    out.write(chunk);
                }
                out.flush();
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }
}
