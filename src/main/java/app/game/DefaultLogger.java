/*
 * Forwards each LogDelegate severity to the matching android.util.Log level, always under the same
 * fixed tag.
 */
package app.game;

import android.util.Log;

/**
 * LogDelegate writing to logcat under the tag "app.game".
 */
class DefaultLogger implements LogDelegate {
	private static final String TAG = "app.game";

	public void verbose(String text) {
		Log.v(TAG, text);
	}

	public void debug(String text) {
		Log.d(TAG, text);
	}

	public void info(String text) {
		Log.i(TAG, text);
	}

	public void warning(String text) {
		Log.w(TAG, text);
	}

	public void error(String text) {
		Log.e(TAG, text);
	}
}
