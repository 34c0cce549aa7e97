/*
 * Holds one process-wide flag that the billing code sets and the rest of the game reads.
 */
package app.game;

/**
 * The answer of the billing support check; false until the check has run.
 */
public class BillingStatus {

	/**
	 * Static, so every reader sees the last value set in this process; the default is false.
	 */
	private static boolean supported;

	public static void setSupported(boolean value) {
		supported = value;
	}

	public static boolean isSupported() {
		return supported;
	}
}
