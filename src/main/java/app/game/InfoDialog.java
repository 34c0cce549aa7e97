/*
 * Two-button alert titled with the app name: OK only dismisses, while the other button first
 * stores false under "is_dialog_show" in the "fall_down" preferences. MainMenuScreen reads that
 * key with default true, so the dialog keeps appearing until the user opts out.
 */
package app.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ajani.falldown_30113896.R;

/**
 * Info shown from the home menu; "Don't show again" clears "is_dialog_show".
 */
public class InfoDialog extends BaseFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.app_name);
		builder.setMessage("Visit the Shop to spend your coins on new balls and power-ups.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissDialog();
			}
		});
		builder.setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PrefsStorage.putBoolean(getActivity(), "fall_down", false, "is_dialog_show");
				dismissDialog();
			}
		});
		return builder.create();
	}
}
