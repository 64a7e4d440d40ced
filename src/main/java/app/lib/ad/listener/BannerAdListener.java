/*
 * Every event defaults to a no-op, so a page overrides only the ones it needs; BannerAd.dismiss
 * fires onClose.
 */
package app.lib.ad.listener;

import app.lib.ad.model.BannerAd;

/** Events of a native stream ad. */
public interface BannerAdListener {
    default void onRenderSuccess(BannerAd ad) {
    }

    default void onRenderFail(BannerAd ad, int code, String msg) {
    }

    default void onShow(BannerAd ad) {
    }

    default void onClick(BannerAd ad) {
    }

    default void onClose(BannerAd ad) {
    }
}
