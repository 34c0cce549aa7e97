/*
 * Callback that takes two Vector2 values and maps between them.
 */
package app.game;

public interface PointMapper {
	public abstract void map(Vector2 vec0, Vector2 vec1);
}
