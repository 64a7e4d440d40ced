/*
 * Creates the OkHttpClient lazily on the first call and reuses it after that; the method is
 * synchronized so that two concurrent first calls cannot build two clients.
 */
package base.network;

import okhttp3.OkHttpClient;

/** The one OkHttp client the app's own server calls share. */
public class HttpClientProvider {
    private static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
