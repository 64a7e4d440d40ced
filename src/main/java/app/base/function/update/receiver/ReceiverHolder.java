package app.base.function.update.receiver;

import android.content.BroadcastReceiver;

/** The receiver an update download registered on the application, kept to unregister it. */
public class ReceiverHolder {
    public final BroadcastReceiver receiver;

    public ReceiverHolder(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
