/*
 * Runs the account step (type 7): it emits a start event, waits out a fixed pause without checking
 * anything, then emits an end event whose result counts one item and adds no issues, and
 * completes.
 */
package app.scan.task;

import app.log.Logger;
import app.scan.result.ScanTaskResult;
import app.scan.result.ScanEvent;
import io.reactivex.Observer;

/**
 * 账号
 */
public class AccountScanTask extends BaseScanTask {

    @Override
    public void scan(Observer<? super ScanEvent> emitter, boolean quickScan) {
        Logger.debug("BaseScanTask", "AccountScanTask");
        ScanEvent startEvent = new ScanEvent(7);
        final ScanTaskResult result = new ScanTaskResult(7);
        result.setTotalCount(1);
        startEvent.setEventType(2);
        emitter.onNext(startEvent);
        long time;
        // When quickScan is true the pause is 1 s; when false it lasts 3 s.
        time = quickScan ? 1000 : 3000;
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Event type 3 makes ScanManager.handleEvent add this event's progress, subtract the
        // result's deduction and pass the result to every listener.
        ScanEvent endEvent = new ScanEvent(10, 7);
        endEvent.setResult(result);
        endEvent.setEventType(3);
        emitter.onNext(endEvent);
        emitter.onComplete();
    }
}
