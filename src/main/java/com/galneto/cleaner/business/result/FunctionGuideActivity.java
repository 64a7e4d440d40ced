/*
 * Shows one guide page chosen by the integer in the intent, fills its icon and texts through a
 * switch, and records that it was shown. onConfirm starts the matching feature page, and
 * onBackPressed just closes. The exception is the usage-access guide, where both paths first
 * rebuild the rest of the chain with createChainIntent. extras is taken from the intent in
 * onPageCreated with the guide type removed, and createChainIntent reads it later.
 */
package com.galneto.cleaner.business.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneto.cleaner.business.activity.MessageBoxOpenActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.util.Calendar;

import common.base.framework.sp.ConfigStore;

/**
 * The guides of the result chain.
 * 10001 asks for usage access on the way from the result animation to the result page; its
 * caller has finished, so this page carries the chain on (ad page, then CleanResultActivity)
 * whether the user opens the settings or not.
 * 10002, 10003 and 10004 offer cooling, boost and notification clean when a result page closes;
 * each counts toward the day's guide cap ("sp_key_function_guide_time" = count * 1000 + day).
 */
public class FunctionGuideActivity extends BaseFrameActivity {
    public static final int GUIDE_USAGE_ACCESS = 10001;
    public static final int GUIDE_COOLING = 10002;
    public static final int GUIDE_BOOST = 10003;
    public static final int GUIDE_NOTIFICATION_CLEAN = 10004;
    public static final String EXTRA_GUIDE_TYPE = "extra_function_guide_type";

    public int guideType;
    /** The chain's extras, as the caller passed them. */
    public Bundle extras;

    public static void start(Activity activity, int guideType, Bundle extras) {
        activity.startActivity(createIntent(activity, guideType, extras));
    }

    public static void startForResult(Activity activity, int guideType, Bundle extras) {
        // The guide type doubles as the request code, so the caller's onActivityResult can tell
        // the guides apart.
        activity.startActivityForResult(createIntent(activity, guideType, extras), guideType);
    }

    public static Intent createIntent(Context context, int guideType, Bundle extras) {
        Intent intent = new Intent(context, FunctionGuideActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The type is put after the caller's extras, so it overrides any key of the same name they
        // carry.
        intent.putExtra(EXTRA_GUIDE_TYPE, guideType);
        return intent;
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function_guide);
        extras = getIntent().getExtras();
        guideType = extras.getInt(EXTRA_GUIDE_TYPE);
        // Removed so the chain intent built from extras does not carry the guide type on to later
        // pages.
        extras.remove(EXTRA_GUIDE_TYPE);
        ImageView icon = findViewById(R.id.function_guide_icon);
        TextView title = findViewById(R.id.function_guide_title);
        TextView desc = findViewById(R.id.function_guide_desc);
        TextView confirm = findViewById(R.id.function_guide_confirm);
        switch (guideType) {
            case GUIDE_USAGE_ACCESS:
                icon.setImageResource(R.drawable.function_guide_usage_icon);
                title.setText(R.string.function_guide_usage_title);
                desc.setText(R.string.function_guide_usage_desc);
                confirm.setText(R.string.function_guide_usage_btn);
                // The usage-access guide keeps its own count and last-shown time and does not
                // count toward the daily cap.
                ConfigStore.putInt("sp_key_app_use_permission_guide_time",
                        ConfigStore.getInt("sp_key_app_use_permission_guide_time", 0) + 1, null);
                ConfigStore.putLong("sp_key_app_use_permission_guide_date", System.currentTimeMillis(), null);
                break;
            case GUIDE_COOLING:
                icon.setImageResource(R.drawable.monitor_item_one_key_cooling);
                title.setText(R.string.function_guide_cooling_title);
                desc.setText(R.string.function_guide_cooling_desc);
                confirm.setText(R.string.common_result_cooling_btn);
                countGuide();
                break;
            case GUIDE_BOOST:
                icon.setImageResource(R.drawable.result_entry_icon_phone_boost);
                title.setText(R.string.function_guide_boost_title);
                desc.setText(R.string.function_guide_boost_desc);
                confirm.setText(R.string.common_result_boost_btn);
                countGuide();
                break;
            case GUIDE_NOTIFICATION_CLEAN:
                icon.setImageResource(R.drawable.function_guide_notify_icon);
                title.setText(R.string.function_guide_notify_title);
                desc.setText(R.string.function_guide_notify_desc);
                confirm.setText(R.string.common_result_trash_clean_btn);
                countGuide();
                break;
            default:
                // An unknown type closes the page at once, before any click handler is set.
                finish();
                return;
        }
        confirm.setOnClickListener(v -> onConfirm());
        // The close button takes the same path as the back key, so the chain also continues from
        // there.
        findViewById(R.id.function_guide_close).setOnClickListener(v -> onBackPressed());
    }

    /** One more guide shown today. */
    public static void countGuide() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int stored = ConfigStore.getInt("sp_key_function_guide_time", 0);
        // The stored value packs the count above the day of the year. With 3045 stored on day 45,
        // the count is 3 and 4045 is written. On day 46 the stored day 45 does not match, so the
        // count restarts at 0 and 1046 is written.
        int count = stored % 1000 == today ? stored / 1000 : 0;
        ConfigStore.putInt("sp_key_function_guide_time", (count + 1) * 1000 + today, null);
    }

    public final void onConfirm() {
        switch (guideType) {
            case GUIDE_USAGE_ACCESS:
                // The chain waits under the settings page and goes on when the user comes back.
                Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Both intents are started in one call before finish, so this page is already gone
                // when the user returns from the settings.
                startActivities(new Intent[]{createChainIntent(), settings});
                break;
            case GUIDE_COOLING:
                startActivity(CoolingDownActivity.createStartIntent());
                break;
            case GUIDE_BOOST:
                startActivity(MemoryBoostActivity.createStartIntent());
                break;
            case GUIDE_NOTIFICATION_CLEAN:
                startActivity(MessageBoxOpenActivity.createIntent());
                break;
            default:
                break;
        }
        // Every guide closes after confirming. For 10002 to 10004, the feature page takes its
        // place.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the page itself, and only the usage
        // guide starts the chain first.
        if (guideType == GUIDE_USAGE_ACCESS) {
            startActivity(createChainIntent());
        }
        finish();
    }

    /** The rest of the chain: the ad page with the behind ad, then the result page. */
    public final Intent createChainIntent() {
        // Copying keeps the added keys out of extras, so every call starts from the same bundle.
        Bundle next = new Bundle(extras);
        next.putString(CleanProcessAdActivity.EXTRA_NEXT_PAGE_NAME, CleanResultActivity.class.getName());
        next.putString(CleanProcessAdActivity.EXTRA_STAT_PREFIX, CleanProcessAdActivity.STAT_PREFIX_ANIMATION_DONE);
        return CleanProcessAdActivity.createIntent(this, next);
    }
}
