/*
 * Holds the lock activity it closes; any intent it receives calls closePage(false) and then
 * finish.
 */
package app.privacy.business.lock.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galneto.cleaner.business.lockscreen.page.BaseLockActivity;

/** "DISMISS_LOCKSCREEN": the lock page closes. */
public class DismissReceiver extends BroadcastReceiver {
    public final BaseLockActivity activity;

    public DismissReceiver(BaseLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // closePage runs before finish, so its work happens before the activity starts finishing.
        activity.closePage(false);
        activity.finish();
    }
}
