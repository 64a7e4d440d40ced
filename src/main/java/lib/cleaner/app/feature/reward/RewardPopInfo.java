/*
 * A plain data holder passed from RewardPopManager to the page; all its fields are public and
 * start at zero.
 */
package lib.cleaner.app.feature.reward;

/** A reward to announce: its pop-up type (2 reward with amount, 3 plain), kind and amount. */
public class RewardPopInfo {
    public int popType;
    public int rewardType;
    public double rewardValue;
}
