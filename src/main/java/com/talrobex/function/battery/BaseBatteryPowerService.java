/*
 * Keeps an ongoing foreground battery notification whose text is built from today's recorded
 * battery line. A start command carrying 101 under "key_battery_power_change" sends message 100,
 * and command 100 stops the notification. Each showNotify posts a NotifyTask to AppHandler,
 * replaces any queued message with a single 101 after the configured delay, and stamps
 * lastShowTime, so the notification repeats for as long as the service lives. NotifyTask makes
 * sure the channel exists and calls showPowerNotification, which takes the charge or discharge
 * path and resets the other path's counter. A type 100 show measures duration and level change
 * from the last two recorded points, while a type 101 show estimates duration from the repeat
 * count and shows a random percentage kept for the run.
 */
package com.talrobex.function.battery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galneto.cleaner.business.battery.BatteryPowerService;
import com.talrobex.function.R;
import com.talrobex.function.battery.model.BatterPowerLine;
import com.talrobex.function.battery.model.BatterPowerPoint;

import lib.cleaner.app.module.screen.policy.NotifyPolicy;
import lib.cleaner.app.stats.EventRecorder;
import app.common.util.CommonUtils;
import lib.shared.feature.core.ComponentFactory;
import lib.shared.feature.core.ComponentManager;
import app.main.base.config.AppConfig;
import app.lib.common.thread.AppHandler;
import core.framework.base.util.BatteryUtils;
import lib.shared.framework.utils.NotifyUtils;
import app.log.Logger;

import java.math.BigDecimal;

/**
 * 电池电量监控的通知展示类
 */
public abstract class BaseBatteryPowerService extends Service {
    private static final String TAG = "BatteryPowerService";

    /**
     * Each value is drawn in [0.1, 1) on the first repeat show of a run and reused by later repeat
     * shows, so the shown percentage stays fixed within one charge or discharge run.
     */
    public double chargeRandomRate, dischargeRandomRate;
    /**
     * Repeat-show counters start at 1 and grow by one after each type 101 show. They are reset to
     * 1 when the opposite battery state is shown, or when a type 100 show gets a positive measured
     * duration and level change.
     */
    public int chargeNotifyCount = 1;
    public int dischargeNotifyCount = 1;

    /**
     * Both message codes go to showNotify with the code as the notify type, so 100 and 101 reach
     * the text builders unchanged.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                case 101:
                    showNotify(msg.what);
                break;
            }
            return false;
        }
    });
    /**
     * Written by every showNotify and read by the screen-on receiver to skip a show that would
     * come too soon after the last one.
     */
    public long lastShowTime = 0l;
    /**
     * Registered only on Android O and later (see onCreate). For example, with a 30 minute delay
     * and a last show 10 minutes ago, turning the screen on shows nothing. After 40 minutes it
     * shows type 101, which also restarts the repeat timer.
     */
    public BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast requires the running instance to be a BatteryPowerService.
            BaseBatteryPowerService service = (BatteryPowerService) BaseBatteryPowerService.this;
            // 亮屏时距离上次展示超过间隔才重新展示
            if (intent != null && intent.getAction() != null
                    && Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && NotifyPolicy.isAllowed()
                    && System.currentTimeMillis() - service.lastShowTime > AppConfig.settings.getDelay()) {
                Logger.debug(TAG, "ACTION_SCREEN_ON and show");
                service.showNotify(101);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started through onStartCommand; binding gives no interface.
        return null;
    }


