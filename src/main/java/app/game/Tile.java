package app.game;

/**
 * Position of one body during a step: centre of mass and angle.
 */
public class Tile {
	public final Vector2 linear = new Vector2();
	public float angular;
}
