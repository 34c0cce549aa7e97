/*
 * Declares loading of a sprite from a main image plus an alpha image, taken from assets or
 * resource ids, in a chosen pixel format.
 */
package app.game;

public interface Graphics {
	public static enum PixelFormat {
		ARGB8888, ARGB4444, RGB565
	}

	public Sprite loadAssetPair(String mainAssetName, String alphaAssetName, PixelFormat pixelFormat);

	public Sprite loadResourcePair(int mainResource, int alphaResource, PixelFormat pixelFormat);
}
