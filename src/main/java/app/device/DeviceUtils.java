/*
 * Static helpers for an Android app that set up its ad and push SDKs, read device state, parse APK
 * signing data, format sizes and do small file and collection tasks. Most device methods read the
 * static appContext, so it must be assigned before they run. initAdSdk also needs appConfig,
 * channel, appKey, appSecret, sdkTag and adAppId set first. findEndOfCentralDirectory walks back
 * from the ZIP end record to the APK Signing Block, and its little-endian buffer is the form
 * parseApkSigningBlock splits into id-to-value slices. The companion-app flags are lazily filled
 * shared state read by hasCoolingApp and isNotifyBarEnabled, and the memory getters parse lines
 * found through findLineInFile.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.BundleCompat;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import app.apk.sign.block.ApkSigningException;
import app.apk.sign.block.Pair;
import app.common.text.outline.TextLog;
import app.logging.core.LogHelper;
import app.sdk.ad.AdSdkManager;
import app.main.ad.config.AdConfig;
import app.main.ad.config.AdPrivacySettings;
import app.main.ad.core.privacy.AdPrivacyStore;
import ad.prefetch.GromoreUtils;
import app.main.base.config.AppConfig;
import app.main.base.config.DeviceIds;
import app.main.base.config.SdkInfo;
import common.base.framework.sp.ConfigStore;
import app.main.base.util.PackageInfoComparator;
import app.main.base.util.func.BiFunc;
import app.main.base.util.func.Func;
import app.main.base.util.log.LogUtil;
import app.main.media.display.DisplayOptions;
import app.push.client.PushClient;
import app.push.client.channel.CreateChannelTask;
import app.push.client.channel.NotificationChannelHelper;
import app.push.client.util.PushLog;
import app.push.client.util.PushThreadPool;
import app.push.model.data.callback.RegisterCallback;
import app.push.model.data.message.StatMessage;
import app.widget.image.display.DefaultDisplayer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static; the fields act as process-wide settings written by setup code and read
 * by these helpers.
 */
public class DeviceUtils {
    /**
     * App id given to BDAdConfig in initAdSdk; when empty, that SDK is not initialized.
     */
    public static String adAppId;
    /**
     * Tag added to the init log line and copied into AdConfig.tag by initAdSdk.
     */
    public static String sdkTag;

    /**
     * Application context used by most helpers here for the package manager and system services;
     * while it is null those helpers throw a NullPointerException.
     */
    public static Application appContext;
    /**
     * channel, appKey and appSecret feed AdConfig in initAdSdk and are checked by hasAdConfig and
     * areSdkIdsSet.
     */
    public static String channel;
    public static String appKey;

    /**
     * Supplies the app name and the channel compared in initAdSdk; AdConfig.channel itself comes
     * from the static channel field, not from here.
     */
    public static AppConfig appConfig;
    /**
     * Cached results of checkCompanionApps; a null in any of them makes hasCoolingApp run the
     * check again.
     */
    public static Boolean benchmarkInstalled, powerSaverInstalled, coolingInstalled;
    public static String appSecret;
    public static SdkInfo sdkInfo;


    public static Func<Void, String> oaidSupplier;

    /**
     * True only when the reported top activity belongs to this app's package; false when no
     * running task is reported.
     */
    public static boolean isTopActivityApp() {
        String appPackage = appContext.getPackageName();
        ComponentName topActivityComponent = getTopActivityComponent();
        return appPackage != null && topActivityComponent != null && TextUtils.equals(appPackage,
                topActivityComponent.getPackageName());
    }

