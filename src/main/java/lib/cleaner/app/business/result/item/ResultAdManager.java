/*
 * Holds what the ad callbacks need: the list adapter to insert into, the activity that renders ad
 * views, and the two loaders, each with a flag telling the page whether it still needs to load.
 * The statistics name is fixed at construction from the page type.
 */
package lib.cleaner.app.business.result.item;

import android.app.Activity;

import app.lib.ad.model.Ad;
import app.lib.ad.model.BannerAd;
import app.lib.ad.model.FeedAd;

import com.galneto.cleaner.business.result.adapter.ResultListAdapter;
import com.talrobex.ad.cache.AdBridgeLoader;

import feature.clean.router.SpeedUpRouter;

/**
 * The ads of the result list: a banner at the top and a feed ad before the news, both from the
 * "result_banner" position. The page creates the loaders on resume and loads those flagged here.
 */
public class ResultAdManager {
    /**
     * Not final, because the callbacks check it for null before inserting; setting it to null
     * stops later ads from reaching the list.
     */
    public ResultListAdapter adapter;
    public final Activity activity;
    public final String statName;
    public AdBridgeLoader feedAdLoader;
    public AdBridgeLoader bannerAdLoader;
    /**
     * Both flags start true, so a new manager asks for both ads.
     */
    public boolean shouldLoadFeedAd = true;
    public boolean shouldLoadBannerAd = true;

    public ResultAdManager(Activity activity, ResultListAdapter adapter, int pageType) {
        this.activity = activity;
        this.adapter = adapter;
        this.statName = SpeedUpRouter.getStatName(pageType, true);
    }

    /**
     * The loaders have no container of their own, so the list row shows the ad's view: it is
     * built here before the ad goes into the list.
     */
    public void prepareView(Ad ad) {
        if (activity == null) {
            return;
        }
        // A FeedAd is rendered and a BannerAd is shown against the activity; any other Ad type
        // gets no view prepared.
        if (ad instanceof FeedAd) {
            ((FeedAd) ad).render(activity);
        } else if (ad instanceof BannerAd) {
            ((BannerAd) ad).show(activity);
        }
    }
}
