/*
 * Static helpers for joining strings, measuring elapsed time, checking a path, building a log tag,
 * filling a hint map and creating an intent; none of them keep state.
 */
package lib.common.util.helper;

/** Small string helpers shared across the app. */
public class StringUtils {

    /** Appends every part to the builder and returns the builder's whole text. */
    public static String appendAll(StringBuilder sb, String... parts) {
        // Appends in place, so the caller's builder keeps the parts; a null part is appended as
        // "null".
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The parts' texts one after another. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Each part goes through append(Object), that is String.valueOf, so concat("a", 1,
            // null) gives "a1null".
            sb.append(part);
        }
        return sb.toString();
    }

    /** Milliseconds from the given time until now. */
    public static long timeSince(long time) {
        // Negative when the given time lies in the future.
        return System.currentTimeMillis() - time;
    }

    /** A builder starting with the text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** Whether a file or folder exists at the path. */
    public static boolean fileExists(String path) {
        // A null path returns false instead of reaching the File constructor, which would throw.
        return path != null && new java.io.File(path).exists();
    }

    /** A log tag: the class's simple name followed by the suffix, built in sb. */
    public static String buildTag(Class<?> cls, StringBuilder sb, String suffix) {
        // Appends to what sb already holds; for example, sb holding "App:" with class Foo and
        // suffix "#1" gives "App:Foo#1".
        return sb.append(cls.getSimpleName()).append(suffix).toString();
    }

    /**
     * Puts the hint pair (first, the text of resSecond) under key and returns next, the key of the
     * following hint.
     */
    public static Integer putHint(android.content.Context context, int resSecond, String first,
                                  java.util.HashMap map, Integer key, int next) {
        // The raw HashMap accepts any key. The return value ignores the map and is simply next, so
        // callers can chain keys from one call to the next.
        map.put(key, android.util.Pair.create(first, context.getString(resSecond)));
        return next;
    }

    /** An intent with the action. */
    public static android.content.Intent newIntent(String action) {
        return new android.content.Intent(action);
    }
}
