/*
 * Turns ColorValue components in 0..1 into packed ARGB ints with an alpha byte of 150. For
 * example, r 1, g 0.5 and b 0 give the bytes 255, 127 and 0.
 */
package app.game;

import java.util.Random;

public final class ColorUtil {

	private static Random random = new Random();

	public static int colorOf(ColorValue color) {
		return packColor(color.r, color.g, color.b, 255.0f);
	}

	public static int packColor(float red, float green, float blue, float a) {

		int A = 150 << 24;
		int r = ((int) (255 * red)) << 16;
		int g = ((int) (255 * green)) << 8;
		int b = (int) (255 * blue);
		return A | r | g | b;
	}

}
