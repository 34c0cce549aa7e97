/*
 * Logs and records each ad call with the calling activity's class; hasCachedInterstitial always
 * returns false, so nothing is ever displayed.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Chartboost ad network SDK, which cannot be had here. Ads come only from
 * Chartboost's servers, so a cache request is never filled and nothing is ever shown. Each call
 * is logged and recorded in {@link #calls}.
 */
public class Chartboost {

	private static final String TAG = "Chartboost";

	/** The calls made on any instance, in order, e.g. "cacheInterstitial". */
	public static final List<String> calls = new ArrayList<String>();

	private final Activity activity;
	/** Set only by a server delivering an ad; there is none. */
	private boolean interstitialCached;

	public Chartboost(Activity activity) {
		this.activity = activity;
	}

	private void record(String call) {
		calls.add(call);
		Log.d(TAG, call + " (" + activity.getClass().getSimpleName() + ")");
	}

	public void cacheInterstitial() {
		record("cacheInterstitial");
	}

	public boolean hasCachedInterstitial() {
		record("hasCachedInterstitial");
		return interstitialCached;
	}

	public void showInterstitial() {
		// Only a cached ad could be shown, and none ever is.
		record("showInterstitial");
	}

	public void cacheMoreApps() {
		record("cacheMoreApps");
	}

	public void showMoreApps() {
		// The list of more apps comes from the servers too: nothing to show.
		record("showMoreApps");
	}
}
