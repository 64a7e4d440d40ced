/*
 * Runs the virus step (type 2). In a full scan it lists launcher activities and emits one type-4
 * event per app, naming the app and advancing a cumulative share of 40, with a 100 ms pause after
 * each. Either way it then pauses one second. It ends with a type-3 event that adds 40 to the
 * overall progress.
 */
package app.scan.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.log.Logger;
import app.scan.result.ScanTaskResult;
import app.scan.result.ScanEvent;
import app.device.DeviceUtils;
import io.reactivex.Observer;

import java.util.List;

/**
 * 病毒查杀
 */
public class VirusScanTask extends BaseScanTask {
    public Context context = DeviceUtils.appContext;

    @Override
    public void scan(Observer<? super ScanEvent> emitter, boolean quickScan) {
        Logger.debug("BaseScanTask", "VirusScanTask");
        final ScanEvent startEvent = new ScanEvent(2);
        startEvent.setEventType(2);
        emitter.onNext(startEvent);

        // The result stays attached to the progress events, but handleEvent reads only progress
        // and label from type-4 events.
        final ScanEvent progressEvent = new ScanEvent(2);
        final ScanTaskResult result = new ScanTaskResult(2);
        progressEvent.setResult(result);
        // App listing only happens when quickScan is false. Otherwise the total count is never set.
        if (!quickScan) {

            Intent main = new Intent();
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            main.setAction(Intent.ACTION_MAIN);
            PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> installedApps = pm.queryIntentActivities(main, 0);
            // Each app adds 40 / size. With 8 apps each step adds 5 and reaches 40 on the last
            // one. With no apps the loop body never runs, so no division happens.
            float size = installedApps.size();
            float progress = 0.0f;
            result.setTotalCount(installedApps.size());
            progressEvent.setEventType(4);
            for (ResolveInfo app : installedApps) {
                progress += 40.0f / size;
                progressEvent.setLabel(app.loadLabel(pm).toString());
                progressEvent.setProgress(progress);
                emitter.onNext(progressEvent);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
        Logger.debug("BaseScanTask", "VirusScanTask end");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ScanEvent endEvent = new ScanEvent(2);
        endEvent.setResult(result);
        endEvent.setEventType(3);
        endEvent.setProgress(40.0f);
        emitter.onNext(endEvent);
        emitter.onComplete();
    }
}
