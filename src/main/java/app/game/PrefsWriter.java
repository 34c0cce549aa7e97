/*
 * Writes one string into a named private SharedPreferences file without making the caller wait for
 * the disk write.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

class PrefsWriter {
	static void applyEditor(final SharedPreferences.Editor editor) {
		// apply writes asynchronously but exists only from Gingerbread on, so older versions run
		// the blocking commit on a new thread instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			editor.apply();
		else (new Thread(new Runnable() {

			public void run() {
				editor.commit();
			}
		})).start();
	}

	@SuppressLint("CommitPrefEdits")
	static void putString(Context ctx, String prefsName, String key, String value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		applyEditor(editor);
	}
}
