/*
 * For example, overriding only onLoadSuccess still catches a load fired as onAdLoaded, because
 * onAdLoaded and onLoaded pass it on. If an implementer overrides two names of one chain, the
 * earlier one swallows the event unless it calls the default.
 */
package app.lib.ad.callback;

/**
 * Answer of an ad load. The loader fires the first name of each chain (onAdLoaded, onLoadFailed);
 * each default hands on to the next name, so an implementer overrides whichever name it uses.
 */
public interface AdLoadCallback<T> {
    default void onAdLoaded(T ad) {
        onLoaded(ad);
    }

    default void onLoaded(T ad) {
        onLoadSuccess(ad);
    }

    default void onLoadSuccess(T ad) {
        onLoadSucceed(ad);
    }

    default void onLoadSucceed(T ad) {
        onSuccess(ad);
    }

    /**
     * End of the success chain; with nothing overridden, a load is silently ignored.
     */
    default void onSuccess(T ad) {
    }

    default void onLoadFailed(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
        onFailed(code, msg);
    }

    default void onFailed(int code, String msg) {
        onFailure(code, msg);
    }

    /**
     * End of the failure chain; code and msg arrive here unchanged.
     */
    default void onFailure(int code, String msg) {
    }
}
