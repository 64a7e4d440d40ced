/*
 * Builds the settings tab: onCreateView inflates the layout, routes six entries to onClick and
 * hides the login ids, account and update-check rows. onClick drops rapid repeat taps through
 * ClickGuard, then dispatches by view id, logging most taps under the mine category and opening
 * the matching screen. The update entry instead drives the UpdateChecker held in updateChecker.
 * isResumed and isUserVisible track two separate conditions, so tab_show is logged when both hold,
 * from whichever of onResume or setUserVisibleHint comes second. onDestroy releases the checker's
 * receiver and any pending check.
 */
package com.galneto.cleaner.home.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galneto.cleaner.business.app.activity.AppDownloadActivity;
import com.galneto.cleaner.business.setting.AccountActivity;
import com.galneto.cleaner.business.setting.SettingActivity;
import com.galneto.cleaner.business.setting.WechatLoginActivity;
import com.galneto.cleaner.business.settings.activity.AboutUsActivity;
import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.function.R.string;
import com.talrobex.function.feed.FeedBackWebActivity;
import com.safe.sdsdzjopiv.R;

import app.common.util.CommonUtils;
import app.lib.common.thread.AppHandler;
import app.lib.common.util.ClickGuard;
import app.base.framework.util.RandomUtil;
import app.base.function.dialog.LoadingDialog;
import common.base.function.stat.EventTracker;
import app.base.function.update.UpdateChecker;
import app.base.function.update.receiver.ReceiverHolder;
import app.device.DeviceUtils;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both links carry a random k parameter computed once when the class is initialized, so every
     * opening during the process uses the same value.
     */
    public static final String userAgreementUrl = "http://api.cleaner.example/cms/clear/sdsdzj/page/yhxy.html?k=" + Math.abs(RandomUtil.random.nextInt());
    public static final String privacyPolicyUrl = "http://api.cleaner.example/cms/clear/sdsdzj/page/cpxy.html?k=" + Math.abs(RandomUtil.random.nextInt());
    public UpdateChecker updateChecker;
    /**
     * Defaults to true, so onResume logs tab_show even if setUserVisibleHint is never called.
     */
    public boolean isUserVisible = true;
    public boolean isResumed = false;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps return here, before any event or navigation.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_feedback:
                EventTracker.getInstance().onEvent("mine", "feedback");
                startActivity(FeedBackWebActivity.createIntent(0, "https://service.cleaner.example/service/wap.html?from=app", "", "", ""));
                break;
            case R.id.user_account:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            case R.id.tv_check_update: {
                EventTracker.getInstance().onEvent("mine", "update");
                UpdateChecker checker = updateChecker;
                // Without a network the toast is shown and no check starts, leaving the checking
                // flag untouched.
                if (!CommonUtils.isNetworkConnected()) {
                    CommonUtils.showToast(string.network_send_error);
                    break;
                }
                // The dialog below is built against the checker's activity, so this must be set
                // first.
                checker.activity = hostActivity;
                // only one check may run at a time
                if (checker.checking.compareAndSet(false, true)) {
                    // Any earlier task still attached is cancelled and dropped before the new
                    // check.
                    AsyncTask task = checker.task;
                    if (task != null) {
                        task.cancel(true);
                        checker.task = null;
                    }
                    // Dialog failures are only printed; the delayed check is still posted
                    // afterwards.
                    try {
                        if (checker.dialog == null) {
                            checker.dialog = new LoadingDialog(checker.activity);
                        }
                        LoadingDialog dialog = checker.dialog;
                        String message = DeviceUtils.appContext.getResources().getString(string.update_checking);
                        dialog.messageView.setText(message);
                        checker.dialog.show();
                        checker.dialog.startLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The check itself runs one second later on the shared handler, after the
                    // loading dialog is up.
                    AppHandler.handler.postDelayed(checker.checkRunnable, 1000L);
                }
                break;
            }
            case R.id.setting_entrance:
                EventTracker.getInstance().onEvent("mine", "set");
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.user_agreement:
                EventTracker.getInstance().onEvent("mine", "policy");
                startActivity(TalrobexBrowserActivity.createIntent(userAgreementUrl));
                break;
            case R.id.user_agreement_privacy:
                EventTracker.getInstance().onEvent("mine", "policy");
                startActivity(TalrobexBrowserActivity.createIntent(privacyPolicyUrl));
                break;
            case R.id.user_unlogin_tip:
            case R.id.user_unlogin_go:
                // Both the tip and the button open the login screen for a result, with request
                // code 0x556.
                Intent intent = new Intent(getContext(), WechatLoginActivity.class);
                startActivityForResult(intent, 0x556);
                break;
            case R.id.download_manager:
                EventTracker.getInstance().onEvent("mine", "download");
                startActivity(new Intent(hostActivity, AppDownloadActivity.class));
                break;
            case R.id.about_us:
                EventTracker.getInstance().onEvent("mine", "us");
                startActivity(new Intent(hostActivity, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        root.findViewById(R.id.setting_entrance).setOnClickListener(this);
        root.findViewById(R.id.download_manager).setOnClickListener(this);
        root.findViewById(R.id.about_us).setOnClickListener(this);
        root.findViewById(R.id.tv_feedback).setOnClickListener(this);
        root.findViewById(R.id.user_agreement).setOnClickListener(this);
        root.findViewById(R.id.user_agreement_privacy).setOnClickListener(this);
        // These three rows are hidden and get no click listener here.
        root.findViewById(R.id.login_ids).setVisibility(View.GONE);
        root.findViewById(R.id.user_account).setVisibility(View.GONE);
        root.findViewById(R.id.tv_check_update).setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateChecker may not have been set, so each cleanup step is guarded; removing
        // checkRunnable drops a check still waiting out its one-second delay.
        if (updateChecker != null) {
            ReceiverHolder holder = updateChecker.receiverHolder;
            if (holder != null) {
                DeviceUtils.appContext.unregisterReceiver(holder.receiver);
            }
            AppHandler.handler.removeCallbacks(updateChecker.checkRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResumed mirrors the resumed state so setUserVisibleHint can tell whether to log.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
        if (isUserVisible) {
            EventTracker.getInstance().onEvent("mine", "tab_show");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        // Logs only if the fragment is already resumed; otherwise onResume logs it later, while
        // the flag is still set.
        if (isResumed && isVisibleToUser) {
            EventTracker.getInstance().onEvent("mine", "tab_show");
        }
    }

    public static SettingsFragment newInstance() {

        // An empty argument bundle; nothing is read from it here.
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
