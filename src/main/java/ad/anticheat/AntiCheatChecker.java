/*
 * Decides whether the device looks like a cheating environment using four probes: missing SIM, USB
 * debugging enabled, root traces, and an active accessibility service. initialize reads a stored
 * JSON config whose "enable_rule" array switches each probe on by position, then ORs the enabled
 * probes into cheatDetected. Only on the first run, it also reports every probe that fires as an
 * event through the ad SDK session state, regardless of the switches. The stored config and the
 * reported flag live in the same preference file that AntiCheatingConfig writes.
 */
package ad.anticheat;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.sdk.ad.AdSdkManager;
import common.base.framework.sp.ConfigStore;
import app.log.Logger;
import lib.common.util.helper.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AntiCheatChecker {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can also be
     * made directly.
     */
    public static AntiCheatChecker instance;
    /**
     * Result of the last initialize call; it stays false until initialize has run.
     */
    public boolean cheatDetected = false;

    public static AntiCheatChecker getInstance() {
        if (instance == null) {
            synchronized (AntiCheatChecker.class) {
                if (instance == null) {
                    instance = new AntiCheatChecker();
                }
            }
        }
        return instance;
    }

    public AntiCheatChecker() {

    }

    public void initialize(Context context) {
        // Null means there is no usable rule list, which later yields cheatDetected false.
        Boolean[] rules = null;
        String json = ConfigStore.getString(KEY_CONFIG, "", FILE_ANTI_CHEATING);
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject != null) {
                JSONArray array = jsonObject.getJSONArray("enable_rule");
                if (array != null) {
                    // Positions are fixed: 0 is no SIM, 1 is ADB, 2 is root, 3 is accessibility,
                    // and extra entries are ignored. For example, [true,false,true,false] runs
                    // only the SIM and root probes.
                    rules = array.toArray(new Boolean[0]);
                }
            }
        }
        Logger.log("ad_cheating", "initialize checker " + Arrays.toString(rules));
        // Fewer than four switches turns detection off entirely instead of using the switches
        // present; for example, [true,true,true] gives false.
        if (rules == null || rules.length < 4) {
            cheatDetected = false;
        } else {
            // Short-circuit evaluation skips any probe whose switch is off and stops at the first
            // probe that fires, so later probes may neither run nor log.
            cheatDetected = (rules[0] && checkNoSimCard(context))
                    || (rules[1] && checkAdbEnabled(context))
                    || (rules[2] && checkRooted())
                    || (rules[3] && checkAccessibilityEnabled(context));
        }
        Logger.log("ad_cheating", "initialize done cheating " + cheatDetected);
        // 各项检测结果只上报一次
        if (!ConfigStore.getBoolean(KEY_REPORTED, false, FILE_ANTI_CHEATING)) {
            ConfigStore.putBoolean(KEY_REPORTED, true, FILE_ANTI_CHEATING);
            // The probes run again here, independent of the enable_rule switches, so the one-time
            // report covers all four signals.
            if (checkNoSimCard(context)) {
                AdSdkManager.Holder.INSTANCE.sessionState.reportEvent(EVENT_NAME, EVENT_NO_SIM_CARD);
            }
            if (checkAdbEnabled(context)) {
                AdSdkManager.Holder.INSTANCE.sessionState.reportEvent(EVENT_NAME, EVENT_OPEN_USB);
            }
            if (checkRooted()) {
                AdSdkManager.Holder.INSTANCE.sessionState.reportEvent(EVENT_NAME, EVENT_OPEN_ROOT);
            }
            if (checkAccessibilityEnabled(context)) {
                AdSdkManager.Holder.INSTANCE.sessionState.reportEvent(EVENT_NAME, EVENT_OPEN_ACCESSIBILITY_SERVICE);
            }
        }
    }

    private static final String KEY_CONFIG = "key_config_anti_cheating";
    private static final String FILE_ANTI_CHEATING = "sp_anti_cheating";
    private static final String KEY_REPORTED = "key_report_cheat_result";
    private static final String EVENT_NAME = "fake_feature";
    private static final String EVENT_NO_SIM_CARD = "no_sim";
    private static final String EVENT_OPEN_USB = "open_usb";
    private static final String EVENT_OPEN_ROOT = "open_root";
    private static final String EVENT_OPEN_ACCESSIBILITY_SERVICE = "open_accessibility";

    /**
     * Treats both an absent SIM and an unknown SIM state as having no SIM.
     */
    public final boolean checkNoSimCard(Context context) {
        boolean is = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
            is = true;
        }
        Logger.log("ad_cheating", "checkNoSimCard " + is);
        return is;
    }

    public final boolean checkAdbEnabled(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // ADB_ENABLED defaults to 0 when missing, so an absent setting counts as disabled.
        boolean is = Settings.Secure.getInt(contentResolver, Settings.Secure.ADB_ENABLED, 0) > 0;
        Logger.log("ad_cheating", "checkADBEnabled " + is);
        return is;
    }

    /**
     * Tries three signals in order, each only if the earlier ones found nothing: build tags
     * containing "test-keys", then a su binary at one of the fixed paths, then output from running
     * "which su".
     */
    public final boolean checkRooted() {
        boolean is = false;
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            is = true;
        }
        if (!is) {
            final String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
            for (String path : paths) {
                if (StringUtils.fileExists(path)) {
                    is = true;
                    break;
                }
            }
        }
        if (!is) {
            Process process = null;
            try {
                // Any output line from which means su was found on the command search path. A
                // failure to start the process is swallowed and leaves the result false.
                process = Runtime.getRuntime().exec(new String[] {"which", "su" });
                final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                is = (reader.readLine() != null);
            } catch (Exception ignored) {

            } finally {
                if (process != null) {
                    // Destroyed in finally so the child process does not outlive the check.
                    process.destroy();
                }
            }
        }
        Logger.log("ad_cheating", "checkRooted " + is);
        return is;
    }

    /**
     * True only when the accessibility manager reports accessibility enabled and at least one
     * installed accessibility service is judged active; a null context gives false.
     */
    public final boolean checkAccessibilityEnabled(Context context) {
        boolean is = false;
        if (context != null) {
            final AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean tAccessibilityEnable = accessibilityManager.isEnabled();
            final Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE);
            // Lists every installed service that declares the accessibility service intent; an
            // empty list means the result is false.
            final List<ResolveInfo> accessibilityServices = context.getPackageManager().queryIntentServices(intent, 0);
            boolean tAccessibilityInstall = false;
            if (accessibilityServices.size() > 0) {
                // From API 26, a service counts when its "package/class" id appears, compared
                // case-insensitively, in the colon-separated ENABLED_ACCESSIBILITY_SERVICES
                // setting, e.g. "com.a/com.a.Svc:com.b/com.b.X".
                if (Build.VERSION.SDK_INT >= 26) {
                    for (ResolveInfo resolveInfo : accessibilityServices) {
                        final String id = resolveInfo.serviceInfo.packageName + "/" + resolveInfo.serviceInfo.name;
                        final TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                        final String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                        boolean tV = false;
                        if (settingValue != null) {
                            mStringColonSplitter.setString(settingValue);
                            while (mStringColonSplitter.hasNext()) {
                                final String accessibilityService = mStringColonSplitter.next();

                                if (accessibilityService.equalsIgnoreCase(id)) {
                                    tV = true;
                                    break;
                                }
                            }
                        }
                        if (tV) {
                            tAccessibilityInstall = true;
                        }
                    }
                } else {
                    // Below API 26, a service counts when any running service belongs to the same
                    // package, matched by package name only.
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(Integer.MAX_VALUE);
                    List<String> runningServiceNames = new ArrayList<>();
                    for (ActivityManager.RunningServiceInfo info : runningService) {
                        runningServiceNames.add(info.service.getPackageName());
                    }
                    for (ResolveInfo resolveInfo : accessibilityServices) {
                        if (runningServiceNames.contains(resolveInfo.serviceInfo.packageName)) {
                            tAccessibilityInstall = true;
                            break;
                        }
                    }
                }
            }
            if (tAccessibilityEnable && tAccessibilityInstall) {
                is = true;
            }
        }
        Logger.log("ad_cheating", "checkAccessibilityEnabled " + is);
        return is;
    }

}
