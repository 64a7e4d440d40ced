/*
 * Builds the header of a result screen. The constructor inflates a layout and chooses title,
 * subtitle and icon texts from the Bundle extras by the numeric result type. Each case reads its
 * own extras keys with zero defaults and picks either a "done" text or a "nothing to do" text.
 * Cooling results with hot items start a 60-second countdown that rewrites the title on each tick,
 * and the inherited destroyed flag stops those updates once it is set.
 */
package app.result.header;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;

import lib.common.util.helper.StringUtils;
import feature.clean.router.SpeedUpRouter;
import app.device.DeviceUtils;

public class CommonResultHeader extends ResultHeaderBase {

    public ImageView icon;
    public TextView title;
    public TextView subTitle;

    public ImageView mountainIcon;

    /**
     * Set only for cooling results with a positive hot count, and null for every other case, so
     * callers must check it before they cancel it.
     */
    public CoolingCountdownTimer countDownTimer;

    public CommonResultHeader(Context context, ViewGroup root, int resultType, Bundle extra) {
        super(context, root, resultType, extra);
        // With attachToRoot false, root only supplies layout params, and the caller must add
        // rootView to the view tree itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_result_header, root, false);
        icon = rootView.findViewById(R.id.iv_finish_icon);
        title = rootView.findViewById(R.id.tv_title);
        subTitle = rootView.findViewById(R.id.tv_sub_title);
        mountainIcon = rootView.findViewById(R.id.iv_ice_mountain);

        // Types with no case here keep the layout's own texts.
        switch (resultType) {
            // Types 11 and 1 get the space-freed subtitle, and 3 and 2 get the data subtitle.
            // setFinishText applies it only when a trash size is reported.
            case 11:
            case 1:
                setFinishText(R.string.common_result_space_done);
                break;
            case 3:
            case 2:
                setFinishText(R.string.common_result_data_done);
                break;
            case 5:
                // On Android 8.0 and later the result is a count of boosted apps. Earlier versions
                // report the freed memory size, plus a percent when one is given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int boost_total = extras.getInt("extra_boost_total_release_count", 0);
                    if (boost_total > 0) {
                        title.setText(context.getString(R.string.common_result_phone_boost_app, boost_total));
                        subTitle.setText(context.getString(R.string.common_result_memory_done));
                        // Returning here skips the fallback texts below, which only run when the
                        // count or size is zero or absent.
                        return;
                    }
                } else {
                    long released_free = extras.getLong("extra_boost_released_freedsize", 0);
                    if (released_free > 0) {
                        String size = FormatUtils.formatTrashSize(released_free);
                        title.setText(context.getString(R.string.common_result_phone_boost_size, size));
                        float boost_percent = extras.getFloat("extra_boost_released_percent", 0);
                        // With no positive percent, the subtitle keeps the layout's text.
                        if (boost_percent > 0) {
                            subTitle.setText(context.getString(R.string.common_result_phone_boost_percent, boost_percent));
                        }
                        return;
                    }
                }
                title.setText(R.string.common_result_phone_boosted_finish);
                subTitle.setText(R.string.common_result_more_func);

                break;

            case 6:
                mountainIcon.setVisibility(View.VISIBLE);
                int hot_count = extras.getInt("extra_hot_count", 0);
                if (hot_count > 0) {
                    // Counts down 60 seconds. The title is left to onTick, and the finished texts
                    // are set by onFinish.
                    countDownTimer = new CoolingCountdownTimer(60);
                    countDownTimer.start();
                    subTitle.setText(R.string.common_result_cooling_wait);
                } else {
                    title.setText(R.string.common_result_cooling_project);
                    subTitle.setText(R.string.common_result_more_func);
                }
                icon.setImageResource(R.drawable.result_cooling_fans_icon);
                break;
            case 7:
                long trash_size = extras.getLong("extra_deep_clean_trash_size", 0);
                // 小于1GB时按MB显示
                String size = "";
                String unit;
                // 1024*1024*1024 is 1,073,741,824, which fits in int and is widened for the long
                // comparison. Below it the size is whole MB by integer division, e.g. 734,003,200
                // bytes gives "700". At or above it, formatGb gives the GB text.
                if (trash_size < 1024 * 1024 * 1024) {
                    size += trash_size / (1024 * 1024);
                    unit = "MB";
                } else {
                    size = DeviceUtils.formatGb(trash_size, false);
                    unit = "GB";
                }
                // Only a positive size shows the cleaned amount. Zero, including an absent key,
                // gives the no-need text, and a negative value gives the no-space text.
                if (trash_size > 0) {
                    title.setText(context.getString(R.string.common_result_optimize_deeply_done, size, unit));
                } else {
                    title.setText(context.getString(trash_size == 0
                            ? R.string.common_result_no_need_optimize_deeply
                            : R.string.common_result_no_space_deeply
                    ));
                }
                subTitle.setText(R.string.common_result_more_func);
                break;
            case 4:
                int clean_count = extras.getInt("extra_notification_count", 0);
                // Zero or a negative count, which includes an absent key, shows the no-messages
                // text.
                if (clean_count <= 0) {
                    title.setText(R.string.common_result_no_msg);
                    subTitle.setText(R.string.common_result_more_func);
                } else {
                    title.setText(context.getString(R.string.common_result_msg_cleaned, clean_count));
                    subTitle.setText(R.string.common_result_file_done);
                }
                break;
            case 16:
                title.setText(R.string.common_result_the_power_saving_effect_has_reached_the_best);
                subTitle.setText(R.string.common_result_more_func);
                break;
            case 15:
                // containsKey separates an absent result, which gets the generic cleaned text,
                // from a reported count of zero, which gets the installation-package text.
                if (extras.containsKey("extra_install_pkg_delete_count")) {
                    int delete_count = extras.getInt("extra_install_pkg_delete_count", 0);
                    long delete_size = extras.getLong("extra_install_pkg_delete_size", 0);
                    if (delete_count != 0) {
                        title.setText(context.getString(R.string.install_pkg_delete_count,
                                StringUtils.concat(delete_count, ""),
                                DeviceUtils.formatSizePrecise(delete_size, false)));
                    } else {
                        title.setText(context.getString(R.string.common_result_cleaned_installation_package));
                    }
                } else {
                    title.setText(context.getString(R.string.common_result_cleaned));
                }
                subTitle.setText(R.string.common_result_more_func);

                break;
            case 14:
                int repeat_file_group = extras.getInt("extra_repeat_file_group", 0);
                long repeat_file_size = extras.getLong("extra_repeat_file_trash_size", 0);
                // A positive group count shows the groups and their formatted size. Otherwise the
                // empty text is shown, and the size is ignored.
                if (repeat_file_group > 0) {
                    title.setText(context.getString(R.string.repeat_trash_cleaned_size, repeat_file_group, SpeedUpRouter.formatSize(repeat_file_size)));
                } else {
                    title.setText(R.string.repeat_trash_empty);
                }
                subTitle.setText(R.string.common_result_more_func);
                break;
        }

    }

    /**
     * Shared by types 1, 2, 3 and 11. A positive extra_trash_size is formatted into the title and
     * rid becomes the subtitle. A zero or absent size shows the no-finish texts and ignores rid.
     */
    public final void setFinishText(int rid) {
        long trash_size = extras.getLong("extra_trash_size", 0);
        if (trash_size > 0) {
            title.setText(context.getString(R.string.common_result_clean_finish, FormatUtils.formatTrashSize(trash_size)));
            subTitle.setText(rid);
        } else {
            title.setText(R.string.common_result_no_finish);
            subTitle.setText(R.string.common_result_more_func);
        }
    }

    /**
     * Non-static inner class, so it writes to this header's views and keeps the header reachable
     * while it runs.
     */
    public class CoolingCountdownTimer extends CountDownTimer {

        public CoolingCountdownTimer(long second) {
            // Converts seconds to a millisecond total with a one-second tick, e.g. 60 gives 60,000
            // ms.
            super(second * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the header is torn down, so the destroyed flag gates each
            // view update.
            if (!destroyed) {
                // Whole seconds of the remaining time are shown, e.g. 59,500 ms gives 59.
                title.setText(context.getString(R.string.common_result_second_replace, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // The same guard applies here. A finished countdown ends on the cooling-finished title
            // and the more-functions subtitle.
            if (!destroyed) {
                title.setText(R.string.common_result_cooling_finish);
                subTitle.setText(R.string.common_result_more_func);
            }
        }
    }

}
