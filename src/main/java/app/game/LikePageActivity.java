/*
 * Shows the LikeDialog singleton only on first creation; a recreated activity with saved state
 * skips it.
 */
package app.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * Host of LikeDialog: the page comes from the "app_url_to_like" extra; closing the dialog finishes
 * this activity.
 */
public class LikePageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			LikeDialog.getInstance().show(getFragmentManager(), "");
	}
}
