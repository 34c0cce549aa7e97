/*
 * Callback type the broad phase calls with slot handles while a box query runs.
 */
package app.game;

/**
 * Called for each slot a query overlaps; returning false stops the query.
 */
public interface Anchor {
	boolean onProxy(int handle);
}
