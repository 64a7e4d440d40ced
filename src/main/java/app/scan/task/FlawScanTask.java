/*
 * Runs the system-risk step (type 3). Three checks each add to a deduction and an issue count, and
 * every one is tagged with issue type 5. After a pause, the total deduction goes into the result,
 * and an end event carries it to ScanManager.
 */
package app.scan.task;

import common.base.framework.sp.ConfigStore;
import app.common.util.CommonUtils;
import app.log.Logger;
import app.scan.result.ScanTaskResult;
import app.scan.result.ScanEvent;
import io.reactivex.Observer;

/**
 * 系统风险
 */
public class FlawScanTask extends BaseScanTask {

    @Override
    public void scan(Observer<? super ScanEvent> emitter, boolean quickScan) {
        Logger.debug("BaseScanTask", "FlawScanTask");
        ScanEvent startEvent = new ScanEvent(3);
        final ScanTaskResult result = new ScanTaskResult(3);
        result.setTotalCount(3);
        startEvent.setEventType(2);
        int deductions = 0;
        int infos = 0;
        emitter.onNext(startEvent);
        // An unsafe system sets the deduction to 10 and the issue count to 1, and later checks add
        // to these. If all three fail, the result is 10 + 9 + 8 = 27 points and 3 issues.
        if (!CommonUtils.isSystemSafe()) {
            deductions = 1;
            result.setIssueCount(deductions);
            result.addIssueType(5);
            deductions = 10;
            infos = 1;
        }
       // The flag counts as an issue when it is false or not stored at all.
       if (!ConfigStore.getBoolean("high_power_consumption", false)) {
            deductions += 9;
            infos += 1;
            result.setIssueCount(infos);
           result.addIssueType(5);
        }
        if (!CommonUtils.isSettingsSafe()) {
            infos += 1;
            deductions += 8;
            result.setIssueCount(infos);
            result.addIssueType(5);
        }
        long time;
        time = quickScan ? 1000 : 3000;
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        result.setDeduction(deductions);

        ScanEvent endEvent = new ScanEvent(10, 3);
        endEvent.setResult(result);
        endEvent.setEventType(3);
        Logger.debug("BaseScanTask", "FlawScanTask call onNext");
        emitter.onNext(endEvent);
        emitter.onComplete();
    }
}
