/*
 * Keeps a 2D view (center and scale, default 100) in public fields that mirror what it passes to
 * the CameraBase view, and wraps CameraBase's world and screen conversions. Both constructors flip
 * Y, put the screen center at half the ScreenScaler size, set the view at the origin and then
 * record the screen size.
 */
package app.game;

import android.content.Context;

public class Camera2D extends CameraBase {
	public float centerX;
	public float centerY;
	public float scale = 100.0f;
	public float screenHeight;
	public float screenWidth;

	public Camera2D(Context context) {		
		centerX = 0;
		centerY = 0;
		this.setYFlip(true);		
		this.setScreenCenter(ScreenScaler.getWidth() >> 1,
				ScreenScaler.getHeight() >> 1);
		this.setView(0, 0, scale);
		updateScreenSize();
	}
	
	public Camera2D(Context context,float scale){
		this.scale = scale;
		centerX = 0;
		centerY = 0;
		this.setYFlip(true);		
		this.setScreenCenter(ScreenScaler.getWidth() >> 1,
				ScreenScaler.getHeight() >> 1);
		this.setView(0, 0, scale);
		updateScreenSize();
	}


	private void updateScreenSize() {
		screenHeight = ScreenScaler.getHeight();
		screenWidth = ScreenScaler.getWidth();
	}

	/**
	 * Passes the view to the base first, then copies it into the public fields so that scaleLength
	 * and readers of centerX, centerY and scale match the base.
	 */
	public final void setView(float posX, float posY, float scaleFactor) {
		super.setView(posX, posY, scaleFactor);
		centerX = posX;
		centerY = posY;
		scale = scaleFactor;

	}
	
	public final void mapToWorld(Vector2 screenVector, Vector2 outVector) {
		this.toWorld(screenVector, outVector);
	}

	/**
	 * Allocates a new vector on each call, while the two-argument overload writes into a vector
	 * the caller supplies.
	 */
	public final Vector2 mapToScreen(Vector2 worldVector) {
		Vector2 out = new Vector2();
		super.toScreen(worldVector,out);
		return out;
	}

	public final void mapToScreen(Vector2 worldVector, Vector2 outVector) {
		this.toScreen(worldVector, outVector);
	}

	/**
	 * Converts a world length to pixels with the current scale, so 0.5 at scale 100 gives 50.
	 */
	public final float scaleLength(float length) {
		return length * scale;
	}
}
