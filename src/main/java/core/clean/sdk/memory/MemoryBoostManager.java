/*
 * Runs a list-then-kill flow around BoostEngine. bind starts a scan on an AppHandler worker, posts
 * progress and the result back through AppHandler.post, and stores the result in lastResult. clean
 * then takes and clears that result and passes its packages to BoostEngine.kill. The state lives
 * in the single shared instance, so a second bind or clean replaces the stored callbacks of the
 * first.
 */
package core.clean.sdk.memory;

import com.clean.sdk.boost.BoostEngine;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceUtils;
import app.lib.common.thread.AppHandler;
import app.log.Logger;

/**
 * Memory speed-up of the lock page: a scan lists the apps running in the background, a clean
 * stops them. The work runs in the background; the callbacks come on the main thread.
 */
public class MemoryBoostManager {
    private static final MemoryBoostManager INSTANCE = new MemoryBoostManager();

    public ScanCallback scanCallback;
    public CleanCallback cleanCallback;
    /** The last scan's result; a clean stops these apps. */
    public ScanResult lastResult;

    public static MemoryBoostManager getInstance() {
        return INSTANCE;
    }

    /** Scan progress and result. */
    public interface ScanCallback {
        void onScanStart();

        /** The number of apps found so far. */
        void onProgress(long currentSize);

        void onScanFinished(ScanResult scanResult);
    }

    /** Clean start and end. */
    public interface CleanCallback {
        void onCleanStart();

        void onCleanFinished();
    }

    /** Keeps the callbacks and starts a scan. */
    public void bind(ScanCallback scan, CleanCallback clean) {
        scanCallback = scan;
        cleanCallback = clean;
        // Called at once on the caller's thread, before any background work starts.
        scan.onScanStart();
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                final ScanResult result = new ScanResult();
                for (String pkg : BoostEngine.listApps(DeviceUtils.appContext)) {
                    result.packages.add(pkg);
                    // Copied into a final local so each posted runnable reports the count at that
                    // moment; with three apps the callback sees 1, 2, 3.
                    final long found = result.packages.size();
                    AppHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the scan parameter, not the field, so a later bind does not
                            // redirect this scan's reports.
                            scan.onProgress(found);
                        }
                    });
                }
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set only inside the posted runnable, so a clean that starts before this
                        // runs finds no result and lists the apps again.
                        lastResult = result;
                        scan.onScanFinished(result);
                    }
                });
            }
        });
    }

    /**
     * Stops the apps of the last scan (a fresh list when there was none) and then reports
     * onCleanFinished to the callback, which is kept as the bound one.
     */
    public void clean(CleanCallback callback) {
        cleanCallback = callback;
        // Taking and clearing lastResult means one scan result serves at most one clean; a second
        // clean lists the apps afresh.
        final ScanResult scanned = lastResult;
        lastResult = null;
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                List<String> packages = scanned != null ? scanned.packages
                        : new ArrayList<>(BoostEngine.listApps(DeviceUtils.appContext));
                // kill's count is only logged, for example "stopped 4 of 6".
                int stopped = BoostEngine.kill(DeviceUtils.appContext, packages);
                Logger.info("Cleaner", "stopped " + stopped + " of " + packages.size());
                AppHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the post runs, so a clean or bind in between
                        // receives this notification instead of the callback passed here. A null
                        // callback skips it.
                        if (cleanCallback != null) {
                            cleanCallback.onCleanFinished();
                        }
                    }
                });
            }
        });
    }
}
