/*
 * Keeps a box as two final corner vectors that callers change in place, and gives the union,
 * containment and overlap tests that the shapes and the broad phase use.
 */
package app.game;

/**
 * Axis-aligned box between lowerBound and upperBound.
 */
public class AABB {
	public final Vector2 lowerBound = new Vector2();
	public final Vector2 upperBound = new Vector2();

	/**
	 * Either a or b may be this box, as Body.synchronize passes it, because each corner is built
	 * only from the same corner of the inputs.
	 */
	public void combine(AABB a, AABB b) {
		lowerBound.set(MathUtils.min(a.lowerBound.x, b.lowerBound.x), MathUtils.min(a.lowerBound.y, b.lowerBound.y));
		upperBound.set(MathUtils.max(a.upperBound.x, b.upperBound.x), MathUtils.max(a.upperBound.y, b.upperBound.y));
	}

	public boolean contains(AABB aabb) {
		return lowerBound.x <= aabb.lowerBound.x && lowerBound.y <= aabb.lowerBound.y
				&& aabb.upperBound.x <= upperBound.x && aabb.upperBound.y <= upperBound.y;
	}

	/**
	 * Edges count as overlap: boxes that only touch, one ending at x 2 and the other starting at x
	 * 2, overlap.
	 */
	public static boolean testOverlap(AABB a, AABB b) {
		return b.lowerBound.x <= a.upperBound.x && b.lowerBound.y <= a.upperBound.y
				&& a.lowerBound.x <= b.upperBound.x && a.lowerBound.y <= b.upperBound.y;
	}
}
