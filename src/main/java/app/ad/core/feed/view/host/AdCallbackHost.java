package app.ad.core.feed.view.host;

/** Marks a view that hosts feed ads and receives their callbacks. */
public interface AdCallbackHost {
}
