/*
 * Drives the home-screen quick junk scan and clean. A FastTrashScanner engine reports progress and
 * found sizes through scanCallback, which updates the header, the size text and the button label.
 * The scanner's state number decides what onResume and handleActionClick do next, and taps on the
 * text, the button and the circle all go through handleActionClick. A spinning background circle
 * shows activity: startScan spins it once every 3000 ms and showIdleState once every 10000 ms,
 * each cancelling the earlier animators first. onDestroyView releases the scanner and sets
 * destroyed, so a delayed scan-end step does nothing.
 */
package com.galneto.cleaner.home.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.galneto.cleaner.business.clean.ApplyPermissionActivity;
import com.galneto.cleaner.business.clean.FastCleanDetailsActivity;
import com.galneto.cleaner.databinding.FragmentHomeCleanBinding;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;

import feature.clean.router.SpeedUpRouter;
import lib.clean.core.FeatureSwitch;
import lib.clean.core.engine.trash.TrashClear;
import lib.clean.core.scan.FastTrashScanner;
import lib.clean.core.sdk.ClearFactory;
import lib.common.util.helper.StringUtils;
import app.ad.cache.AdCacheManager;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import app.lib.common.util.ClickGuard;
import app.log.Logger;
import app.base.stats.net.NetworkConfig;
import lib.framework.biz.config.ScanState;
import common.base.function.stat.EventTracker;
import app.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanFragment extends BaseHomeTopFragment implements View.OnClickListener {

    /**
     * Static, so the last total survives fragment recreation and is shared by every instance;
     * finishScanOrClean writes it and getLastCleanedSizeOrDefault reads it.
     */
    public static long lastCleanedSize = 0;

    /**
     * Running total of junk found in the current scan. It is reset to 0 in scanCallback.onStart
     * and handed to the result page when a clean starts.
     */
    public long trashSize = 0;

    /**
     * Animators currently spinning the background circle, kept so that a new spin can cancel the
     * old one instead of stacking on it.
     */
    public final List<ValueAnimator> rotateAnimators = new ArrayList<>();
    public final FastTrashScanner junkScanner = new FastTrashScanner();

    public FragmentHomeCleanBinding binding;
    /**
     * When true, the next onResume replays a click instead of running the resume-time state check.
     */
    public boolean pendingCleanClick = false;
    /**
     * Set in onDestroyView and cleared in onCreateView, so the delayed scan-end runnable can tell
     * that the view is gone.
     */
    public boolean destroyed = false;

    /**
     * Any non-positive stored size, including the initial 0, yields the fixed fallback 104857600
     * instead.
     */
    public static long getLastCleanedSizeOrDefault() {
        return lastCleanedSize <= 0 ? 104857600L : lastCleanedSize;
    }

    public final boolean isCleanedRecently() {
        // The -1 default means no clean has been recorded, and the > 0 check turns that into
        // false.
        long lastTrashCleanTime = ConfigStore.getLong("first_trash_clean_done_time", -1L);
        return lastTrashCleanTime > 0 && StringUtils.timeSince(lastTrashCleanTime) < FeatureSwitch.recentCleanInterval;
    }

    public final IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onStart() {
            if (!isDetached()) {
                binding.btHomeCleanButton.setText(R.string.fast_clean_click_stop_scan);
            }
            // Each scan's total starts from zero, so sizes from an earlier scan are not carried
            // over into this one.
            trashSize = 0;
            // 加载快速清理完成页的广告
            AdCacheManager.InstanceHolder.instance.preload(context, "fast_clean_complete_front_ad", null);

            // The shared scanning flag is touched only when NetworkConfig is enabled, here and
            // again in onAllTaskEnd.
            if (NetworkConfig.isEnabled()) {
                ScanState.Holder.INSTANCE.scanning = true;
            }
        }

        @Override
        public void onProgressUpdate(int progress, int max, String name) {
            if (isDetached()) {
                return;
            }
            // Maps the fraction done to a header level. For example, 20 of 100 gives 0.2 and keeps
            // level 3, 50 gives 0.5 and level 2, and 80 gives 0.8 and level 1.
            float pro = progress * 1.0f / max;
            int level = 3;
            if (pro > 0.33f) {
                level = pro > 0.67f ? 1 : 2;
            }
            updateHeaderStyle(level, 1);
        }

        /**
         * 扫描结束
         */
        @Override
        public void onAllTaskEnd(boolean success) {
            Logger.log("fast_clean", "快速扫描结束");
            if (isDetached()) {
                return;
            }
            if (NetworkConfig.isEnabled()) {
                ScanState.Holder.INSTANCE.scanning = false;
            }
            // The outcome is shown after a 1000 ms delay, so the runnable checks isDetached and
            // destroyed again, because the view may have been torn down in between.
            AppHandler.uiHandler.postDelayed(() -> {
                if (isDetached() || destroyed) {
                    return;
                }
                // A successful end resets the UI to the idle look. An unsuccessful end shows the
                // found size through finishScanOrClean.
                if (success) {
                    showIdleState();
                } else {
                    finishScanOrClean(CleanFragment.this);
                }
                FeatureSwitch.onScanFinished();
            }, 1000);
        }

        @Override
        public void onSingleTaskEnd(int maxProgress, long size, long deepSize) {

        }

        @Override
        public void onFoundJunk(long size, long totalSize, TrashInfo trashInfo) {
            // Callbacks whose size is below the running total are ignored. Otherwise the reported
            // totalSize replaces the total rather than adding to it.
            if (size < trashSize) {
                return;
            }
            trashSize = totalSize;
            if (!isDetached()) {
                binding.tvHomeClean.setText(FormatUtils.formatTrashSize(trashSize));
                binding.btHomeCleanButton.setText(R.string.fast_clean_click_stop_scan);
            }
        }


        @Override
        public void onFoundJunk(int currentSize, long total, long progress, TrashInfo trashInfo) {

        }
    };

    /**
     * Static helper that acts on a fragment instance. If the total is 0 or less and the scanner is
     * in state 2, it reports the junk as already cleaned and returns to idle. Otherwise it stops
     * the spin and shows the size with the clean-needed label.
     */
    public static void finishScanOrClean(CleanFragment fragment) {
        lastCleanedSize = fragment.trashSize;
        if (lastCleanedSize <= 0 && (fragment.junkScanner.state == 2)) {
            CommonUtils.showToast(R.string.common_result_cleaned);
            FeatureSwitch.onTrashCleaned();
            fragment.showIdleState();
        } else {
            fragment.cancelRotateAnimators();
            fragment.binding.tvHomeClean.setText(FormatUtils.formatTrashSize(fragment.trashSize));
            fragment.binding.btHomeCleanButton.setText(R.string.fast_clean_need_clean);
        }
    }

    /**
     * Without storage read permission on API 23 and later, no scan starts and the idle look is
     * shown. The permission screen is opened first only when checkExtendPermission is true, which
     * the click path passes and onResume does not.
     */
    public final void startScan(boolean checkExtendPermission) {
        boolean pass = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            pass = false;
            if (checkExtendPermission) {
                startActivityForResult(new Intent(getContext(), ApplyPermissionActivity.class), 2020);
            }
        }
        if (pass) {
            // Replaces any running spin with the faster 3000 ms scan spin.
            cancelRotateAnimators();
            ValueAnimator animator = createRotateAnimator(binding.ivCleanBackgroundCircle, 3000);
            animator.start();
            rotateAnimators.add(animator);
            // A previous engine is released before a new one is created, so the scanner holds only
            // one engine at a time.
            if (junkScanner.trashClear != null) {
                junkScanner.release();
            }
            // The listener and the inner callbacks are wired before scan() is called, so the
            // scan's callbacks reach scanCallback.
            junkScanner.listener = scanCallback;
            junkScanner.trashClear = ClearFactory.create("ldsFastClean");
            junkScanner.trashClear.registerCallback(junkScanner.innerScanCallback, junkScanner.innerClearCallback, null);
            junkScanner.trashClear.scan();
            // State 1 is the value that handleActionClick and onResume treat as scanning.
            junkScanner.state = 1;
        } else {
            showIdleState();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        destroyed = false;
        View view = inflater.inflate(R.layout.fragment_home_clean, container, false);
        // missingId follows the lookup chain, so it always names the first required view that was
        // not found. For example, if the button is found but the circle is not, it holds
        // iv_clean_background_circle when the exception is built.
        int missingId = R.id.bt_home_clean_button;
        Button cleanButton = view.findViewById(R.id.bt_home_clean_button);
        if (cleanButton != null) {
            missingId = R.id.iv_clean_background_circle;
            ImageView backgroundCircle = view.findViewById(R.id.iv_clean_background_circle);
            if (backgroundCircle != null) {
                missingId = R.id.tv_home_clean;
                TextView cleanText = view.findViewById(R.id.tv_home_clean);
                if (cleanText != null) {
                    binding = new FragmentHomeCleanBinding((ConstraintLayout) view, cleanButton, backgroundCircle, cleanText);
                    return binding.rootView;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The destroyed flag makes a pending onAllTaskEnd runnable bail out. The scanner is
        // released and reset to state 0, so the next view sees idle and can start a fresh scan.
        destroyed = true;
        junkScanner.release();
        junkScanner.state = 0;
        cancelRotateAnimators();
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending click takes priority and is cleared after it is handled, so it fires only
        // once.
        if (pendingCleanClick) {
            handleActionClick();
            pendingCleanClick = false;
        } else {
            int status = junkScanner.getState();
            // These three logs report the seconds since the last fast scan, the last fast clean
            // and the first full clean. The last one uses the same key that isCleanedRecently
            // reads.
            Logger.log("fast_clean", "快速扫描时间间隔:" + (Math.abs(System.currentTimeMillis() - ConfigStore.getLong("key_last_trash_fast_scan_time", 0L, "sp_clean_a")) / 1000));
            Logger.log("fast_clean", "快速清理时间间隔:" + (Math.abs(System.currentTimeMillis() - ConfigStore.getLong("key_last_trash_fast_time", 0L, "sp_clean_a")) / 1000));
            long cleanTime = ConfigStore.getLong("first_trash_clean_done_time", -1L);
            Logger.log("fast_clean", "首次全面清理时间间隔:" + (Math.abs(System.currentTimeMillis() - cleanTime) / 1000));

            switch (status) {
                case 0: // 空闲状态
                    // In the idle state a scan starts on its own unless a clean happened within
                    // FeatureSwitch.recentCleanInterval. Passing false means a missing permission
                    // just shows idle rather than opening the permission screen.
                    if (!isCleanedRecently()) {
                        startScan(false);
                    }
                    break;
                case 1: // 正在扫描
                    break;
                case 2: // 扫描到垃圾，等待清理
                    // 距上次扫描超过间隔且近期未全面清理时，重新扫描
                    boolean potentialWithTimeInterval = (Math.abs(System.currentTimeMillis() - ConfigStore.getLong("key_last_trash_fast_scan_time", 0L, "sp_clean_a")) >= FeatureSwitch.fastScanInterval);
                    if (potentialWithTimeInterval && !isCleanedRecently()) {
                        startScan(false);
                    }
                    break;
                // State 3 is set after a clean is started in handleActionClick, and returning to
                // the screen in that state resets the UI to idle.
                case 3:
                    showIdleState();
                    break;
            }
        }
    }

    /**
     * 点击处理
     */
    public final void handleActionClick() {
        int status = junkScanner.getState();
        boolean clickStopScan = false;
        switch (status) {
            case 0: // 空闲状态
                EventTracker.getInstance().track("fast_clean", "start_scan");
                startScan(true);
                break;
            case 1: // 正在扫描
                // Stopping a scan releases the engine and returns it to state 0. The stop event is
                // tracked after the switch, through clickStopScan.
                clickStopScan = true;
                junkScanner.release();
                junkScanner.state = 0;
                showIdleState();
                break;
            case 2: // 扫描到垃圾，等待清理
                EventTracker.getInstance().track("fast_clean", "start_clean");
                // The result page receives the scanned size before clear() runs. clear() is called
                // only when an engine exists, but the state moves to 3 in either case.
                FastCleanDetailsActivity.startResultPage(context, trashSize);
                TrashClear trashClear = junkScanner.trashClear;
                if (trashClear != null) {
                    SpeedUpRouter.markCleaning(true, trashClear);
                    junkScanner.trashClear.clear();
                }
                junkScanner.state = 3;
                FeatureSwitch.onTrashCleaned();
                updateHeaderStyle(3, 1);
                break;
            case 3:
                // From state 3, the result page opens again with -1 as its size.
                FastCleanDetailsActivity.startResultPage(getContext(), -1L);
                break;
        }
        if (clickStopScan) {
            EventTracker.getInstance().track("fast_clean", "stop_scan");
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeat taps before any state is read or changed.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Logger.log("fast_clean", "快捷清理状态:" + junkScanner.getState());
        handleActionClick();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The text, the button and the circle all share this one handler.
        binding.tvHomeClean.setOnClickListener(this);
        binding.btHomeCleanButton.setOnClickListener(this);
        binding.ivCleanBackgroundCircle.setOnClickListener(this);
    }

    public final void showIdleState() {
        cancelRotateAnimators();
        // The idle spin is a slow turn of 10000 ms, which replaces any faster scan spin.
        ValueAnimator animator = createRotateAnimator(binding.ivCleanBackgroundCircle, 10000);
        animator.start();
        rotateAnimators.add(animator);
        binding.tvHomeClean.setText(R.string.function_fast_trash_clean);
        binding.btHomeCleanButton.setText(R.string.fast_clean_click_scan);
    }

    public final void cancelRotateAnimators() {
        // Each animator is cancelled and then removed through the iterator, which leaves the list
        // empty.
        if (!rotateAnimators.isEmpty()) {
            Iterator<ValueAnimator> iterator = rotateAnimators.iterator();
            while (iterator.hasNext()) {
                iterator.next().cancel();
                iterator.remove();
            }
        }
    }

    public static ValueAnimator createRotateAnimator(View view, long duration) {
        // Rotating from 360 to 0 turns the view counter-clockwise. With a linear interpolator and
        // infinite RESTART repeats, it spins at constant speed, one turn per duration, until it is
        // cancelled.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 360, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
        return animator;
    }
}
