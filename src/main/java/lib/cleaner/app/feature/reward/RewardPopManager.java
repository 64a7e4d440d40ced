/*
 * Keeps at most one pending reward until a page registers, then forwards it; while active, every
 * later load goes straight to that page.
 */
package lib.cleaner.app.feature.reward;

/** Reward pop-ups of the app; active while a page can show them. */
public class RewardPopManager {
    public boolean active;
    /** The page registered to show them, and a reward loaded while none was active. */
    public RewardPopCallback callback;
    public RewardPopInfo pending;

    public static class Holder {
        public static final RewardPopManager INSTANCE = new RewardPopManager();
    }

    /** A page can show pop-ups from now on; a reward loaded before shows at once. */
    public void register(RewardPopCallback page) {
        callback = page;
        active = true;
        // Replays the pending reward, or null if none is waiting, so a newly registered page
        // always gets exactly one call, with show false when nothing was waiting.
        onFloatAdLoaded(pending);
    }

    /** The home float ad loaded with its reward pop (null: none): the active page shows it, else it waits. */
    public void onFloatAdLoaded(RewardPopInfo info) {
        // A newer load overwrites an older pending one, so only the latest reward survives.
        pending = info;
        if (active) {
            // Cleared before the page is called, so the same info is never delivered twice.
            pending = null;
            callback.onFloatAdLoaded(info != null, info);
        }
    }
}
