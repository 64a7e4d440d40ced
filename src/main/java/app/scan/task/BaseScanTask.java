package app.scan.task;

import app.scan.result.ScanEvent;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * 扫描任务基类
 */
public abstract class BaseScanTask implements ObservableSource<ScanEvent> {
    /**
     * 是否禁用扫描过程的耗时操作
     */
    public boolean quickScan;

    public abstract void scan(Observer<? super ScanEvent> emitter, boolean quickScan);

    @Override
    public void subscribe(Observer<? super ScanEvent> observer) {
            // Each task reads its own quickScan field, which ScanManager.runTasks copies in before
            // subscribing. A task that throws ends the scan through onError.
            try {
                scan(observer, quickScan);
            } catch (RuntimeException e) {
                observer.onError(e);
            }
    }
}
