package app.game;

public class MassData {
	public float mass;
	public float inertia;
	public final Vector2 center;
	
	/**
	 * The default mass is 0, not 1.
	 */
	public MassData() {
		center = new Vector2();
		mass = 0f;
		inertia = 0f;
	}

	/**
	 * The center is taken through Vector2.copy instead of sharing the field.
	 */
	public MassData(MassData other) {
		mass = other.mass;
		inertia = other.inertia;
		center = other.center.copy();
	}

	public MassData copy() {
		return new MassData(this);
	}

	public Object clone() {
		return copy();
	}
}
