/*
 * Shows the home shield card for the security scan: a bar animates while a scan runs, and once a
 * report arrives the card shows a score, a rank label and a rescan caption. onResume starts a new
 * scan through the shared ScanManager when the last one is over five minutes old, and registers
 * this fragment as a listener first. reset, logged as scan start, puts the card into scanning
 * mode. setLoading, logged as scan end, restores the result view and unregisters the fragment. The
 * LiveData observer set in onViewCreated refreshes the same widgets whenever a report is
 * published.
 */
package com.galneto.cleaner.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;
import com.galneto.cleaner.databinding.FragmentHomeScanBinding;
import com.safe.sdsdzjopiv.R;

import app.log.Logger;
import common.base.function.stat.EventTracker;
import app.safe.result.ads.SafetyResultView;
import app.scan.result.ScanTaskResult;
import app.scan.task.ScanManager;
import app.device.DeviceUtils;

public class ScanFragment extends BaseHomeTopFragment implements SafetyResultView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so view callbacks may only touch it
     * between those two points.
     */
    public FragmentHomeScanBinding binding;
    /**
     * Created in onViewCreated; reset starts it and setLoading and onDestroyView cancel it, so all
     * three rely on the view having been created first.
     */
    public ValueAnimator animator;
    /**
     * Obtained from getInstance, so scanning, lastScanTime, report and the listener list are read
     * from that shared object.
     */
    public final ScanManager scanManager = ScanManager.getInstance();

    public void onScanClick(View view) {
        // Taps while a scan is in progress are ignored, so the details screen is never opened over
        // a running scan.
        if (!scanManager.scanning) {
            trackEvent("scan_click");
            startActivity(new Intent(getActivity(), SafeScanDetailsActivity.class));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeScanBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator is cancelled before binding is nulled, because its update listener writes
        // the bar height through binding; unregistering stops scan callbacks from reaching views
        // that are gone.
        animator.cancel();
        scanManager.listeners.remove(this);
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // rescan when the last scan is more than five minutes old
        boolean isFiveMin = System.currentTimeMillis() - scanManager.lastScanTime > 300000L;
        // Example: a scan that ended 6 minutes ago gives 360000 > 300000, so a new scan starts;
        // one 2 minutes old leaves the card as it is.
        if (isFiveMin) {
            // Registering before start lets this fragment receive the scan's callbacks from the
            // beginning.
            scanManager.listeners.add(this);
            scanManager.start(true);
            Logger.debug("ScanFragment", "isFiveMin:" + isFiveMin);
        }else{
            Logger.debug("ScanFragment", "isFiveMin:" + isFiveMin);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The bar height runs from 260 dp, converted to pixels, down to 0 over one second, then
        // back up, repeating until cancelled.
        animator = ObjectAnimator.ofInt(new int[]{DeviceUtils.dp2px(DeviceUtils.appContext, 260.0F), 0});
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setDuration(1000);
        // Changing LayoutParams alone does not re-measure the view, so requestLayout is needed on
        // every frame.
        animator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            // 根据动画值更新布局
            binding.ivSafeScanBar.getLayoutParams().height = height;
            binding.ivSafeScanBar.requestLayout();
        });
        binding.getRoot().setOnClickListener(this::onScanClick);
        // Observed with the view lifecycle owner, so the observer is removed with the view and
        // never sees a null binding; each report switches the card to the result state using the
        // manager's current score.
        scanManager.reportLiveData.observe(getViewLifecycleOwner(), report -> {
            setTextRes(scanManager.getCurrentScore());
            binding.tvScanning.setVisibility(View.INVISIBLE);
            binding.tvHomeShieldDangerRank.setVisibility(View.VISIBLE);
            binding.tvHomeShieldScore.setVisibility(View.VISIBLE);
            binding.tvHomeShieldRescan.setVisibility(View.VISIBLE);
            binding.ivSafeScanBar.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void setTextRes(int score) {
        binding.tvHomeShieldScore.setText(getString(R.string.home_scan_score, score));
        if (score <= 50) {
            binding.tvHomeShieldRescan.setText(R.string.home_rescan_button_red);
            binding.tvHomeShieldDangerRank.setText(R.string.home_scan_rank_red);
            updateHeaderStyle(1, 0);
        } else if (score < 100) {
            binding.tvHomeShieldDangerRank.setText(R.string.home_scan_rank_orange);
            binding.tvHomeShieldRescan.setText(R.string.home_rescan_button_orange);
            updateHeaderStyle(2, 0);
        } else if (score == 100) {
            binding.tvHomeShieldDangerRank.setText(R.string.home_scan_rank_blue);
            binding.tvHomeShieldRescan.setText(R.string.home_rescan_button_blue);
            updateHeaderStyle(3, 0);
        }
    }

    @Override
    public void reset() {
        // Enters scanning mode: shows the scanning label and the animated bar, hides the score
        // widgets and starts the animation.
        Logger.debug("ScanFragment", "onScanStart:");
        binding.tvScanning.setVisibility(View.VISIBLE);
        binding.tvHomeShieldDangerRank.setVisibility(View.INVISIBLE);
        binding.tvHomeShieldScore.setVisibility(View.INVISIBLE);
        binding.tvHomeShieldRescan.setVisibility(View.INVISIBLE);
        binding.ivSafeScanBar.setVisibility(View.VISIBLE);
        animator.start();
    }

    @Override
    public void setLoading(boolean complete) {
        // Events are recorded only when the flag is false. The score falls back to 0 without a
        // report, which counts as danger. The bands match setTextRes: 40 gives done_danger, 90
        // gives done_undanger, 100 gives done_safe, and any score above 100 logs nothing.
        if(!complete) {
            trackEvent("scan_done");
            int  score = 0;

            if (scanManager.report != null) {
                score = scanManager.report.score;
            }

            if (score <=  50) {
                trackEvent("done_" + "danger");
            } else if (score <  100) {
                trackEvent("done_" + "undanger");
            } else if (score == 100) {
                trackEvent("done_" + "safe");
            }
        }
        // Whatever the flag, the fragment unregisters and the card returns to the result state
        // with the animation stopped.
        scanManager.listeners.remove(this);
        Logger.debug("ScanFragment", "onScanEnd:");
        Logger.debug("ScanFragment", "tvScanning:" + binding.tvScanning.getVisibility());
        binding.tvScanning.setVisibility(View.INVISIBLE);
        Logger.debug("ScanFragment", "tvScanning:" + binding.tvScanning.getVisibility());
        binding.tvHomeShieldDangerRank.setVisibility(View.VISIBLE);
        binding.tvHomeShieldScore.setVisibility(View.VISIBLE);
        binding.tvHomeShieldRescan.setVisibility(View.VISIBLE);
        binding.ivSafeScanBar.setVisibility(View.INVISIBLE);
        animator.cancel();
    }

    /**
     * Progress, title, icon and per-task results are not shown on this card, so these callbacks do
     * nothing.
     */
    @Override
    public void setProgressValue(float progress) {
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setIconRes(int iconRes) {

    }

    @Override
    public void setResult(ScanTaskResult result) {

    }

    /**
     * Every event from this fragment is logged under the safe category.
     */
    public static void trackEvent(String value) {
        EventTracker.getInstance().onEvent("safe", value);
    }
}
