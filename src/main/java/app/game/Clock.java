/*
 * Gives callers one method that returns a timestamp in milliseconds.
 */
package app.game;

interface Clock {
		long timestampMillis();
}
