/*
 * Maps points between world units and screen pixels with one offset, one uniform scale and an
 * optional y flip; toWorld is the exact inverse of toScreen for the same settings.
 */
package app.game;

/**
 * Viewport transform between world units and screen pixels: the world point at the view centre
 * maps to the screen point set by setScreenCenter, scaled by px per unit. With the y flip set, world
 * y runs up while screen y runs down. Both mappings may be given the same vector as in and out.
 */
public class CameraBase implements PointMapper {
	private float viewX;
	private float viewY;
	/**
	 * Starts at 1 so a camera that was never set maps one unit to one pixel; a zero scale would
	 * make toWorld divide by zero.
	 */
	private float viewScale = 1f;
	private float screenX;
	private float screenY;
	private boolean flipY;

	public void setYFlip(boolean flipY) {
		this.flipY = flipY;
	}

	public void setScreenCenter(float x, float y) {
		screenX = x;
		screenY = y;
	}

	public void setView(float x, float y, float scale) {
		viewX = x;
		viewY = y;
		viewScale = scale;
	}

	public void toScreen(Vector2 world, Vector2 out) {
		float x = (world.x - viewX) * viewScale + screenX;
		// With the flip on, view y 10, scale 20 and screen y 240, world y 12 maps to (10 - 12) *
		// 20 + 240 = 200, above the centre.
		float y = (flipY ? viewY - world.y : world.y - viewY) * viewScale + screenY;
		out.set(x, y);
	}

	public void toWorld(Vector2 screen, Vector2 out) {
		// Undoes toScreen step by step: subtract the screen centre, divide by the scale, add the
		// view centre.
		float x = (screen.x - screenX) / viewScale + viewX;
		float dy = (screen.y - screenY) / viewScale;
		out.set(x, flipY ? viewY - dy : viewY + dy);
	}

	/**
	 * Lets the camera serve as a PointMapper that turns world points into screen points.
	 */
	@Override
	public void map(Vector2 world, Vector2 screen) {
		toScreen(world, screen);
	}
}
