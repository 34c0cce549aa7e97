package app.game;

/**
 * Float helpers and the engine's tuning values (world units, seconds).
 */
public final class MathUtils {
	public static final float PI = (float) Math.PI;
	public static final float EPSILON = 1.1920929e-07F;
	public static final float LINEAR_SLOP = 0.005f;
	public static final float POLYGON_RADIUS = 2 * LINEAR_SLOP;
	public static final float AABB_MARGIN = 0.1f;
	public static final float MAX_TRANSLATION = 2.0f;
	public static final float MAX_ROTATION = 0.5f * PI;
	public static final float BAUMGARTE = 0.2f;
	public static final float MAX_LINEAR_CORRECTION = 0.2f;
	public static final float VELOCITY_THRESHOLD = 1.0f;

	private MathUtils() {
	}

	public static float sqrt(float x) {
		return (float) Math.sqrt(x);
	}

	public static float abs(float x) {
		return x > 0 ? x : -x;
	}

	public static float min(float a, float b) {
		return a < b ? a : b;
	}

	public static float max(float a, float b) {
		return a > b ? a : b;
	}

	public static float clamp(float a, float low, float high) {
		return max(low, min(a, high));
	}
}
