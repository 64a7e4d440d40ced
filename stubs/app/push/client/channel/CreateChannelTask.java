/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.client.channel;

import android.content.Context;

/** The push SDK creates its notification channel here; the stand-in creates none. */
public class CreateChannelTask implements Runnable {
    public CreateChannelTask(NotificationChannelHelper helper, Context context) {
    }

    @Override
    public void run() {
    }
}
