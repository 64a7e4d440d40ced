/*
 * Wraps one shared java.util.Random for bounded and weighted draws.
 */
package app.base.framework.util;

import java.util.Random;

/** Random draws. */
public class RandomUtil {
    private static final Random RANDOM = new Random();
    /** The shared generator, for callers that draw themselves. */
    public static final Random random = RANDOM;

    /** A whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // An empty or inverted range gives min, so randomInt(5, 3) returns 5; otherwise
        // randomInt(3, 5) draws nextInt(3), which falls in 0..2, and returns a value in 3..5.
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** An index drawn with chance weight/sum; with no positive weight, 0. */
    public static int pickWeightedIndex(int[] weights) {
        // Negative weights count as 0; an empty array, or one with no positive weight, returns 0.
        int sum = 0;
        for (int w : weights) {
            sum += Math.max(w, 0);
        }
        if (sum <= 0) {
            return 0;
        }
        int draw = RANDOM.nextInt(sum);
        // With weights {2, 0, 3} the sum is 5: draws 0 and 1 go below zero at index 0, draws 2 to
        // 4 go below zero at index 2, and the zero weight is never picked.
        for (int i = 0; i < weights.length; i++) {
            draw -= Math.max(weights[i], 0);
            if (draw < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }
}
