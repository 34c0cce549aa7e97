/*
 * Creation settings for one shape entry: density defaults to 0, friction to 0.2, with a default
 * filter.
 */
package app.game;

public class FixtureDef {
	public Shape shape;
	public float density;
	public float friction = 0.2f;
	public final CollisionFilter filter = new CollisionFilter();
}
