/*
 * Sends a "result_list_end" event when ScrollListener reports that the list's last row is visible.
 * The event uses the statistics name that SpeedUpRouter derives from the activity's page type.
 */
package lib.cleaner.app.business.result;

import com.galneto.cleaner.business.result.CleanResultActivity;

import common.base.function.stat.EventTracker;
import feature.clean.router.SpeedUpRouter;
import lib.cleaner.app.widget.ScrollListener;

/**
 * Records that the reader scrolled the result list to its end.
 */
public class ResultScrollCallback implements ScrollListener.Callback {
    public final CleanResultActivity activity;

    public ResultScrollCallback(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachEnd() {
        // pageType is read when the event fires, not when the callback is created.
        EventTracker.getInstance().track(SpeedUpRouter.getStatName(activity.pageType, true), "result_list_end");
    }
}
