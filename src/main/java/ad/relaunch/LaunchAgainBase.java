/*
 * Keeps a rolling log of launch records per package, appended on a shared executor and saved after
 * each addition, but only while launchIndex is zero or more. The default of -1 keeps recording off
 * until setLaunchIndex is given a non-negative value.
 */
package ad.relaunch;

import android.text.TextUtils;

import com.talrobex.ad.launchapp.LaunchAppManager;
import com.talrobex.ad.launchapp.LunchAppAgainImpl;

import app.log.Logger;

public abstract class LaunchAgainBase {

    public int launchIndex = -1;

    /**
     * 添加一条启动记录，最多保留最近 100 条
     */
    public void addRecord(final String pck) {
        if (!isValid()) {
            return;
        }
        // Validity is checked before the task is queued, so changing the index after this call
        // does not cancel a pending task. An empty package name still queues a task, which then
        // does nothing.
        LaunchAppManager.InstanceHolder.INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The concrete instance must be a LunchAppAgainImpl for this cast to succeed.
                final LunchAppAgainImpl tar = (LunchAppAgainImpl) LaunchAgainBase.this;
                if (!TextUtils.isEmpty(pck)) {
                    Logger.log("launch_app_again", "add record", pck);
                    LunchAppAgainImpl.Record record = new LunchAppAgainImpl.Record();
                    record.pck = pck;
                    record.time = System.currentTimeMillis();
                    tar.records.add(record);
                    // For example, with 100 records stored, the 101st addition makes 101, so index
                    // 0, the oldest, is dropped and 100 remain.
                    if (tar.records.size() > 100) {
                        tar.records.remove(0);
                    }
                    tar.saveRecords();
                }
            }
        });
    }

    /**
     * 设置索引，不小于 0 时生效
     *
     * @param index 索引
     */
    public void setLaunchIndex(int index) {
        // Any value is stored, including negatives, which switch recording off.
        this.launchIndex = index;
        Logger.log("launch_app_again", "worked?", isValid());
    }

    public boolean isValid() {
        return launchIndex >= 0;
    }
}