    /**
     * 获取当天充电的弹窗的文本
     */
    public final String[] parseChargeInfo(BatterPowerLine line, int notifyType) {
        // Returns three strings that all default to "0": [0] the number of points whose state is
        // CHARGING, [1] the duration between the last two points, and [2] the level gained between
        // them.
        String[] chargeInfo = new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0)};
        if(line==null || line.getPoints()==null){
            return chargeInfo;
        }
        int chargeTimes = 0;
        for (BatterPowerPoint point : line.getPoints()) {
            if (point.getState() == BatteryManager.BATTERY_STATUS_CHARGING) {
                chargeTimes++;
            }
        }
        chargeInfo[0] = String.valueOf(chargeTimes);
        // A type 101 show, or fewer than two points, keeps only the charge count. The callers then
        // supply the duration and percentage themselves.
        if (101 == notifyType || line.getPoints().size() < 2) {
            return chargeInfo;
        }
        BatterPowerPoint lastPoint = line.getPoints().get(line.getPoints().size()-1);
        BatterPowerPoint preLastPoint = line.getPoints().get(line.getPoints().size()-2);
        Logger.debug(TAG, "parseTodayChargeInfo()", "myPid:", Process.myPid(), lastPoint, preLastPoint);
        // The two points are measured only when both were recorded by this same process and both
        // have a positive state, the sign that the charge path relies on.
        if (lastPoint.getPid() == preLastPoint.getPid() && Process.myPid() == lastPoint.getPid() &&
                lastPoint.getState() > 0 && preLastPoint.getState() > 0) {
            long diffTime = lastPoint.getTime() - preLastPoint.getTime();
            // The two branches give the string a different form, and appendTimeText reads that
            // form. For example, 37 500 ms becomes "37.5" (seconds, with a dot), and 150 000 ms
            // becomes 2.5 minutes, cut to "2" (minutes, no dot).
            if (diffTime < 60 * 1000) {
                // 如果时间不到一分钟 显示秒数
                chargeInfo[1] = String.valueOf(new BigDecimal(diffTime / 1000f).setScale(1,BigDecimal.ROUND_DOWN).floatValue());
            } else {
                // 时间超过1分钟 显示分钟数
                chargeInfo[1] = String.valueOf((int)(diffTime / 60000f));
            }
            // Level gain, for example 60 then 63 gives "3".
            int chargeRate = lastPoint.getLevel() - preLastPoint.getLevel();
            chargeInfo[2] = String.valueOf(chargeRate);
        }
        return chargeInfo;
    }

    /**
     * 获取放电时长和耗电百分比
     */
    public final String[] parseDisChargeInfo(BatterPowerLine line,int notifyType) {
        // Returns [0] the duration and [1] the level drop, both "0" by default. Type 101 returns
        // at once because the caller replaces both values.
        String[] disChargeInfo = new String[]{String.valueOf(0), String.valueOf(0) };
        if (notifyType == 101 || line == null || line.getPoints() == null || line.getPoints().size() < 2) {
            return disChargeInfo;
        }
        BatterPowerPoint lastPoint = line.getPoints().get(line.getPoints().size()-1);
        BatterPowerPoint preLastPoint = line.getPoints().get(line.getPoints().size()-2);
        Logger.debug(TAG, "parseTodayDisChargeInfo()", "myPid:", Process.myPid(), lastPoint, preLastPoint);
        // The two points must share this process's pid and both have a negative state, which is
        // the discharge counterpart of the charge check.
        if (lastPoint.getPid() == preLastPoint.getPid() && Process.myPid() == lastPoint.getPid() &&
                lastPoint.getState() < 0 && preLastPoint.getState() < 0) {
            long diffTime = lastPoint.getTime() - preLastPoint.getTime();
            if (diffTime < 60 * 1000) {
                // 如果时间不到一分钟 显示秒数
                disChargeInfo[0] = String.valueOf(new BigDecimal(diffTime / 1000f).setScale(1,BigDecimal.ROUND_DOWN).floatValue());
            } else {
                // 时间超过1分钟 显示分钟数
                disChargeInfo[0] = String.valueOf((int)(diffTime / 60000f));
            }
            // Subtracts in reverse order so a drop is positive, for example 80 then 78 gives "2".
            int chargeRate = preLastPoint.getLevel() - lastPoint.getLevel();
            disChargeInfo[1] = String.valueOf(chargeRate);
        }
        return disChargeInfo;
    }

    /**
     * 设置是充电时的文案显示
     */
    public final void prepareChargeNotifyTxt(RemoteViews remoteViews, int notifyType, SpannableStringBuilder contentBuilder, BatterPowerLine line) {
        Logger.debug(TAG, "prepareChargeNotifyTxt()", notifyType);

        remoteViews.setImageViewResource(R.id.notify_power_icon, R.drawable.icon_power_charg);

        /**那个时候开始准备设置充电 那一条通知的文本*/
        String[] todayChargeInfo = parseChargeInfo(line,notifyType);
        // Only called while charging, so a count of zero is shown as 1 and the text never reports
        // zero charges.
        int todayChargeTimes = Integer.parseInt(todayChargeInfo[0]);
        if (todayChargeTimes == 0) {
            todayChargeTimes = 1;
            todayChargeInfo[0] = String.valueOf(todayChargeTimes);
        }
        String todayChargeTimesStr = getString(R.string.battery_charge_times, todayChargeInfo[0]);
        // The colour span assumes the count starts at character 3 of the formatted
        // battery_charge_times text. Changing that string's prefix means changing these offsets.
        contentBuilder.append(CommonUtils.setColorSpan(todayChargeTimesStr, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 3,
                3 + String.valueOf(todayChargeInfo[0]).length()));
        // At full level only the finish line is added. The duration text is skipped and
        // chargeNotifyCount stays unchanged.
        if(BatteryUtils.getBatteryLevel() == 100){
            contentBuilder.append("\n").append(getString(R.string.battery_chargeFinish));
            return;
        }
        if (101 == notifyType) {
            // 定时重复展示时按展示次数估算时长, 同一次充电中展示的百分比随机数保持相同
            long todayChargeMin = AppConfig.settings.getDelay() * (long) chargeNotifyCount / 60L / 1000L;
            todayChargeInfo[1] = String.valueOf(todayChargeMin);

            if (chargeNotifyCount == 1) {
                // 这次开始充电了，需要生成随机数展示
                double m = Math.random();
                // Draws again until the value is at least 0.1, so the stored rate lies in [0.1,
                // 1).
                while (m < 0.1 || m == 1) {
                    m = Math.random();
                }
                chargeRandomRate = m;
                todayChargeInfo[2] = String.valueOf(m);
            } else {
                todayChargeInfo[2] = String.valueOf(chargeRandomRate);
            }
            // Incremented after use, so the next repeat estimates one more delay's worth of time.
            chargeNotifyCount++;
        } else {
            // A real measurement ends the estimated run, so the next repeat show draws a fresh
            // random rate.
            if ((Float.parseFloat(todayChargeInfo[1]) > 0 && Float.parseFloat(todayChargeInfo[2]) > 0)) {
                chargeNotifyCount = 1;
            }
        }
        Logger.debug(TAG, "prepareChargeNotifyTxt()", notifyType, todayChargeInfo[0], todayChargeInfo[1], todayChargeInfo[2]);
        // The duration line appears only when both the duration and the change are positive. A "0"
        // from parsing or from the estimate hides it.
        if (Float.parseFloat(todayChargeInfo[1]) > 0 && Float.parseFloat(todayChargeInfo[2]) > 0) {
            String percent;
            // 考虑小数点后数字
            if(todayChargeInfo[2].contains(".")){
                percent = String.valueOf(new BigDecimal(todayChargeInfo[2]).setScale(1,BigDecimal.ROUND_DOWN).floatValue());
            }else{
                percent = todayChargeInfo[2];
            }
            percent = percent + "%";
            contentBuilder.append("\n");
            appendTimeText(contentBuilder,  todayChargeInfo[1], percent, R.string.battery_monitorPower_chargeIng_houDes, R.string.battery_monitorPower_chargeIng_houMinDes,
                        R.string.battery_monitorPower_chargeIng_minuteDes, R.string.battery_monitorPower_chargeIng_SecondDes);
        }
    }

    /**
     * 设置放电通知的文案
     */
    public final void prepareDisChargeNotifyTxt(RemoteViews remoteViews, int notifyType, SpannableStringBuilder contentBuilder, BatterPowerLine line) {
        Logger.debug(TAG, "prepareDisChargeNotifyTxt", notifyType);
        // The builder is new and empty here, so unlike the charge path no leading newline is
        // needed before the duration text.
        String[] disChargeInfo = parseDisChargeInfo(line,notifyType);
        if (101 == notifyType) {
            // 定时重复展示时按展示次数估算时长, 同一次放电中展示的百分比随机数保持相同
            long disChargedTime = AppConfig.settings.getDelay() * (long) dischargeNotifyCount / 60L / 1000L;
            disChargeInfo[0] = String.valueOf(disChargedTime);
            if (dischargeNotifyCount == 1) {
                // 这次开始放电了，需要生成随机数展示
                double m = Math.random();
                while (m < 0.1 || m == 1) {
                    m = Math.random();
                }
                dischargeRandomRate = m;
                disChargeInfo[1] = String.valueOf(m);
            } else {
                disChargeInfo[1] = String.valueOf(dischargeRandomRate);
            }
            dischargeNotifyCount++;
        } else {
            // A measured discharge ends the estimated run, so the next repeat show starts again
            // from a count of 1.
            if ((Float.parseFloat(disChargeInfo[0]) > 0 && Float.parseFloat(disChargeInfo[1]) > 0)) {
                // 说明真实的充电和放电中一组充电放电结束了
                dischargeNotifyCount = 1;
            }
        }
        Logger.debug(TAG, "prepareDisChargeNotifyTxt", notifyType, disChargeInfo[0], disChargeInfo[1]);
        if (Float.parseFloat(disChargeInfo[0]) > 0 && Float.parseFloat(disChargeInfo[1]) > 0) {
            String percent;
            // 考虑小数点后数字
            if(disChargeInfo[1].contains(".")){
                percent = String.valueOf(new BigDecimal(disChargeInfo[1]).setScale(1,BigDecimal.ROUND_DOWN).floatValue());
            }else{
                percent = disChargeInfo[1];
            }
            percent = percent + "%";
            appendTimeText(contentBuilder, disChargeInfo[0], percent, R.string.battery_monitorPower_disChargeIng_hourDes, R.string.battery_monitorPower_disChargeIng_hourMinDes,
                    R.string.battery_monitorPower_disChargeIng_minuteDes  , R.string.battery_monitorPower_disChargeIng_secondDes);
        }
        // At 20 percent or below, the low-battery suggestion replaces the remaining-time forecast.
        if (BatteryUtils.getBatteryLevel() <= 20) {
            remoteViews.setImageViewResource(R.id.notify_power_icon, R.drawable.icon_power_discharg_low);
            if (!TextUtils.isEmpty(contentBuilder)) {
                contentBuilder.append("\n");
            }
            contentBuilder.append(CommonUtils.setColorText(getString(R.string.battery_power_low_and_suggest),
                    ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow)));
        } else {
            remoteViews.setImageViewResource(R.id.notify_power_icon, R.drawable.icon_power_discharg);

            // 设置 “当前电量下,手机预计还可以使用多长时间。”文本
            double powerCapacity = AppConfig.settings.getBatteryInfo().getCapacity();
            // Without a known capacity the method ends here. If no duration text was added either,
            // the builder stays empty and showPowerNotification removes the foreground
            // notification.
            if (powerCapacity <= 0) {
                return;
            }
            // For example, a capacity of 3000 at 40 percent gives 4 hours and 48 minutes (see
            // toHourAndMinute).
            int[] hourAndMin = toHourAndMinute(powerCapacity);
            int hour = hourAndMin[0];
            int minute = hourAndMin[1];
            Logger.debug(TAG, powerCapacity , "\u9810\u4f30:" + hour + ":" + minute);
            if (!TextUtils.isEmpty(contentBuilder)) {
                contentBuilder.append("\n");
            }
            if (hour > 0) {
                if (minute > 0) {
                    String preTodayDisChargeStr = getString(R.string.battery_forecast_use_time_houMin, hour, minute);
                    // The spans assume the hour starts at character 4 and the minutes end two
                    // characters before the end of the formatted text.
                    contentBuilder.append(CommonUtils.setMultiColorSpan(preTodayDisChargeStr, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 4,
                            4 + String.valueOf(hour).length(),preTodayDisChargeStr.length()-2-String.valueOf(minute).length(), preTodayDisChargeStr.length()-2));
                } else {
                    String preTodayDisChargeStr2 = getString(R.string.battery_forecast_use_time_hour, hour);
                    contentBuilder.append(CommonUtils.setColorSpan(preTodayDisChargeStr2, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 4,
                            4 + String.valueOf(hour).length()));
                }
            } else {
                // Reached when hour is 0. The minute value can then be 0 and is still shown.
                String preTodayDisChargeStr2 = getString(R.string.battery_forecast_use_time_min, minute);
                contentBuilder.append(CommonUtils.setColorSpan(preTodayDisChargeStr2, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 4,
                        4 + String.valueOf(minute).length()));
            }
        }
    }


    public void showNotify(int notifyType) {
        Logger.debug(TAG, "showNotifyAndDelay2show", AppHandler.getHandler().toString());
        AppHandler.post(new NotifyTask(this, notifyType));
        // All queued messages are cleared before the new 101 is scheduled, so at most one repeat
        // is ever pending whichever path called this method.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(101, AppConfig.settings.getDelay());
        lastShowTime = System.currentTimeMillis();
    }

    public final void showPowerNotification(int notifyType,BatterPowerLine line) {
        Logger.debug(TAG, "showNotifyAndDelay2show()", notifyType);

        int requestCode = 102;
        Intent intent = createContentIntent();
        // Request code 102 with FLAG_UPDATE_CURRENT reuses one pending intent across shows and
        // updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify_monitor_battery_power);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        // Entering one state resets the other state's counter, so switching between charging and
        // discharging starts a new run with a new random rate.
        if (BatteryUtils.isCharging()) {
            dischargeNotifyCount = 1;
            prepareChargeNotifyTxt(remoteViews, notifyType, contentBuilder,line);
        } else {
            chargeNotifyCount = 1;
            prepareDisChargeNotifyTxt(remoteViews, notifyType, contentBuilder,line);
        }
        // Empty text removes the foreground notification instead of showing a blank one.
        if (TextUtils.isEmpty(contentBuilder)) {
            stopForeground(true);
        } else {
            // 设置文本
            remoteViews.setTextViewText(R.id.notify_power_content, contentBuilder);
            NotifyUtils.clearBackground(remoteViews, R.id.notify_msg_root);
            try {
                int titleColor = NotifyUtils.getTitleColor(getApplicationContext());
                // A zero colour leaves the layout's own text colour in place.
                if (0 != titleColor) {
                    remoteViews.setTextColor(R.id.notify_power_content, titleColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The channel id must match the channel that NotifyTask creates. The notification is
            // ongoing and is not removed when tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NotifyTask.CHANNEL_ID)
                    .setOngoing(true).setContent(remoteViews).
                            setSmallIcon(com.safe.sdsdzjopiv.R.drawable.notification_small).
                            setContentIntent(pendingIntent).
                            setAutoCancel(false).
                            setWhen(System.currentTimeMillis());
            Notification notification = null;
            try {
                // If building fails, nothing is shown and the previous notification stays as it
                // was.
                notification = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (notification == null) {
                return;
            }
            try {
                // The same notification id is used every time, so each show replaces the previous
                // notification.
                startForeground(4374, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "push_show" is recorded once until command 100 clears the flag.
            if (!isPushReport) {
                ((EventRecorder) AppConfig.settings.getEventListener()).recordBatteryEvent("push_show");
                isPushReport = true;
            }
        }
    }

    /**
     * Set after the first successful show and cleared by command 100.
     */
    public boolean isPushReport = false;

    public static void postPowerNotification(BaseBatteryPowerService service, int notifyType, BatterPowerLine line) {
        service.showPowerNotification(notifyType, line);
    }

    /**
     * 根据电池容量和当前电量计算预计可用的小时数和分钟数
     */
    public static int[] toHourAndMinute(double t) {
        // Scales the capacity by the current level, then splits the result into whole units of
        // MAX_CHARGE (hours) and the remaining fraction times 60 (minutes). For example, 3000 at
        // 40 percent gives 1200, so hour is 1200 / 250 = 4, and 200 / 250 * 60 = 48 minutes.
        int percentage = BatteryUtils.getBatteryLevel();
        t = t * percentage / 100;
        final int MAX_CHARGE = 250;
        // The cast applies to t before the division, so this is integer division.
        int hour = (int) t / MAX_CHARGE;
        int minute;
        t = t % MAX_CHARGE / MAX_CHARGE * 60;
        minute = (int) t;
        return new int[]{hour, minute};
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as 0 and falls to the default branch, which does nothing.
            int command = intent.getIntExtra("key_battery_power_change", 0);
            Logger.debug(TAG, "onStartCommand: ", command);
            switch (command) {
                case 101:
                    handler.removeCallbacksAndMessages(null);
                    // Sends 100, so the first show uses measured values, and that show schedules
                    // the 101 repeats.
                    handler.sendEmptyMessage(100);
                    break;
                case 100:
                    // Stops the repeats before removing the notification and re-arms the one-time
                    // "push_show" report.
                    handler.removeCallbacksAndMessages(null);
                    stopForeground(true);
                    isPushReport = false;
                    break;
                default:
                    break;

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered under the same version check that onDestroy uses to unregister.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
    }

    @Override
    public void onDestroy() {
        ((ComponentManager) ComponentFactory.instance()).release();
        super.onDestroy();
        // A pending show or repeat must not run on the destroyed service.
        handler.removeCallbacksAndMessages(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unregistering is wrapped in try/catch so a receiver that was never registered cannot
            // break shutdown.
            try{unregisterReceiver(screenOnReceiver);}catch (Exception e){e.printStackTrace();}
        }
    }

    public final void appendTimeText(SpannableStringBuilder contentBuilder, String timeStr, String percent, int HOUR_STR_ID, int HOUR_MIN_STR_ID, int MIN_STR_ID
    , int SECOND_STR_ID){
        SpannableStringBuilder  builder;
        // A dot marks seconds from the parse methods, cut to whole seconds, for example "37.5"
        // becomes "37". A string without a dot is minutes, either measured or estimated.
        if(timeStr.contains(".")){
            // 秒数
            timeStr = String.valueOf(new BigDecimal(timeStr).setScale(0,BigDecimal.ROUND_DOWN).intValue());
            String todayDisChargePart = getString(SECOND_STR_ID, timeStr, percent);
            int percentStart = todayDisChargePart.indexOf(percent);
            // Every variant assumes the first number starts at character 2 of its formatted text.
            // The percentage span is found by searching for the percentage string.
            builder = CommonUtils.setMultiColorSpan(todayDisChargePart, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 2,
                    2 + timeStr.length(),
                    percentStart, percentStart + percent.length());
        } else {
            int min = Integer.valueOf(timeStr);
            if (min < 60) {
                String todayDisChargePart = getString(MIN_STR_ID, timeStr, percent);
                int percentStart = todayDisChargePart.indexOf(percent);
                builder = CommonUtils.setMultiColorSpan(todayDisChargePart, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 2,
                        2 + timeStr.length(),
                        percentStart, percentStart + percent.length());
            } else if (min == 60) {
                // 一小时
                String todayDisChargePart = getString(HOUR_STR_ID, String.valueOf(1), percent);
                int percentStart = todayDisChargePart.indexOf(percent);
                // The fixed span from 2 to 3 covers the single digit "1".
                builder = CommonUtils.setMultiColorSpan(todayDisChargePart, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 2,
                        3,
                        percentStart, percentStart + percent.length());
            } else {
                // For example, 150 minutes gives 2 hours and 30 minutes.
                int hour = min / 60;
                int mins = min - (hour * 60);
                String todayDisChargePart = getString(HOUR_MIN_STR_ID, String.valueOf(hour), String.valueOf(mins), percent);

                // The HOUR_MIN text must put this literal suffix right after the minutes.
                // Otherwise indexOf returns -1 and the minute span is wrong.
                int minPosition = todayDisChargePart.indexOf(mins+"分");
                int percentStart = todayDisChargePart.indexOf(percent);
                builder = CommonUtils.setMultiColorSpan(todayDisChargePart, ContextCompat.getColor(getApplicationContext(), R.color.color_powerMonitorNotify_yellow), 2,
                       2 + String.valueOf(hour).length(),
                        minPosition,minPosition+String.valueOf(mins).length(),
                        percentStart, percentStart + percent.length());
            }
        }
        contentBuilder.append(builder);
    }

    /**
     * Subclasses supply the intent opened on tap. It is wrapped with PendingIntent.getActivity, so
     * it must start an activity.
     */
    public abstract Intent createContentIntent();

    /**
     * One show of the battery notification: makes sure its channel exists, reads today's recorded
     * battery line and hands it to the service, which builds the notification text from it.
     */
    public static class NotifyTask implements Runnable {
        /**
         * Shared with the builder in showPowerNotification, so both must use the same id.
         */
        public static final String CHANNEL_ID = "lds_battery_channel";

        private final BaseBatteryPowerService service;
        private final int notifyType;

        public NotifyTask(BaseBatteryPowerService service, int notifyType) {
            this.service = service;
            this.notifyType = notifyType;
        }

        @Override
        public void run() {
            // The channel is created before posting because on Android O and later the
            // notification's channel must exist before it is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        service.getString(R.string.battery_channel_name), NotificationManager.IMPORTANCE_LOW));
            }
            // Today's line may be null. Both parse methods then return their "0" defaults.
            BatterPowerLine line = ComponentFactory.instance().getRecorder().getTodayLine();
            BaseBatteryPowerService.postPowerNotification(service, notifyType, line);
        }
    }
}
