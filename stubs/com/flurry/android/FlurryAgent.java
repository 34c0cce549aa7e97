/*
 * Logs events at info level and keeps only the newest 100; nothing is sent.
 */
package com.flurry.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which cannot be had here: events are written to the log
 * and the last 100 kept in {@link #events} instead of being sent to Flurry's servers.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static final int KEPT = 100;

	/** The last events, oldest first, as "name" or "name {parameters}". */
	public static final List<String> events = new ArrayList<String>();

	public static void logEvent(String eventId) {
		record(eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		record(eventId + " " + parameters);
	}

	private static synchronized void record(String event) {
		Log.i(TAG, event);
		events.add(event);
		if (events.size() > KEPT) {
			events.remove(0);
		}
	}
}
