/*
 * Every event defaults to a no-op; GromoreFeedResult fires render success, show, click, and close
 * on a dislike.
 */
package app.lib.ad.listener;

import app.lib.ad.model.FeedAd;

/** Events of a feed ad. */
public interface FeedAdListener {
    default void onRenderSuccess(FeedAd ad) {
    }

    default void onRenderFail(FeedAd ad, int code, String msg) {
    }

    default void onShow(FeedAd ad) {
    }

    default void onClick(FeedAd ad) {
    }

    default void onClose(FeedAd ad) {
    }
}
