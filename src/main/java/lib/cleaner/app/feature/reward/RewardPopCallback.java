/*
 * Implemented by the page that RewardPopManager calls when a reward pop arrives or is cleared.
 */
package lib.cleaner.app.feature.reward;

/** A page that shows reward pop-ups: show is false when the pending reward was withdrawn. */
public interface RewardPopCallback {
    void onFloatAdLoaded(boolean show, RewardPopInfo info);
}
