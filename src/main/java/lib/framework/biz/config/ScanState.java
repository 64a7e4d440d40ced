package lib.framework.biz.config;

/**
 * Whether the home card's fast scan is running, kept for the statistics session.
 */
public class ScanState {
    public boolean scanning;

    public static class Holder {
        public static final ScanState INSTANCE = new ScanState();
    }
}
