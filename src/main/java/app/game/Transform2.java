package app.game;

public class Transform2 {
	public float scale;
	public float rotation;
	public final Vector2 position;
	
	/**
	 * The default scale is 0, not 1.
	 */
	public Transform2() {
		position = new Vector2();
		scale = 0f;
		rotation = 0f;
	}

	/**
	 * The position is taken through Vector2.copy instead of sharing the field.
	 */
	public Transform2(Transform2 other) {
		scale = other.scale;
		rotation = other.rotation;
		position = other.position.copy();
	}

	public Transform2 copy() {
		return new Transform2(this);
	}

	public Object clone() {
		return copy();
	}
}
