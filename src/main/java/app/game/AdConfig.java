/*
 * Gathers the ad and store switches and the small static helpers the ad code calls: a connectivity
 * check with an optional toast, opening a store page with a web fallback, loading an image asset
 * as a drawable, quiet closing and an API level test. All members are static, so the flags are
 * shared by every caller.
 */
package app.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

import com.ajani.falldown_30113896.R;

/**
 * Ad and store settings, and the small helpers the ad code shares.
 */
public class AdConfig {

	/** Store links point at the Android market (BannerSwitcher builds them the same way). */
	public static boolean isAndroidMarket = true;

	/** Off: the built-in interstitial is used instead of the network one. */
	public static boolean chartboostEnabled = false;
	public static boolean disabled = false;

	/**
	 * Reports false when the connectivity service is missing or there is no active network, and
	 * otherwise asks whether the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when online; when offline and showToast, says so in a short toast.
	 */
	public static boolean isOnline(Context context, boolean showToast) {
		boolean online = isOnline(context);
		if (!online && showToast) {
			Toast.makeText(context, R.string.no_internet_connection,
					Toast.LENGTH_SHORT).show();
		}
		return online;
	}

	/**
	 * Same as isOnline with the toast on, so a failed check always tells the user.
	 */
	public static boolean checkOnline(Context context) {
		return isOnline(context, true);
	}

	/**
	 * Opens the store page of a package (or the BlackBerry id), falling back to the web page of
	 * the Play store when nothing handles the market link.
	 */
	public static void openStore(Context context, int blackBerryId, String pkg) {
		// Which store link is built depends only on isAndroidMarket; the other branch uses the
		// numeric id instead of the package.
		String url = isAndroidMarket ? "market://details?id=" + pkg
				: "http://appworld.blackberry.com/webstore/content/" + blackBerryId;
		try {
			startView(context, url);
		} catch (ActivityNotFoundException e) {
			Logger.warn("no store app: " + e);
			startView(context, "https://play.google.com/store/apps/details?id=" + pkg);
		}
	}

	private static void startView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity, such as the application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The image assets/folder/name as a drawable, or null when it cannot be read.
	 */
	public static Drawable loadDrawable(Resources resources, String folder, String name) {
		InputStream in = null;
		try {
			in = resources.getAssets().open(folder + File.separator + name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// BitmapFactory gives null for data it cannot decode, which turns into the same null
			// result as a failed open.
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (Exception e) {
			Logger.error(e.toString());
			return null;
		} finally {
			// Runs on success and on failure, and closeQuietly does nothing when open failed and
			// in is still null.
			closeQuietly(in);
		}
	}

	/**
	 * Anything that is not Closeable, null included, is ignored, and close errors are swallowed so
	 * cleanup in a finally block never throws.
	 */
	public static void closeQuietly(Object object) {
		if (object instanceof Closeable) {
			try {
				((Closeable) object).close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	public static boolean hasApiLevel(int level) {
		return Build.VERSION.SDK_INT >= level;
	}
}
