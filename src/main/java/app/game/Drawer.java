/*
 * Abstract drawing target: subclasses supply every primitive, each taking geometry plus a
 * ColorValue, while this base class only stores an int flag word for callers.
 */
package app.game;

/**
 * Drawing target for world shapes, mapped through the given PointMapper. The flag word is kept as
 * state for its users.
 */
public abstract class Drawer {
	private int flags;

	public Drawer(PointMapper mapper) {
	}

	/**
	 * MainMenuScreen reads this word, ORs in 2 and writes it back, so bits already set are kept.
	 */
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public abstract void fillPolygon(Vector2[] vertices, int vertexCount, ColorValue color);

	public abstract void strokePolygon(Vector2[] vertices, int vertexCount, ColorValue color);

	public abstract void drawCircle(Vector2 center, float radius, ColorValue color);

	public abstract void fillCircle(Vector2 center, float radius, Vector2 axis, ColorValue color);

	public abstract void drawLine(Vector2 a, Vector2 b, ColorValue color);

	public abstract void drawTransform(Transform transform);

	public abstract void drawText(float x, float y, String text, ColorValue color);
}
