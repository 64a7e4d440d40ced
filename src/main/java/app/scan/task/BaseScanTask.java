package app.scan.task;

import app.scan.result.ScanEvent;

/**
 * 扫描任务基类
 */
public abstract class BaseScanTask implements l.a.j_2<ScanEvent> {
    /**
     * 是否禁用扫描过程的耗时操作
     */
    public boolean enabled;

    public abstract void scan(l.a.k_2<? super ScanEvent> emitter, boolean enabled);

    @Override
    public void c(l.a.k_2<? super ScanEvent> observer) {
            // Each task reads its own enabled field, which ScanManager.runTasks copies in before
            // subscribing.
            scan(observer, enabled);
    }
}
