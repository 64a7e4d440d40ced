/*
 * Handles uncaught exceptions by building a stack-trace text with varying numbers and object
 * hashes scrubbed, adding a version, app info and product header, and writing it to the
 * crash_report file. The substrings in ignoredExceptions decide whether the process is killed or,
 * on the main thread, the message loop resumes. A later uploadCrashLog call wraps the saved report
 * in JSON, encrypts it and posts it on a background thread. On success markCrashReported renames
 * the report to crash_reported, so the same text is not sent twice, and updates an upload count in
 * preferences.
 */
package app.crash;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import app.device.DeviceUtils;

import base.network.HttpClientProvider;
import base.network.ModuleManager;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import base.util.CryptoUtils;
import base.util.ProductUtils;
import app.log.Logger;

import lib.common.util.helper.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 异常捕获代理，记录crash日志到文本，并上传未上报过的日志到服务器
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Prefers a crash folder in the app's external files dir and falls back to internal storage
     * when getExternalFilesDir returns null; the writer, uploader and marker all call it, so they
     * agree on the location.
     */
    public static File getCrashDir() {
        File dir = DeviceUtils.appContext.getExternalFilesDir("crash");
        if (dir != null) {
            DeviceUtils.ensureDir(dir);
            return dir;
        }
        dir = DeviceUtils.appContext.getFilesDir();
        dir = new File(dir, "crash");
        DeviceUtils.ensureDir(dir);
        return dir;
    }

    /**
     * Maps a substring searched for in the scrubbed crash text to an action: TRUE logs and kills
     * the process, FALSE logs and keeps running. HashMap order is unspecified, so if a text
     * matches keys of both kinds, the key visited first wins.
     */
    public final Map<String, Boolean> ignoredExceptions = new HashMap<>(6);

    public CrashReportHandler() {
        // 写日志，结束进程
        ignoredExceptions.put("Unable to resume activity", Boolean.TRUE);
        // 写日志，结束进程
        ignoredExceptions.put("WindowManager$BadTokenException", Boolean.TRUE);
        ignoredExceptions.put("reportSizeConfigurations", Boolean.TRUE);

        // 写日志，继续运行
        ignoredExceptions.put("Bad notification", Boolean.FALSE);

        // 写日志，继续运行
        ignoredExceptions.put("DeadSystemException", Boolean.FALSE);
        ignoredExceptions.put("DeadObjectException", Boolean.FALSE);
        ignoredExceptions.put("OpenDeviceId.getVAID", Boolean.FALSE);

        // 写日志，结束进程
        ignoredExceptions.put("OutOfMemoryError", Boolean.TRUE);

        // 写日志，继续运行
        ignoredExceptions.put("exceeded the number of permissible", Boolean.FALSE);
    }

    // 不含应用包名或异常名的行，数字替换为repl
    public final String maskNumbers(String input, String repl) {
        // Lines naming an exception or error, or holding either marker substring, keep their
        // digits; other lines lose them, e.g. "at
        // android.os.Handler.dispatchMessage(Handler.java:106)" with repl "L0" becomes
        // "(Handler.java:L0)", so line numbers do not vary between reports.
        if (!input.contains("cooler") && !input.contains("qihoo") && !input.contains("Exception") && !input.contains("Error")) {
            return input.replaceAll("\\d+", repl);
        } else {
            return input;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.debug("CrashHandler", "Crash Log BEGIN");
        Logger.error("CrashHandler", ex);
        Logger.debug("CrashHandler", "Crash Log END");

        // The header "version===appInfo===product===" is what uploadCrashLog later splits on "==="
        // to get these fields back.
        int versionCode = DeviceUtils.appConfig.versionCode;
        String myAppInfo = DeviceUtils.appConfig.appInfo;
        // Empty app info becomes "NULL", so that header field always has text.
        if (TextUtils.isEmpty(myAppInfo)) {
            myAppInfo = "NULL";
        }
        String pid = ProductUtils.getProduct();
        String str = versionCode + "===" + myAppInfo + "===" + pid + "===";

        StringBuilder builder = new StringBuilder();
        Throwable t = ex;
        // Walks the cause chain, writing each throwable's description and then its frames, so
        // causes follow the outer exception; descriptions mask digits as L00 and frames as L0.
        while (t != null) {
            String desc = t.toString();
            if (!TextUtils.isEmpty(desc)) {
                builder.append(maskNumbers(desc, "L00"));
                builder.append("\n");
            }

            StackTraceElement[] stack = t.getStackTrace();
            for (StackTraceElement trace : stack) {
                String line = trace.toString();
                if (!TextUtils.isEmpty(line)) {
                    builder.append(maskNumbers(line, "L0"));
                    builder.append("\n");
                }
            }
            t = t.getCause();
        }
        String body = builder.toString();

        if (!TextUtils.isEmpty(body)) {
            // On lines that kept their digits, process, user and uid numbers become fixed values,
            // and "@" plus the non-space text after it is dropped, e.g. "java.lang.Object@1a2b3c"
            // becomes "java.lang.Object".
            body = body.replaceAll("pid=\\d+, uid=\\d+", "pid=1, uid=2");
            body = body.replaceAll("user \\d+", "user 3");
            body = body.replaceAll("uid \\d+", "uid 4");
            body = body.replaceAll("@\\S+", "");
        }

        // 0：未拦截；1：拦截后结束进程；2：拦截后继续运行
        int intercept = 0;
        // The first matching key decides; keys are plain substrings, so "OutOfMemoryError" matches
        // anywhere in the text, a cause included.
        if (ignoredExceptions != null && ignoredExceptions.size() > 0) {
            for (Map.Entry<String, Boolean> es : ignoredExceptions.entrySet()) {
                String key = es.getKey();
                if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(key) && body.contains(key)) {
                    if (es.getValue()) {
                        intercept = 1;
                    } else {
                        intercept = 2;
                    }
                    break;
                }
            }
        }
        StringBuilder strBuilder = new StringBuilder();
        // When intercepted, the header moves into the builder and str becomes a marker text, so
        // appendAll receives the marker between the header and the body.
        if (intercept != 0) {
            strBuilder.append(str);
            str = "intercepted_crash_lds: ";
        }
        str = StringUtils.appendAll(strBuilder, str, body);

        // The report is written before any kill, so uploadCrashLog can find it on a later call.
        DeviceUtils.writeStringToFile(str, new File(getCrashDir(), "crash_report"));

        // For keep-running matches on the main thread, Looper.loop() restarts message handling in
        // place of the crashed loop, and a crash thrown out of that loop is handled again
        // recursively; on other threads the method returns and that thread ends.
        if (2 == intercept) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    uncaughtException(Thread.currentThread(), e);
                }
            }
        } else {
            // Unmatched crashes and kill-type matches both end here; System.exit follows in case
            // killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * An empty report, or one equal to the last sent copy in crash_reported, is deleted without
     * upload.
     */
    public static void uploadCrashLog() {
        final File errorfile = new File(getCrashDir(), "crash_report");
        final String errorlog = DeviceUtils.readFile(errorfile);

        File reprted = new File(getCrashDir(), "crash_reported");
        String lastPost = DeviceUtils.readFile(reprted);

        if (TextUtils.isEmpty(errorlog) || TextUtils.equals(errorlog, lastPost)) {
            DeviceUtils.deleteFile(errorfile);
            return;
        }

        // call.execute() below blocks, so the request runs on a background thread.
        AppHandler.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(errorlog)) {
                    try {
                        String log = errorlog.trim();
                        String product;
                        String versionCode;
                        String myAppInfo;
                        // A report written by uncaughtException splits into exactly four parts;
                        // anything else, such as a trace that itself contains "===", gets default
                        // header values and is sent whole as the log.
                        String[] split = log.split("===");
                        if (split.length == 4) {
                            versionCode = split[0];
                            myAppInfo = split[1];
                            product = split[2];
                            log = split[3];
                        } else {
                            versionCode = "104";
                            myAppInfo = DeviceUtils.appConfig.appInfo;
                            product = "";
                        }
                        // The payload token is a digest of the trimmed log with a fixed suffix
                        // appended.
                        String saltedLog = log + "YOUR_TOKEN_SALT";
                        String token = CryptoUtils.digest(saltedLog);

                        JSONObject logJsonObj = new JSONObject()
                                .put("APP_VERSION_CODE", versionCode)
                                .put("APP_VERSION_NAME", "1.0")
                                .put("PHONE_MODEL", Build.MODEL)
                                .put("ANDROID_VERSION", Build.VERSION.RELEASE)
                                .put("BRAND", Build.BRAND)
                                .put("LOGCAT", log)
                                .put("token", token)
                                .put("MID", DeviceUtils.sdkInfo.getMid())
                                .put("my_app_info", myAppInfo)
                                .put("PRODUCT", product);

                        JSONObject jsonObject;
                        try {
                            // The request envelope starts from ModuleManager's base object, to
                            // which the app id and send time are added.
                            jsonObject = ModuleManager.buildBaseObject();
                            if (jsonObject != null) {
                                jsonObject.put("app", "YOUR_APP_ID");
                                jsonObject.put("t", System.currentTimeMillis());
                            }
                        } catch (Throwable e) {
                            Logger.log(Logger.AppLogLevel.WARN, "TalkWithServer", "build base object failed", e);
                            jsonObject = null;
                        }

                        try {
                            JSONObject modulesObject = new JSONObject();
                            // The crash payload is nested under modules.ldsUploadCrashLog in the
                            // envelope.
                            modulesObject.put("ldsUploadCrashLog", logJsonObj);
                            jsonObject.put("modules", modulesObject);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // The envelope is encrypted with a fixed key, encoded, and sent as the
                        // single form field "data".
                        String jsonStr = CryptoUtils.encode(CryptoUtils.encrypt(jsonObject.toString(), "YOUR_ENCRYPTION_KEY"));

                        RequestBody formBody = new FormBody.Builder()
                                .add("data", jsonStr)
                                .build();
                        // The URL can be overridden in preferences; the query token is
                        // digest("vendor_" + digest(data) + "_cleanapp_android"), so it changes
                        // with every payload.
                        String url = ConfigStore.getString("crash_upload_url", "https://crash.example/intf/index", "pref_crash_report");
                        String token2 = "vendor_" + CryptoUtils.digest(jsonStr) + "_cleanapp_android";
                        final String t2 = CryptoUtils.digest(token2);
                        url = String.format("%s?token=%s", url, t2);

                        Request request = new Request.Builder().url(url).post(formBody).build();

                        Call call = HttpClientProvider.getHttpClient().newCall(request);

                        // execute() blocks until the reply comes; only a successful status marks
                        // the report as sent, so failures leave crash_report in place for another
                        // try.
                        final Response response = call.execute();
                        Logger.info("CrashHandler", response.isSuccessful(), response.body().string());
                        if (response.isSuccessful()) {
                            markCrashReported();
                        }
                    } catch (Throwable e) {
                        // Any failure, network errors included, is only logged.
                        Logger.warn("CrashHandler", e);
                    }
                }
            }
        });
    }

    /**
     * Deletes the old sent copy first so the rename can succeed; afterwards a new report with the
     * same text is skipped, and if the rename fails the report is deleted instead.
     */
    public static void markCrashReported() {
        File repoFile = new File(getCrashDir(), "crash_reported");
        DeviceUtils.deleteFile(repoFile);

        File errfile = new File(getCrashDir(), "crash_report");
        if (errfile.exists()) {
            if (!errfile.renameTo(repoFile)) {
                DeviceUtils.deleteFile(errfile);
            }
        }

        // report_crash_count counts uploads since the stored time: with no stored time, or when
        // daysSince is above zero, it resets to 1 and the time restarts; otherwise it increments,
        // e.g. three uploads in one window leave it at 3.
        long lastReportTime = ConfigStore.getLong("last_report_crash_time", 0L, "pref_crash_report");
        if (lastReportTime == 0 || DeviceUtils.daysSince(lastReportTime) > 0) {
            ConfigStore.putInt("report_crash_count", 1, "pref_crash_report");
            ConfigStore.putLong("last_report_crash_time", System.currentTimeMillis(), "pref_crash_report");
        } else {
            int count = ConfigStore.getInt("report_crash_count", 0, "pref_crash_report") + 1;
            ConfigStore.putInt("report_crash_count", count, "pref_crash_report");
        }
    }
}
