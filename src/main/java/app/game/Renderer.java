/*
 * Base for drawing a single fixture: subclasses implement render using the shared body, camera and
 * canvas fields, and may override onEnter and onExit.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class Renderer {
    
	protected Body body;
	protected Camera2D camera;
	protected Canvas canvas;
    private Vector2 scratchVec = new Vector2();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Matrix matrix = new Matrix();
    public abstract void render(Fixture fixture);

    public void onEnter() {}

    public void onExit() {}

   
}
