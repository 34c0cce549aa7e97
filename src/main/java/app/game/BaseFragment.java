/*
 * Adds a plain dismiss call and turns the framework cancel callback into CancelListener.onCancel
 * for subclasses that implement it.
 */
package app.game;

import android.app.DialogFragment;
import android.content.DialogInterface;

/**
 * Framework dialog fragment shared by the game's dialogs; a cancel reaches a fragment that is a
 * CancelListener.
 */
public class BaseFragment extends DialogFragment {

	/**
	 * Wraps DialogFragment.dismiss so callers need no framework call.
	 */
	public void dismissDialog() {
		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The super call runs first, so the framework cancel handling is done before the subclass
		// hook.
		if (this instanceof CancelListener)
			((CancelListener) this).onCancel();
	}
}
