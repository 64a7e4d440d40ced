/*
 * Reacts to feed ad events on a result activity. Clicks and shows are logged under "feed" with the
 * ad's position. Each show also reschedules the activity's permission guide task and starts its
 * animation.
 */
package app.result.listener;

import com.galneto.cleaner.business.result.fragment.BaseResultAnimActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.model.Ad;
import app.lib.common.thread.AppHandler;

public class ResultFeedAdListener extends AdBridgeLoader.AdEventListener {
    public final BaseResultAnimActivity activity;

    public ResultFeedAdListener(BaseResultAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick(Ad ad) {
        BaseResultAnimActivity.logClick(activity, "feed", ad.position);
    }

    @Override
    public void onAdShow(Ad ad) {
        BaseResultAnimActivity.logShow(activity, "feed", ad.position);
        // 移除之前的任务，延迟5.5s重新执行
        AppHandler.handler.removeCallbacks(activity.permissionGuideTask);
        AppHandler.handler.postDelayed(activity.permissionGuideTask, 5500);
        activity.startAnimation();
    }

}
