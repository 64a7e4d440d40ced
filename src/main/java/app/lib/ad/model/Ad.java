/*
 * Base of all ad kinds, holding the network, request and state fields that loaders and pages read.
 * setHint stores a caption for the page, and report sends a page event keyed by configId. dismiss
 * leads to destroy, which only marks the ad destroyed; subclasses extend either step, as BannerAd
 * does to report a close and BannerAdView does to drop its view.
 */
package app.lib.ad.model;

/**
 * One loaded ad of any kind from any network, as the ad layer hands it between loaders, pools and
 * pages.
 */
public abstract class Ad {
    /** Network that filled the ad: 1 CSJ, 2 GDT, 3 Baidu, 4 Kuaishou, 100 GroMore. */
    public int platform;
    /** For a GroMore ad, the network id GroMore reports for the ad under it. */
    public int platformId;
    /** For a GroMore ad the network id under it (see GromoreUtils.mapAdType), else the platform. */
    public int adType;
    /** The ad type string of the request: "interstitial", "feed", "reward_video", ... */
    public String configId;
    /** 0 for a fresh load; 1 splash, 2 or 3 interstitial, 4 reward video when prefetched. */
    public int source;
    public int position;
    public boolean loaded;
    public boolean inUse;
    public boolean bidding;
    /**
     * The network SDK's own ad object; GroMore results store it here, and GromoreRewardResult and
     * GromoreSplashResult cast it back in show.
     */
    public Object sourceAd;
    public String ritId;
    public int preEcpm;
    /**
     * Set by destroy, which dismiss also runs.
     */
    public boolean destroyed;
    /** 0 until a page set the caption shown with an interstitial or full-screen ad. */
    public int hintFlag;
    public String hintTitle;
    public String hintSubtitle;

    public Ad() {
    }

    public Ad(int platform, String configId) {
        this.platform = platform;
        // Starts equal to platform; GroMore results overwrite it with the network id the SDK
        // reports.
        this.adType = platform;
        this.configId = configId;
    }

    /** Whether a click may replace this ad by a fresh one in the same place. */
    public boolean isReloadable() {
        return false;
    }

    public void resume() {
    }

    /** The caption a page shows with this ad, e.g. what just finished behind it. */
    public void setHint(String title, String subtitle) {
        hintTitle = title;
        hintSubtitle = subtitle;
        // hintFlag becomes 1 even when both strings are null.
        hintFlag = 1;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Takes the ad off the page it shows on. */
    public void dismiss() {
        // The base dismiss only destroys; BannerAd reports a close first.
        destroy();
    }

    /**
     * Reports the page type the ad showed on and what follows it: 0 another page, 1 the result
     * page, 2 nothing.
     */
    public void report(int pageType, int nextType) {
        // The event value joins configId, pageType and nextType with underscores, e.g. "feed", 1
        // and 2 give "feed_1_2".
        common.base.function.stat.EventTracker.getInstance().track("ad_page", configId + "_" + pageType + "_" + nextType);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + configId + ", platform=" + platform + ", source=" + source + "}";
    }
}
