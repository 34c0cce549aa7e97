/*
 * Shows short toasts through a context stored by attach, which must be called first.
 */
package app.game;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	private static Context appContext;
	/**
	 * Bit 1 switches toasts on, and it starts set.
	 */
	private static int enabledFlags = 1;

	public static void attach(Context ctx) {
		appContext = ctx;
	}

	public static void showToast(CharSequence text) {
		if((enabledFlags & 1) != 1)
			return;
		if(appContext == null) {
			// Without a context the error is only logged, not thrown.
			Logger.error(new NullPointerException("Context found null attach context first"));
		} else {
			Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
