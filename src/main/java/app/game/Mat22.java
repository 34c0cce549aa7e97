package app.game;

/**
 * A rotation, kept as its sine and cosine; the no-arg constructor gives the identity.
 */
public class Mat22 {
	public float sin, cos = 1f;

	public Mat22 set(float angle) {
		sin = (float) Math.sin(angle);
		cos = (float) Math.cos(angle);
		return this;
	}

	public Mat22 set(Mat22 other) {
		sin = other.sin;
		cos = other.cos;
		return this;
	}

	/** out = q * v; out may be v. */
	public static void mulToOut(Mat22 q, Vector2 v, Vector2 out) {
		final float x = q.cos * v.x - q.sin * v.y;
		out.y = q.sin * v.x + q.cos * v.y;
		out.x = x;
	}

	/** out = q^T * v; out may be v. */
	public static void mulTransToOut(Mat22 q, Vector2 v, Vector2 out) {
		final float x = q.cos * v.x + q.sin * v.y;
		out.y = -q.sin * v.x + q.cos * v.y;
		out.x = x;
	}
}
