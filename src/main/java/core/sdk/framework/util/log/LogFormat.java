/*
 * Splits a log call's varargs into text and an error: format joins every non-Throwable argument,
 * and throwableOf picks the first Throwable.
 */
package core.sdk.framework.util.log;

/** How the log call's arguments become one message. */
public class LogFormat {
    public static class Builder {
        public String separator = " ";

        /** Joins the arguments; a Throwable argument is left to the stack-trace part. */
        public String format(Object... args) {
            // A null array, as from format((Object[]) null), gives the text "null".
            if (args == null) {
                return "null";
            }
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    continue;
                }
                // The separator goes only between parts, so ("a", ex, 2) gives "a 2". A null
                // argument prints as "null".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(arg);
            }
            return sb.toString();
        }

        public Throwable throwableOf(Object... args) {
            if (args != null) {
                // Only the first Throwable is returned; later ones appear in neither output.
                for (Object arg : args) {
                    if (arg instanceof Throwable) {
                        return (Throwable) arg;
                    }
                }
            }
            return null;
        }
    }
}
