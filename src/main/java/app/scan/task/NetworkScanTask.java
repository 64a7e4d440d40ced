/*
 * Runs the network step (type 1). When offline, it emits a single type-1 event with progress 15
 * and no result, so handleEvent only advances the progress bar. When online, it emits a start
 * event and checks three stored protection timestamps if on Wi-Fi. It then pauses and emits an end
 * event whose result carries the summed deduction and issue types.
 */
package app.scan.task;

import common.base.framework.sp.ConfigStore;
import app.common.util.CommonUtils;
import lib.common.util.helper.StringUtils;
import app.log.Logger;
import app.scan.result.ScanTaskResult;
import app.scan.result.ScanEvent;
import io.reactivex.Observer;

/**
 * 网络安全
 */
public class NetworkScanTask extends BaseScanTask {

    @Override
    public void scan(Observer<? super ScanEvent> emitter, boolean quickScan) {
        Logger.debug("BaseScanTask", "NetWorkScanTask");
        ScanEvent startEvent = new ScanEvent(1);
        final ScanTaskResult result = new ScanTaskResult(1);
        result.setTotalCount(3);
        // The offline event is not emitted here; the shared onNext call after the branch sends it.
        if (!CommonUtils.isNetworkConnected()) {
            startEvent.setEventType(1);
            startEvent.setProgress(15);
        } else {
            int deductions = 0;
            int infos = 0;

            startEvent.setEventType(2);
            emitter.onNext(startEvent);
            //各项保护超过一小时未执行则扣分
            if (CommonUtils.isWifiConnected()) {
                if (!isNetworkProtected()) {
                    deductions += 6;
                    infos++;
                    result.setIssueCount(infos);
                    result.addIssueType(1);
                }
                if (!isMiddleManAttackProtected()) {
                    deductions += 7;
                    infos++;
                    result.setIssueCount(infos);
                    result.addIssueType(3);
                }
                if (!isPingAttackProtected()) {
                    deductions += 8;
                    infos++;
                    result.setIssueCount(infos);
                    result.addIssueType(2);
                }
            }
            long time;
            time = quickScan ? 1000 : 3000;
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            result.setDeduction(deductions);

            startEvent = new ScanEvent(15, 1);
            startEvent.setResult(result);
            startEvent.setEventType(3);
        }
        emitter.onNext(startEvent);
        emitter.onComplete();
    }

    /**
     * Each helper reads its timestamp from the wifi_protection store, defaulting to 0. It counts
     * as protected only when timeSince gives less than 3,600,000 ms, one hour.
     */
    private boolean isPingAttackProtected() {
        long pingInterval = StringUtils.timeSince(ConfigStore.getLong("wifi_safety_check_last_protection_time", 0L, "wifi_protection"));
        return pingInterval < 60 * 60 * 1000L;
    }

    private boolean isMiddleManAttackProtected() {
        long loginInterval = StringUtils.timeSince(ConfigStore.getLong("wifi_bodyguard_last_protection_time", 0L, "wifi_protection"));
        return loginInterval < 60 * 60 * 1000L;
    }

    private boolean isNetworkProtected() {
        long invadeInterval = StringUtils.timeSince(ConfigStore.getLong("wifi_speedup_last_protection_time", 0L, "wifi_protection"));
        return invadeInterval < 60 * 60 * 1000L;
    }
}
