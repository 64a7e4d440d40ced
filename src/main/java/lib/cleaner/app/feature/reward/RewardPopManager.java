package lib.cleaner.app.feature.reward;

/** Reward pop-ups of the app; active while a page can show them. */
public class RewardPopManager {
    public boolean active;

    public static class Holder {
        public static final RewardPopManager INSTANCE = new RewardPopManager();
    }
}
