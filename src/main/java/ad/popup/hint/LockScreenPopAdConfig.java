/*
 * Supplies the lock-screen SDK with this app's switches, popup layout, per-type popup styles and
 * click routing for its pop-up ads. The SDK is enabled only after privacy consent or in test,
 * debug or internal mode, and lock-page ads are further gated by the "lock_screen_key" config's
 * canShow. getPopAdStyle registers one style item per type number 0 to 6, and onPopAdClick maps
 * those numbers, plus 7 to 9, to a stack of screens to open. parseAdConfig also handles
 * "tab_switch_key", writing the remaining daily shows and the interval into the shared
 * TabSwitchAdManager singleton.
 */
package ad.popup.hint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galneto.cleaner.SplashActivity;
import com.galneto.cleaner.application.ClearApplication;
import com.galneto.cleaner.business.battery.activity.PowerSavingActivity;
import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivity;
import com.galneto.cleaner.business.lockscreen.page.LockPageParent;
import com.galneto.cleaner.business.ui.TabSwitchAdManager;
import com.galneto.cleaner.home.MainActivity;
import com.talrobex.newbattery.charge.ChargeProtectionActivity;
import com.safe.sdsdzjopiv.R;

import app.privacy.ComponentConstants;
import app.sdk.business.ad.AdConfigManager;
import lib.framework.biz.adconfig.model.AdBehavior;
import app.sdk.business.ad.popup.GeneralPopAdPresenter;
import app.sdk.business.ad.popup.style.PopAdStyle;
import common.base.framework.sp.ConfigStore;
import app.sdk.common.util.IntentUtils;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import app.sdk.lockscreen.api.LockScreenSdk;
import app.device.DeviceUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class LockScreenPopAdConfig implements LockScreenSdk.Config {

    @Override
    public boolean isForceShow() {
        return false;
    }

    @Override
    public boolean isPopAdEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        // For normal builds the SDK stays off until the user accepts the privacy terms; any one of
        // the three build modes skips that requirement.
        return DeviceUtils.appConfig.isTestMode() || DeviceUtils.appConfig.isDebugMode() || DeviceUtils.appConfig.isInternalMode() || ClearApplication.hasAgreedPrivacy();
    }

    @Override
    public JSONObject getExtraConfig() {
        return null;
    }

    @Override
    public GeneralPopAdPresenter createPopAdPresenter() {
        return new CleanAdHintPopup();
    }

    @Override
    public void onAdEvent(String placementId) {

    }

    @Override
    public boolean isLockTriggered() {
        // Only the most recent recorded action counts; if it is null, the constant-first equals
        // returns false instead of throwing.
        String lastAction = LockPageParent.actionHistory.peekLast();
        return Intent.ACTION_SCREEN_OFF.equals(lastAction) || Intent.ACTION_POWER_CONNECTED.equals(lastAction);
    }

    @Override
    public boolean isLockScreenAdEnabled() {
        // 配置存在且未达到弹出次数上限
        AdBehavior config = AdConfigManager.getInstance().getConfig("lock_screen_key");
        return config == null ? false : config.canShow();
    }

    @Override
    public boolean isLockDisabled() {
        return false;
    }

    @Override
    public boolean isVipUser() {
        return false;
    }

    @Override
    public int getPopAdLayout() {
        return R.layout.function_activity_pop_ad;
    }

    @Override
    public boolean isLockPageOnTop() {
        // Uses instanceof, so any subclass of LockPageParent on top also counts as the lock page.
        return BatteryStatusProvider.getTopActivity() instanceof LockPageParent;
    }

    @Override
    public String getBannerPos() {
        return "lock_screen_banner";
    }

    @Override
    public String getLockPageAdPos() {
        // Same placement string as getBannerPos, so both positions use one ad slot.
        return "lock_screen_banner";
    }

    @Override
    public boolean canShowPopAd(int popType, Activity currentActivity) {
        return true;
    }

    @Override
    public boolean parseAdConfig(String key, JSONObject adConfig) {
        // Returns true whenever the key matches, even when adConfig is null and nothing is
        // written; every other key returns false.
        if ("tab_switch_key".equals(key)) {
            TabSwitchAdManager manager = TabSwitchAdManager.SingletonHolder.INSTANCE;
            if (adConfig != null) {
                // 存储值的低三位为记录当天的 DAY_OF_YEAR
                int stored = ConfigStore.getInt("tab_switch_key", 0, "sp_mm_ad_times");
                // The stored value packs count * 1000 + day of year; for example 5123 gives day
                // 123 and, if today is day 123, (5123 - 123) / 1000 = 5 shows left.
                int day = stored % 1000;
                // A stored 0 or a different day resets the count to max_pop_times, which defaults
                // to 0 when absent.
                manager.remainingShows = stored != 0 && day == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                        ? (stored - day) / 1000
                        : adConfig.optInt("max_pop_times", 0);
                // interval_time is given in seconds; a missing key yields -1 * 1000 = -1000 ms.
                manager.intervalMs = adConfig.optLong("interval_time", -1L) * 1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isChargeProtectionEnabled() {
        return true;
    }

    @Nullable
    @Override
    public Intent getPrimaryIntent() {
        // Declared @Nullable because IntentUtils.createIntent can yield null, as the check in
        // sendAction shows; callers must handle that.
        return IntentUtils.createIntent(DeviceUtils.appContext, ComponentConstants.mainPageNames);
    }

    @Nullable
    @Override
    public Intent getSecondaryIntent() {
        return IntentUtils.createIntent(DeviceUtils.appContext, ComponentConstants.splashPageNames);
    }

    @Override
    public void sendAction(String from) {
        // Passes the origin string to the lock page component as the "action" extra; if no intent
        // can be built, nothing is sent.
        Intent intent = IntentUtils.createIntent(DeviceUtils.appContext, ComponentConstants.lockPageNames);
        if (intent == null) {
            return;
        }
        intent.putExtra("action", from);
        IntentUtils.dispatch(intent);
    }

    @Override
    public boolean interceptPopAdClick(int position) {
        return false;
    }

    @Override
    public PopAdStyle getPopAdStyle() {
        // Items are appended with keys 0 to 6 in ascending order; their colours are resolved
        // through ContextCompat from the application context each time this method runs.
        PopAdStyle.Builder builder = new PopAdStyle.Builder();

        // 0 垃圾清理
        PopAdStyle.Item item0 = new PopAdStyle.Item();
        item0.icon = R.drawable.popup_trash_clean;
        item0.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item0.content = R.string.pop_ad_clean_content;
        item0.circle = R.drawable.popup_ad_circle;
        item0.buttonText = R.string.pop_ad_clean_btn;
        item0.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_color_blue);
        item0.buttonBackground = R.drawable.bg_pop_ad_btn_white;
        item0.animation = R.drawable.popup_ad_anim_point;
        item0.doneText = R.string.pop_ad_clean_done;
        item0.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item0.topBackground = R.drawable.bg_pop_ad_top_blue;
        builder.items.append(0, item0);

        // 1 内存加速
        PopAdStyle.Item item1 = new PopAdStyle.Item();
        item1.icon = R.drawable.popup_boost;
        item1.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item1.content = R.string.pop_ad_boost_content;
        item1.circle = R.drawable.popup_ad_circle;
        item1.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_color_green);
        item1.buttonBackground = R.drawable.bg_pop_ad_btn_white;
        item1.buttonText = R.string.pop_ad_boost_btn;
        item1.animation = R.drawable.popup_ad_anim_point;
        item1.doneText = R.string.pop_ad_boost_done;
        item1.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item1.topBackground = R.drawable.bg_pop_ad_top_boost;
        builder.items.append(1, item1);

        // 2 内存降温
        PopAdStyle.Item item2 = new PopAdStyle.Item();
        item2.icon = R.drawable.popup_cooling;
        item2.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item2.content = R.string.pop_ad_cooling_content;
        item2.circle = R.drawable.popup_ad_circle;
        item2.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_color_red);
        item2.buttonBackground = R.drawable.bg_pop_ad_btn_white;
        item2.buttonText = R.string.pop_ad_cooling_btn;
        item2.doneText = R.string.pop_ad_cooling_done;
        item2.animation = R.drawable.popup_cooling_snow;
        item2.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item2.topBackground = R.drawable.bg_pop_ad_top_cooling;
        builder.items.append(2, item2);

        // 3 安装完成
        PopAdStyle.Item item3 = new PopAdStyle.Item();
        item3.icon = R.drawable.popup_install_icon;
        item3.content = R.string.pop_ad_install_content;
        item3.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item3.circle = R.drawable.popup_ad_circle;
        item3.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.black);
        item3.buttonBackground = R.drawable.bg_pop_ad_btn_yellow;
        item3.buttonText = R.string.pop_ad_install_btn;
        item3.doneText = R.string.pop_ad_install_done;
        item3.animation = R.drawable.popup_ad_anim_point;
        item3.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item3.topBackground = R.drawable.bg_pop_ad_top_cooling;
        builder.items.append(3, item3);

        // 4 WiFi 弹窗
        PopAdStyle.Item item4 = new PopAdStyle.Item();
        item4.icon = R.drawable.popup_wifi_icon;
        item4.content = R.string.pop_ad_wifi_content;
        item4.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item4.circle = R.drawable.popup_ad_circle;
        item4.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_color_blue);
        item4.buttonBackground = R.drawable.bg_pop_ad_btn_white;
        item4.buttonText = R.string.pop_ad_wifi_btn;
        item4.doneText = R.string.pop_ad_wifi_done;
        item4.animation = R.drawable.popup_ad_anim_point;
        item4.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item4.topBackground = R.drawable.bg_pop_ad_top_blue;
        builder.items.append(4, item4);

        // 5 卸载完成
        PopAdStyle.Item item5 = new PopAdStyle.Item();
        item5.icon = R.drawable.popup_uninstall_icon;
        item5.content = R.string.pop_ad_uninstall_content;
        item5.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item5.buttonText = R.string.pop_ad_uninstall_btn;
        item5.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.black);
        item5.buttonBackground = R.drawable.bg_pop_ad_btn_yellow;
        item5.doneText = R.string.pop_ad_uninstall_done;
        item5.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item5.animation = R.drawable.popup_ad_anim_point;
        item5.topBackground = R.drawable.bg_pop_ad_top_red;
        builder.items.append(5, item5);

        // 6 低电量弹窗
        PopAdStyle.Item item6 = new PopAdStyle.Item();
        item6.icon = R.drawable.popup_low_power_icon;
        item6.content = R.string.pop_ad_low_power_content;
        item6.textColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.white);
        item6.animation = R.drawable.popup_ad_anim_point;
        item6.buttonText = R.string.pop_ad_lower_power_btn;
        item6.buttonTextColor = ContextCompat.getColor(DeviceUtils.appContext, com.fun.ad.R.color.black);
        item6.buttonBackground = R.drawable.bg_pop_ad_btn_yellow;
        item6.doneText = R.string.pop_ad_low_power_done;
        item6.animation = R.drawable.popup_ad_anim_point;
        item6.appNameColor = ContextCompat.getColor(DeviceUtils.appContext, R.color.pop_ad_app_name_text_color);
        item6.topBackground = R.drawable.bg_pop_ad_top_red;
        builder.items.append(6, item6);

        // One finish icon is shared by every popup type.
        builder.finishIcon = R.drawable.popup_finish_icon;
        return new PopAdStyle(builder);
    }

    @Override
    public void onPopAdClick(int clickType) {
        Intent bridgeIntent = null;

        // 打开主页
        Intent homeIntent = MainActivity.createIntent();
        // NEW_TASK is required because startActivities is called on the application context, not
        // an Activity; CLEAR_TOP reuses an existing main screen and drops screens above it.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 跳转到相应的界面
        switch (clickType) {
            case 0: {
                bridgeIntent = TrashCleanActivity.createStartIntent();
                break;
            }
            case 1: {
                bridgeIntent = MemoryBoostActivity.createStartIntent();
                break;
            }
            case 2: {
                bridgeIntent = CoolingDownActivity.createStartIntent();
                break;
            }
            case 3:
            case 5: {
                homeIntent = MainActivity.createTabIntent("tab_home");
                // The flags are added again because the replacement intent does not carry those
                // set on the discarded one.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            case 6: {
                bridgeIntent = PowerSavingActivity.createStartIntent();
                break;
            }
            case 7:
            case 8:
            case 9:
                bridgeIntent = new Intent(DeviceUtils.appContext, ChargeProtectionActivity.class);
                break;
            default:
                break;
        }
        // startActivities stacks intents in array order with the last on top, so splash shows
        // first, then the feature screen, then main; for example type 1 gives [main, MemoryBoost,
        // Splash] and type 4 gives [main, Splash].
        if (bridgeIntent == null) {
            Intent[] targetActivity = new Intent[]{homeIntent, SplashActivity.createIntent(true)};
            DeviceUtils.appContext.startActivities(targetActivity);
        } else {
            Intent[] targetActivity = new Intent[]{homeIntent, bridgeIntent, SplashActivity.createIntent(true)};
            DeviceUtils.appContext.startActivities(targetActivity);
        }
    }

    @Override
    public long getInstalledTime() {
        // Returns 0 when nothing has been stored under this key.
        return ConfigStore.getLong("indtalled_time", 0L);
    }

    @Override
    public Intent getChargeIntent(Context context) {
        return new Intent(DeviceUtils.appContext, ChargeProtectionActivity.class);
    }

}
