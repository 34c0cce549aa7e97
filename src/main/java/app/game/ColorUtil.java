package app.game;

import java.util.Random;

public final class ColorUtil {

	private static Random random = new Random();

	public static int colorOf(ColorValue color) {
		return packColor(color.r, color.g, color.b, 255.0f);
	}

	/**
	 * Channels are expected in 0..1, and larger values spill into the next byte. The alpha byte is
	 * always 150: (1, 0.5, 0) gives 0x96FF7F00.
	 */
	public static int packColor(float f1, float f2, float f3, float a) {

		int A = 150 << 24;
		int r = ((int) (255 * f1)) << 16;
		int g = ((int) (255 * f2)) << 8;
		int b = (int) (255 * f3);
		return A | r | g | b;
	}

}
