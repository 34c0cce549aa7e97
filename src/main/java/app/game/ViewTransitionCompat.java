package app.game;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Provides methods related to using view transitions in a backward-compatible
 * way.
 */
public class ViewTransitionCompat {
    /**
     * Enables or disables a view's transitions.
     * 
     * @param container the view
     * @param enabled true if the view's transitions should be enabled
     */
    public static void setTransitionsEnabled(final ViewGroup container, final boolean enabled) {
        // The helper is picked once at class load by API level, so below API 11 this does nothing.
        helper.apply(container, enabled);
    }

    interface Helper {
        public void apply(ViewGroup container, boolean enabled);
    }

    /** Implements the helper logic for legacy Android OS versions. */
    static class LegacyHelper implements Helper {
        public void apply(final ViewGroup container, final boolean enabled) {
            // No-op, as view transitions are only supported after 3.0.
        }
    }

    /** Implements the helper logic for Honeycomb Android OS versions. */
    static class HoneycombHelper extends LegacyHelper {
        /**
         * Only chosen on API 11 and up, so the transition call never runs on older systems.
         */
        public void apply(final ViewGroup container, final boolean enabled) {
            ViewUtils.setTransitionsEnabled(container, enabled);
        }
    }

    /** Implements the helper logic for Ice Cream Sandwich Android OS versions. */
    static class IceCreamHelper extends HoneycombHelper {
    }

    /**
     * Set once in the static block below, so it is never null after the class loads.
     */
    static Helper helper;

    static {
        // Checked newest first, so the highest matching level picks the most specific helper.
        final int sdk = Build.VERSION.SDK_INT;
        // Load the correct compatibility helper to use based on API level.
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            helper = new IceCreamHelper();
        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            helper = new HoneycombHelper();
        } else {
            helper = new LegacyHelper();
        }
    }
}
