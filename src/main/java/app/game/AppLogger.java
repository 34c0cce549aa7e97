package app.game;

import com.google.android.gms.common.util.VisibleForTesting;

/**
 * Static front for logging: each call forwards to delegate. It starts as DefaultLogger, and tests
 * in the package can swap it.
 */
public final class AppLogger {

    /** Logger that is used to log */
    @VisibleForTesting
    static LogDelegate delegate;

    static {
        AppLogger.delegate = new DefaultLogger();
    }

    AppLogger() {}

    /** Logs an error message through the delegate */
    public static void logError(final String message) {
        AppLogger.delegate.error(message);
    }

    /** Logs a warning message through the delegate */
    public static void logWarning(final String message) {
        AppLogger.delegate.warning(message);
    }

    /** Logs a verbose message through the delegate */
    public static void logVerbose(final String message) {
        AppLogger.delegate.verbose(message);
    }

    /** Logs a debug message through the delegate */
    public static void logDebug(final String message) {
        AppLogger.delegate.debug(message);
    }
}
