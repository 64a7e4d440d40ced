/*
 * Runs the privacy step (type 5). The clipboard is read on the main thread while the scan thread
 * waits on a latch. If the first clip item holds non-empty text, the step deducts 15 points with
 * issue type 4. It then pauses and emits the end event.
 */
package app.scan.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.Logger;
import app.scan.result.ScanTaskResult;
import app.scan.result.ScanEvent;
import app.device.DeviceUtils;
import io.reactivex.Observer;

import java.util.concurrent.CountDownLatch;

/**
 * 个人隐私
 */
public class PrivacyScanTask extends BaseScanTask {
    /**
     * Written on the main thread by readClipboard and read on the scan thread after the latch
     * opens. It starts false on each new task instance.
     */
    public volatile boolean hasClipboardText = false;        //检查剪切板
    public final Handler mainHandler = new Handler(Looper.getMainLooper());    //检查剪切板需要在主线程



    /**
     * Counts the latch down on every path, including a missing clipboard service or an empty clip,
     * so the waiting scan thread is released once the read runs.
     */
    public void readClipboard(CountDownLatch endLatch) {
        ClipboardManager clipboard = (ClipboardManager) DeviceUtils.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData data = clipboard.getPrimaryClip();
            if (clipboard.hasPrimaryClip() && (data != null && data.getItemCount() > 0)) {
                CharSequence text = data.getItemAt(0).getText();
                hasClipboardText = !TextUtils.isEmpty(text);
            }
        }
        endLatch.countDown();
    }

    @Override
    public void scan(Observer<? super ScanEvent> emitter, boolean quickScan) {
        Logger.debug("BaseScanTask", "PrivacyScanTask");
        ScanEvent startEvent = new ScanEvent(5);
        final ScanTaskResult result = new ScanTaskResult(5);
        startEvent.setEventType(2);
        emitter.onNext(startEvent);
        //检测剪切板
        final CountDownLatch endLatch = new CountDownLatch(1);
        mainHandler.post(() -> {
            readClipboard(endLatch);
        });
        try {
            // Blocks the scan thread until the posted read finishes. An interrupt skips the wait
            // and goes on with whatever hasClipboardText holds at that moment.
            endLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int infos = 0;
        int deductions = 0;
        if (hasClipboardText) {//剪切板有内容，扣分
            infos += 1;
            deductions += 15;
            result.setIssueCount(infos);
            result.addIssueType(4);
        }
        result.setTotalCount(1);
        result.setDeduction(deductions);

        long time;
        time = quickScan ? 1000 : 3000;
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        ScanEvent endEvent = new ScanEvent(5, 5);
        endEvent.setResult(result);
        endEvent.setEventType(3);
        emitter.onNext(endEvent);
        emitter.onComplete();
    }
}
