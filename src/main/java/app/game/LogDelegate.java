/*
 * Logging contract with one method per severity; DefaultLogger implements it by forwarding each
 * call to logcat.
 */
package app.game;

/**
 * A logging interface with one method per severity.
 */
public interface LogDelegate {
	void verbose(String text);
	void debug(String text);
	void info(String text);
	void warning(String text);
	void error(String text);

	public static enum Level {
		/**
		 * Ordered by increasing severity, with NONE last.
		 */
		VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE;
	}
}