    /**
     * Asks ActivityManager for at most one running task and returns its top activity, or null when
     * the list is null or empty.
     */
    public static ComponentName getTopActivityComponent() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!isNullOrEmpty(runningTasks)) {
            return runningTasks.get(0).topActivity;
        }
        return null;
    }

    /**
     * A stored temp_notify_bar value in the c_s_f store wins; otherwise the fallback is true only
     * when no companion app is installed and the key_tools flag in sp_foreground_notification is
     * set, so an installed cooling app gives false regardless of key_tools.
     */
    public static boolean isNotifyBarEnabled() {
        if (ConfigStore.contains("temp_notify_bar", "c_s_f")) {
            return ConfigStore.getBoolean("temp_notify_bar", false, "c_s_f");
        } else {
            boolean hasCoolingApp = hasCoolingApp();
            boolean defaultValue = !hasCoolingApp
                    && ConfigStore.getBoolean("key_tools", false, "sp_foreground_notification");
            return ConfigStore.getBoolean("temp_notify_bar", defaultValue, "c_s_f");
        }
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static <E> boolean isNullOrEmpty(Collection<E> collection) {
        return ((collection == null) || (collection.isEmpty()));
    }


    /**
     * Splits an APK Signing Block (8-byte size, id-value pairs, 24-byte size-and-magic footer)
     * into a map from id to a slice of each value. The buffer must be little-endian; capacity, not
     * limit, bounds the scan, and the input's position and limit are restored. Slices share
     * content with the input, and a repeated id keeps its first map position but the later value.
     */
    public static Map<Integer, ByteBuffer> parseApkSigningBlock(ByteBuffer apkSigningBlock) {
        long entryLength;
        int entrySize;
        Integer id;
        ByteBuffer value;
        try {
            if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
                throw new IllegalArgumentException(
                        "ByteBuffer byte order must be little endian");
            }
            // the 24-byte footer (size + magic) follows the id-value pairs
            int end = apkSigningBlock.capacity() - 24;
            // Pairs begin after the leading 8-byte size field; e.g. capacity 100 puts the pairs in
            // bytes 8 to 76, 68 bytes in all.
            int offset = 8;
            // A buffer under 32 bytes leaves end below 8 and is rejected here.
            if (end < offset) {
                throw new IllegalArgumentException(
                        "end < start: " + end + " < " + offset);
            }
            int capacity = apkSigningBlock.capacity();
            if (end > apkSigningBlock.capacity()) {
                throw new IllegalArgumentException(
                        "end > capacity: " + end + " > " + capacity);
            }
            int originalLimit = apkSigningBlock.limit();
            int originalPosition = apkSigningBlock.position();
            int count = 0;
            ByteBuffer pairSection;
            try {
                // Position goes to 0 before the limit is lowered so it can never sit past the new
                // limit; the slice then covers exactly bytes 8 to end.
                apkSigningBlock.position(0);
                apkSigningBlock.limit(end);
                apkSigningBlock.position(offset);
                pairSection = apkSigningBlock.slice();
                pairSection.order(apkSigningBlock.order());
            } finally {
                // Restores the input's position and limit even when slicing throws, again setting
                // position to 0 first.
                apkSigningBlock.position(0);
                apkSigningBlock.limit(originalLimit);
                apkSigningBlock.position(originalPosition);
            }

            Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
            while (pairSection.hasRemaining()) {
                count++;
                // Each entry opens with an 8-byte length, so fewer remaining bytes means a
                // truncated entry.
                if (pairSection.remaining() < 8) {
                    throw new ApkSigningException(
                            "Insufficient data to read size of APK Signing Block entry #"
                                    + count);
                }
                entryLength = pairSection.getLong();
                // The length counts the 4-byte id plus the value, so it must be at least 4 and fit
                // in an int.
                if ((entryLength < 4L) || (entryLength > 2147483647L)) {
                    throw new ApkSigningException(
                            "APK Signing Block entry #" + count + " size out of range: "
                                    + entryLength);
                }
                entrySize = (int) entryLength;
                // Taken before the id is read so it points just past this entry: for an entry at
                // position 0 with length 12, position is 8 after the long, next is 20, the id
                // fills 8 to 12 and the value 12 to 20.
                int nextEntryPosition = pairSection.position() + entrySize;
                if (entrySize > pairSection.remaining()) {
                    throw new ApkSigningException(
                            "APK Signing Block entry #" + count + " size out of range: "
                                    + entrySize + ", available: " + pairSection.remaining());
                }
                id = pairSection.getInt();
                // What remains is the value alone, after the id.
                entrySize -= 4;
                if (entrySize < 0) {
                    throw new IllegalArgumentException("size: " + entrySize);
                }
                int entryLimit = pairSection.limit();
                int entryPosition = pairSection.position();
                int entryEnd = entrySize + entryPosition;
                if ((entryEnd < entryPosition) || (entryEnd > entryLimit)) {
                    throw new BufferUnderflowException();
                }
                // Narrows the limit so slice() covers only this value; finally puts the section's
                // limit back for the next entry.
                pairSection.limit(entryEnd);
                try {
                    value = pairSection.slice();
                    value.order(pairSection.order());
                    pairSection.position(entryEnd);
                } finally {
                    pairSection.limit(entryLimit);
                }
                result.put(id, value);
                // Jumps to the precomputed start of the next entry.
                pairSection.position(nextEntryPosition);
            }
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Finds the ZIP End of Central Directory record, follows its central directory offset and
     * reads the APK Signing Block just before that directory. Returns the whole block, leading
     * size through magic, as a little-endian buffer paired with its file offset. The channel's
     * position is moved. IOException when no record matches and ApkSigningException for a missing
     * or inconsistent block both leave through rethrow.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(FileChannel apkfc) {
        long maxCommentLen;
        long fileSize;

        try {
            fileSize = apkfc.size();
            // An EOCD record is at least 22 bytes, so a smaller file cannot hold one.
            if (fileSize < 22L) {
                throw new IOException(
                        "APK too small for ZIP End of Central Directory (EOCD) record");
            }
            long expectedCommentLenDiff = fileSize - 22L;
            // The comment length is a 16-bit field, so at most 65536 candidate positions are
            // tried, starting with an empty comment at the end of the file and moving back one
            // byte each time.
            maxCommentLen = Math.min(expectedCommentLenDiff, 65535L);
            for (int commentLen = 0; commentLen <= maxCommentLen; commentLen++) {

                // Candidate record start for this comment length; e.g. file size 10000 and
                // commentLen 0 give 9978.
                long eocdOffset = expectedCommentLenDiff - commentLen;
                ByteBuffer index = ByteBuffer.allocate(4);

                apkfc.position(eocdOffset);
                apkfc.read(index);
                index.order(ByteOrder.LITTLE_ENDIAN);
                // EOCD record signature 0x06054b50
                if (index.getInt(0) == 101010256) {
                    ByteBuffer eocdAndComment = ByteBuffer.allocate(2);
                    // The 2-byte comment length sits 20 bytes into the record; requiring it to
                    // equal the assumed length rejects signature bytes that merely occur inside a
                    // comment.
                    apkfc.position(20L + eocdOffset);
                    apkfc.read(eocdAndComment);
                    eocdAndComment.order(ByteOrder.LITTLE_ENDIAN);
                    int actualCommentLen = eocdAndComment.getShort(0) & 0xFFFF;
                    if (actualCommentLen == commentLen) {
                        ByteBuffer centralDirOffset = ByteBuffer.allocate(4);
                        centralDirOffset.order(ByteOrder.LITTLE_ENDIAN);
                        // The 4-byte central directory offset sits 16 bytes into the record, 6
                        // bytes before the comment: size 10000 with no comment reads at 9994.
                        apkfc.position(apkfc.size() - actualCommentLen - 6L);
                        apkfc.read(centralDirOffset);
                        long centralDirStart = centralDirOffset.getInt(0);
                        // The block needs at least 32 bytes, its 8-byte leading size plus the
                        // 24-byte footer, before the central directory.
                        if (centralDirStart < 32L) {
                            throw new ApkSigningException(
                                    "APK too small for APK Signing Block. ZIP Central Directory offset: "
                                            + centralDirStart);
                        }
                        // The 24-byte footer, an 8-byte size then 16 bytes of magic, ends exactly
                        // where the central directory begins.
                        apkfc.position(centralDirStart - 24L);

                        ByteBuffer magic = ByteBuffer.allocate(24);
                        apkfc.read(magic);
                        magic.order(ByteOrder.LITTLE_ENDIAN);
                        // "APK Sig Block 42" magic
                        if ((magic.getLong(8) != 2334950737559900225L) || (magic.getLong(16)
                                != 3617552046287187010L)) {
                            throw new ApkSigningException(
                                    "No APK Signing Block before ZIP Central Directory");
                        }
                        // The size field counts everything after the leading 8-byte size, footer
                        // included, so it cannot be below the 24 footer bytes.
                        long apkSigBlockSize = magic.getLong(0);
                        if ((apkSigBlockSize < magic.capacity()) || (apkSigBlockSize
                                > 2147483639L)) {
                            throw new ApkSigningException(
                                    "APK Signing Block size out of range: " + apkSigBlockSize);
                        }
                        // Whole block length: a central directory at 5000 and size 976 give total
                        // 984 and block offset 4016.
                        int totalSize = (int) (8L + apkSigBlockSize);
                        long apkSigBlockOffset = centralDirStart - totalSize;
                        if (apkSigBlockOffset < 0L) {
                            throw new ApkSigningException(
                                    "APK Signing Block offset out of range: " + apkSigBlockOffset);
                        }
                        apkfc.position(apkSigBlockOffset);

                        ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
                        apkfc.read(apkSigBlock);
                        apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
                        long bufferSize = apkSigBlock.getLong(0);
                        // The leading copy of the size must equal the footer copy read above.
                        if (bufferSize != apkSigBlockSize) {
                            throw new ApkSigningException(
                                    "APK Signing Block sizes in header and footer do not match: "
                                            + bufferSize + " vs " + apkSigBlockSize);
                        }
                        return new Pair<>(apkSigBlock, apkSigBlockOffset);

                    }
                }
            }
            throw new IOException("ZIP End of Central Directory (EOCD) record not found");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Points the intent at the first default activity that resolves it and replaces all its flags
     * with FLAG_ACTIVITY_NEW_TASK; the same object is returned, unchanged when nothing resolves.
     */
    public static Intent resolveExplicitIntent(Intent intent) {
        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!isNullOrEmpty(resolveInfos) && resolveInfos.size() >= 1) {
            ResolveInfo info = resolveInfos.get(0);
            ActivityInfo activityInfo = info.activityInfo;
            intent.setClassName(activityInfo.packageName, activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Pairs each name with the matching class's full name, e.g. String.class and "s" give
     * "java.lang.String s"; classes must have at least as many entries as names.
     */
    public static String[] describeArgs(Class[] classes, String[] names) {
        String[] result = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            Class clz = classes[i];
            String name = names[i];
            result[i] = clz.getName() + " " + name;
        }
        return result;
    }


    /**
     * The binder travels inside a nested Bundle stored under EXTRA_KEY_BUNDLE, so a receiver must
     * read that bundle first and then look up key in it.
     */
    public static void putBinderExtra(@NonNull Intent intent, @NonNull String key, @NonNull IBinder binder) {
        Bundle bundle = new Bundle();
        BundleCompat.putBinder(bundle, key, binder);
        intent.putExtra("EXTRA_KEY_BUNDLE", bundle);
    }

    /**
     * Local midnight, in the default time zone, of the day holding the given instant.
     */
    public static long startOfDay(long timestampMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    public static int daysSince(long thenMillis) {
        return daysBetween(thenMillis, System.currentTimeMillis());
    }

    /**
     * Compares local midnights, so argument order and time of day are ignored: 23:59 one day and
     * 00:01 the next give 1. Rounding absorbs days of 23 or 25 hours across daylight-saving
     * changes.
     */
    public static int daysBetween(long thenMillis, long nowMillis) {
        long theStart = startOfDay(thenMillis);
        long nowStart = startOfDay(nowMillis);
        long delta = Math.abs(nowStart - theStart);
        return (int) Math.round(delta / (1000.0 * 60 * 60 * 24));
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at each call, so checked exceptions escape undeclared;
        // callers write throw rethrow(...) so the compiler sees their method end there.
        throw (T) throwable;
    }

    /**
     * True only when the push service package is installed with a version code of at least 1017;
     * an unreadable package reports 0 and fails.
     */
    public static boolean isPushSupported(Context context) {
        String pushServiceName = PushClient.Holder.INSTANCE.getServicePackage();
        boolean pushServiceIsExist = isPackageExists(context, pushServiceName);
        // 推送服务是否存在，不存在则不使用推送服务
        if (!pushServiceIsExist) {
            return false;
        }
        return getVersionCode(context, pushServiceName) >= 1017;
    }


    /**
     * First sends one push_register stat message to the push service when it passes
     * isPushSupported, then, if the client reports support, stores credentials, context and
     * callback on the shared PushClient and starts the register request. The callback gets -2 here
     * only for a null context or an unsupported client; on the other path nothing calls it in this
     * method.
     */
    public static void registerPush(Context context, String appKey, String appSecret, RegisterCallback callback) {

        PushClient pushClient = PushClient.Holder.INSTANCE;
        // 上报推送消息
        if (context != null) {
            StatMessage message = new StatMessage(context.getPackageName(), "push_register", null);
            List<StatMessage> list = new LinkedList<>();
            list.add(message);
            // resultList always holds the one message added above, so its size check never fails
            // on its own.
            List<StatMessage> resultList = new LinkedList<>();
            resultList.addAll(list);
            // 通过mcs上报统计信息
            PushLog.debug("isSupportStatisticByMcs:" + isPushSupported(context) + ",list size:"
                    + resultList.size());
            if (resultList.size() > 0 && isPushSupported(context)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(PushClient.Holder.INSTANCE.getServiceAction());
                    intent.setPackage(PushClient.Holder.INSTANCE.getServicePackage());
                    intent.putExtra("appPackage", context.getPackageName());
                    intent.putExtra("type", 12291);
                    intent.putExtra("count", resultList.size());
                    // Messages are sent serialized, one string each, alongside their count.
                    ArrayList<String> strMsg = new ArrayList<>();
                    for (StatMessage msg : resultList) {
                        strMsg.add(msg.serialize());
                    }
                    intent.putStringArrayListExtra("list", strMsg);
                    context.startService(intent);
                } catch (Exception e) {
                    PushLog.error("statisticMessage--Exception" + e.getMessage());
                }
            }
            if (pushClient.isSupported()) {
                // These live on the shared singleton, so a later registerPush call replaces them.
                pushClient.appKey = appKey;
                pushClient.appSecret = appSecret;
                pushClient.context = context.getApplicationContext();
                pushClient.registerCallback = callback;

                // 注册mcs
                synchronized (pushClient.lock) {
                    Intent intent = pushClient.buildIntent(12289, "", null);
                    pushClient.context.startService(intent);
                    return;
                }
            }
        }
        callback.onRegister(-2, null);
    }


    /**
     * Returns -1 for null, empty or non-numeric text, so a literal "-1" cannot be told apart from
     * a failure.
     */
    public static int parseIntOrDefault(String number) {
        if (!TextUtils.isEmpty(number)) {
            try {
                return Integer.parseInt(number);
            } catch (NumberFormatException e) {
                PushLog.error("parseInt--NumberFormatException" + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 0 when the package is missing or unreadable.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            PushLog.debug("getVersionCode--Exception:" + e.getMessage());
        }
        return versionCode;
    }

    /**
     * null when the package is missing or unreadable.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            PushLog.debug("getVersionName--Exception:" + e.getMessage());
        }
        return versionName;
    }

    /**
     * Only NameNotFoundException means absent; any other exception from the lookup reaches the
     * caller.
     */
    public static boolean isPackageExists(Context context, String pkg) {
        boolean res = true;
        try {
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            PushLog.error("isExistPackage NameNotFoundException:" + e.getMessage());
            res = false;
        }
        return res;
    }

    /**
     * Scans the whole installed list rather than looking the name up; any failure is logged and
     * gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    if (TextUtils.equals(packages.get(i).packageName, packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log(LogUtil.Level.WARN, null, null, e);
        }
        return false;
    }


    /**
     * 初始化广告sdk
     */
    public static void initAdSdk() {

        // Builds one AdConfig from the static fields and stores it on the shared AdSdkManager,
        // then enables SDK slots and initializes the other SDKs below; a null appConfig throws
        // here.
        TextLog.appendAndLog(new StringBuilder("init ad_sdk ").append(appKey).append(" ").append(channel)
                .append(" ").append(appSecret).append(" "), sdkTag, "ad_log");

        AdSdkManager adSdkManager = AdSdkManager.Holder.INSTANCE;
        int width = getScreenWidthDp(appContext);
        AppConfig config = appConfig;
        String appName = config.appName;
        // Both flags compare appConfig.channel with one fixed channel name.
        boolean specialChannel = "ruirui".equals(config.channel);
        boolean specialChannelImage = "ruirui".equals(appConfig.channel);
        AdConfig adConfig = new AdConfig(null);
        adConfig.appName = appName;
        adConfig.channel = channel;
        adConfig.appSecret = appSecret;
        adConfig.appKey = appKey;
        adConfig.extraData = null;
        adConfig.tag = sdkTag;
        adConfig.enabled = true;
        adConfig.specialChannel = specialChannel;
        adConfig.specialChannelImage = specialChannelImage;
        adConfig.privacySettings = null;
        adConfig.listener = null;
        // Width and height both get the screen width in dp: 1080px at density 3 gives 360 for
        // each.
        adConfig.widthDp = width;
        adConfig.heightDp = width;
        adConfig.testMode = false;
        adConfig.customData = null;
        adSdkManager.config = adConfig;
        LogUtil.info("sdk", "ad sdk config");
        // Privacy flags are copied into the shared AdPrivacyStore only when settings exist.
        AdPrivacySettings setting = adConfig.privacySettings;
        if (setting != null) {
            AdPrivacyStore.canUseLocation = setting.canUseLocation();
            AdPrivacyStore.canUsePhoneState = setting.canUsePhoneState();
            AdPrivacyStore.canUseWifiState = setting.canUseWifiState();
            AdPrivacyStore.canUseStorage = setting.canUseStorage();
        }
        adSdkManager.enable(1);

        //baidu
        String baiduAppId = adAppId;
        // That SDK is initialized, and its permission settings turned on, only when adAppId is
        // set.
        if (!TextUtils.isEmpty(baiduAppId)) {
            BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                    .setAppName(appConfig.appName)
                    .setAppsid(baiduAppId).build(appContext);
            bdAdConfig.init();
            // 敏感权限授权
            MobadsPermissionSettings.setPermissionReadDeviceID(true);

            MobadsPermissionSettings.setPermissionLocation(true);

            MobadsPermissionSettings.setPermissionStorage(true);

            MobadsPermissionSettings.setPermissionAppList(true);
        }

        //gm

        AdSdkManager.Holder.INSTANCE.enable(4);
        final String gmAppID = "";
        if (!TextUtils.isEmpty(gmAppID)) {
            AdSdkManager.Holder.INSTANCE.enable(2);
            AdSdkManager.Holder.INSTANCE.enable(1);
            HashMap<String, String> positions = new HashMap<>();
            positions.put("splash", "");
            positions.put("reward_video", "");
            positions.put("feed", "");
            positions.put("small_feed", "");
            positions.put("full_screen_video_ad", "");
            positions.put("interstitial", "");
            positions.put("full_screen_interstitial", "");
            Application context = appContext;
            AppConfig gmConfig = appConfig;
            String gmAppName = gmConfig.appName;
            String gmChannel = gmConfig.channel;
            // The shared GromoreUtils.enabled flag limits this initialization to once per process.
            if (!GromoreUtils.enabled) {
                GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
                segment.setUserId(DeviceIds.getUserId());
                segment.setChannel(gmChannel);
                GromoreUtils.appId = gmAppID;
                GMMediationAdSdk.initialize(context,
                        new GMAdConfig.Builder().setAppId(gmAppID).setAppName(gmAppName).setDebug(true)
                                .setPublisherDid(DeviceIds.getDeviceId()).setConfigUserInfoForSegment(segment)
                                .build());
                GromoreUtils.extras = positions;
                GromoreUtils.enabled = true;
            }
        }
    }

    /**
     * Parses the MemFree line, e.g. "MemFree:  524288 kB" gives 524288 kB or 512 MB, and returns
     * the larger of that and ActivityManager's availMem in MB; a missing or malformed line leaves
     * 0 so availMem decides.
     */
    public static int getAvailableMemoryMb() {
        long memFree = 0L;
        try {
            String line = findLineInFile("/proc/meminfo", "MemFree:");
            if (!TextUtils.isEmpty(line)) {
                memFree = Long.parseLong(line.substring(line.indexOf(':') + 1, line.indexOf("kB")).trim());
            }
        } catch (Throwable ignored) {
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return (int) Math.max(memFree / 1024L, memoryInfo.availMem / 1024L / 1024L);
    }

    /**
     * The filter runs over every installed package; any failure listing them yields an empty list.
     */
    public static List<PackageInfo> getInstalledPackages(Func<PackageInfo, Boolean> filter) {
        try {
            return filter(appContext.getPackageManager().getInstalledPackages(0), filter);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Label of the first package in PackageInfoComparator order, or null when there are none; the
     * list is sorted in place.
     */
    public static String getFirstInstalledAppLabel() {
        PackageManager packageManager = appContext.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        Collections.sort(installedPackages, new PackageInfoComparator());
        if (installedPackages.isEmpty()) {
            return null;
        }
        return installedPackages.get(0).applicationInfo.loadLabel(packageManager).toString();
    }

    /**
     * Stores the application context on the shared PushClient, schedules notification channel
     * creation on the push thread pool from API 26, and sets all three PushLog levels to debug.
     */
    public static void initPush(Context context, boolean debug) {
        PushClient pushClient = PushClient.Holder.INSTANCE;
        pushClient.context = context.getApplicationContext();
        NotificationChannelHelper channelHelper = new NotificationChannelHelper();
        Context pushContext = pushClient.context;
        if (Build.VERSION.SDK_INT >= 26) {
            CreateChannelTask task = new CreateChannelTask(channelHelper, pushContext);
            PushThreadPool.executor.execute(task);
        }
        PushLog.infoEnabled = debug;
        PushLog.debugEnabled = debug;
        PushLog.errorEnabled = debug;
    }

    /**
     * Existence test through getPackageInfo; only a missing package gives false.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static boolean isAppInstalled(String packageName) {
        try {
            appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only MODE_ALLOWED counts; other modes, any error and API levels below 21 all give false.
     */
    public static boolean hasUsageStatsPermission() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                ApplicationInfo applicationInfo = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(), 0);
                return ((AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE))
                        .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName)
                        == AppOpsManager.MODE_ALLOWED;
            } catch (Throwable e) {
                LogUtil.error("CoolingSettings", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns "" for an empty path, a missing file, an empty file or a read error; the reader is
     * closed in finally.
     */
    public static String readFirstLine(String path) {
        String result = "";
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    FileInputStream stream = new FileInputStream(file);
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(stream));
                        String line = reader.readLine();
                        if (line != null) {
                            return line;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(reader);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Overwrites the file with content in the platform default charset. Null content writes
     * nothing and still returns true; false only when opening or writing fails.
     */
    public static boolean writeStringToFile(String content, File file) {
        boolean success = true;
        if (content != null) {
            byte[] bytes = content.getBytes();
            boolean written;
            if (bytes != null) {
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    stream.write(bytes);
                    stream.flush();
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    written = false;
                }
            } else {
                written = true;
            }
            if (!written) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Runs the commands through the first "sh" found on PATH, with env's variables added to this
     * process's environment. Commands are fed one line at a time on stdin, and stderr is merged
     * into the output. Returns null when PATH is empty, when there is no output, or when anything
     * fails.
     */
    public static String runShellCommands(File dir, Map env, String[] commands) {
        dir.getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        for (String command : commands) {
            builder.append(command);
            builder.append("\n");
        }
        String message = "startProcess() p3:" + builder;
        // Holds PATH first, then the first directory's sh that exists.
        String shell = System.getenv("PATH");
        String result = null;
        if (!TextUtils.isEmpty(shell)) {
            String[] paths = shell.split(":");
            for (int i = 0; i < paths.length; i++) {
                File candidate = new File(paths[i], "sh");
                if (candidate.exists()) {
                    shell = candidate.getPath();
                    break;
                }
            }
        } else {
            shell = null;
        }
        if (shell == null) {
            TextLog.logMissingShell(new StringBuilder()
                            .append("The devices(" + Build.MODEL + ") has not shell "),
                    Build.MODEL, ") has not shell ", shell);
            return null;
        }
        BufferedReader reader = null;
        OutputStream outputStream = null;
        try {
            // stderr is merged into stdout so one reader collects both.
            ProcessBuilder processBuilder = new ProcessBuilder().command(shell).redirectErrorStream(true);
            processBuilder.directory(dir);
            // The current environment is copied first so entries in env override it.
            processBuilder.environment().putAll(System.getenv());
            if (env != null) {
                processBuilder.environment().putAll(env);
            }
            Process process = processBuilder.start();
            outputStream = process.getOutputStream();
            InputStream inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            for (String command : commands) {
                // Each command needs a trailing newline for the shell to run it.
                if (!command.endsWith("\n")) {
                    command = command + "\n";
                }
                outputStream.write(command.getBytes());
                outputStream.flush();
            }
            // The final exit ends the shell so its output ends and waitFor can return. The exit
            // status is never read.
            outputStream.write("exit 156\n".getBytes());
            outputStream.flush();
            StringBuilder output = new StringBuilder();
            // Output is drained to end of stream before waitFor, so the shell cannot stall on a
            // full pipe.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                output.append(line + "\n");
            }
            process.waitFor();
            closeQuietly(reader);
            closeQuietly(outputStream);
            process.destroy();
            // Empty output yields null rather than "".
            if (output.length() > 0) {
                result = output.toString();
            }
            return result;
        } catch (Throwable e) {
            // On any failure both streams are closed and null is returned.
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            return result;
        }
    }

    /**
     * Keeps elements whose predicate gives true, in iteration order; the predicate must not return
     * null.
     */
    public static <E> List<E> filter(Collection<E> collection, Func<E, Boolean> predicate) {
        ArrayList<E> list = new ArrayList<>();
        for (E element : collection) {
            if (predicate.apply(element).booleanValue()) {
                list.add(element);
            }
        }
        return list;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection; any failure is
     * logged and gives "".
     */
    public static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class)
                    .invoke(null, key);
        } catch (Throwable e) {
            LogUtil.warn("SystemProperties", "get", key, e);
            return "";
        }
    }

    /**
     * Same reflective call with a default; a failure also yields defaultValue.
     */
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Throwable e) {
            LogUtil.warn("SystemProperties", "get", key, e);
            return defaultValue;
        }
    }

    /**
     * Block size times available blocks, computed as long: 4096 × 1,000,000 = 4,096,000,000,
     * beyond int range. 0 for an empty path or a StatFs failure.
     */
    public static long getAvailableBytes(String path) {
        if (!TextUtils.isEmpty(path)) {
            long blockSize;
            int availableBlocks;
            try {
                StatFs fs = new StatFs(path);
                blockSize = fs.getBlockSize();
                availableBlocks = fs.getAvailableBlocks();
            } catch (Throwable e) {
                return 0L;
            }
            return blockSize * availableBlocks;
        }
        return 0L;
    }

    /**
     * 0 when the platform dimen cannot be found.
     */
    public static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * MemTotal in kB divided by 1024, e.g. 3,907,452 kB gives 3815 MB; 0 when the line is missing
     * or malformed.
     */
    public static int getTotalMemoryMb() {
        long memTotal = 0L;
        try {
            String line = findLineInFile("/proc/meminfo", "MemTotal:");
            if (!TextUtils.isEmpty(line)) {
                memTotal = Long.parseLong(line.substring(line.indexOf(':') + 1, line.indexOf("kB")).trim());
            }
        } catch (Throwable ignored) {
        }
        return (int) (memTotal / 1024L);
    }

    /**
     * Block size times block count, as long; 0 for an empty path or a StatFs failure.
     */
    public static long getTotalBytes(String path) {
        if (!TextUtils.isEmpty(path)) {
            long blockSize;
            int blockCount;
            try {
                StatFs fs = new StatFs(path);
                blockSize = fs.getBlockSize();
                blockCount = fs.getBlockCount();
            } catch (Throwable e) {
                return 0L;
            }
            return blockSize * blockCount;
        }
        return 0L;
    }

    /**
     * Default display height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Pixel width run through px2dp: 1080 at density 2.75 gives 393.
     */
    public static int getScreenWidthDp(Context context) {
        return px2dp(context,
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
    }

    /**
     * Fills the three cached flags by package lookups, then logs them.
     */
    public static void checkCompanionApps() {
        benchmarkInstalled = isAppInstalled("com.talrobex.benchmark");
        powerSaverInstalled = isAppInstalled("com.qihoo360.mobilesafe.opti.powerctl");
        coolingInstalled = isAppInstalled("com.qihoo360.talrobex.cooling");
        LogUtil.debug("debug_tag",
                "sLdsInstalled = " + benchmarkInstalled + " sSdwInstalled = " + powerSaverInstalled
                        + " sCoolingInstalled = " + coolingInstalled);
    }

    /**
     * Finds a static method by the runtime classes of args, mapping Integer to int and Boolean to
     * boolean, makes it accessible and invokes it. Other classes match exactly, so a method
     * declared with a supertype or another primitive is not found, and every arg must be non-null.
     * No args means a no-parameter lookup.
     */
    public static Object invokeStatic(Class<?> clazz, String methodName, Object... args)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class[] parameterTypes;
        if (args.length <= 0) {
            parameterTypes = null;
        } else {
            parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parameterTypes[i] = args[i].getClass();
                if (parameterTypes[i] == Integer.class) {
                    parameterTypes[i] = int.class;
                } else if (parameterTypes[i] == Boolean.class) {
                    parameterTypes[i] = boolean.class;
                }
            }
        }
        Method declaredMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(null, args);
    }

    public static <E> boolean isArrayNullOrEmpty(E[] array) {
        return array == null || array.length == 0;
    }

    /**
     * True only for an existing path that is not a directory.
     */
    public static boolean isFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.isDirectory() && file.exists();
    }

    /**
     * Runs the package checks only while a flag is null; true when any of the three companion
     * packages is installed.
     */
    public static boolean hasCoolingApp() {
        if (benchmarkInstalled == null || powerSaverInstalled == null || coolingInstalled == null) {
            checkCompanionApps();
        }
        return benchmarkInstalled || powerSaverInstalled || coolingInstalled;
    }

    /**
     * Each int becomes one char by narrowing to 16 bits, so values above 0xFFFF lose their high
     * bits.
     */
    public static String fromCharCodes(int[] codes) {
        StringBuilder builder = new StringBuilder();
        for (int code : codes) {
            builder.append((char) code);
        }
        return builder.toString();
    }

    /**
     * The result of mkdirs is not checked; the same File comes back either way.
     */
    public static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Adds 0.5 before truncating to round to nearest: 100px at density 3 gives 33.83, then 33.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Applies both density and the user's font scale.
     */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Collects every line starting with prefix; lines read before an error are kept, and an empty
     * path or prefix yields an empty list.
     */
    public static List<String> readLinesStartingWith(String path, String prefix) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(prefix)) {
            File file = new File(path);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith(prefix)) {
                            list.add(line);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(reader);
                }
            }
        }
        return list;
    }

    /**
     * Stops at the first match; a null or empty collection gives false.
     */
    public static <E> boolean anyMatch(Collection<E> collection, Func<E, Boolean> predicate) {
        if (isNullOrEmpty(collection)) {
            return false;
        }
        for (E element : collection) {
            if (predicate.apply(element).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends "\n" after every line, so non-empty output always ends with one and "\r\n" endings
     * become "\n". The stream is closed when done, and a read error returns what was read so far.
     */
    public static String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                builder.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return builder.toString();
    }

    /**
     * "" when the file is missing or cannot be opened.
     */
    public static String readFile(File file) {
        if (file.exists()) {
            try {
                return readStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Divides by 2^30, 1,073,741,824.
     */
    public static float bytesToGb(long bytes) {
        return bytes / 1.0737418E09F;
    }

    /**
     * First line starting with prefix, or "" when none matches or reading fails; the reader is
     * closed, except when prefix is null, which returns "" without reading.
     */
    public static String findLineStartingWith(Reader reader, String prefix) {
        if (prefix != null) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(reader);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        return "";
                    }
                    if (line.startsWith(prefix)) {
                        return line;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bufferedReader);
            }
        }
        return "";
    }

    /**
     * One decimal place in GB: 1,610,612,736 bytes gives "1.5", and with trimZero "2.0" becomes
     * "2".
     */
    public static String formatGb(long bytes, boolean trimZero) {
        String text = String.format("%.1f", Float.valueOf(bytesToGb(bytes)));
        return trimZero && text.endsWith(".0") ? text.replace(".0", "") : text;
    }

    /**
     * "" for an empty path, a missing file or an open error; otherwise the first matching line.
     */
    public static String findLineInFile(String path, String prefix) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    return findLineStartingWith(new FileReader(file), prefix);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Divides by 2^20, 1,048,576.
     */
    public static float bytesToMb(long bytes) {
        return bytes / 1.048576E06F;
    }

    /**
     * Left fold in list order, with reducer getting each element and the running value; a null or
     * empty list returns initial.
     */
    public static <ELE, OUT> OUT fold(List<ELE> list, OUT initial, BiFunc<ELE, OUT, OUT> reducer) {
        if (isNullOrEmpty(list)) {
            return initial;
        }
        for (ELE element : list) {
            initial = reducer.apply(element, initial);
        }
        return initial;
    }

    /**
     * Unit chosen by thresholds 1024, 2^20 and 2^30: 1536 gives "1.5KB", 5,242,880 gives "5.0MB",
     * negatives give "". trimZero removes every ".0", turning "5.0MB" into "5MB".
     */
    public static String formatSize(long bytes, boolean trimZero) {
        String text;
        if (bytes < 0L) {
            text = "";
        } else if (bytes < 1024L) {
            text = bytes + "B";
        } else if (bytes < 1048576L) {
            text = String.format("%.1fKB", Float.valueOf(bytes / 1024.0F));
        } else {
            Object[] args = new Object[1];
            String format;
            if (bytes < 1073741824L) {
                args[0] = bytesToMb(bytes);
                format = "%.1fMB";
            } else {
                args[0] = bytesToGb(bytes);
                format = "%.1fGB";
            }
            text = String.format(format, args);
        }
        return trimZero && text.contains(".0") ? text.replace(".0", "") : text;
    }

    /**
     * Same thresholds with two decimals: 1,572,864 gives "1.50MB"; trimZero removes ".00", so
     * 1,048,576 gives "1MB".
     */
    public static String formatSizePrecise(long bytes, boolean trimZero) {
        String text;
        if (bytes < 0L) {
            text = "";
        } else if (bytes < 1024L) {
            text = bytes + "B";
        } else if (bytes < 1048576L) {
            text = String.format("%.2fKB", Float.valueOf(bytes / 1024.0F));
        } else {
            Object[] args = new Object[1];
            String format;
            if (bytes < 1073741824L) {
                args[0] = bytesToMb(bytes);
                format = "%.2fMB";
            } else {
                args[0] = bytesToGb(bytes);
                format = "%.2fGB";
            }
            text = String.format(format, args);
        }
        return trimZero && text.contains(".00") ? text.replace(".00", "") : text;
    }

    /**
     * Options with memory and disk caching on and DefaultDisplayer.
     */
    public static DisplayOptions buildDisplayOptions() {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(new DefaultDisplayer());
        return builder.build();
    }

    /**
     * Explicit intent to the receiver class, limited to this package; failures are logged, not
     * thrown.
     */
    public static void sendLocalBroadcast(Context context, Class<? extends BroadcastReceiver> receiverClass) {
        try {
            Intent intent = new Intent(context, receiverClass);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            LogHelper.error("BroadcastUtil", "sendBroadcast failed: ", e);
        }
    }

    /**
     * channel, appKey and appSecret must all be non-empty; areSdkIdsSet checks only the last two.
     */
    public static boolean hasAdConfig() {
        return !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
    }

    /**
     * Lowercases, then lowers the first char by 32, which turns an ASCII lowercase letter into
     * uppercase: "hELLO" gives "Hello". Expects non-empty text starting with an ASCII letter.
     */
    public static String capitalize(String text) {
        char[] chars = text.toLowerCase().toCharArray();
        chars[0] -= 32;
        return String.valueOf(chars);
    }

    /**
     * IOException is logged as a warning; NoSuchMethodError and VerifyError are logged as errors,
     * the first with the SDK level in its message. Other throwables reach the caller.
     */
    public static void closeWithLog(Closeable closeable) {
        if (closeable != null) {
            String message = "close VerifyError ";
            LinkageError error;
            try {
                closeable.close();
                return;
            } catch (IOException e) {
                LogHelper.warn("IOUtils", "close IOException", e);
                return;
            } catch (NoSuchMethodError e) {
                error = e;
                message = "close NoSuchMethodError "
                        .concat("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            } catch (VerifyError e) {
                error = e;
            }
            LogHelper.error("IOUtils", message, error);
        }
    }

    /**
     * Null is ignored and any Exception from close is printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the file was already missing or delete succeeds.
     */
    public static boolean deleteFile(File file) {
        return !file.exists() || file.delete();
    }

    /**
     * False for an empty path.
     */
    public static boolean deletePath(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Adds 0.5 before truncating: 16dp at density 2.75 gives 44.5, then 44.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** The phone's IMEI, or "" when it cannot be read (no permission, or Android 10 and later). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26; earlier levels use getDeviceId.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** 0 no network, 1 Wi-Fi, 2/3/4/5 mobile 2G/3G/4G/5G, 6 other mobile. */
    public static int getNetworkType(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connection that is not Wi-Fi goes to the subtype switch, so any subtype not listed
        // gives 6.
        if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
            case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 6;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when an su binary is found in the usual places. */
    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when a system-wide HTTP proxy is set. */
    public static boolean isWifiProxy(Context context) {
        // Reads JVM system properties rather than the Wi-Fi configuration; a port of "-1" counts
        // as unset.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    /** The file path behind a file: or content: Uri (MediaStore's data column), or null. */
    public static String getPath(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes are queried for the MediaStore data column; the cursor is closed by
        // try-with-resources.
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The image at path decoded at a reduced size that fits 480 x 800. */
    public static android.graphics.Bitmap getSmallBitmap(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // The first pass reads only the image's dimensions.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved dimensions stay at or above 480 × 800: 2000 × 3000
        // stops at 2 (1000 × 1500) because 500 × 750 fails the height test.
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /** The ad SDK's app key and secret are both set. */
    public static boolean areSdkIdsSet() {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
    }
}
