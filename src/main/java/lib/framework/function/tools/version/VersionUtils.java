/*
 * Strips a leading v, splits on dots and compares the parts one by one as numbers, so 1.10 ranks
 * above 1.9.
 */
package lib.framework.function.tools.version;

/** Compares dotted version names such as "V12.1" and "v12.0"; a leading v or V is ignored. */
public class VersionUtils {

    /** -1 when a is lower than b, 0 when equal, 1 when higher; missing parts count as 0. */
    public static int compareVersion(String a, String b) {
        String[] pa = strip(a).split("\\.");
        String[] pb = strip(b).split("\\.");
        // Example: "V12.1" and "v12.0" give [12, 1] and [12, 0], and part 1 decides because 1 > 0,
        // so the result is 1; "1.2" and "1.2.0" compare equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String strip(String v) {
        v = v == null ? "" : v.trim();
        return v.startsWith("v") || v.startsWith("V") ? v.substring(1) : v;
    }

    /** The leading digits of a part: "0b" counts as 0, "" as 0. */
    private static int number(String part) {
        int end = 0;
        // At most nine digits are read, so the value stays within int range; "12a" counts as 12.
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }
}
