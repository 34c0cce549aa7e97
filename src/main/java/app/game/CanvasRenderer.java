/*
 * Draws shapes given in world coordinates onto an Android Canvas, mapping each point through the
 * Camera2D and using three preset paints for stroke, fill and text. setCanvas must be called with
 * a live canvas before any draw method, because each method draws straight into it. Polygon paths
 * and line endpoints reuse one Path and member scratch vectors, so only one draw call at a time
 * can use them.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class CanvasRenderer extends Drawer {
	
	private Camera2D camera;
    private Canvas canvas;
    private Paint fillPaint;
	private Paint textPaint;
	private Paint strokePaint;
	private Path path = new Path();
	private Vector2 scratchA = new Vector2();
	private Vector2 scratchB = new Vector2();
	private Vector2 scratchC = new Vector2();

	public CanvasRenderer(PointMapper camera) {
    	super(camera);
    	// The PointMapper passed in must be a Camera2D, or this cast throws ClassCastException.
    	this.camera = (Camera2D)camera;
    	// The flag word is one above what the base constructor set.
    	setFlags(getFlags()+1);
    	 
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(2);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setDither(true);
		textPaint.setTextSize(20);
		textPaint.setColor(Color.BLACK);
	}
	
	@Override
	public void fillPolygon(Vector2[] vertices, int vertexCount,
			ColorValue color) {
		int colr = ColorUtil.colorOf(color);
		buildPath(vertices, vertexCount, color);
		fillPaint.setColor(colr);
		canvas.drawPath(path, fillPaint);
    }
	
	@Override
	public void strokePolygon(Vector2[] vertices, int vertexCount,
			ColorValue color) {
		int colr = ColorUtil.colorOf(color);
		buildPath(vertices, vertexCount, color);
		strokePaint.setColor(colr);
		canvas.drawPath(path, strokePaint);
    }

	/**
	 * Rebuilds the shared path from the first vertexCount vertices, each mapped to the screen.
	 * vertices[0] is read even when vertexCount is below 1, and close() joins the last point back
	 * to the first.
	 */
	private void buildPath(Vector2[] vertices, int vertexCount, ColorValue color) {
		path.reset();
		camera.mapToScreen(vertices[0], scratchB);
		path.moveTo(scratchB.x, scratchB.y);
		for (int i = 1; i < vertexCount; i++) {
			camera.mapToScreen(vertices[i], scratchB);
			path.lineTo(scratchB.x, scratchB.y);
		}
		path.close();
	}

    @Override
    public void drawCircle(Vector2 pos, float radius, ColorValue color) {
    	int colr = ColorUtil.colorOf(color);
    	
    	// Maps the position in place, so after this call the caller's vector holds screen
    	// coordinates.
    	camera.mapToScreen(pos, pos);
		radius = camera.scaleLength(radius);
		strokePaint.setColor(colr);
        canvas.drawCircle(pos.x,pos.y, radius, strokePaint);
    }
    
    @Override
    public void fillCircle(Vector2 position, float radius, Vector2 axis, ColorValue color) {

		int colr = ColorUtil.colorOf(color);
		// As in drawCircle, the caller's position vector is overwritten with its screen
		// coordinates.
		camera.mapToScreen(position, position);
		radius = camera.scaleLength(radius);
		fillPaint.setColor(colr);
        canvas.drawCircle(position.x,position.y, radius, fillPaint);
        
    }

	@Override
	public void drawLine(Vector2 a,Vector2 b, ColorValue color) {
		int colr = ColorUtil.colorOf(color);
		camera.mapToScreen(a, scratchB);
		camera.mapToScreen(b, scratchC);
		strokePaint.setColor(colr);
    	canvas.drawLine(scratchB.x, scratchB.y, scratchC.x, scratchC.y, strokePaint);
	}

	/**
	 * Draws two black strokes from the position, plus and minus 0.09 world units along (sin, cos)
	 * of the rotation. With rotation zero (sin 0, cos 1), one stroke ends 0.09 above the position
	 * and one 0.09 below it. base is a fresh vector, so scratchA can be reused for both ends.
	 */
	@Override
	public void drawTransform(Transform t) {
		Vector2 base = camera.mapToScreen(t.position);
		
		scratchA.setZero();
		scratchA.x = t.position.x+(t.rotation.sin*(0.09f));
		scratchA.y = t.position.y + (t.rotation.cos * 0.09f);
		camera.mapToScreen(scratchA, scratchA);
		fillPaint.setColor(Color.BLACK);
		canvas.drawLine(base.x, base.y, scratchA.x, scratchA.y, fillPaint);
		
		scratchA.setZero();
		scratchA.x = t.position.x-(t.rotation.sin*(0.09f));
		scratchA.y = t.position.y - (t.rotation.cos * 0.09f);
		camera.mapToScreen(scratchA, scratchA);
		canvas.drawLine(base.x, base.y, scratchA.x, scratchA.y, fillPaint);
		
	}
	
	/**
	 * x and y are used as screen coordinates and are not mapped through the camera. Text size and
	 * color are set again on every call.
	 */
	@Override
	public void drawText(float x,float y, String string, ColorValue color) {
		
		textPaint.setTextSize(20);
		textPaint.setColor(Color.RED);
		canvas.drawText(string, x, y, textPaint);
		
	}

	/**
	 * Keeps the reference until it is replaced. Every draw method uses whichever canvas was set
	 * last.
	 */
	protected void setCanvas(Canvas canvas) {
		this.canvas = canvas;
		
	}

	
}
