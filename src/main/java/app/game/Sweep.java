package app.game;

/**
 * A body's centre of mass in local and world coordinates, and its angle, at the start (c0, a0)
 * and end (c, a) of a step.
 */
public class Sweep {
	public final Vector2 localCenter = new Vector2();
	public final Vector2 c0 = new Vector2();
	public final Vector2 c = new Vector2();
	public float a0;
	public float a;
}
