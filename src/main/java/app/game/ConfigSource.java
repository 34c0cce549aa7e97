/*
 * Always answers ARGB8888 as the pixel format.
 */
package app.game;

/**
 * Source of the pixel format ConfigRegistry caches.
 */
class ConfigSource {
	static Graphics.PixelFormat get() {
		return Graphics.PixelFormat.ARGB8888;
	}
}
