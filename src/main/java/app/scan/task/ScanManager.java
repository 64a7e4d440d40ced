/*
 * Runs the security scan as one chain and keeps its shared state in a single instance. start
 * resets score, progress and the pending report. runTasks then builds the task objects by type and
 * chains them so each runs in turn on an io thread. Their events reach handleEvent on the main
 * thread, which updates progress, score and the SafetyResultView listeners. On completion the
 * pending report becomes report, takes the score and is posted to reportLiveData.
 */
package app.scan.task;

import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import app.lib.common.thread.AppHandler;
import app.log.Logger;
import app.safe.result.ads.SafetyResultView;
import app.scan.result.ScanTaskResult;
import app.scan.result.ScanEvent;
import app.scan.result.ScanReport;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanManager {
    /**
     * Maps each task type to its class. runTasks creates these reflectively, so each class needs a
     * public no-argument constructor.
     */
    public static final SparseArray<Class<?>> taskClasses = new SparseArray<>();

    static {
        taskClasses.put(1, NetworkScanTask.class);
        taskClasses.put(2, VirusScanTask.class);
        taskClasses.put(3, FlawScanTask.class);
        taskClasses.put(4, PayScanTask.class);
        taskClasses.put(5, PrivacyScanTask.class);
        taskClasses.put(6, BrowseScanTask.class);
        taskClasses.put(7, AccountScanTask.class);
    }

    public static final int[] taskTypes = new int[]{1, 2,
            3, 4, 5, 6, 7};

    public long lastScanTime = 0;
    public Disposable disposable;
    public final CopyOnWriteArrayList<SafetyResultView> listeners = new CopyOnWriteArrayList<>();
    public float progress = 0.0F;
    public int score = 100;
    public ScanReport report;
    public ScanReport pendingReport;
    public volatile boolean quickScan = true;//是否禁用扫描过程的耗时操作
    private ScanManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily.
     */
    public static class InstanceHolder {
        public static final ScanManager instance = new ScanManager();
    }

    public static ScanManager getInstance() {
        return InstanceHolder.instance;
    }

    public volatile boolean scanning = false;
    public int currentType = 1;

    public final MutableLiveData<ScanReport> reportLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> countLiveData = new MutableLiveData<>();

    /**
     * Only types at or above currentType get a task. So calling this directly after an interrupted
     * run resumes at the last task that emitted its start event. start resets currentType to 1
     * before calling it.
     */
    public final void runTasks() {
        scanning = true;
        List<BaseScanTask> tasks = new ArrayList<>();
        for (int taskType : taskTypes) {
            //从当前类型开始添加任务
            if (taskType >= currentType) {
                BaseScanTask task;
                try {
                    // A class that fails to instantiate is logged and left out, so the scan runs
                    // without that step.
                    task = (BaseScanTask) taskClasses.get(taskType).newInstance();
                    task.quickScan = quickScan;
                    tasks.add(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("tasks", "tasks_size:" + tasks.size());
        // Each task's subscribe runs its blocking scan synchronously, so concatArray starts the
        // next task only after the previous one completes. observeOn moves every callback, and so
        // handleEvent, onto the main thread.
        Observable
                .concatArray(tasks.toArray(new BaseScanTask[tasks.size()]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScanEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ScanManager.this.disposable = d;
                        for (SafetyResultView listener : listeners) {
                            listener.reset();
                        }
                    }

                    @Override
                    public void onNext(ScanEvent v) {
                        ScanManager.this.handleEvent(v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the chain without touching report, so the last completed
                        // report stays current.
                        Logger.debug("BaseScanTask", "onError: " + e.getMessage());
                        scanning = false;
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("BaseScanTask", "onComplete: " + score);
                        lastScanTime = System.currentTimeMillis();
                        scanning = false;
                        report = pendingReport;
                        report.setScore(score);

                        reportLiveData.postValue(report);
                        for (SafetyResultView listener : listeners) {
                            listener.setLoading(false);
                        }
                    }
                });
    }

    public void cancelScan() {
        // Expects runTasks to have run, since disposable is only assigned in onSubscribe. Unlike
        // stopScan, this also posts setLoading(true) to every listener.
        if (!disposable.isDisposed()) {
            Logger.debug("BaseScanTask", "cancelScan");
            disposable.dispose();
        }

        scanning = false;

        AppHandler.post(() -> {
            for (SafetyResultView listener : listeners) {
            listener.setLoading(true);
        }});
    }

    /**
     * Has an effect only after a scan has completed and set report. The updated report is posted
     * again so observers refresh.
     */
    public void resolveIssue(int issueType, int points) {
        if (report != null) {
            report.update(issueType, points);
            reportLiveData.postValue(report);
        }
    }

    public int getCurrentScore() {
        if (report == null) {
            return 0;
        } else {
            return report.getScore();
        }
    }

    /**
     * Type 4 events carry a cumulative value within the current task, so they are shown on top of
     * progress rather than added to it. For example, with progress 15 after the network step and
     * four apps, the virus step shows 25, 35, 45 and 55. Its type-3 end event then adds 40,
     * leaving progress at 55.
     */
    public final void handleEvent(ScanEvent value) {
        if (value.getEventType() == 1) {
            progress += value.getProgress();
        } else if (value.getEventType() == 2) {
            currentType = value.getType();
            for (SafetyResultView listener : listeners) {
                listener.setIconRes(value.getType());
            }
        } else if (value.getEventType() == 3) {
            Logger.debug("BaseScanTask", "end: " + value.getType());
            progress += value.getProgress();
            ScanTaskResult result = value.getResult();
            // Deductions only accumulate. With the network, system-risk and privacy steps at their
            // maximums, 100 - 21 - 27 - 15 leaves 37.
            score -= result.getDeduction();
            pendingReport.addIssueTypes(result.getIssueTypes());
            for (SafetyResultView listener : listeners) {
                listener.setProgressValue(progress);
                Logger.debug("BaseScanTask_virus", "childType:" + value.getType());
                Logger.debug("BaseScanTask_virus", "updateProgress:" + progress);
                listener.setTextRes(score);
                listener.setResult(result);
            }
        } else if (value.getEventType() == 4) {
            for (SafetyResultView listener : listeners) {
                listener.setProgressValue(progress + value.getProgress());
                Logger.debug("BaseScanTask_virus", "currentProgress:" + (progress + value.getProgress()));
                listener.setTitle(value.getLabel());
            }
        }
    }

    public void stopScan() {
        if (!disposable.isDisposed()) {
            Logger.debug("BaseScanTask", "cancelScan");
            disposable.dispose();
        }
        scanning = false;
    }

    /**
     * Ignored while a scan is running. The quickScan value set here is copied into each task by
     * runTasks.
     */
    public void start(boolean quickScan) {
        if (scanning) {
            return;
        }
        currentType = 1;
        score = 100;
        progress = 0;
        this.quickScan = quickScan;
        pendingReport = new ScanReport();
        runTasks();
    }

    public void postCount(int count) {
        countLiveData.postValue(count);
    }
}
