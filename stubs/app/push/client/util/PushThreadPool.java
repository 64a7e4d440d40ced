/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.client.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushThreadPool {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
