/*
 * A process-wide holder for one externally supplied list of rows, shared by every result page
 * through getInstance. The field is plain and public, with no locking.
 */
package lib.cleaner.app.business.result.item;

import java.util.List;

/**
 * The recommended list delivered to the result page from outside (a server list); while it is
 * null the page builds its default list.
 */
public class ResultDataCache {
    private static final ResultDataCache INSTANCE = new ResultDataCache();

    public List<ResultEntry> cachedItems;

    public static ResultDataCache getInstance() {
        return INSTANCE;
    }
}
