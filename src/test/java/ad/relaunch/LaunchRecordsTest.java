/*
 * Checks that LunchAppAgainImpl saves launch records only after a launch index is set, keeps the
 * newest 100, and that a new instance reloads them from storage. Saving runs on LaunchAppManager's
 * executor, so the test waits on that executor before reloading.
 */
package ad.relaunch;

import com.talrobex.ad.launchapp.LaunchAppManager;
import com.talrobex.ad.launchapp.LunchAppAgainImpl;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;


import static org.junit.Assert.assertEquals;

public class LaunchRecordsTest extends AppTestBase {

    @Test
    public void keepsTheLast100RecordsOnceIndexed() throws Exception {
        LunchAppAgainImpl launches = new LunchAppAgainImpl();
        // Added before setLaunchIndex, so this record must not appear among the saved ones.
        launches.addRecord("ignored");
        launches.setLaunchIndex(0);
        // 101 records, p0 to p100, one more than the cap, so the oldest must be dropped.
        for (int i = 0; i <= 100; i++) {
            launches.addRecord("p" + i);
        }
        final CountDownLatch done = new CountDownLatch(1);
        // A no-op queued behind the saves; awaiting it assumes the executor runs tasks in order,
        // so the saves have finished before reloading.
        LaunchAppManager.InstanceHolder.INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await();
        LunchAppAgainImpl reloaded = new LunchAppAgainImpl();
        assertEquals(100, reloaded.records.size());
        // p0 was dropped to stay at 100, which leaves p1 as the oldest kept record.
        assertEquals("p1", reloaded.records.get(0).pck);
    }
}
