package app.game;

/**
 * Screen size in pixels, read from ScreenScaler when first used (after it was built). The scaled
 * sizes are the same: the screen is the design size scaled.
 */
public class ScreenSize {
	public static float width = ScreenScaler.getWidth();
	public static float height = ScreenScaler.getHeight();
	public static float scaledWidth = ScreenScaler.getWidth();
	public static float scaledHeight = ScreenScaler.getHeight();
}
