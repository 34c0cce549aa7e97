/*
 * Holds a normal bitmap, a pressed bitmap and a screen rectangle used for hit tests. currentImage
 * switches between the two bitmaps on touch, and width and height come from the normal image at
 * construction.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.game.Graphics.PixelFormat;

public class Sprite
{
    public float width;
    public float height;
    public RectF bounds;
    public Bitmap bitmap;
    public Bitmap pressedImage;
    protected Bitmap currentImage;
    protected PixelFormat pixelFormat;
    
    private float anchorX;
    private float anchorY;
    
    protected Sprite(Bitmap normalImage, PixelFormat pixelFormat, RectF bounds)
    {
        this(normalImage, normalImage, pixelFormat, bounds);
    }

    /**
     * Note the order: the pressed image comes first, then the normal one.
     */
    protected Sprite(Bitmap pressedImage, Bitmap normalImage, PixelFormat pixelFormat, RectF bounds)
    {
        this.currentImage = normalImage;
        this.bitmap = normalImage;
        this.pressedImage = pressedImage;
        this.pixelFormat = pixelFormat;
        this.bounds = bounds;
        this.width = currentImage.getWidth();
        this.height = currentImage.getHeight();
    }

    public RectF getBounds()
    {
        return bounds;
    }
    
    public float getWidth() {
		return width;
	}
    
    public float getHeight() {
		return height;
	}
    
    /**
     * Scales the position by ScreenScaler, sets left and top to it and adds it to right and
     * bottom. For example, bounds 0,0,64,64 moved to x 10 at scale 2 give left 20 and right 84.
     */
    public void setPosition(float x,float y)
    {
    	anchorX = x*ScreenScaler.scaleX;
    	anchorY = y*ScreenScaler.scaleY;
    	bounds.left = anchorX;
    	bounds.right+=anchorX;
    	
    	bounds.top = anchorY;
    	bounds.bottom+=anchorY;
    }
    
    /**
     * Unlike setPosition, x is not scaled, and right moves by the same amount so the width is
     * kept. For example, left 20 and right 84 set to 50 give 50 and 114.
     */
    public void setX(float x)
    {
    	anchorX = x;
    	bounds.right = bounds.right-bounds.left+x;
    	bounds.left = x;
    }

    /**
     * Same as setX, for the vertical edges: height is kept and y is not scaled.
     */
    public void setY(float y)
    {
    	anchorY = y;
    	bounds.bottom = bounds.bottom-bounds.top+y;
    	bounds.top = y;
    }
    
    protected void usePressedImage()
    {
        currentImage = pressedImage;
    }

    protected void useNormalImage()
    {
        currentImage = bitmap;
    }

	public float getX() {
		return anchorX;
	}
	
	public float getY() {
		return anchorY;
	}
}
