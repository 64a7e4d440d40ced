/*
 * A predicate for the result list that keeps every non-null entry except a "download" entry whose
 * task's package is already installed on the device. Entries that aren't ResultItem always pass.
 */
package lib.cleaner.app.business.result.item;

import android.text.TextUtils;

import app.device.DeviceUtils;
import app.main.base.util.func.Func;

/**
 * Keeps the entries the page can offer: a download entry whose app is already installed is
 * dropped (the page drops such entries again on each resume).
 */
public class ItemFilter implements Func<ResultEntry, Boolean> {
    public final ResultDataCache cache;

    public ItemFilter(ResultDataCache cache) {
        this.cache = cache;
    }

    @Override
    public Boolean apply(ResultEntry entry) {
        if (entry == null) {
            return false;
        }
        if (entry instanceof ResultItem) {
            ResultItem item = (ResultItem) entry;
            // A download entry without a task is kept, since there is no package name to check.
            if (TextUtils.equals("download", item.type) && item.task != null
                    && DeviceUtils.isAppInstalled(item.task.packageName)) {
                return false;
            }
        }
        return true;
    }
}
