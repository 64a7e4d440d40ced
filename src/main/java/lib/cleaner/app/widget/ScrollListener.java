/*
 * On each scroll, compares the last visible position with the furthest one stored in the shared
 * ScrollState and only ever moves the stored value forward. When the new furthest row is the
 * adapter's last row, the callback fires; since the position can't move past that row, this
 * happens once per state.
 */
package lib.cleaner.app.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the callback each time the list shows a row further down than any before, and once when
 * its last row comes into view.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollState state;
    public final LinearLayoutManager layoutManager;
    public final Callback callback;

    public ScrollListener(ScrollState state, LinearLayoutManager layoutManager, Callback callback) {
        this.state = state;
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int last = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition returns -1 (NO_POSITION) when nothing is visible, which
        // never exceeds the stored value.
        if (last <= state.furthestPosition) {
            return;
        }
        state.furthestPosition = last;
        // For example, with 10 rows, the scroll that first shows row 9 fires the callback;
        // scrolling back up and down again does not fire it.
        if (last == layoutManager.getItemCount() - 1) {
            callback.onReachEnd();
        }
    }

    /** Scroll progress of the list. */
    public interface Callback {
        void onReachEnd();
    }
}
