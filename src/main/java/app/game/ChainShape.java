/*
 * Declares the chain shape type as a public vertex array with a count of used vertices.
 */
package app.game;

/**
 * A chain of edges; only drawn, nothing creates one.
 */
public abstract class ChainShape extends Shape {
	public int count;
	public Vector2[] vertices;

	public ChainShape() {
		super(ShapeType.CHAIN);
	}
}
