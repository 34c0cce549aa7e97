/*
 * Plain holder of an offset, four edges and x and y scale factors, with no logic.
 */
package app.game;

public class Corners {
	public float offsetX;
	public float offsetY;
	public float left;
	public float right;
	public float top;
	public float bottom;
	public float scaleX;
	public float scaleY;
}
