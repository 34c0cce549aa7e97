package app.game;

/**
 * A translation and a rotation.
 */
public class Transform {
	public final Vector2 position = new Vector2();
	public final Mat22 rotation = new Mat22();

	public Transform set(Transform other) {
		position.set(other.position);
		rotation.set(other.rotation);
		return this;
	}

	/** out = rotation * v + position; out may be v. */
	public static void transformVertex(Transform xf, Vector2 v, Vector2 out) {
		Mat22.mulToOut(xf.rotation, v, out);
		out.add(xf.position);
	}

	/** The inverse of transformVertex; out may be v. */
	public static void invertVertex(Transform xf, Vector2 v, Vector2 out) {
		out.set(v.x - xf.position.x, v.y - xf.position.y);
		Mat22.mulTransToOut(xf.rotation, out, out);
	}
}
