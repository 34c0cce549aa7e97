package app.game;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

/**
 * Layout transitions of a view group, on or off (API 11 and up).
 */
class ViewUtils {
	static void setTransitionsEnabled(ViewGroup container, boolean enabled) {
		container.setLayoutTransition(enabled ? new LayoutTransition() : null);
	}
}
