/*
 * Mutable and shared, so the furthest position can outlive a single listener; -1 means no row has
 * been seen yet.
 */
package lib.cleaner.app.widget;

/**
 * How far a list has been scrolled: the furthest adapter position that has been visible.
 */
public class ScrollState {
    public int furthestPosition = -1;
}
