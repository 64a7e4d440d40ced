/*
 * Describes one tappable recommendation and builds the app's fallback list of them.
 * createDefaultItems fills each entry through create from string and drawable resources and leaves
 * out the feature that matches the page type. createIntent maps a feature key to the activity that
 * opens it. Only the trash clean, boost and cooling keys get an intent; every other type gets
 * null.
 */
package lib.cleaner.app.business.result.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivity;
import com.safe.sdsdzjopiv.R;

import java.util.ArrayList;
import java.util.List;

import app.cleaner.core.business.result.item.FunctionItem;
import lib.base.function.download.model.DownloadTask;

/**
 * A recommended entry of the result page with what a tap does: type "download" (install the
 * task's app), "deeplink" or "open_browser" (url, openExternal), "deep_clean", or the key of a
 * cleaning feature, which createIntent opens.
 */
public class ResultItem extends FunctionItem {
    public static final String TYPE_TRASH_CLEAN = "trash_clean";
    public static final String TYPE_BOOST = "one_key_speed";
    public static final String TYPE_COOLING = "cooling";
    public static final String TYPE_DEEP_CLEAN = "deep_clean";

    /**
     * Decides what a tap does; for the built-in entries it equals key.
     */
    public String type;
    public String url;
    public boolean openExternal;
    /**
     * The statistics name; built-in entries get "recommend_" followed by their key.
     */
    public String statName;
    public DownloadTask task;

    /**
     * The app's own features offered after a clean: whole clean, boost, cooling and deep speed-up,
     * without the feature the page reports on.
     */
    public static List<ResultEntry> createDefaultItems(Context context, int pageType) {
        List<ResultEntry> items = new ArrayList<>();
        // Page types 1 and 11 both drop the trash clean entry, and each later check drops one
        // entry for one type. For example, page type 5 yields trash clean, cooling and deep clean,
        // while a type matching no check, such as 0, yields all four.
        if (pageType != 1 && pageType != 11) {
            items.add(create(context, TYPE_TRASH_CLEAN, R.string.function_clean_full, R.string.common_result_trash_clean_desc,
                    R.string.common_result_trash_clean_btn, R.drawable.result_entry_icon_trash_clean));
        }
        if (pageType != 5) {
            items.add(create(context, TYPE_BOOST, R.string.function_boost_phone, R.string.common_result_boost_desc,
                    R.string.common_result_boost_btn, R.drawable.result_entry_icon_phone_boost));
        }
        if (pageType != 6) {
            items.add(create(context, TYPE_COOLING, R.string.common_result_cooling_title, R.string.common_result_cooling_content,
                    R.string.common_result_cooling_btn, R.drawable.monitor_item_one_key_cooling));
        }
        if (pageType != 7) {
            items.add(create(context, TYPE_DEEP_CLEAN, R.string.function_deep_speed, R.string.common_result_deep_boost_desc,
                    R.string.fast_clean_click_clean, R.drawable.monitor_item_super_clean));
        }
        return items;
    }

    /**
     * Resolves the three texts at once with the given context, so the entry holds fixed strings
     * rather than resource ids; the icon stays a drawable id.
     */
    private static ResultItem create(Context context, String key, int title, int desc, int behavior, int icon) {
        ResultItem item = new ResultItem();
        item.type = key;
        item.key = key;
        // For example, key "cooling" gives "recommend_cooling".
        item.statName = "recommend_" + key;
        item.title = context.getString(title);
        item.desc = context.getString(desc);
        item.behavior = context.getString(behavior);
        item.iconRes = icon;
        return item;
    }

    /**
     * The page of a feature key, or null for a key this build has no page for.
     */
    public static Intent createIntent(String type) {
        // TextUtils.equals accepts a null type, which matches no branch and ends in null.
        if (TextUtils.equals(TYPE_TRASH_CLEAN, type)) {
            return TrashCleanActivity.createStartIntent();
        } else if (TextUtils.equals(TYPE_BOOST, type)) {
            return MemoryBoostActivity.createStartIntent();
        } else if (TextUtils.equals(TYPE_COOLING, type)) {
            return CoolingDownActivity.createStartIntent();
        }
        // TYPE_DEEP_CLEAN has no branch, so a deep_clean entry gets null here even though
        // createDefaultItems builds one.
        return null;
    }
}
