package app.base.stats.net.session;

/**
 * State of the current statistics session.
 */
public class StatsSession {
    public static final StatsSession INSTANCE = new StatsSession();

    /** True while a result animation page is showing. */
    public boolean resultPageShowing;
}
