/*
 * Each frame, render advances the held screen by a fixed step and then draws its world's body list
 * with the screen's camera and the loader's canvas. Each create call replaces the static instance.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Holds one PhysicsScreen, steps it once a frame and draws its bodies with the renderer, through
 * the screen's camera. The last layer made is the instance whose camera new screens take.
 */
public class Layer {
	public static Layer instance;
	/**
	 * Each step is 1/targetFps seconds, so at 30 every frame advances 1/30 s whatever the real
	 * frame time.
	 */
	public static int targetFps = 30;

	public final Camera2D camera;
	public int updateMode;
	private final Renderer renderer;
	private final Drawer drawer;
	PhysicsScreen screen;

	private Layer(Context context, Renderer renderer, float scale) {
		camera = new Camera2D(context, scale);
		drawer = new CanvasRenderer(camera);
		this.renderer = renderer;
	}

	public static Layer create(Context context, Renderer renderer, float scale) {
		instance = new Layer(context, renderer, scale);
		return instance;
	}

	public static Layer createLayer(Context context) {
		return create(context, new ShapeRenderer(), 100f);
	}

	public Drawer getDrawer() {
		return drawer;
	}

	/**
	 * Replaces the screen this layer steps and draws.
	 */
	public void add(PhysicsScreen screen) {
		this.screen = screen;
	}

	public void render(AssetBitmapLoader graphics) {
		Canvas canvas = graphics.getCanvas();
		PhysicsScreen current = screen;
		if (current == null || canvas == null) {
			return;
		}
		// Paused or finished screens are still drawn, only not stepped.
		if (!current.isPaused() && !current.isFinished()) {
			// Contact callbacks fire during the step, queued bodies go in update.
			current.step(1f / targetFps, 8, 3);
			current.update();
		}
		// Camera and canvas are reassigned every frame, so a replaced screen or canvas takes
		// effect at once.
		renderer.camera = current.camera;
		renderer.canvas = canvas;
		renderer.render(current.world.getBodyList());
	}
}
