/*
 * Runs each HTTP request inside a task handed to AppHandler.execute and reports the result through
 * Callback. get and post both lead into request, where a null body means GET and any non-null
 * body, even an empty one, means a JSON POST. The response is read as UTF-8 text, from the normal
 * stream or the error stream depending on the status code. The reading goes through readBytes,
 * which the image tasks in this package also use.
 */
package app.jsbridge.util;

import app.lib.common.thread.AppHandler;
import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GET and POST (JSON body) requests run in the background; the callback, if any, gets the answer. */
public class HttpUtils {

    /**
     * Receives the status code and the UTF-8 body; after an IOException the code stays -1 and the
     * body stays null.
     */
    public interface Callback {
        void onResult(int code, String body);
    }

    public static void get(String url, Callback callback) {
        request(url, null, callback);
    }

    public static void post(String url, String jsonBody, Callback callback) {
        // A null body becomes "" so the request still goes out as a POST with an empty body; only
        // get passes null.
        request(url, jsonBody == null ? "" : jsonBody, callback);
    }

    private static void request(final String url, final String body, final Callback callback) {
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                // These defaults reach the callback when opening, writing or reading throws.
                int code = -1;
                String answer = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Without a body the connection keeps its default GET method.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    // Status 400 and above reads the error stream, so a 404 returns the server's
                    // error body as the answer instead of throwing; a null error stream gives "".
                    answer = readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                } catch (IOException e) {
                    Logger.log("sdklog", "http " + url + " failed: " + e.getMessage(), 'e');
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Runs after the finally block, so the callback fires exactly once per request
                // whether it succeeded or failed, and only when one was given.
                if (callback != null) {
                    callback.onResult(code, answer);
                }
            }
        });
    }

    /**
     * Reads the whole stream into memory and closes it at the end; a null stream gives an empty
     * array, which decodes to "".
     */
    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }
}
