package app.game;

public class MassData {
	public float scale;
	public float rotation;
	public final Vector2 position;
	
	/**
	 * The default scale is 0, not 1.
	 */
	public MassData() {
		position = new Vector2();
		scale = 0f;
		rotation = 0f;
	}

	/**
	 * The position is taken through Vector2.copy instead of sharing the field.
	 */
	public MassData(MassData other) {
		scale = other.scale;
		rotation = other.rotation;
		position = other.position.copy();
	}

	public MassData copy() {
		return new MassData(this);
	}

	public Object clone() {
		return copy();
	}
}
