package lib.cleaner.app.business.result.item;

import android.app.Activity;

import com.galneto.cleaner.business.result.adapter.ResultListAdapter;
import com.talrobex.ad.cache.AdBridgeLoader;

import feature.clean.router.SpeedUpRouter;

/**
 * The ads of the result list: a banner at the top and a feed ad before the news, both from the
 * "result_banner" position. The page creates the loaders on resume and loads those flagged here.
 */
public class ResultAdManager {
    public ResultListAdapter adapter;
    public final Activity activity;
    public final String statName;
    public AdBridgeLoader feedAdLoader;
    public AdBridgeLoader bannerAdLoader;
    public boolean shouldLoadFeedAd = true;
    public boolean shouldLoadBannerAd = true;

    public ResultAdManager(Activity activity, ResultListAdapter adapter, int pageType) {
        this.activity = activity;
        this.adapter = adapter;
        this.statName = SpeedUpRouter.getStatName(pageType, true);
    }
}
