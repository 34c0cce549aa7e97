/*
 * Persists player data. The score list is Java-serialized to a private file named after the
 * package. The user id and the last update time are kept in SharedPreferences. The remaining
 * methods pass straight through to ScreenScaler, AdConfig and FacebookHelper.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class Storage {

	@SuppressWarnings("unchecked")
	public static List<ScoreNode> readScores(Context context) {
		List<ScoreNode> scores = null;
		FileInputStream in = null;
		try {
			// The package name is joined to "SCORE_NODES" with no separator. This must match the
			// name used by writeScores.
			String fileName = context.getPackageName() + "SCORE_NODES";
			in = context.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(in);
			scores = (List<ScoreNode>) ois.readObject();
		} catch (Exception e) {
			// Any failure, including a missing file, returns null rather than an empty list, so
			// callers must check for null. The finally block still closes the stream.
			return null;
		} finally {
			AdConfig.closeQuietly(in);
		}
		return scores;
	}

	public static void saveUserId(Context context, String userId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName() + "_USERNAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("USER_ID", userId);
		editor.commit();
	}

	public static String getUserId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName() + "_USERNAME", Context.MODE_PRIVATE);

		return sharedPreferences.getString("USER_ID", "");
	}

	public static boolean isLoggedIn(Context context) {
		return FacebookHelper.isLoggedIn(context);
	}

	public static int scaleY(int i) {
		// The cast truncates toward zero, so 12.9 becomes 12.
		return (int) ScreenScaler.scaleY(i);
	}

	public static int scaleX(int i) {
		return (int) ScreenScaler.scaleX(i);
	}

	public static boolean isOnline(Context context) {
		return AdConfig.isOnline(context);
	}

	public static void writeScores(Context context, List<ScoreNode> nodes) {
		try {
			String fileName = context.getPackageName() + "SCORE_NODES";
			ObjectOutputStream oos;
			oos = new ObjectOutputStream(context.openFileOutput(fileName,
					Context.MODE_PRIVATE));
			// MODE_PRIVATE replaces the whole file with the new list. On any exception the method
			// returns without reporting it.
			oos.writeObject(nodes);
			oos.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Saves the current time as the last update time.
	 */
	public static void saveUpdateTime(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(
				c.getPackageName() + "UPDATE_TIME",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Stores wall-clock milliseconds, which isUpdateDue compares against.
		editor.putLong("TIME", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Returns true if more than 48 hours have passed since the last update.
	 */
	public static boolean isUpdateDue(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(
				c.getPackageName() + "UPDATE_TIME",
				Context.MODE_PRIVATE);
		long timeMilis = sharedPreferences.getLong("TIME", 0);
		// 172,800,000 ms is 48 × 3600 × 1000. With no saved time the default is 0, so the gap is
		// the full current epoch time and the update is due.
		return (System.currentTimeMillis() - timeMilis) > 172800000L;
	}
}
