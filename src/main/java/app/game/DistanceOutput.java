/*
 * Plain result holder; count and time start at zero and, like the two vectors, are written by
 * whoever fills it.
 */
package app.game;

/**
 * Position and velocity are final; callers mutate them in place.
 */
public class DistanceOutput {

	public final Vector2 position;
	public final Vector2 velocity;
	public int count;
	public float time;
	
	public DistanceOutput() {
		position = new Vector2();
		velocity = new Vector2();
	}
}
